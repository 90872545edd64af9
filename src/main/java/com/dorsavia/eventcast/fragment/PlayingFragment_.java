package com.dorsavia.eventcast.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dorsavia.eventcast.db.EventDataSource_;
import com.dorsavia.eventcast.db.PerformerDataSource_;
import com.dorsavia.eventcast.eventbus.EventBus_;
import com.dorsavia.eventcast.eventbus.events.DataUpdatedEvent;
import com.dorsavia.eventcast.model.Event;
import com.dorsavia.eventcast.util.ToastHelper_;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Generated subclass that wires the beans, keeps mEvents across recreation and runs the load on
 * its threads.
 */
public final class PlayingFragment_
    extends PlayingFragment
{

    private Handler handler_ = new Handler(Looper.getMainLooper());

    public static PlayingFragment_.FragmentBuilder_ builder() {
        return new PlayingFragment_.FragmentBuilder_();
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
        mEvents = (ArrayList<Event>) savedInstanceState.getSerializable("mEvents");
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
    void loadNowPlayingInBackground() {
        // Any throwable from the load is passed to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "playing") {
            @Override
            public void execute() {
                try {
                    PlayingFragment_.super.loadNowPlayingInBackground();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void onEventsLoaded(final ArrayList<Event> events) {
        // Always posted, so the list is touched on the UI thread.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                PlayingFragment_.super.onEventsLoaded(events);
            }
        });
    }

    /**
     * build() returns a new PlayingFragment_ with the arguments set so far.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<PlayingFragment_.FragmentBuilder_, PlayingFragment>
    {

        @Override
        public PlayingFragment build() {
            PlayingFragment_ fragment_ = new PlayingFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
