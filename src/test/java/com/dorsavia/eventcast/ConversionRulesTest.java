/*
 * Checks two conversions. GsonHelper's DateTime adapter reads epoch seconds, shifts them by the
 * offset of the AppInfo time zone, and writes seconds back. IntentHelper.startBrowser adds a
 * scheme to bare URLs.
 */
package com.dorsavia.eventcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dorsavia.eventcast.json.GsonHelper;
import com.dorsavia.eventcast.util.IntentHelper;
import com.google.gson.JsonPrimitive;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The package's dates (epoch seconds of the event's wall-clock time) and the browser's URLs. */
@RunWith(RobolectricTestRunner.class)
public class ConversionRulesTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void epochSecondsAreShiftedByTheZoneOffsetAtThatInstant() {
        // The bundled package's zone is America/New_York: four hours behind UTC in summer, five in winter.
        EventCastApplication.getInstance().getAppInfo().setTimeZoneLong("America/New_York");
        // 1813320000 s is 1813320000000 ms. New York is four hours behind here, so 4 × 3600000 =
        // 14400000 ms is added. The winter instant below gets five hours.
        assertEquals(1813320000000L + 4 * 3600000L, GsonHelper.getGson().fromJson("1813320000", DateTime.class).getMillis());
        assertEquals(1800000000000L + 5 * 3600000L, GsonHelper.getGson().fromJson("1800000000", DateTime.class).getMillis());

        // With no zone set, the seconds convert to milliseconds with no shift.
        EventCastApplication.getInstance().getAppInfo().setTimeZoneLong(null);
        assertEquals(1813320000000L, GsonHelper.getGson().fromJson("1813320000", DateTime.class).getMillis());
        // Writing goes back to whole seconds: 1813320000999 ms becomes 1813320000, dropping the
        // 999 ms, with no shift while the zone is null.
        assertEquals(new JsonPrimitive(1813320000L), GsonHelper.getGson().toJsonTree(new DateTime(1813320000999L)));
    }

    @Test
    public void browserUrlsGetAnHttpSchemeWhenMissing() {
        // A bare Activity gives a context whose started intents the shadow records.
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        IntentHelper.startBrowser(app, "example.com/site");
        assertEquals("http://example.com/site", shadowOf(app).getNextStartedActivity().getDataString());
        // A scheme in capitals is left unchanged, so the check for an existing scheme ignores
        // case.
        IntentHelper.startBrowser(app, "HTTPS://example.com");
        assertEquals("HTTPS://example.com", shadowOf(app).getNextStartedActivity().getDataString());
    }
}
