/*
 * Covers the alarm notification, the push screen and the News list. openPush starts
 * PushViewActivity with a com.parse.Data JSON extra holding an alert. The News tests expect pushes
 * opened this way before MainActivity_ starts to appear among the package's News items, which are
 * sorted by datePosted. The last test switches screens before News has loaded, to check that the
 * later screen stays. tearDown calls TestSupport.reset after every test.
 */
package com.dorsavia.eventcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsavia.eventcast.fragment.FragmentType;
import com.dorsavia.eventcast.model.LeftMenuItem;
import com.dorsavia.eventcast.model.NewsItem;
import com.dorsavia.eventcast.receiver.AlarmReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The alarm notification, a push's view, and News merging pushes with news. */
@RunWith(RobolectricTestRunner.class)
public class PushNewsTest {

    /**
     * The one slot takes the News array. The navBarColor components are fractions from 0 to 1,
     * here pure red.
     */
    private static final String PACKAGE = """
            {"AppInfo":[{"name":"Fest","timeZoneLong":"UTC","playingText":"Now","playingIconName":"120-headphones@2x.png",
              "navBarColorRed":1.0,"navBarColorGreen":0.0,"navBarColorBlue":0.0,"flurryIdAndroid":"id"}],
             "PerformerTypes":[],"Performers":[],"Venues":[],"Events":[],"VendorTypes":[],"Vendors":[],"Information":[],
             "News":%s}
            """;

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    /**
     * The alert is concatenated into the JSON without escaping, so it must contain no quote or
     * backslash. setup() runs the activity through create, start and resume.
     */
    private static PushViewActivity openPush(String alert) {
        Intent intent = new Intent(EventCastApplication.getInstance(), PushViewActivity.class)
                .putExtra("com.parse.Data", "{\"alert\":\"" + alert + "\",\"sound\":\"x\"}");
        return Robolectric.buildActivity(PushViewActivity.class, intent).setup().get();
    }

    @Test
    public void alarmPostsNotificationTitledWithItsMessage() {
        Context app = EventCastApplication.getInstance();
        // onReceive is called directly with the alarm_message extra. The notification is looked up
        // under id 1 and must carry the flag that cancels it when tapped.
        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class).putExtra("alarm_message", "Band starts in 15"));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("Band starts in 15", notification.extras.getString(Notification.EXTRA_TITLE));
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
    }

    @Test
    public void pushViewShowsAlertOverNavBarColour() throws Exception {
        TestSupport.load(String.format(PACKAGE, "[]"));
        PushViewActivity activity = openPush("Gates open at noon");

        assertEquals("Gates open at noon", ((TextView) activity.findViewById(R.id.textView1)).getText().toString());
        // Red 1.0, green 0.0 and blue 0.0 become opaque 0xFFFF0000 behind the alert text.
        assertEquals(0xFFFF0000, ((android.graphics.drawable.ColorDrawable) activity.findViewById(R.id.ll).getBackground()).getColor());
    }

    @Test
    public void newsMergesSavedPushesWithNewsOldestFirst() throws Exception {
        // The three news items were posted at 1700000000, 1600000000 and 1650000000 s. Known's
        // body already contains the second push's text.
        TestSupport.load(String.format(PACKAGE, """
                [{"id":1,"title":"Later","body":"second","datePosted":1700000000},
                 {"id":2,"title":"Earlier","body":"first","datePosted":1600000000},
                 {"id":3,"title":"Known","body":"Already told: rain delay","datePosted":1650000000}]"""));
        openPush("Headliner added");
        openPush("rain delay");

        MainActivity_ activity = TestSupport.startMain();
        TestSupport.open(activity, FragmentType.news);
        ListView list = (ListView) activity.findViewById(R.id.list1);

        // Five candidates give four rows: the news in datePosted order (Earlier, Known, Later),
        // then the Headliner added push. The rain delay push gets no row of its own.
        assertEquals(4, list.getCount());
        assertEquals("Earlier", ((NewsItem) list.getItemAtPosition(0)).getTitle());
        assertEquals("Known", ((NewsItem) list.getItemAtPosition(1)).getTitle());
        assertEquals("Later", ((NewsItem) list.getItemAtPosition(2)).getTitle());
        assertEquals("Headliner added", ((NewsItem) list.getItemAtPosition(3)).getBody());
    }

    @Test
    public void pushWithoutAlertLeavesNewsListingItsRows() throws Exception {
        TestSupport.load(String.format(PACKAGE, "[{\"id\":1,\"title\":\"Gates\",\"body\":\"open\",\"datePosted\":1600000000}]"));
        // A push with no alert adds no row, so News keeps its one package item.
        Intent intent = new Intent(EventCastApplication.getInstance(), PushViewActivity.class)
                .putExtra("com.parse.Data", "{\"sound\":\"x\"}");
        Robolectric.buildActivity(PushViewActivity.class, intent).setup();

        MainActivity_ activity = TestSupport.startMain();
        TestSupport.open(activity, FragmentType.news);
        ListView list = (ListView) activity.findViewById(R.id.list1);
        assertEquals(1, list.getCount());
        assertEquals("Gates", ((NewsItem) list.getItemAtPosition(0)).getTitle());
    }

    @Test
    public void emptyNewsToasts() throws Exception {
        TestSupport.load(String.format(PACKAGE, "[]"));
        MainActivity_ activity = TestSupport.startMain();
        TestSupport.open(activity, FragmentType.news);

        // With an empty News array, the screen shows a toast instead of rows.
        assertEquals("No news yet! Check back soon.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingNewsBeforeItsLoadEndsShowsTheNextScreen() throws Exception {
        TestSupport.load(String.format(PACKAGE, "[]"));
        MainActivity_ activity = TestSupport.startMain();
        ListView menu = (ListView) activity.findViewById(R.id.menu_left);
        // Info replaces News before News's load has reached the main thread.
        for (FragmentType type : new FragmentType[] {FragmentType.news, FragmentType.info}) {
            // Clicks every menu position whose type matches, passing a null view.
            // executePendingTransactions commits each swap, but settle runs only after Info, so
            // the News load is still pending when Info replaces it.
            for (int i = 0; i < menu.getCount(); i++) {
                if (((LeftMenuItem) menu.getItemAtPosition(i)).getType() == type) {
                    menu.performItemClick(null, i, i);
                }
            }
            activity.getSupportFragmentManager().executePendingTransactions();
        }
        TestSupport.settle();
        // The late News load must neither bring News back nor hide Info's own empty toast.
        assertEquals("Info", ((TextView) activity.findViewById(R.id.actionbar_title)).getText().toString());
        assertEquals("No info yet! Check back soon.", ShadowToast.getTextOfLatestToast());
    }
}
