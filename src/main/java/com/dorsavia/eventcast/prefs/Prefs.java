/*
 * Declares the single string preference savedMapUrl, kept in the application's default shared
 * preferences and backed by Prefs_.
 */
package com.dorsavia.eventcast.prefs;

import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(value = SharedPref.Scope.APPLICATION_DEFAULT)
public interface Prefs {

    String savedMapUrl();

}
