package com.dorsavia.eventcast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

/** Job 9: the map download, the venue picker and the weather link. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    private final EventCastApplication mApp = EventCastApplication.getInstance();
    private final File mMapFile = new File(mApp.getFilesDir(), "saved_map");
    private final Prefs_ mPrefs = new Prefs_(mApp);
    private HttpServer mServer;
    private String mMapUrl;

    @Before
    public void setUp() throws Exception {
        // Selects as a device does: one callback, after layout.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        File folder = Files.createTempDirectory("map").toFile();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
        Files.write(new File(folder, "map.png").toPath(), png.toByteArray());
        mServer = ContentServer.start(folder, 0);
        mMapUrl = "http://localhost:" + mServer.getAddress().getPort() + "/map.png";
        TestSupport.load("""
                {"AppInfo":[{"name":"Test Fest","playingIconName":"p@2x.png","playingText":"Playing","timeZoneLong":"UTC",
                  "weatherUrl":"example.com/weather","updateMapUrl":"%s"}],
                 "Venues":[{"id":1,"title":"Main Stage","latitude":1.0,"longitude":2.0,"sortOrder":1},
                           {"id":2,"title":"Dance Tent","latitude":3.0,"longitude":4.0,"sortOrder":2}]}
                """.formatted(mMapUrl));
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("robolectric.useRealSpinnerSelection");
        mServer.stop(0);
        TestSupport.reset();
    }

    @Test
    public void downloadsTheMapOpensTheCompassAndTheWeather() throws Exception {
        MainActivity_ activity = TestSupport.startMain();
        Spinner venues = (Spinner) TestSupport.open(activity, FragmentType.map).getView().findViewById(R.id.venue_spinner);
        TestSupport.until(() -> mMapUrl.equals(mPrefs.savedMapUrl().get()));
        assertTrue(mMapFile.length() > 0);

        TestSupport.chooseRight(activity, "Weather");
        Intent weather = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, weather.getAction());
        assertEquals("http://example.com/weather", weather.getDataString());

        TestSupport.until(() -> venues.getCount() == 3);
        venues.setSelection(2);
        TestSupport.settle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof CompassFragment);
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("compassDance Tent", activity.getSupportFragmentManager().getBackStackEntryAt(0).getName());
    }

    @Test
    public void mapIsNotDownloadedAgainForTheSavedUrl() throws Exception {
        byte[] saved = {1, 2, 3};
        Files.write(mMapFile.toPath(), saved);
        mPrefs.savedMapUrl().put(mMapUrl);
        // open() waits for the map check in the background to end.
        TestSupport.open(TestSupport.startMain(), FragmentType.map);
        assertArrayEquals(saved, Files.readAllBytes(mMapFile.toPath()));
    }
}
