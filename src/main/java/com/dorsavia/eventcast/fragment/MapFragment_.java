package com.dorsavia.eventcast.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dorsavia.eventcast.db.VenueDataSource_;
import com.dorsavia.eventcast.eventbus.EventBus_;
import com.dorsavia.eventcast.eventbus.events.DataUpdatedEvent;
import com.dorsavia.eventcast.model.Venue;
import com.dorsavia.eventcast.prefs.Prefs_;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Generated subclass that wires the beans and prefs, keeps mVenues across recreation and runs the
 * map and venue loads on their threads.
 */
public final class MapFragment_
    extends MapFragment
{

    private Handler handler_ = new Handler(Looper.getMainLooper());

    public static MapFragment_.FragmentBuilder_ builder() {
        return new MapFragment_.FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before the base onCreate, which may already use them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void init_(Bundle savedInstanceState) {
        restoreSavedInstanceState_(savedInstanceState);
        mPrefs = new Prefs_(getActivity());
        mBus_ = EventBus_.getInstance_(getActivity());
        mVenueDataSource = VenueDataSource_.getInstance_(getActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle bundle_) {
        super.onSaveInstanceState(bundle_);
        bundle_.putSerializable("mVenues", mVenues);
    }

    @SuppressWarnings("unchecked")
    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // Nothing to restore on a first creation.
        if (savedInstanceState == null) {
            return;
        }
        mVenues = (ArrayList<Venue>) savedInstanceState.getSerializable("mVenues");
    }

    /**
     * Otto finds only the handlers declared on the registered class, so the handler is declared
     * again here.
     */
    @Subscribe
    @Override
    public void onDataUpdated(DataUpdatedEvent e) {
        super.onDataUpdated(e);
    }

    @Override
    void checkForUpdatedMap() {
        // Any throwable from the download is passed to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    MapFragment_.super.checkForUpdatedMap();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void displaySavedMap() {
        // Always posted, so the image view is touched on the UI thread.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                MapFragment_.super.displaySavedMap();
            }
        });
    }

    @Override
    void loadMetadataInBackground() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    MapFragment_.super.loadMetadataInBackground();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void onMetadataLoaded() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                MapFragment_.super.onMetadataLoaded();
            }
        });
    }

    /**
     * build() returns a new MapFragment_ with the arguments set so far.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<MapFragment_.FragmentBuilder_, MapFragment>
    {

        @Override
        public MapFragment build() {
            MapFragment_ fragment_ = new MapFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
