/*
 * Drives the main screen under Robolectric. Each test fills PACKAGE's two slots, loads it through
 * TestSupport and starts MainActivity_. It then reads back the left menu, the action-bar title,
 * started intents or the back stack. Later packages go straight to
 * EventCastApplication.onJsonReceived while the screen is open, and TestSupport.settle runs before
 * the menu is read again. tearDown calls TestSupport.reset after every test.
 */
package com.dorsavia.eventcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.app.Fragment;

import com.dorsavia.eventcast.fragment.FragmentType;
import com.dorsavia.eventcast.fragment.LineUpFragment;
import com.dorsavia.eventcast.fragment.NewsFragment;
import com.dorsavia.eventcast.model.LeftMenuItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main screen, its left menu built from AppInfo, and the action bar's buttons. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The first slot is buyTicketsUrl and the second youtubeStreamUrl. Tests pass empty strings to
     * expect no Tickets or Media entries, or URLs to expect both. The menu titles the assertions
     * look for are the playingText and the VendorTypes pluralTitle.
     */
    private static final String PACKAGE = """
            {"AppInfo":[{"name":"Fest","timeZoneLong":"UTC","playingText":"On Stage","playingIconName":"120-headphones@2x.png",
              "buyTicketsUrl":"%s","youtubeStreamUrl":"%s","flurryIdAndroid":"id"}],
             "PerformerTypes":[{"id":1,"pluralTitle":"Bands","iconName":"65-note@2x.png"}],
             "Performers":[{"id":1,"name":"The Testers","performerTypeId":1}],
             "Venues":[{"id":1,"title":"Main Stage"}],
             "Events":[{"id":1,"mainPerformerId":1,"venueId":1,"startDate":1813320000,"endDate":1813323600,"supportingPerformerIds":[]}],
             "VendorTypes":[{"id":1,"pluralTitle":"Food Trucks","iconName":"48-forkandknife@2x.png"}],
             "Vendors":[],"Information":[],"News":[]}
            """;

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    /**
     * Reads every adapter position of menu_left and casts each item to LeftMenuItem, so the titles
     * come in menu order and the list is empty for an empty menu.
     */
    private static List<String> menuTitles(MainActivity_ activity) {
        ListView menu = (ListView) activity.findViewById(R.id.menu_left);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < menu.getCount(); i++) {
            titles.add(((LeftMenuItem) menu.getItemAtPosition(i)).getTitle());
        }
        return titles;
    }

    @Test
    public void leftMenuFollowsAppInfoAndVendorTypes() throws Exception {
        // With both slots empty, the menu must hold On Stage and Food Trucks but neither Tickets
        // nor Media, and the title starts as Line Up.
        TestSupport.load(String.format(PACKAGE, "", ""));
        MainActivity_ activity = TestSupport.startMain();

        List<String> titles = menuTitles(activity);
        // The whole title list is the failure message, so a failing assertion shows the actual
        // menu.
        assertTrue(titles.toString(), titles.contains("On Stage"));
        assertTrue(titles.toString(), titles.contains("Food Trucks"));
        assertFalse(titles.toString(), titles.contains("Tickets"));
        assertFalse(titles.toString(), titles.contains("Media"));
        assertEquals("Line Up", ((TextView) activity.findViewById(R.id.actionbar_title)).getText().toString());
    }

    @Test
    public void dataUpdateReloadsTheMenu() throws Exception {
        TestSupport.load(String.format(PACKAGE, "", ""));
        MainActivity_ activity = TestSupport.startMain();

        // Only playingText changes, so Live Now can appear only if the menu is rebuilt from the
        // new package; settle lets that rebuild run before the titles are read.
        EventCastApplication.getInstance().onJsonReceived(String.format(PACKAGE, "", "").replace("On Stage", "Live Now"), false);
        TestSupport.settle();
        assertTrue(menuTitles(activity).toString(), menuTitles(activity).contains("Live Now"));
    }

    @Test
    public void choosingEntriesSwapsScreensAndTicketsOpensBrowser() throws Exception {
        TestSupport.load(String.format(PACKAGE, "https://example.com/tickets", "http://localhost:1/feed?alt=rss"));
        MainActivity_ activity = TestSupport.startMain();
        assertTrue(menuTitles(activity).contains("Media"));

        assertTrue(TestSupport.open(activity, FragmentType.news) instanceof NewsFragment);
        assertEquals("News", ((TextView) activity.findViewById(R.id.actionbar_title)).getText().toString());

        // Tickets swaps no screen: it starts an ACTION_VIEW intent carrying the tickets URL, read
        // here from the shadow's queue of started activities.
        TestSupport.open(activity, FragmentType.tickets);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/tickets", browser.getDataString());
    }

    @Test
    public void choosingTheOpenScreenKeepsItWithItsRows() throws Exception {
        TestSupport.load(String.format(PACKAGE, "", ""));
        MainActivity_ activity = TestSupport.startMain();
        TestSupport.expectRows((ListView) activity.findViewById(R.id.list1), "The Testers");

        // Once straight from Line Up, once from a performer's page pushed over it.
        for (int i = 0; i < 2; i++) {
            // The first pass opens Line Up while it is already shown. The click at the end of each
            // pass pushes a performer page, so the second pass opens Line Up over it. Both times
            // the result must be a LineUpFragment whose list still holds the performer.
            Fragment shown = TestSupport.open(activity, FragmentType.lineup);
            assertTrue(shown instanceof LineUpFragment);
            ListView rows = (ListView) shown.getView().findViewById(R.id.list1);
            TestSupport.expectRows(rows, "The Testers");
            TestSupport.click(rows, 0);
        }
    }

    @Test
    public void actionBarButtonsOpenMenusAndLeftButtonFollowsBackStack() throws Exception {
        TestSupport.load(String.format(PACKAGE, "", ""));
        MainActivity_ activity = TestSupport.startMain();
        ImageView left = (ImageView) activity.findViewById(R.id.actionbar_left_button);
        View leftMenu = activity.findViewById(R.id.menu_left);
        View rightMenu = activity.findViewById(R.id.menu_right);

        left.performClick();
        assertTrue(leftMenu.isShown());
        // Opening the right menu must also close the left one.
        activity.findViewById(R.id.actionbar_right_button).performClick();
        assertTrue(rightMenu.isShown());
        assertFalse(leftMenu.isShown());

        ListView lineUp = (ListView) activity.findViewById(R.id.list1);
        // The rows load after start, so until waits for them. Clicking row 0 then pushes one
        // back-stack entry and turns the left button into the previous-item arrow.
        TestSupport.until(() -> lineUp.getCount() > 0);
        TestSupport.click(lineUp, 0);
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(R.drawable.ic_action_navigation_previous_item, shadowOf(left.getDrawable()).getCreatedFromResId());

        // With an entry on the stack, the left button pops it rather than opening the menu; after
        // settle the stack is empty and the hamburger icon is back.
        left.performClick();
        TestSupport.settle();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(R.drawable.ic_action_hamburger, shadowOf(left.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void packageWithoutAppInfoKeepsTheMenuOfNewAndOpenScreens() throws Exception {
        TestSupport.load(String.format(PACKAGE, "", ""));
        // An AppInfo array with no entry arrives before the activity starts, yet the menu must
        // still show the earlier package's playingText.
        EventCastApplication.getInstance().onJsonReceived("{\"AppInfo\":[]}", false);
        MainActivity_ activity = TestSupport.startMain();
        assertTrue(menuTitles(activity).toString(), menuTitles(activity).contains("On Stage"));

        // A package with no AppInfo key at all arrives while the screen is open; after settle the
        // menu must keep the same title.
        EventCastApplication.getInstance().onJsonReceived("{\"Events\":[]}", false);
        TestSupport.settle();
        assertTrue(menuTitles(activity).toString(), menuTitles(activity).contains("On Stage"));
    }
}
