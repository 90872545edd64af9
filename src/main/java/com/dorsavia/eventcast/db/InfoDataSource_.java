/*
 * Binds InfoDataSource to an Android Context. The constructor and rebind run init_, which gets the
 * OrmLiteDatabaseHelper from OpenHelperManager and asks it for the Info DAO.
 */
package com.dorsavia.eventcast.db;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.dorsavia.eventcast.model.Info;

public final class InfoDataSource_
    extends InfoDataSource
{

    private Context context_;
    private OrmLiteDatabaseHelper ormLiteDatabaseHelper_;

    private InfoDataSource_(Context context) {
        context_ = context;
        init_();
    }

    public static InfoDataSource_ getInstance_(Context context) {
        return new InfoDataSource_(context);
    }

    private void init_() {
        ormLiteDatabaseHelper_ = OpenHelperManager.getHelper(context_, OrmLiteDatabaseHelper.class);
        try {
            // On failure the error is only logged and mDao keeps its previous value, which is null
            // on the first call.
            this.mDao = ormLiteDatabaseHelper_.getDao(Info.class);
        } catch (java.sql.SQLException e) {
            Log.e("InfoDataSource_", "Could not create DAO mDao", e);
        }
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
