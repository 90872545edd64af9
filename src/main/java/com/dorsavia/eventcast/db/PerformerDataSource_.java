/*
 * Binds PerformerDataSource to an Android Context. The constructor and rebind run init_, which
 * gets the OrmLiteDatabaseHelper from OpenHelperManager and asks it for the Performer DAO.
 */
package com.dorsavia.eventcast.db;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.dorsavia.eventcast.model.Performer;

public final class PerformerDataSource_
    extends PerformerDataSource
{

    private Context context_;
    private OrmLiteDatabaseHelper ormLiteDatabaseHelper_;

    private PerformerDataSource_(Context context) {
        context_ = context;
        init_();
    }

    public static PerformerDataSource_ getInstance_(Context context) {
        return new PerformerDataSource_(context);
    }

    private void init_() {
        ormLiteDatabaseHelper_ = OpenHelperManager.getHelper(context_, OrmLiteDatabaseHelper.class);
        try {
            // On failure the error is only logged and mDao keeps its previous value, which is null
            // on the first call.
            this.mDao = ormLiteDatabaseHelper_.getDao(Performer.class);
        } catch (java.sql.SQLException e) {
            Log.e("PerformerDataSource_", "Could not create DAO mDao", e);
        }
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
