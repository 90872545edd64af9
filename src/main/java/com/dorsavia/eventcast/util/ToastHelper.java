/*
 * Shows a short toast on the UI thread using the context held in mContext. Instances come from
 * ToastHelper_.getInstance_, which sets that context and moves the call onto the main thread.
 */
package com.dorsavia.eventcast.util;

import android.content.Context;
import android.widget.Toast;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;

@EBean
public class ToastHelper {

    @UiThread
    public void toast(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    @RootContext
    Context mContext;
}
