/*
 * Reads and writes the savedMapUrl preference in the application's default SharedPreferences, the
 * same store PreferenceManager hands to the rest of the app. Reads go through savedMapUrl().
 * Writes go through edit(): its editor's savedMapUrl() field stages a value under the same key,
 * and the value is stored only once the editor is applied.
 */
package com.dorsavia.eventcast.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class Prefs_
        extends SharedPreferencesHelper {

    private Context context_;

    public Prefs_(Context context) {
        super(PreferenceManager.getDefaultSharedPreferences(context));
        context_ = context;
    }

    public PrefsEditor_ edit() {
        return new PrefsEditor_(getSharedPreferences());
    }

    public StringPrefField savedMapUrl() {
        // The key must match the editor's key below; while the key is unset, reads return an empty
        // string.
        return stringField("savedMapUrl", "");
    }

    public static final class PrefsEditor_
            extends EditorHelper<PrefsEditor_> {

        PrefsEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public StringPrefEditorField<PrefsEditor_> savedMapUrl() {
            return stringField("savedMapUrl");
        }
    }
}
