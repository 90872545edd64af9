/*
 * Checks the map screen against a local HTTP server. setUp writes two blank PNGs into a temporary
 * folder, serves that folder with ContentServer and loads a package whose updateMapUrl is the
 * served map.png. A finished download is observed through the savedMapUrl preference and the
 * saved_map file in the app's files folder. Every wait goes through TestSupport.until because the
 * download does not finish on the test thread. tearDown clears the spinner property, stops the
 * server and resets.
 */
package com.dorsavia.eventcast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.Spinner;

import com.dorsavia.eventcast.fragment.CompassFragment;
import com.dorsavia.eventcast.fragment.FragmentType;
import com.dorsavia.eventcast.prefs.Prefs_;
import com.dorsavia.eventcast.stub.ContentServer;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The map download, the venue picker and the weather link. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    /**
     * These fields are set when the test object is built, before setUp loads any package; mMapFile
     * and mPrefs are where the tests read a download's result.
     */
    private final EventCastApplication mApp = EventCastApplication.getInstance();
    private final File mMapFile = new File(mApp.getFilesDir(), "saved_map");
    private final Prefs_ mPrefs = new Prefs_(mApp);
    private HttpServer mServer;
    private String mMapUrl;

    /**
     * The one slot is updateMapUrl. weatherUrl has no scheme, and the two venues carry sortOrder 1
     * and 2.
     */
    private static final String PACKAGE = """
            {"AppInfo":[{"name":"Test Fest","playingIconName":"p@2x.png","playingText":"Playing","timeZoneLong":"UTC",
              "weatherUrl":"example.com/weather","updateMapUrl":"%s"}],
             "Venues":[{"id":1,"title":"Main Stage","latitude":1.0,"longitude":2.0,"sortOrder":1},
                       {"id":2,"title":"Dance Tent","latitude":3.0,"longitude":4.0,"sortOrder":2}]}
            """;

    @Before
    public void setUp() throws Exception {
        // Selects as a device does: one callback, after layout.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        File folder = Files.createTempDirectory("map").toFile();
        // Small enough that Picasso keeps their 1600-pixel resizes in its memory cache.
        writePng(new File(folder, "map.png"), 64, 8);
        // map.png is 64 by 8 and square.png is 64 by 64, so the shape of the drawable on screen
        // tells which of the two is shown.
        writePng(new File(folder, "square.png"), 64, 64);
        // Port 0 lets the system pick a free port, which is read back from the server's address to
        // build mMapUrl.
        mServer = ContentServer.start(folder, 0);
        mMapUrl = "http://localhost:" + mServer.getAddress().getPort() + "/map.png";
        TestSupport.load(PACKAGE.formatted(mMapUrl));
    }

    /**
     * Encodes a blank RGB image of the given size as PNG in memory, then writes the bytes over any
     * existing file.
     */
    private static void writePng(File file, int width, int height) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", png);
        Files.write(file.toPath(), png.toByteArray());
    }

    @After
    public void tearDown() throws Exception {
        // Clearing the property returns later test classes to Robolectric's default spinner
        // selection.
        System.clearProperty("robolectric.useRealSpinnerSelection");
        mServer.stop(0);
        TestSupport.reset();
    }

    @Test
    public void downloadsTheMapOpensTheCompassAndTheWeather() throws Exception {
        MainActivity_ activity = TestSupport.startMain();
        Spinner venues = (Spinner) TestSupport.open(activity, FragmentType.map).getView().findViewById(R.id.venue_spinner);
        // The wait ends when savedMapUrl holds the served URL; the saved file must then be
        // non-empty.
        TestSupport.until(() -> mMapUrl.equals(mPrefs.savedMapUrl().get()));
        assertTrue(mMapFile.length() > 0);

        TestSupport.chooseRight(activity, "Weather");
        Intent weather = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, weather.getAction());
        assertEquals("http://example.com/weather", weather.getDataString());

        // Three entries are the two venues plus one more. Selecting position 2 must push a
        // CompassFragment whose back-stack name is compass followed by the venue title, here Dance
        // Tent.
        TestSupport.until(() -> venues.getCount() == 3);
        venues.setSelection(2);
        TestSupport.settle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof CompassFragment);
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("compassDance Tent", activity.getSupportFragmentManager().getBackStackEntryAt(0).getName());
    }

    @Test
    public void mapIsNotDownloadedAgainForTheSavedUrl() throws Exception {
        // A three-byte file and a savedMapUrl equal to the package's URL mark the map as already
        // fetched. After opening, the bytes must be unchanged, showing that no new download
        // replaced them.
        byte[] saved = {1, 2, 3};
        Files.write(mMapFile.toPath(), saved);
        mPrefs.savedMapUrl().put(mMapUrl);
        // open() waits for the map check in the background to end.
        TestSupport.open(TestSupport.startMain(), FragmentType.map);
        assertArrayEquals(saved, Files.readAllBytes(mMapFile.toPath()));
    }

    @Test
    public void mapFromANewUrlReplacesTheShownMap() throws Exception {
        MainActivity_ activity = TestSupport.startMain();
        ImageView map = (ImageView) TestSupport.open(activity, FragmentType.map).getView().findViewById(R.id.imageView1);
        TestSupport.until(() -> mMapUrl.equals(mPrefs.savedMapUrl().get()));
        expectShape(map, 8);

        // A package naming square.png arrives. Going to News and back recreates the map screen,
        // which must fetch the new URL and show the square image.
        String squareUrl = mMapUrl.replace("map.png", "square.png");
        mApp.onJsonReceived(PACKAGE.formatted(squareUrl), false);
        TestSupport.open(activity, FragmentType.news);
        map = (ImageView) TestSupport.open(activity, FragmentType.map).getView().findViewById(R.id.imageView1);
        TestSupport.until(() -> squareUrl.equals(mPrefs.savedMapUrl().get()));
        expectShape(map, 64);
    }

    /** Waits until the map shown is 64 wide to that height, as its 1600-pixel resize keeps it. */
    private static void expectShape(ImageView map, int height) {
        try {
            // The shown image keeps its source's aspect, so 64 times height over width recovers
            // the source height with integer division: 64*8/64 = 8 for map.png, and 64*64/64 = 64
            // for square.png.
            TestSupport.until(() -> map.getDrawable() != null
                    && height == 64 * map.getDrawable().getIntrinsicHeight() / map.getDrawable().getIntrinsicWidth());
        } catch (AssertionError e) {
            // When the wait times out, the same ratio is computed again so the failure reports
            // both the expected and the actual height.
            assertEquals(height, 64 * map.getDrawable().getIntrinsicHeight() / map.getDrawable().getIntrinsicWidth());
        }
    }
}
