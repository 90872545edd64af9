// Stand-in for the Flurry analytics service's FlurryAgent, written from the app's calls only.
// The served Flurry versions lack onStartSession(Context, String); this one writes each call to
// the Android log.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent {

    private static final String TAG = "FlurryAgent";

    public static void onStartSession(Context context, String apiKey) {
        Log.i(TAG, "Session started with key " + apiKey);
    }

    public static void onEndSession(Context context) {
        Log.i(TAG, "Session ended");
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        Log.i(TAG, eventId + " " + parameters);
    }
}
