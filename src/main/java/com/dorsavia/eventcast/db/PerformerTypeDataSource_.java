/*
 * Wires a PerformerTypeDataSource to the database. getInstance_ makes a new object on every call,
 * and init_ takes the OrmLiteDatabaseHelper from OpenHelperManager and stores its PerformerType
 * DAO in mDao, which every inherited method uses. rebind stores a new context and repeats init_.
 */
package com.dorsavia.eventcast.db;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.dorsavia.eventcast.model.PerformerType;

import java.sql.SQLException;

public final class PerformerTypeDataSource_
    extends PerformerTypeDataSource
{

    private Context context_;
    private OrmLiteDatabaseHelper ormLiteDatabaseHelper_;

    private PerformerTypeDataSource_(Context context) {
        context_ = context;
        init_();
    }

    public static PerformerTypeDataSource_ getInstance_(Context context) {
        return new PerformerTypeDataSource_(context);
    }

    private void init_() {
        ormLiteDatabaseHelper_ = OpenHelperManager.getHelper(context_, OrmLiteDatabaseHelper.class);
        try {
            mDao = ormLiteDatabaseHelper_.getDao(PerformerType.class);
        } catch (SQLException e) {
            // On failure only a log line is written, and mDao keeps its prior value.
            Log.e("PerformerTypeDataSource_", "Could not create DAO mDao", e);
        }
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
