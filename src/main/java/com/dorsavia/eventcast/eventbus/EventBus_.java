/*
 * Holds the single shared EventBus_ and makes post deliver on the main thread. Each event is
 * wrapped in a Runnable, queued on a Handler for the main Looper, and that Runnable calls Otto's
 * post. post therefore returns before any subscriber runs, even when it is called from the main
 * thread.
 */
package com.dorsavia.eventcast.eventbus;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EventBus_
    extends EventBus
{

    private Context context_;
    private static EventBus_ instance_;
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private EventBus_(Context context) {
        context_ = context;
    }

    public static EventBus_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Keeps the application context, so the shared instance holds on to no activity.
            instance_ = new EventBus_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

    @Override
    public void post(final Object event) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                EventBus_
                    .super
                    .post(event);
            }

        }
        );
    }

}
