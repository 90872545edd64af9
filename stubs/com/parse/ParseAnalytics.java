// Stand-in for the Parse backend SDK's ParseAnalytics, written from the app's calls only. The
// Parse backend is gone; this one only logs.
package com.parse;

import android.content.Intent;
import android.util.Log;

public class ParseAnalytics {

    public static void trackAppOpened(Intent intent) {
        Log.i("ParseAnalytics", "App opened with " + intent);
    }
}
