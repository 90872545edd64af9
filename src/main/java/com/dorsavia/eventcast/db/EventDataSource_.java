/*
 * Binds EventDataSource to an Android Context. The constructor and rebind run init_, which gets
 * the OrmLiteDatabaseHelper from OpenHelperManager, asks it for the Event DAO and creates the
 * performer and venue sources used by the event filter.
 */
package com.dorsavia.eventcast.db;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.dorsavia.eventcast.model.Event;

public final class EventDataSource_
    extends EventDataSource
{

    private Context context_;
    private OrmLiteDatabaseHelper ormLiteDatabaseHelper_;

    private EventDataSource_(Context context) {
        context_ = context;
        init_();
    }

    public static EventDataSource_ getInstance_(Context context) {
        return new EventDataSource_(context);
    }

    private void init_() {
        ormLiteDatabaseHelper_ = OpenHelperManager.getHelper(context_, OrmLiteDatabaseHelper.class);
        try {
            this.mDao = ormLiteDatabaseHelper_.getDao(Event.class);
        } catch (java.sql.SQLException e) {
            Log.e("EventDataSource_", "Could not create DAO mDao", e);
        }
        // Fresh performer and venue sources are built on each init_, so rebind moves them to the
        // new context as well.
        mPerformerDataSource = PerformerDataSource_.getInstance_(context_);
        mVenueDataSource = VenueDataSource_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
