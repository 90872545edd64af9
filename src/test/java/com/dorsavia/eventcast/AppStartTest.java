/*
 * Robolectric tests of how the application fills its local tables at start and after a package
 * arrives. Each test reaches the data sources through their generated getInstance_ accessors on
 * the application context. It drives the application through downloadJson or onJsonReceived, then
 * waits through TestSupport before asserting. Downloads come from a local HttpServer made by
 * TestSupport.serve, which is stopped in a finally block so a failed assertion does not leave it
 * running.
 */
package com.dorsavia.eventcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dorsavia.eventcast.db.AppInfoDataSource_;
import com.dorsavia.eventcast.db.EventDataSource;
import com.dorsavia.eventcast.db.EventDataSource_;
import com.dorsavia.eventcast.db.InfoDataSource_;
import com.dorsavia.eventcast.db.NewsDataSource_;
import com.dorsavia.eventcast.db.PerformerDataSource;
import com.dorsavia.eventcast.db.PerformerDataSource_;
import com.dorsavia.eventcast.db.PerformerTypeDataSource_;
import com.dorsavia.eventcast.db.VendorDataSource_;
import com.dorsavia.eventcast.db.VendorTypeDataSource_;
import com.dorsavia.eventcast.db.VenueDataSource_;
import com.dorsavia.eventcast.eventbus.EventBus_;
import com.dorsavia.eventcast.eventbus.events.DataUpdatedEvent;
import com.dorsavia.eventcast.json.GsonHelper;
import com.dorsavia.eventcast.model.Event;
import com.dorsavia.eventcast.model.Performer;
import com.squareup.otto.Subscribe;
import com.sun.net.httpserver.HttpServer;

import android.content.Context;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The first start loads the bundled package, and a downloaded one replaces it. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Application context shared by every data-source lookup, taken from the running application
     * instead of being built per test.
     */
    private final Context mApp = EventCastApplication.getInstance();

    @After
    public void tearDown() throws Exception {
        // JUnit runs this after every test, pass or fail, so TestSupport.reset is reached even
        // when an assertion throws.
        TestSupport.reset();
    }

    @Test
    public void firstStartLoadsTheBundledPackageIntoEveryTable() throws Exception {
        // The expected counts come from the raw resource file the application bundles, read from
        // the source tree, so the test follows any edit to that file. Each top-level array's
        // length must equal its table's row count.
        JSONObject bundled = new JSONObject(new String(Files.readAllBytes(Paths.get("src/main/res/raw/package_json")), "UTF-8"));
        // AppInfo is read as a single record, so only its presence is checked.
        assertNotNull(AppInfoDataSource_.getInstance_(mApp).read());
        assertEquals(bundled.getJSONArray("Events").length(), EventDataSource_.getInstance_(mApp).findAll().size());
        assertEquals(bundled.getJSONArray("Information").length(), InfoDataSource_.getInstance_(mApp).findAll().size());
        assertEquals(bundled.getJSONArray("News").length(), NewsDataSource_.getInstance_(mApp).findAll().size());
        assertEquals(bundled.getJSONArray("Performers").length(), PerformerDataSource_.getInstance_(mApp).findAll().size());
        assertEquals(bundled.getJSONArray("PerformerTypes").length(), PerformerTypeDataSource_.getInstance_(mApp).findAll().size());
        assertEquals(bundled.getJSONArray("Vendors").length(), VendorDataSource_.getInstance_(mApp).findAll().size());
        assertEquals(bundled.getJSONArray("VendorTypes").length(), VendorTypeDataSource_.getInstance_(mApp).findAll().size());
        assertEquals(bundled.getJSONArray("Venues").length(), VenueDataSource_.getInstance_(mApp).findAll().size());
    }

    @Test
    public void downloadedPackageReplacesStoredDataAndKeepsScheduledFlag() throws Exception {
        // Lets the first-start load finish before the event row is changed, so that load cannot
        // overwrite the flag set below.
        TestSupport.settle();
        EventDataSource events = EventDataSource_.getInstance_(mApp);
        // findAllWithId returns a list, and its first element is taken as event 1.
        Event first = events.findAllWithId(1).get(0);
        first.setScheduled(true);
        events.createOrUpdate(first);

        // Renames one event in an otherwise identical copy of the bundled package; the new name is
        // how the test sees that the download was stored.
        String json = new String(Files.readAllBytes(Paths.get("src/main/res/raw/package_json")), "UTF-8")
                .replace("\"The Placeholders w/ Sample Rate\"", "\"Renamed Show\"");
        HttpServer server = TestSupport.serve(Collections.singletonMap("package_json", json));
        try {
            EventCastApplication.getInstance().downloadJson();
            // The new name shows the download has been applied, and only then is the scheduled
            // flag checked.
            TestSupport.until(() -> "Renamed Show".equals(events.findAllWithId(1).get(0).getEventName()));
        } finally {
            server.stop(0);
        }
        // The scheduled flag was set locally and is not in the downloaded JSON, so it is true here
        // only if the stored value is carried over when the row is replaced.
        assertTrue(events.findAllWithId(1).get(0).isScheduled());
    }

    @Test
    public void packageMissingSectionsKeepsStoredOnesAndStillPostsUpdate() throws Exception {
        TestSupport.settle();
        int performers = PerformerDataSource_.getInstance_(mApp).findAll().size();
        // A one-element array serves as a counter the anonymous listener can change, since
        // captured locals must be effectively final.
        final int[] updates = {0};
        Object listener = new Object() {
            @Subscribe
            public void onDataUpdated(DataUpdatedEvent e) {
                updates[0]++;
            }
        };
        // Otto delivers each posted DataUpdatedEvent to every registered object with a @Subscribe
        // method taking that type.
        EventBus_.getInstance_(mApp).register(listener);

        // A package holding only an empty Events array; every other section is absent and must be
        // left as stored.
        EventCastApplication.getInstance().onJsonReceived("{\"Events\":[]}", false);
        TestSupport.settle();

        // Exactly one update is posted for the one package, even though most sections were
        // missing.
        assertEquals(1, updates[0]);
        assertEquals(performers, PerformerDataSource_.getInstance_(mApp).findAll().size());
        assertNotNull(AppInfoDataSource_.getInstance_(mApp).read());
    }

    @Test
    public void emptyOrUnreadableDownloadKeepsStoredDataWithoutCrashing() throws Exception {
        TestSupport.settle();
        int performers = PerformerDataSource_.getInstance_(mApp).findAll().size();
        // A copy-on-write list, because the handler may run on whichever thread fails.
        List<Throwable> crashes = new CopyOnWriteArrayList<Throwable>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Collects exceptions that would otherwise end a background thread unseen, so a crash
        // while handling the download fails this test; the previous handler is restored in the
        // finally block.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // Two bodies that are not a valid package: an empty response and an HTML error page.
            for (String body : new String[] {"", "<html>Bad Gateway</html>"}) {
                HttpServer server = TestSupport.serve(Collections.singletonMap("package_json", body));
                try {
                    EventCastApplication.getInstance().downloadJson();
                    TestSupport.settle();
                } finally {
                    server.stop(0);
                }
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        // Comparing the string form makes a failure print the collected exceptions.
        assertEquals("[]", crashes.toString());
        // An unchanged performer count shows that neither body cleared stored data.
        assertEquals(performers, PerformerDataSource_.getInstance_(mApp).findAll().size());
    }

    @Test
    public void savingOneNewPerformerStoresIt() throws Exception {
        TestSupport.settle();
        PerformerDataSource performers = PerformerDataSource_.getInstance_(mApp);
        // The performer is built from JSON through the application's Gson; createOrUpdate must
        // return true, and findById returns a list that must hold exactly one row for id 900.
        assertTrue(performers.createOrUpdate(GsonHelper.getGson().fromJson("{\"id\":900,\"name\":\"Newcomer\"}", Performer.class)));
        assertEquals(1, performers.findById(900).size());
    }
}
