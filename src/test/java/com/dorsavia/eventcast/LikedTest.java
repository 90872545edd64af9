/*
 * Robolectric tests of the most-liked screen, which lists events by average rating. rate() saves
 * EventRating objects through Parse, and openLiked loads a package built from the EVENT template
 * and opens the fragment. row() reads a bound row's title and rating text. Ratings for an event id
 * not in the package are not listed, and clicking a row opens Performer detail with the event's
 * title.
 */
package com.dorsavia.eventcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsavia.eventcast.fragment.FragmentType;
import com.dorsavia.eventcast.fragment.PerformerDetailFragment;
import com.parse.ParseObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Events ranked by their average rating. Event ids 9151-9160 are used only here,
 * since the Parse stand-in keeps ratings across tests. */
@RunWith(RobolectricTestRunner.class)
public class LikedTest {

    /**
     * Format template taking event id, name, main performer id and the inner text of the
     * supporting id list; every event shares one start and end.
     */
    private static final String EVENT = """
            {"id":%d,"eventName":"%s","mainPerformerId":%d,"supportingPerformerIds":[%s],"venueId":1,
             "startDate":1813320000,"endDate":1813325400,"smallImageUrl":""}""";

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    /**
     * Saves one EventRating per rating given, so rate(9151, 2, 3) makes two objects averaging 2.5.
     */
    private static void rate(int eventId, int... ratings) {
        for (int rating : ratings) {
            ParseObject object = new ParseObject("EventRating");
            object.put("eventId", eventId);
            object.put("rating", rating);
            // The save is not awaited here; the tests wait on the list count instead.
            object.saveInBackground();
        }
    }

    private static ListView openLiked(String events) throws Exception {
        // Venue 1 and performers 1 and 2 are always loaded, and only the events vary.
        TestSupport.load("""
                {"AppInfo":[{"name":"Test Fest","playingIconName":"p@2x.png","playingText":"Playing","timeZoneLong":"UTC"}],
                 "Performers":[{"id":1,"name":"Band One","performerTypeId":1,"bio":"","smallImageUrl":""},
                               {"id":2,"name":"Band Two","performerTypeId":1,"bio":"","smallImageUrl":""}],
                 "Venues":[{"id":1,"title":"Main Stage","sortOrder":1}],
                 "Events":[%s]}
                """.formatted(events));
        MainActivity_ activity = TestSupport.startMain();
        return (ListView) TestSupport.open(activity, FragmentType.mostliked).getView().findViewById(R.id.list1);
    }

    private static String row(ListView list, int position) {
        View view = list.getAdapter().getView(position, null, list);
        return ((TextView) view.findViewById(R.id.performer_item_title_textview)).getText() + " / "
                + ((TextView) view.findViewById(R.id.performer_item_venue_title_textview)).getText();
    }

    @Test
    public void ranksByAverageAndOpensThePerformer() throws Exception {
        rate(9151, 2, 3);
        rate(9152, 5);
        rate(9153, 4, 5);
        // 9159 is rated but is not in the package, so the list holds three rows, not four.
        rate(9159, 5, 5);
        ListView list = openLiked(EVENT.formatted(9151, "Low", 1, "") + "," + EVENT.formatted(9152, "Top", 2, "")
                + "," + EVENT.formatted(9153, "Middle", 1, "\"2\""));
        TestSupport.until(() -> list.getCount() == 3);
        assertEquals(3, list.getCount());
        // Rows sort by average, highest first: 5.0, then (4 + 5) / 2 = 4.5, then (2 + 3) / 2 =
        // 2.5.
        assertEquals("Top / Average Rating: 5.0", row(list, 0));
        assertEquals("Middle / Average Rating: 4.5", row(list, 1));
        assertEquals("Low / Average Rating: 2.5", row(list, 2));

        // Row 1 is Middle, so Performer detail opens titled with that event's name.
        TestSupport.click(list, 1);
        assertEquals("Middle", shownTitle(list));
    }

    @Test
    public void unnamedEventIsTitledByItsPerformers() throws Exception {
        rate(9154, 3);
        // An empty name, main performer 1 and supporting performer 2.
        ListView list = openLiked(EVENT.formatted(9154, "", 1, "\"2\""));
        TestSupport.until(() -> list.getCount() == 1);
        // With no event name, the title joins the main and supporting performer names with " w/ ".
        assertEquals("Band One w/ Band Two / Average Rating: 3.0", row(list, 0));
        TestSupport.click(list, 0);
        assertEquals("Band One w/ Band Two", shownTitle(list));
    }

    @Test
    public void unnamedEventRowBindsAfterItsPerformerIsRemoved() throws Exception {
        rate(9155, 4);
        ListView list = openLiked(EVENT.formatted(9155, "", 1, ""));
        TestSupport.until(() -> list.getCount() == 1);
        // A downloaded package removes Band One while its row is on screen; the row is bound again.
        EventCastApplication.getInstance().onJsonReceived("""
                {"AppInfo":[{"name":"Test Fest","playingIconName":"p@2x.png","playingText":"Playing","timeZoneLong":"UTC"}],
                 "Performers":[{"id":1,"name":"Band One","performerTypeId":1,"removed":true}]}""", false);
        TestSupport.settle();
        // With Band One removed the title part is empty, yet the row still binds and keeps its 4.0
        // average.
        assertEquals(" / Average Rating: 4.0", row(list, 0));
    }

    @Test
    public void noRatingsToasts() throws Exception {
        // No test here saves a rating for 9160, so the list stays empty and a toast is shown.
        ListView list = openLiked(EVENT.formatted(9160, "Unrated", 1, ""));
        assertEquals(0, list.getCount());
        assertEquals("No ratings yet! Check back soon.", ShadowToast.getTextOfLatestToast());
    }

    /** Checks that Performer detail is shown and returns the title bar's text. */
    private static String shownTitle(ListView list) {
        MainActivity_ activity = (MainActivity_) list.getContext();
        // Performer detail must be the fragment in the main container.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof PerformerDetailFragment);
        return ((TextView) activity.findViewById(R.id.actionbar_title)).getText().toString();
    }
}
