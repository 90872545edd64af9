package com.dorsavia.eventcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dorsavia.eventcast.db.EventDataSource_;
import com.dorsavia.eventcast.fragment.PerformerDetailFragment;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** Job 4: a performer's page lists its events, schedules one with an alarm and shares the performer. */
@RunWith(RobolectricTestRunner.class)
public class PerformerDetailTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void supportingPerformerPageSchedulesItsEventAndShares() throws Exception {
        // Opener only supports the show, which starts in two hours.
        long start = System.currentTimeMillis() / 1000 + 7200;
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
        TestSupport.until(() -> rows.getCount() >= 3);
        assertEquals("Opener", rows.getItemAtPosition(2).toString());

        TestSupport.click(rows, 2);
        PerformerDetailFragment detail = (PerformerDetailFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        assertEquals("Opener", detail.getTitle());
        ListView events = (ListView) detail.getView().findViewById(R.id.performer_top_listview);
        // Header, the event, footer.
        assertEquals(3, events.getCount());
        assertEquals("Big Show", events.getItemAtPosition(1).toString());

        TestSupport.click(events, 1);
        assertTrue(EventDataSource_.getInstance_(activity).findAllWithId(1).get(0).isScheduled());
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(start * 1000 - 15 * 60000, alarm.getTriggerAtMs());
        assertEquals("Headliner is about to start @ Main Stage!",
                shadowOf(alarm.operation).getSavedIntent().getStringExtra("alarm_message"));

        TestSupport.chooseRight(activity, "Share");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Excited to see Opener this year at Fest!", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
