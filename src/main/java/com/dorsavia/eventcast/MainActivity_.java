package com.dorsavia.eventcast;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dorsavia.eventcast.db.EventDataSource_;
import com.dorsavia.eventcast.db.PerformerDataSource_;
import com.dorsavia.eventcast.db.PerformerTypeDataSource_;
import com.dorsavia.eventcast.db.VendorTypeDataSource_;
import com.dorsavia.eventcast.db.VenueDataSource_;
import com.dorsavia.eventcast.eventbus.EventBus_;
import com.dorsavia.eventcast.eventbus.events.DataUpdatedEvent;
import com.dorsavia.eventcast.util.ToastHelper_;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Generated subclass that the manifest starts. It wires the beans and moves the menu loading onto
 * its threads.
 */
public final class MainActivity_
    extends MainActivity
{

    /**
     * Bound to the main looper, so onDataLoaded() always runs on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The beans are set before MainActivity.onCreate, which may already use them.
        init_();
        super.onCreate(savedInstanceState);
    }

    private void init_() {
        mToastHelper = ToastHelper_.getInstance_(this);
        mBus = EventBus_.getInstance_(this);
        mVenueDataSource = VenueDataSource_.getInstance_(this);
        mPerformerTypeDataSource = PerformerTypeDataSource_.getInstance_(this);
        mPerformerDataSource = PerformerDataSource_.getInstance_(this);
        mEventDataSource = EventDataSource_.getInstance_(this);
        mVendorTypeDataSource = VendorTypeDataSource_.getInstance_(this);
    }

    /**
     * Otto finds only the handlers declared on the registered class, so the base handler is
     * declared again here.
     */
    @Subscribe
    @Override
    public void onDataUpdated(DataUpdatedEvent e) {
        super.onDataUpdated(e);
    }

    @Override
    void loadDataInBackground() {
        // Any throwable from the load is passed to the default uncaught-exception handler instead
        // of being lost on the executor thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    MainActivity_.super.loadDataInBackground();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void onDataLoaded() {
        // Posts even when already on the main thread, so the menu refreshes after the current
        // message finishes.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                MainActivity_.super.onDataLoaded();
            }
        });
    }

}
