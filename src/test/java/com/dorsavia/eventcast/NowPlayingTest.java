/*
 * Checks the Now Playing screen with event times set relative to the clock at test start, in Unix
 * seconds. The first test expects only the running event under Now and, after button2, only the
 * event starting within two hours. The second test binds a row for an event with an empty name
 * after a later package marks its performer removed.
 */
package com.dorsavia.eventcast;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsavia.eventcast.fragment.FragmentType;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Now Playing lists the events on now, and Next those starting within two hours. */
@RunWith(RobolectricTestRunner.class)
public class NowPlayingTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void nowListsRunningEventsAndNextThoseStartingSoon() throws Exception {
        // Seconds, to match startDate and endDate. Done runs from 2 h to 1 h ago, On Now from 30
        // min ago to 30 min ahead, Soon from 30 min to 1 h ahead, and Later from 3 h to 4 h ahead,
        // which is beyond the two-hour window.
        long now = System.currentTimeMillis() / 1000;
        String json = """
            {"AppInfo":[{"name":"Fest","timeZoneLong":"UTC","playingIconName":"play.png","playingText":"Now"}],
             "Venues":[{"id":1,"title":"Hall"}],
             "Performers":[{"id":1,"name":"Band"}],
             "Events":[
              {"id":1,"eventName":"Done","mainPerformerId":1,"supportingPerformerIds":[],"venueId":1,"startDate":%d,"endDate":%d},
              {"id":2,"eventName":"On Now","mainPerformerId":1,"supportingPerformerIds":[],"venueId":1,"startDate":%d,"endDate":%d},
              {"id":3,"eventName":"Soon","mainPerformerId":1,"supportingPerformerIds":[],"venueId":1,"startDate":%d,"endDate":%d},
              {"id":4,"eventName":"Later","mainPerformerId":1,"supportingPerformerIds":[],"venueId":1,"startDate":%d,"endDate":%d}]}
            """.formatted(now - 7200, now - 3600, now - 1800, now + 1800, now + 3600, now + 7200,
                now + 10800, now + 14400);
        TestSupport.load(json);
        MainActivity_ activity = TestSupport.startMain();
        Fragment playing = TestSupport.open(activity, FragmentType.nowplaying);
        ListView list = (ListView) playing.getView().findViewById(R.id.list1);
        TestSupport.expectRows(list, "On Now");

        // button2 switches the list to Next, which must then hold Soon alone.
        playing.getView().findViewById(R.id.button2).performClick();
        TestSupport.expectRows(list, "Soon");
    }

    @Test
    public void unnamedEventRowBindsAfterItsPerformerIsRemoved() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        // One unnamed event runs from 30 minutes ago to 30 minutes ahead; its row title is
        // expected to be empty.
        String json = """
            {"AppInfo":[{"name":"Fest","timeZoneLong":"UTC","playingIconName":"play.png","playingText":"Now"}],
             "Venues":[{"id":1,"title":"Hall"}],
             "Performers":[{"id":1,"name":"Band"}],
             "Events":[{"id":1,"eventName":"","mainPerformerId":1,"supportingPerformerIds":[],"venueId":1,"startDate":%d,"endDate":%d}]}
            """.formatted(now - 1800, now + 1800);
        TestSupport.load(json);
        Fragment playing = TestSupport.open(TestSupport.startMain(), FragmentType.nowplaying);
        ListView list = (ListView) playing.getView().findViewById(R.id.list1);
        TestSupport.expectRows(list, "");

        // A downloaded package removes the band while its row is on screen; the row is bound again.
        EventCastApplication.getInstance().onJsonReceived(json.replace("\"Band\"", "\"Band\",\"removed\":true"), false);
        // getView with a null convertView builds a fresh row after the update. Binding must still
        // succeed, giving an empty title and the venue's title.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("", ((TextView) row.findViewById(R.id.performer_item_title_textview)).getText().toString());
        assertEquals("Hall", ((TextView) row.findViewById(R.id.performer_item_venue_title_textview)).getText().toString());
    }

    /** Runs the main looper until the rows match, up to 10 s. */

}
