package com.dorsavia.eventcast.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dorsavia.eventcast.db.InfoDataSource_;
import com.dorsavia.eventcast.eventbus.EventBus_;
import com.dorsavia.eventcast.eventbus.events.DataUpdatedEvent;
import com.dorsavia.eventcast.model.Info;
import com.dorsavia.eventcast.util.ToastHelper_;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Generated subclass that wires the beans, keeps mInfoList across recreation and runs the load on
 * its threads.
 */
public final class InfoFragment_
    extends InfoFragment
{

    private Handler handler_ = new Handler(Looper.getMainLooper());

    public static InfoFragment_.FragmentBuilder_ builder() {
        return new InfoFragment_.FragmentBuilder_();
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
        mInfoDataSource = InfoDataSource_.getInstance_(getActivity());
        mToastHelper = ToastHelper_.getInstance_(getActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle bundle_) {
        super.onSaveInstanceState(bundle_);
        bundle_.putSerializable("mInfoList", mInfoList);
    }

    @SuppressWarnings("unchecked")
    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // Nothing to restore on a first creation.
        if (savedInstanceState == null) {
            return;
        }
        mInfoList = (ArrayList<Info>) savedInstanceState.getSerializable("mInfoList");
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
    void loadInfoInBackground() {
        // Any throwable from the load is passed to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    InfoFragment_.super.loadInfoInBackground();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void onInfoLoaded(final ArrayList<Info> infoList) {
        // Always posted, so the list is touched on the UI thread.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                InfoFragment_.super.onInfoLoaded(infoList);
            }
        });
    }

    /**
     * build() returns a new InfoFragment_ with the arguments set so far.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<InfoFragment_.FragmentBuilder_, InfoFragment>
    {

        @Override
        public InfoFragment build() {
            InfoFragment_ fragment_ = new InfoFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
