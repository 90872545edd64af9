/*
 * Subclass that supplies ToastHelper's context and runs toast on the main thread. The constructor
 * copies the context into mContext through init_. toast posts the base call to a Handler on the
 * main looper, so any thread may call it, and it returns before the toast appears.
 */
package com.dorsavia.eventcast.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class ToastHelper_
        extends ToastHelper {

    private Context context_;

    private Handler handler_ = new Handler(Looper.getMainLooper());

    private ToastHelper_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Each call builds a new instance; none is cached or shared.
     */
    public static ToastHelper_ getInstance_(Context context) {
        return new ToastHelper_(context);
    }

    private void init_() {
        mContext = context_;
    }

    /**
     * Later toasts use the new context, because init_ copies it into mContext again.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void toast(final String message) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ToastHelper_.super.toast(message);
            }
        });
    }
}
