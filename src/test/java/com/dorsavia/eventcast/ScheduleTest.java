/*
 * Drives the My Schedule screen from a stored package of three events, two of them marked
 * scheduled. The screen first lists only those two. The right menu's Share then starts a chooser
 * whose inner send intent carries one line per listed event. Preset 1 adds the third event to the
 * same list view, and the day spinner narrows that list again.
 */
package com.dorsavia.eventcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.Spinner;

import com.dorsavia.eventcast.fragment.FragmentType;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My Schedule lists scheduled events by day, shares them, and a preset schedules more. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    // Preset 1 schedules the events of performers named like "Lunch" starting on 2015-03-27 (UTC).
    private static final String PACKAGE = """
        {"AppInfo":[{"name":"Fest","timeZoneLong":"UTC","playingIconName":"play.png","playingText":"Now"}],
         "Venues":[{"id":1,"title":"Hall"}],
         "Performers":[{"id":1,"name":"Lunch"},{"id":2,"name":"Concert"}],
         "Events":[
          {"id":1,"eventName":"Lunch Day One","mainPerformerId":1,"supportingPerformerIds":[],"venueId":1,"startDate":1427457600,"endDate":1427461200},
          {"id":2,"eventName":"Lunch Day Two","mainPerformerId":1,"supportingPerformerIds":[],"venueId":1,"startDate":1427544000,"endDate":1427547600,"scheduled":true},
          {"id":3,"eventName":"Concert","mainPerformerId":2,"supportingPerformerIds":[],"venueId":1,"startDate":1427479200,"endDate":1427482800,"scheduled":true}]}
        """;

    @After
    public void tearDown() throws Exception {
        // Closes the database helper and drops the bus singleton, so the next test's app opens the
        // database and bus afresh instead of reusing this test's.
        TestSupport.reset();
    }

    @Test
    public void listsScheduledEventsFiltersByDaySharesAndAppliesPreset() throws Exception {
        // Clears every table and stores the package, taking its UTC zone first, so the share
        // text's weekdays and hours below are read in UTC.
        TestSupport.load(PACKAGE);
        MainActivity_ activity = TestSupport.startMain();
        Fragment schedule = TestSupport.open(activity, FragmentType.schedule);
        ListView list = (ListView) schedule.getView().findViewById(R.id.list1);
        // Rows follow ascending startDate: Concert's 1427479200 is below Lunch Day Two's
        // 1427544000. Lunch Day One is absent because it has no scheduled flag.
        TestSupport.expectRows(list, "Concert", "Lunch Day Two");

        TestSupport.chooseRight(activity, "Share");
        // The started activity is the chooser; the send intent travels inside it as EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Each event adds " \n" and then "performer - venue, weekday @ time". Lunch Day Two's line
        // shows its main performer's name, "Lunch", not the event name.
        assertEquals("Check out the events I plan on seeing this year at Fest\n"
                + " \nConcert - Hall, Friday @ 6:00 PM\n"
                + " \nLunch - Hall, Saturday @ 12:00 PM\n", send.getStringExtra(Intent.EXTRA_TEXT));

        TestSupport.chooseRight(activity, "Preset 1");
        // The two events already scheduled stay, and the preset adds Lunch Day One, which sorts
        // first as it has the smallest startDate.
        TestSupport.expectRows(list, "Lunch Day One", "Concert", "Lunch Day Two");

        ((Spinner) schedule.getView().findViewById(R.id.date_spinner)).setSelection(2);
        // Spinner position 2 leaves only Lunch Day Two. expectRows polls the same list view until
        // the reload after the selection shows that single row.
        TestSupport.expectRows(list, "Lunch Day Two");
    }
}
