/*
 * Supplies a VendorTypeDataSource with its DAO. getInstance_ returns a fresh object each time, and
 * init_ fetches the OrmLiteDatabaseHelper through OpenHelperManager and takes the VendorType DAO
 * from it into mDao, which findAll and createOrUpdate then use. rebind swaps in another context
 * and repeats that setup.
 */
package com.dorsavia.eventcast.db;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.dorsavia.eventcast.model.VendorType;

import java.sql.SQLException;

public final class VendorTypeDataSource_
    extends VendorTypeDataSource
{

    private Context context_;
    private OrmLiteDatabaseHelper ormLiteDatabaseHelper_;

    private VendorTypeDataSource_(Context context) {
        context_ = context;
        init_();
    }

    public static VendorTypeDataSource_ getInstance_(Context context) {
        return new VendorTypeDataSource_(context);
    }

    private void init_() {
        ormLiteDatabaseHelper_ = OpenHelperManager.getHelper(context_, OrmLiteDatabaseHelper.class);
        try {
            mDao = ormLiteDatabaseHelper_.getDao(VendorType.class);
        } catch (SQLException e) {
            // On failure nothing is thrown, and mDao keeps whatever it held before.
            Log.e("VendorTypeDataSource_", "Could not create DAO mDao", e);
        }
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
