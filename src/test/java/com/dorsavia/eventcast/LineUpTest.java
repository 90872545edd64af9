/*
 * Robolectric tests of the Line Up, the first screen of the main activity. The day spinner's first
 * entry lists performers, while a day entry lists that day's events. The venue spinner narrows
 * either list, and a type chosen in the right menu is hidden. The later tests send a changed
 * package through onJsonReceived and check that the open list follows it.
 */
package com.dorsavia.eventcast;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;



import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Line Up lists performers of the allowed types, filtered by day, venue and type. */
@RunWith(RobolectricTestRunner.class)
public class LineUpTest {

    // Day one is 2030-06-07 (UTC): Alpha at the Main Stage, Bravo (a DJ) in the Tent; Charlie plays
    // the Tent the next day; Delta has no events.
    private static final String PACKAGE = """
        {"AppInfo":[{"name":"Fest","timeZoneLong":"UTC","playingIconName":"play.png","playingText":"Now"}],
         "PerformerTypes":[{"id":1,"title":"Band","pluralTitle":"Bands","iconName":"note@2x.png"},
                           {"id":2,"title":"DJ","pluralTitle":"DJs","iconName":"dj-booth@2x.png"}],
         "Venues":[{"id":1,"title":"Main Stage"},{"id":2,"title":"Tent"}],
         "Performers":[{"id":1,"name":"Alpha","performerTypeId":1},{"id":2,"name":"Bravo","performerTypeId":2},
                       {"id":3,"name":"Charlie","performerTypeId":1},{"id":4,"name":"Delta","performerTypeId":1}],
         "Events":[
          {"id":1,"eventName":"Alpha Live","mainPerformerId":1,"supportingPerformerIds":[],"venueId":1,"startDate":1907085600,"endDate":1907089200},
          {"id":2,"eventName":"Bravo Set","mainPerformerId":2,"supportingPerformerIds":[],"venueId":2,"startDate":1907092800,"endDate":1907096400},
          {"id":3,"eventName":"Charlie Live","mainPerformerId":3,"supportingPerformerIds":[],"venueId":2,"startDate":1907172000,"endDate":1907175600}]}
        """;

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void spinnersAndTypeFilterNarrowTheRows() throws Exception {
        TestSupport.load(PACKAGE);
        MainActivity_ activity = TestSupport.startMain();
        // Line Up is the first screen.
        View view = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        ListView list = (ListView) view.findViewById(R.id.list1);
        Spinner days = (Spinner) view.findViewById(R.id.date_spinner);
        Spinner venues = (Spinner) view.findViewById(R.id.venue_spinner);
        // With the first day and venue entries nothing is filtered: all four performers show,
        // Delta too, though it has no events.
        TestSupport.expectRows(list, "Alpha", "Bravo", "Charlie", "Delta");

        // Day entry 1 is 2030-06-07, so the rows become that day's events.
        days.setSelection(1);
        TestSupport.expectRows(list, "Alpha Live", "Bravo Set");
        // Venue entry 2 is the Tent, which leaves only Bravo's set.
        venues.setSelection(2);
        TestSupport.expectRows(list, "Bravo Set");
        // Back to the first day entry with the Tent kept: only performers with an event there
        // remain, so Alpha and Delta drop out.
        days.setSelection(0);
        TestSupport.expectRows(list, "Bravo", "Charlie");

        // Hiding DJs removes Bravo, the only DJ, and a toast names the hidden type.
        TestSupport.chooseRight(activity, "DJs");
        TestSupport.expectRows(list, "Charlie");
        assertEquals("Not Showing: DJs", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unnamedEventRowBindsAfterItsPerformerIsRemoved() throws Exception {
        // Alpha's event loses its name, so its row title is empty.
        String json = PACKAGE.replace("\"Alpha Live\"", "\"\"");
        TestSupport.load(json);
        MainActivity_ activity = TestSupport.startMain();
        ListView list = (ListView) activity.findViewById(R.id.list1);
        ((Spinner) activity.findViewById(R.id.date_spinner)).setSelection(1);
        TestSupport.expectRows(list, "", "Bravo Set");

        // A downloaded package removes Alpha; the row is bound again before the Line Up reloads.
        EventCastApplication.getInstance().onJsonReceived(json.replace("\"Alpha\",", "\"Alpha\",\"removed\":true,"), false);
        // getView runs straight after onJsonReceived with no settle, so binding must cope with a
        // performer already marked removed.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("", ((TextView) row.findViewById(R.id.performer_item_title_textview)).getText().toString());
        // After the reload the unnamed event is gone, since its only performer was removed.
        TestSupport.expectRows(list, "Bravo Set");
    }

    @Test
    public void storedPackageShowsItsNewPerformerOnTheOpenLineUp() throws Exception {
        TestSupport.load(PACKAGE);
        MainActivity_ activity = TestSupport.startMain();
        ListView list = (ListView) activity.findViewById(R.id.list1);
        TestSupport.expectRows(list, "Alpha", "Bravo", "Charlie", "Delta");

        // Performer 4's name changes from Delta to Echo, and the open list must show it without
        // being reopened.
        EventCastApplication.getInstance().onJsonReceived(PACKAGE.replace("\"Delta\"", "\"Echo\""), false);
        TestSupport.expectRows(list, "Alpha", "Bravo", "Charlie", "Echo");
    }
}
