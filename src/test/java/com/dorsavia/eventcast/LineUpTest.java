package com.dorsavia.eventcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.dorsavia.eventcast.model.LineupItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 3: the Line Up lists performers of the allowed types, filtered by day, venue and type. */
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
        TestSupport.settle();
        TestSupport.load(PACKAGE);
        // Dates are read in the zone of the AppInfo stored before, so a second load reads them in UTC.
        TestSupport.load(PACKAGE);
        MainActivity_ activity = TestSupport.startMain();
        // Line Up is the first screen; choosing it again from the menu would replace it with itself.
        View view = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        ListView list = (ListView) view.findViewById(R.id.list1);
        Spinner days = (Spinner) view.findViewById(R.id.date_spinner);
        Spinner venues = (Spinner) view.findViewById(R.id.venue_spinner);
        expectRows(list, "Alpha", "Bravo", "Charlie", "Delta");

        days.setSelection(1);
        expectRows(list, "Alpha Live", "Bravo Set");
        venues.setSelection(2);
        expectRows(list, "Bravo Set");
        days.setSelection(0);
        expectRows(list, "Bravo", "Charlie");

        TestSupport.chooseRight(activity, "DJs");
        expectRows(list, "Charlie");
        assertEquals("Not Showing: DJs", ShadowToast.getTextOfLatestToast());
    }

    /** Runs frames (spinners report a selection on the next layout) until the rows match, up to 10 s. */
    private static void expectRows(ListView list, String... expected) throws InterruptedException {
        List<String> rows = Arrays.asList(expected);
        for (int i = 0; i < 500 && !rows.equals(names(list)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertEquals(rows, names(list));
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            names.add(((LineupItem) list.getItemAtPosition(i)).getName());
        }
        return names;
    }
}
