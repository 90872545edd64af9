/*
 * Binds a VendorDataSource to a Context. Each getInstance_ call builds a new object, whose init_
 * gets the OrmLiteDatabaseHelper from OpenHelperManager and puts its Vendor DAO into the inherited
 * mDao. rebind replaces the context and runs init_ again.
 */
package com.dorsavia.eventcast.db;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.dorsavia.eventcast.model.Vendor;

import java.sql.SQLException;

public final class VendorDataSource_
    extends VendorDataSource
{

    private Context context_;
    private OrmLiteDatabaseHelper ormLiteDatabaseHelper_;

    private VendorDataSource_(Context context) {
        context_ = context;
        init_();
    }

    public static VendorDataSource_ getInstance_(Context context) {
        return new VendorDataSource_(context);
    }

    private void init_() {
        ormLiteDatabaseHelper_ = OpenHelperManager.getHelper(context_, OrmLiteDatabaseHelper.class);
        try {
            mDao = ormLiteDatabaseHelper_.getDao(Vendor.class);
        } catch (SQLException e) {
            // A getDao failure is only logged, and mDao is left unchanged.
            Log.e("VendorDataSource_", "Could not create DAO mDao", e);
        }
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
