package com.dorsavia.eventcast.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dorsavia.eventcast.db.NewsDataSource_;
import com.dorsavia.eventcast.eventbus.EventBus_;
import com.dorsavia.eventcast.eventbus.events.DataUpdatedEvent;
import com.dorsavia.eventcast.model.News;
import com.dorsavia.eventcast.model.NewsItem;
import com.dorsavia.eventcast.util.ToastHelper_;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Generated subclass that wires the beans, keeps mAdapterData across recreation and runs the load
 * on its threads.
 */
public final class NewsFragment_
    extends NewsFragment
{

    private Handler handler_ = new Handler(Looper.getMainLooper());

    public static NewsFragment_.FragmentBuilder_ builder() {
        return new NewsFragment_.FragmentBuilder_();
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
        mNewsDataSource = NewsDataSource_.getInstance_(getActivity());
        mToastHelper = ToastHelper_.getInstance_(getActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle bundle_) {
        super.onSaveInstanceState(bundle_);
        bundle_.putSerializable("mAdapterData", mAdapterData);
    }

    @SuppressWarnings("unchecked")
    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // Nothing to restore on a first creation.
        if (savedInstanceState == null) {
            return;
        }
        mAdapterData = (ArrayList<NewsItem>) savedInstanceState.getSerializable("mAdapterData");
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
    void loadNewsInBackground() {
        // Any throwable from the load is passed to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    NewsFragment_.super.loadNewsInBackground();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void onNewsLoaded(final List<News> newsList) {
        // Always posted, so the list is touched on the UI thread.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                NewsFragment_.super.onNewsLoaded(newsList);
            }
        });
    }

    /**
     * build() returns a new NewsFragment_ with the arguments set so far.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<NewsFragment_.FragmentBuilder_, NewsFragment>
    {

        @Override
        public NewsFragment build() {
            NewsFragment_ fragment_ = new NewsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
