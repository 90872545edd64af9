/*
 * Binds AppInfoDataSource to an Android Context. The constructor and rebind both run init_, which
 * gets the OrmLiteDatabaseHelper from OpenHelperManager and asks it for the AppInfo DAO that the
 * parent's methods use.
 */
package com.dorsavia.eventcast.db;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.dorsavia.eventcast.model.AppInfo;

public final class AppInfoDataSource_
    extends AppInfoDataSource
{

    private Context context_;
    private OrmLiteDatabaseHelper ormLiteDatabaseHelper_;

    private AppInfoDataSource_(Context context) {
        context_ = context;
        init_();
    }

    public static AppInfoDataSource_ getInstance_(Context context) {
        return new AppInfoDataSource_(context);
    }

    private void init_() {
        ormLiteDatabaseHelper_ = OpenHelperManager.getHelper(context_, OrmLiteDatabaseHelper.class);
        try {
            // If getDao throws, the error is only logged and mDao keeps its previous value, which
            // is null on the first call.
            this.mDao = ormLiteDatabaseHelper_.getDao(AppInfo.class);
        } catch (java.sql.SQLException e) {
            Log.e("AppInfoDataSource_", "Could not create DAO mDao", e);
        }
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
