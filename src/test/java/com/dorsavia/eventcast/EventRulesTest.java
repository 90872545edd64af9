/*
 * Checks the EventDataSource queries behind the schedule screens against a small package loaded in
 * setUp. names() maps each query result to event names in order, so each assertion also checks the
 * order of the results. Several events sit exactly on a window's edge, so each test shows whether
 * that bound is inclusive or exclusive.
 */
package com.dorsavia.eventcast;

import static org.junit.Assert.assertEquals;

import com.dorsavia.eventcast.db.EventDataSource;
import com.dorsavia.eventcast.db.EventDataSource_;
import com.dorsavia.eventcast.db.PerformerDataSource_;
import com.dorsavia.eventcast.model.Event;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The event windows the Line Up, My Schedule, Now Playing and performer pages rest on. */
@RunWith(RobolectricTestRunner.class)
public class EventRulesTest {

    // 2030-06-07 (UTC): Noon, Late (23:00 to 03:00) and TooLate (22:00 to 06:00), with Eve from the
    // day before. 2030-07-01 20:00: Running, StartsNow, EndsNow, InHour, InTwoHours, TooFar.
    // 2030-08-01: Shared (supported by 3 and 4) and Twelve (supported by 12).
    private static final String PACKAGE = """
        {"AppInfo":[{"name":"Fest","timeZoneLong":"UTC"}],
         "Venues":[{"id":1,"title":"Hall"},{"id":2,"title":"Tent"}],
         "Performers":[{"id":1,"name":"One"},{"id":2,"name":"Two"},{"id":3,"name":"Three"},{"id":4,"name":"Four"},
                       {"id":12,"name":"Twelve"}],
         "Events":[
          {"id":1,"eventName":"Noon","mainPerformerId":2,"supportingPerformerIds":[],"venueId":1,"startDate":1907064000,"endDate":1907067600},
          {"id":2,"eventName":"Late","mainPerformerId":2,"supportingPerformerIds":[],"venueId":2,"startDate":1907103600,"endDate":1907118000},
          {"id":3,"eventName":"TooLate","mainPerformerId":2,"supportingPerformerIds":[],"venueId":2,"startDate":1907100000,"endDate":1907128800},
          {"id":4,"eventName":"Eve","mainPerformerId":2,"supportingPerformerIds":[],"venueId":1,"startDate":1907013600,"endDate":1907028000},
          {"id":5,"eventName":"Running","mainPerformerId":2,"supportingPerformerIds":[],"venueId":1,"startDate":1909162800,"endDate":1909170000},
          {"id":6,"eventName":"StartsNow","mainPerformerId":2,"supportingPerformerIds":[],"venueId":1,"startDate":1909166400,"endDate":1909168200},
          {"id":7,"eventName":"EndsNow","mainPerformerId":2,"supportingPerformerIds":[],"venueId":1,"startDate":1909159200,"endDate":1909166400},
          {"id":8,"eventName":"InHour","mainPerformerId":2,"supportingPerformerIds":[],"venueId":1,"startDate":1909170000,"endDate":1909173600},
          {"id":9,"eventName":"InTwoHours","mainPerformerId":2,"supportingPerformerIds":[],"venueId":1,"startDate":1909173600,"endDate":1909177200},
          {"id":10,"eventName":"TooFar","mainPerformerId":2,"supportingPerformerIds":[],"venueId":1,"startDate":1909173660,"endDate":1909177200},
          {"id":11,"eventName":"Shared","mainPerformerId":2,"supportingPerformerIds":["3","4"],"venueId":1,"startDate":1911844800,"endDate":1911848400},
          {"id":12,"eventName":"Twelve","mainPerformerId":2,"supportingPerformerIds":["12"],"venueId":1,"startDate":1911852000,"endDate":1911855600}]}
        """;

    /**
     * Looked up again in each setUp, after the package is loaded.
     */
    private EventDataSource mEvents;

    @Before
    public void setUp() throws Exception {
        TestSupport.load(PACKAGE);
        mEvents = EventDataSource_.getInstance_(EventCastApplication.getInstance());
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void dayHoldsEventsStartingThatDayAndEndingBy5amNextDay() {
        // Midnight UTC on day one; the package zone is also UTC.
        Date day = new DateTime(2030, 6, 7, 0, 0, DateTimeZone.UTC).toDate();
        // Noon counts, and so does Late, which runs 23:00 to 03:00 (14400 s) and ends before 5am.
        // TooLate runs 22:00 to 06:00 (28800 s) and ends after 5am, so it is left out, and Eve
        // falls on the day before.
        assertEquals(Arrays.asList("Noon", "Late"), names(mEvents.findByDate(day)));
        // Of venue 2's events that day only Late qualifies, since TooLate fails the same 5am
        // bound.
        assertEquals(Arrays.asList("Late"), names(mEvents.findAllEventsNRForDayVenueId(day, 2)));
    }

    @Test
    public void nowHoldsRunningEventsAndNextThoseStartingWithinTwoHours() {
        // 20:00 UTC is epoch second 1909166400.
        Date now = new DateTime(2030, 7, 1, 20, 0, DateTimeZone.UTC).toDate();
        // Running (19:00 to 21:00) is under way, and StartsNow starts exactly at now, so a start
        // equal to now counts. EndsNow, ending exactly at 20:00, does not count.
        assertEquals(Arrays.asList("Running", "StartsNow"), names(mEvents.findAllEventsNRForNow(now)));
        // InHour starts at 21:00 and InTwoHours at 22:00, exactly 7200 s ahead, so that bound is
        // inclusive. TooFar starts 60 s later and is left out, as are events already running.
        assertEquals(Arrays.asList("InHour", "InTwoHours"), names(mEvents.findAllEventsNRForNext(now)));
    }

    @Test
    public void supportingPerformerMatchesOnlyTheWholeQuotedId() {
        // Performer 4 matches Shared through its quoted "4" supporting id.
        assertEquals(Arrays.asList("Shared"), names(mEvents.findAllEventsNR(PerformerDataSource_
                .getInstance_(EventCastApplication.getInstance()).findById(4).get(0))));
        // Performer 1 matches nothing although Twelve lists "12", so a match needs the whole id
        // and not a substring.
        assertEquals(Arrays.asList(), names(mEvents.findAllEventsNR(PerformerDataSource_
                .getInstance_(EventCastApplication.getInstance()).findById(1).get(0))));
    }

    /**
     * Keeps the query's order, so list equality also checks the sorting.
     */
    private static List<String> names(List<Event> events) {
        List<String> names = new ArrayList<>();
        for (Event event : events) {
            names.add(event.getEventName());
        }
        return names;
    }
}
