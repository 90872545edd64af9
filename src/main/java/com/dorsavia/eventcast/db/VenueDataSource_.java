/*
 * Creates a VenueDataSource tied to a Context. Each getInstance_ call makes a new object, and
 * init_ obtains the OrmLiteDatabaseHelper from OpenHelperManager and its Venue DAO for the
 * inherited mDao. rebind sets a new context and redoes that lookup.
 */
package com.dorsavia.eventcast.db;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.dorsavia.eventcast.model.Venue;

import java.sql.SQLException;

public final class VenueDataSource_
    extends VenueDataSource
{

    private Context context_;
    private OrmLiteDatabaseHelper ormLiteDatabaseHelper_;

    private VenueDataSource_(Context context) {
        context_ = context;
        init_();
    }

    public static VenueDataSource_ getInstance_(Context context) {
        return new VenueDataSource_(context);
    }

    private void init_() {
        ormLiteDatabaseHelper_ = OpenHelperManager.getHelper(context_, OrmLiteDatabaseHelper.class);
        try {
            mDao = ormLiteDatabaseHelper_.getDao(Venue.class);
        } catch (SQLException e) {
            // The error is only logged, and mDao is left as it was.
            Log.e("VenueDataSource_", "Could not create DAO mDao", e);
        }
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
