/*
 * Tests the media screen against a local server. setUp writes a JSON feed of two items into a
 * temporary youtube_feed file, serves its folder with ContentServer and loads a package whose
 * youtubeStreamUrl points at that file on the chosen port. openMedia opens the screen and waits
 * for its adapter. write replaces the served feed so a refresh can be checked.
 */
package com.dorsavia.eventcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.dorsavia.eventcast.fragment.FragmentType;
import com.dorsavia.eventcast.model.Video;
import com.dorsavia.eventcast.stub.ContentServer;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The video list from the YouTube feed. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    /**
     * FEED wraps a comma-joined run of ITEM strings; ITEM's two slots are the title and the video
     * id placed in the player link.
     */
    private static final String FEED = """
            {"data":{"items":[%s]}}""";
    private static final String ITEM = """
            {"title":"%s","player":{"default":"http://www.youtube.com/details?v=%s"},"thumbnail":{"sqDefault":""}}""";

    private File mFeed;
    private HttpServer mServer;

    @Before
    public void setUp() throws Exception {
        File folder = Files.createTempDirectory("feed").toFile();
        mFeed = new File(folder, "youtube_feed");
        write(ITEM.formatted("Opening Night", "a1") + "," + ITEM.formatted("Encore", "b2"));
        mServer = ContentServer.start(folder, 0);
        TestSupport.load("""
                {"AppInfo":[{"name":"Test Fest","playingIconName":"p@2x.png","playingText":"Playing","timeZoneLong":"UTC",
                  "youtubeStreamUrl":"http://localhost:%d/youtube_feed?alt=rss"}]}
                """.formatted(mServer.getAddress().getPort()));
    }

    @After
    public void tearDown() throws Exception {
        mServer.stop(0);
        TestSupport.reset();
    }

    /**
     * Overwrites the whole feed file; mFeed is set in setUp, which must run first.
     */
    private void write(String items) throws Exception {
        Files.write(mFeed.toPath(), FEED.formatted(items).getBytes(StandardCharsets.UTF_8));
    }

    private static ListView openMedia(MainActivity_ activity) {
        ListView list = (ListView) TestSupport.open(activity, FragmentType.media).getView().findViewById(R.id.videosListView);
        // The adapter appears only once the feed has been fetched, so until polls for it before
        // any rows are counted.
        TestSupport.until(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void listsTheFeedAndOpensTheTappedVideo() throws Exception {
        MainActivity_ activity = TestSupport.startMain();
        ListView list = openMedia(activity);
        assertEquals(2, list.getCount());
        assertEquals("Opening Night", ((Video) list.getItemAtPosition(0)).getTitle());
        assertEquals("Encore", ((Video) list.getItemAtPosition(1)).getTitle());

        // Tapping Encore opens ACTION_VIEW with a watch URL built around its id b2, not with the
        // feed's player link itself.
        TestSupport.click(list, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://www.youtube.com/#/watch?v=b2", intent.getDataString());
    }

    @Test
    public void refreshShowsTheChangedFeed() throws Exception {
        MainActivity_ activity = TestSupport.startMain();
        ListView list = openMedia(activity);
        // The feed now holds one item, so after Refresh the list must shrink to that single row.
        write(ITEM.formatted("New Upload", "c3"));
        TestSupport.chooseRight(activity, "Refresh");
        TestSupport.until(() -> list.getCount() == 1);
        assertEquals("New Upload", ((Video) list.getItemAtPosition(0)).getTitle());
    }
}
