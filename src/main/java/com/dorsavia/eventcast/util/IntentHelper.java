/*
 * Opens a URL in whatever activity handles a VIEW intent, adding an http scheme first when the
 * text lacks one.
 */
package com.dorsavia.eventcast.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentHelper {
    public static void startBrowser(Context context, String url) {
        // check for the scheme
        String fullUrl = url;
        if (!url.toLowerCase().startsWith("http")) {
            fullUrl = "http://" + url;
        }
        try {
            Uri uri = Uri.parse(fullUrl);
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException anf) {
            MyLog.e(IntentHelper.class, anf);
        }
    }
}
