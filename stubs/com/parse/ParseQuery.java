// Stand-in for the Parse backend SDK's ParseQuery, written from the app's calls only. The Parse
// backend is gone; the query answers from the in-process store of saved ParseObjects.
package com.parse;

import android.os.Handler;
import android.os.Looper;

public class ParseQuery {

    private final String mClassName;
    private int mLimit = Integer.MAX_VALUE;

    public ParseQuery(String className) {
        mClassName = className;
    }

    public void setLimit(int limit) {
        mLimit = limit;
    }

    /**
     * Calls back on the main thread with up to the limit of saved objects of the class.
     */
    public void findInBackground(final FindCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.done(ParseObject.find(mClassName, mLimit), null);
            }
        });
    }
}
