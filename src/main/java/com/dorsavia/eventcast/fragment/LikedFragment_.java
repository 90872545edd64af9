package com.dorsavia.eventcast.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dorsavia.eventcast.db.EventDataSource_;
import com.dorsavia.eventcast.db.PerformerDataSource_;
import com.dorsavia.eventcast.eventbus.EventBus_;
import com.dorsavia.eventcast.eventbus.events.DataUpdatedEvent;
import com.dorsavia.eventcast.util.ToastHelper_;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Generated subclass that wires the beans, keeps mEvents across recreation and hands the ranked
 * events to the UI thread.
 */
public final class LikedFragment_
    extends LikedFragment
{

    private Handler handler_ = new Handler(Looper.getMainLooper());

    public static LikedFragment_.FragmentBuilder_ builder() {
        return new LikedFragment_.FragmentBuilder_();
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
        mEventDataSource = EventDataSource_.getInstance_(getActivity());
        mPerformerDataSource = PerformerDataSource_.getInstance_(getActivity());
        mToastHelper = ToastHelper_.getInstance_(getActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle bundle_) {
        super.onSaveInstanceState(bundle_);
        bundle_.putSerializable("mEvents", mEvents);
    }

    @SuppressWarnings("unchecked")
    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // Nothing to restore on a first creation.
        if (savedInstanceState == null) {
            return;
        }
        mEvents = (ArrayList<HashMap<String, Object>>) savedInstanceState.getSerializable("mEvents");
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
    void onEventsLoaded(final ArrayList<HashMap<String, Object>> eventsGoingArray) {
        // Carries both @Background and @UiThread: it passes through the executor and the base
        // body then runs on the UI thread, where the adapter is touched.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                handler_.post(new Runnable() {

                    @Override
                    public void run() {
                        LikedFragment_.super.onEventsLoaded(eventsGoingArray);
                    }
                });
            }
        });
    }

    /**
     * build() returns a new LikedFragment_ with the arguments set so far.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<LikedFragment_.FragmentBuilder_, LikedFragment>
    {

        @Override
        public LikedFragment build() {
            LikedFragment_ fragment_ = new LikedFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
