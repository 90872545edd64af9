// Stand-in for the Parse backend SDK's ParseInstallation, written from the app's calls only. The
// current installation is saved to the in-process store like any ParseObject.
package com.parse;

public class ParseInstallation extends ParseObject {

    private static final ParseInstallation sCurrentInstallation = new ParseInstallation();

    private ParseInstallation() {
        super("_Installation");
    }

    public static ParseInstallation getCurrentInstallation() {
        return sCurrentInstallation;
    }
}
