// Stand-in for the Parse backend SDK's Parse class, written from the app's calls only. The
// Parse backend is gone; this one only logs.
package com.parse;

import android.content.Context;
import android.util.Log;

public class Parse {

    public static void initialize(Context context, String applicationId, String clientKey) {
        Log.i("Parse", "Initialized for application " + applicationId);
    }
}
