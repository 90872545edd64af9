package com.dorsavia.eventcast.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dorsavia.eventcast.db.EventDataSource_;
import com.dorsavia.eventcast.db.PerformerDataSource_;
import com.dorsavia.eventcast.db.VenueDataSource_;
import com.dorsavia.eventcast.eventbus.EventBus_;
import com.dorsavia.eventcast.eventbus.events.DataUpdatedEvent;
import com.dorsavia.eventcast.model.Event;
import com.dorsavia.eventcast.util.ToastHelper_;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.joda.time.LocalDate;

/**
 * Generated subclass that wires the beans, keeps the days, the selected day and the events across
 * recreation and runs the load on its threads.
 */
public final class ScheduleFragment_
    extends ScheduleFragment
{

    private Handler handler_ = new Handler(Looper.getMainLooper());

    public static ScheduleFragment_.FragmentBuilder_ builder() {
        return new ScheduleFragment_.FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before the base onCreate, which may already use them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void init_(Bundle savedInstanceState) {
        restoreSavedInstanceState_(savedInstanceState);
        mBus_ = EventBus_.getInstance_(getActivity());
        mToastHelper = ToastHelper_.getInstance_(getActivity());
        mEventDataSource = EventDataSource_.getInstance_(getActivity());
        mVenueDataSource = VenueDataSource_.getInstance_(getActivity());
        mPerformerDataSource = PerformerDataSource_.getInstance_(getActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle bundle_) {
        super.onSaveInstanceState(bundle_);
        bundle_.putSerializable("mDayList", mDayList);
        bundle_.putInt("mSelectedDateIndex", mSelectedDateIndex);
        bundle_.putSerializable("mEvents", mEvents);
        bundle_.putSerializable("mFilteredEvents", mFilteredEvents);
    }

    @SuppressWarnings("unchecked")
    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // Nothing to restore on a first creation.
        if (savedInstanceState == null) {
            return;
        }
        mDayList = (ArrayList<LocalDate>) savedInstanceState.getSerializable("mDayList");
        mSelectedDateIndex = savedInstanceState.getInt("mSelectedDateIndex");
        mEvents = (ArrayList<Event>) savedInstanceState.getSerializable("mEvents");
        mFilteredEvents = (ArrayList<Event>) savedInstanceState.getSerializable("mFilteredEvents");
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
    void loadEventsInBackground() {
        // Any throwable from the load is passed to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ScheduleFragment_.super.loadEventsInBackground();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void onEventsLoaded(final List<Event> events) {
        // Always posted, so the list and spinner are touched on the UI thread.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ScheduleFragment_.super.onEventsLoaded(events);
            }
        });
    }

    /**
     * build() returns a new ScheduleFragment_ with the arguments set so far.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<ScheduleFragment_.FragmentBuilder_, ScheduleFragment>
    {

        @Override
        public ScheduleFragment build() {
            ScheduleFragment_ fragment_ = new ScheduleFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
