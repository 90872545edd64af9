// Stand-in for the Parse backend SDK's FindCallback, written from the app's calls only.
package com.parse;

import java.util.List;

public interface FindCallback {

    void done(List<ParseObject> list, ParseException e);
}
