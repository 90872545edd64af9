/*
 * Checks the social screen's WebView by reading the HTML last passed to loadDataWithBaseURL. The
 * package template carries the socialShowsFacebookInsteadOfAtTwitter flag. When the flag is false,
 * two buttons switch between the @-feed and the user feed. When it is true, both buttons are gone
 * and the Facebook feed is shown.
 */
package com.dorsavia.eventcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.dorsavia.eventcast.fragment.FragmentType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The social page shows one of the two HTML feeds of the app info. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {

    private static final String PACKAGE = """
            {"AppInfo":[{"name":"Test Fest","playingIconName":"p@2x.png","playingText":"Playing","timeZoneLong":"UTC",
              "socialDisplayName":"TestFest","socialShowsFacebookInsteadOfAtTwitter":%s,
              "twitterAtUrlFeed":"<p>left feed</p>","twitterUserUrlFeed":"<p>right feed</p>",
              "facebookUserUrlFeed":"<p>facebook feed</p>"}]}
            """;

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    private static View openSocial(boolean facebook) throws Exception {
        // formatted writes true or false unquoted into %s, so the flag reaches the app as a JSON
        // boolean, not a string.
        TestSupport.load(PACKAGE.formatted(facebook));
        return TestSupport.open(TestSupport.startMain(), FragmentType.social).getView();
    }

    private static String shown(View social) {
        // Only the latest load is read, so after each click the assertion sees the feed that click
        // loaded.
        return shadowOf((WebView) social.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void showsTheLeftFeedAndTheRightButtonSwitches() throws Exception {
        View social = openSocial(false);
        assertEquals("<p>left feed</p>", shown(social));
        // The right button's label is "@" followed by socialDisplayName.
        assertEquals("@TestFest", ((android.widget.Button) social.findViewById(R.id.button2)).getText().toString());

        // button2 loads twitterUserUrlFeed and button1 goes back to twitterAtUrlFeed, so the
        // switch is checked in both directions.
        social.findViewById(R.id.button2).performClick();
        assertEquals("<p>right feed</p>", shown(social));
        social.findViewById(R.id.button1).performClick();
        assertEquals("<p>left feed</p>", shown(social));
    }

    @Test
    public void facebookFlagHidesTheSwitchAndShowsTheFacebookFeed() throws Exception {
        View social = openSocial(true);
        assertEquals(View.GONE, social.findViewById(R.id.button1).getVisibility());
        assertEquals(View.GONE, social.findViewById(R.id.button2).getVisibility());
        assertEquals("<p>facebook feed</p>", shown(social));
    }
}
