/*
 * Tests the performer page reached from Line Up. The top list holds the performer's events between
 * a header and a footer row, and the bottom list holds the group's performers. Tapping an event
 * toggles its scheduled flag in EventDataSource_ and its alarm in AlarmManager, and Share in the
 * right menu sends a message. lineUpRows loads GROUP_PACKAGE, starts the activity and returns Line
 * Up's rows; shown reads the page in the fragment container, and text binds a row to read one
 * view. tearDown restores the default time zone that one test changes.
 */
package com.dorsavia.eventcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorsavia.eventcast.db.EventDataSource_;
import com.dorsavia.eventcast.fragment.PerformerDetailFragment;

import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** A performer's page lists its events, schedules one with an alarm and shares the performer. */
@RunWith(RobolectricTestRunner.class)
public class PerformerDetailTest {

    // In New York: Show One on Friday 2030-06-07 and Show Two on Saturday, each 2:00 to 3:00 PM
    // (18:00 to 19:00 UTC); the package gives the festival's local times.
    // Show One is Alpha's with Bravo supporting; Show Two is Alpha's alone.
    private static final String GROUP_PACKAGE = """
        {"AppInfo":[{"name":"Fest","timeZoneLong":"America/New_York","playingIconName":"play.png","playingText":"Now"}],
         "PerformerTypes":[{"id":1,"title":"Band","pluralTitle":"Bands","iconName":"note@2x.png"}],
         "Venues":[{"id":1,"title":"Main Stage"}],
         "Performers":[{"id":1,"name":"Alpha","performerTypeId":1},{"id":2,"name":"Bravo","performerTypeId":1}],
         "Events":[
          {"id":1,"eventName":"Show One","mainPerformerId":1,"supportingPerformerIds":["2"],"venueId":1,"startDate":1907071200,"endDate":1907074800},
          {"id":2,"eventName":"Show Two","mainPerformerId":1,"supportingPerformerIds":[],"venueId":1,"startDate":1907157600,"endDate":1907161200}]}
        """;

    /**
     * Captured when the test object is built, before any test calls TimeZone.setDefault, so
     * tearDown can put it back.
     */
    private final TimeZone mDefaultZone = TimeZone.getDefault();

    @After
    public void tearDown() throws Exception {
        TimeZone.setDefault(mDefaultZone);
        TestSupport.reset();
    }

    /**
     * Casts whatever fills the container, so it is called only after a click has opened a
     * performer page; any other screen there throws ClassCastException.
     */
    private static PerformerDetailFragment shown(MainActivity_ activity) {
        return (PerformerDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Starts on Line Up with the group package and returns its rows. */
    private static ListView lineUpRows() throws Exception {
        TestSupport.load(GROUP_PACKAGE);
        MainActivity_ activity = TestSupport.startMain();
        ListView rows = (ListView) activity.findViewById(R.id.list1);
        TestSupport.expectRows(rows, "Alpha", "Bravo");
        // Callers reach the activity through rows.getContext().
        return rows;
    }

    @Test
    public void supportingPerformerPageSchedulesItsEventAndShares() throws Exception {
        // Opener only supports the show, which starts in two hours.
        long start = System.currentTimeMillis() / 1000 + 7200;
        // Performer ids 1, 3 and 4 are Headliner, Guest and Opener. The one event belongs to
        // Headliner, with Guest and Opener supporting.
        String json = """
            {"AppInfo":[{"name":"Fest","timeZoneLong":"UTC","playingIconName":"play.png","playingText":"Now"}],
             "PerformerTypes":[{"id":1,"title":"Band","pluralTitle":"Bands","iconName":"note@2x.png"}],
             "Venues":[{"id":1,"title":"Main Stage"}],
             "Performers":[{"id":1,"name":"Headliner","performerTypeId":1},{"id":3,"name":"Guest","performerTypeId":1},
                           {"id":4,"name":"Opener","performerTypeId":1}],
             "Events":[{"id":1,"eventName":"Big Show","mainPerformerId":1,"supportingPerformerIds":["3","4"],
                        "venueId":1,"startDate":%d,"endDate":%d}]}
            """.formatted(start, start + 3600);
        TestSupport.load(json);
        MainActivity_ activity = TestSupport.startMain();
        View lineUp = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        ListView rows = (ListView) lineUp.findViewById(R.id.list1);
        // The rows load after start. Opener's row must be third, and its item's toString gives the
        // name.
        TestSupport.until(() -> rows.getCount() >= 3);
        assertEquals("Opener", rows.getItemAtPosition(2).toString());

        TestSupport.click(rows, 2);
        PerformerDetailFragment detail = (PerformerDetailFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        assertEquals("Opener", detail.getTitle());
        ListView events = (ListView) detail.getView().findViewById(R.id.performer_top_listview);
        // Header, the event, footer.
        assertEquals(3, events.getCount());
        // Opener has no event of its own, yet the Big Show it supports is listed.
        assertEquals("Big Show", events.getItemAtPosition(1).toString());

        // Tapping the event row marks event 1 scheduled and sets an alarm 15 minutes before start,
        // in milliseconds start*1000 - 15*60000. Its message names the main performer and the
        // venue, not Opener.
        TestSupport.click(events, 1);
        assertTrue(EventDataSource_.getInstance_(activity).findAllWithId(1).get(0).isScheduled());
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(start * 1000 - 15 * 60000, alarm.getTriggerAtMs());
        assertEquals("Headliner is about to start @ Main Stage!",
                shadowOf(alarm.operation).getSavedIntent().getStringExtra("alarm_message"));

        // The chooser carries the ACTION_SEND intent in EXTRA_INTENT. Its text joins the page's
        // performer with the festival name from AppInfo.
        TestSupport.chooseRight(activity, "Share");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Excited to see Opener this year at Fest!", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void groupPageSchedulesItsEventAfterBackFromASupportingPerformer() throws Exception {
        ListView rows = lineUpRows();
        MainActivity_ activity = (MainActivity_) rows.getContext();
        ((Spinner) activity.findViewById(R.id.date_spinner)).setSelection(1);
        // Position 1 of date_spinner leaves Show One as the only row. Tapping it opens a page
        // whose bottom list holds Alpha and its supporting Bravo.
        TestSupport.expectRows(rows, "Show One");
        TestSupport.click(rows, 0);
        ListView supporting = (ListView) shown(activity).getView().findViewById(R.id.performer_bottom_listview);
        TestSupport.expectRows(supporting, "Alpha", "Bravo");

        // Tapping Bravo pushes a second page. Popping it immediately returns to the group page,
        // whose bottom list must still be filled and whose top row 1 must still schedule event 1.
        TestSupport.click(supporting, 1);
        assertEquals(2, activity.getSupportFragmentManager().getBackStackEntryCount());
        activity.getSupportFragmentManager().popBackStackImmediate();
        TestSupport.settle();
        TestSupport.expectRows((ListView) shown(activity).getView().findViewById(R.id.performer_bottom_listview), "Alpha", "Bravo");

        TestSupport.click((ListView) shown(activity).getView().findViewById(R.id.performer_top_listview), 1);
        assertTrue(EventDataSource_.getInstance_(activity).findAllWithId(1).get(0).isScheduled());
    }

    @Test
    public void eachScheduledEventKeepsItsOwnAlarmUntilUnscheduled() throws Exception {
        ListView rows = lineUpRows();
        MainActivity_ activity = (MainActivity_) rows.getContext();
        TestSupport.click(rows, 0);
        ListView events = (ListView) shown(activity).getView().findViewById(R.id.performer_top_listview);
        // The header and footer rows hold no item.
        TestSupport.expectRows(events, "null", "Show One", "Show Two", "null");
        // Rows 1 and 2 schedule Show One and Show Two, and each gets its own alarm.
        TestSupport.click(events, 1);
        TestSupport.click(events, 2);

        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        assertEquals(2, scheduled.size());
        // The package's 1907071200 s is a New York wall time. As an instant it is four hours
        // (14400 s) later, 1907085600 s, and the alarm fires 900000 ms before that. Show Two's
        // 1907157600 s gives 1907172000 s the same way.
        assertEquals(1907085600000L - 15 * 60000, scheduled.get(0).getTriggerAtMs());
        assertEquals(1907172000000L - 15 * 60000, scheduled.get(1).getTriggerAtMs());

        // A second tap on row 1 unschedules Show One and cancels only its alarm, leaving Show
        // Two's.
        TestSupport.click(events, 1);
        assertEquals(false, EventDataSource_.getInstance_(activity).findAllWithId(1).get(0).isScheduled());
        scheduled = shadowOf(alarms).getScheduledAlarms();
        assertEquals(1, scheduled.size());
        assertEquals(1907172000000L - 15 * 60000, scheduled.get(0).getTriggerAtMs());
    }

    @Test
    public void endTimesAreInTheFestivalZone() throws Exception {
        // With the default zone set to UTC, times must still be shown in the festival's New York
        // zone: 2:00 PM rather than UTC's 6:00 PM.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        ListView rows = lineUpRows();
        MainActivity_ activity = (MainActivity_) rows.getContext();
        // Row 1 is Bravo, whose only event is Show One.
        assertEquals("Friday @ 2:00 PM - 3:00 PM", text(rows, 1, R.id.performer_item_date_textview));
        ((Spinner) activity.findViewById(R.id.date_spinner)).setSelection(1);
        TestSupport.expectRows(rows, "Show One");
        assertEquals("Friday @ 2:00 PM - 3:00 PM", text(rows, 0, R.id.performer_item_date_textview));

        ((Spinner) activity.findViewById(R.id.date_spinner)).setSelection(0);
        TestSupport.expectRows(rows, "Alpha", "Bravo");
        // Bravo's page lists Show One alone, with its date line in txtTitle.
        TestSupport.click(rows, 1);
        ListView events = (ListView) shown(activity).getView().findViewById(R.id.performer_top_listview);
        TestSupport.expectRows(events, "null", "Show One", "null");
        assertEquals("Friday @ 2:00 PM - 3:00 PM", text(events, 1, R.id.txtTitle));
    }

    /**
     * Binds a fresh row through the adapter with a null convertView and reads one TextView from
     * it, so the check does not depend on the rows laid out on screen.
     */
    private static String text(ListView list, int position, int viewId) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(viewId)).getText().toString();
    }
}
