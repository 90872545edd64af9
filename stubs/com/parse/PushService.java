// Stand-in for the Parse backend SDK's PushService, written from the app's calls only. The
// served Parse versions lack these calls; this one records, in the shared preferences
// "com.parse.push", the activity that a push opens: under "default" for the default callback
// and under the channel's name for a channel.
package com.parse;

import android.app.Activity;
import android.content.Context;

public class PushService {

    private static final String PREFERENCES = "com.parse.push";

    public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
        record(context, "default", cls);
    }

    public static void subscribe(Context context, String channel, Class<? extends Activity> cls) {
        record(context, channel, cls);
    }

    private static void record(Context context, String key, Class<? extends Activity> cls) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(key, cls.getName())
                .apply();
    }
}
