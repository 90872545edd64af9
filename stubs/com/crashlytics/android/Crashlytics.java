// Stand-in for the Crashlytics crash reporting service's Crashlytics class, written from the
// app's calls only. No Crashlytics artifact is served by a registry; this one only logs.
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

public class Crashlytics {

    public static void start(Context context) {
        Log.i("Crashlytics", "Crash reporting started for " + context.getPackageName());
    }
}
