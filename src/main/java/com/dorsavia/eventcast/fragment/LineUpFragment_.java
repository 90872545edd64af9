/*
 * Sets the lineup fragment's beans before the base onCreate runs. It also saves the day, venue and
 * lineup lists in the instance-state Bundle and restores them from it. Each background load runs
 * on BackgroundExecutor with the serial "lineup", and each result is posted through handler_, so
 * onMetadataLoaded and onLineUpItemsLoaded run on the main thread. The nested builder creates
 * instances that carry an arguments Bundle.
 */
package com.dorsavia.eventcast.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dorsavia.eventcast.db.EventDataSource_;
import com.dorsavia.eventcast.db.PerformerDataSource_;
import com.dorsavia.eventcast.db.PerformerTypeDataSource_;
import com.dorsavia.eventcast.db.VenueDataSource_;
import com.dorsavia.eventcast.eventbus.EventBus_;
import com.dorsavia.eventcast.eventbus.events.DataUpdatedEvent;
import com.dorsavia.eventcast.model.LineupItem;
import com.dorsavia.eventcast.model.Venue;
import com.dorsavia.eventcast.util.ToastHelper_;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.joda.time.LocalDate;

/**
 * Generated subclass that wires the beans, keeps the day, venue and lineup lists across
 * recreation and runs the loads on their threads.
 */
public final class LineUpFragment_
    extends LineUpFragment
{

    /**
     * Bound to the main looper, so every post runs on the UI thread whichever thread posts it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    public static LineUpFragment_.FragmentBuilder_ builder() {
        return new LineUpFragment_.FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before the base onCreate, which may already use them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void init_(Bundle savedInstanceState) {
        // Restoring comes before the beans are set, and all of it comes before super.onCreate, so
        // the base class already sees the restored lists. On a first creation the fields keep
        // their initial values.
        restoreSavedInstanceState_(savedInstanceState);
        mBus_ = EventBus_.getInstance_(getActivity());
        mEventDataSource = EventDataSource_.getInstance_(getActivity());
        mPerformerDataSource = PerformerDataSource_.getInstance_(getActivity());
        mPerformerTypeDataSource = PerformerTypeDataSource_.getInstance_(getActivity());
        mToastHelper = ToastHelper_.getInstance_(getActivity());
        mVenueDataSource = VenueDataSource_.getInstance_(getActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle bundle_) {
        super.onSaveInstanceState(bundle_);
        // These keys must match the ones read in restoreSavedInstanceState_; if a key differs,
        // getSerializable returns null for it and that list comes back null.
        bundle_.putSerializable("mDaySpinnerData", mDaySpinnerData);
        bundle_.putSerializable("mLineupItems", mLineupItems);
        bundle_.putSerializable("mVenues", mVenues);
    }

    @SuppressWarnings("unchecked")
    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // Nothing to restore on a first creation.
        if (savedInstanceState == null) {
            return;
        }
        // Each cast is unchecked and relies on the saved object being the ArrayList that
        // onSaveInstanceState stored under the same key.
        mDaySpinnerData = (ArrayList<LocalDate>) savedInstanceState.getSerializable("mDaySpinnerData");
        mLineupItems = (ArrayList<LineupItem>) savedInstanceState.getSerializable("mLineupItems");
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
    void loadMetadataInBackground() {
        // Any throwable from the load is passed to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "lineup") {
            @Override
            public void execute() {
                try {
                    LineUpFragment_.super.loadMetadataInBackground();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void onMetadataLoaded() {
        // Always posted, so the adapters are touched on the UI thread.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                LineUpFragment_.super.onMetadataLoaded();
            }
        });
    }

    @Override
    void loadLineupInBackground() {
        // This task shares the serial "lineup" with loadMetadataInBackground, and
        // BackgroundExecutor runs tasks with the same serial one after another. So when both are
        // queued, the lineup load waits until the metadata load has finished.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "lineup") {
            @Override
            public void execute() {
                try {
                    // The base body runs on the executor thread. As in loadMetadataInBackground,
                    // any throwable goes to the default uncaught-exception handler.
                    LineUpFragment_.super.loadLineupInBackground();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void onLineUpItemsLoaded(final ArrayList<LineupItem> lineupItems) {
        // Posted even when the caller is already on the main thread, so the items are applied
        // after the current message finishes.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                LineUpFragment_.super.onLineUpItemsLoaded(lineupItems);
            }
        });
    }

    /**
     * build() returns a new LineUpFragment_ with the arguments set so far.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<LineUpFragment_.FragmentBuilder_, LineUpFragment>
    {

        @Override
        public LineUpFragment build() {
            // The args Bundle is filled through the FragmentBuilder's setters, and setArguments
            // attaches it before the fragment is returned.
            LineUpFragment_ fragment_ = new LineUpFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
