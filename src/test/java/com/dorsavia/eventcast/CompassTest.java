/*
 * Robolectric tests of the compass screen, whose arrow rotation must follow the user's location
 * and the accelerometer and magnetometer readings. setUp registers both sensors with the shadow
 * sensor manager and loads a package with one venue. openCompass opens the map fragment and
 * selects that venue, and arrowAfterReadings feeds sensor events and reads the target angle of the
 * arrow's animation. The location comes from the shadow location manager, either as a live update
 * or as a last known location set before the activity starts.
 */
package com.dorsavia.eventcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.dorsavia.eventcast.fragment.FragmentType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

/** The compass arrow points from the user's location toward the chosen venue. */
@RunWith(RobolectricTestRunner.class)
public class CompassTest {

    private final Context mApp = EventCastApplication.getInstance();
    /**
     * The shadow lets the tests add sensors, send sensor events and see which listeners are
     * registered.
     */
    private final ShadowSensorManager mSensors = shadowOf((SensorManager) mApp.getSystemService(Context.SENSOR_SERVICE));
    /**
     * The shadow lets the tests send locations, preset a last known one and check the update
     * listeners.
     */
    private final ShadowLocationManager mLocations = shadowOf((LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE));
    /**
     * The same instance is added in setUp and named in every event sent, so listeners registered
     * for it receive those events.
     */
    private final Sensor mAccelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private final Sensor mMagnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);

    @Before
    public void setUp() throws Exception {
        // Selects as a device does: one callback, after layout.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        mSensors.addSensor(mAccelerometer);
        mSensors.addSensor(mMagnetometer);
        // One venue due east of (0, 0)
        TestSupport.load("""
                {"AppInfo":[{"name":"Test Fest","playingIconName":"p@2x.png","playingText":"Playing","timeZoneLong":"UTC"}],
                 "Venues":[{"id":1,"title":"East Stage","latitude":0.0,"longitude":1.0,"sortOrder":1}]}
                """);
    }

    @After
    public void tearDown() throws Exception {
        // Cleared so the spinner selection mode set in setUp does not carry into other test
        // classes run in the same JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection");
        TestSupport.reset();
    }

    private MainActivity_ openCompass() {
        return openCompass(TestSupport.startMain());
    }

    private static MainActivity_ openCompass(MainActivity_ activity) {
        // The map fragment holds the compass, and its venue spinner picks the target.
        Spinner venues = (Spinner) TestSupport.open(activity, FragmentType.map).getView().findViewById(R.id.venue_spinner);
        // The single venue gives two spinner entries, so the test waits for both before selecting
        // the second.
        TestSupport.until(() -> venues.getCount() == 2);
        venues.setSelection(1);
        TestSupport.settle();
        return activity;
    }

    /** Sends readings of a flat device (gravity on z) with magnetic north along (northX, northY). */
    private float arrowAfterReadings(MainActivity_ activity, float northX, float northY) {
        // Gravity lies along z, so the device is flat. The magnetometer's x and y set where north
        // lies in the screen plane, with a fixed z part of -40.
        for (int i = 0; i < 20; i++) {
            mSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(mAccelerometer, new float[] {0, 0, 9.81f}).build());
            mSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(mMagnetometer, new float[] {northX, northY, -40}).build());
        }
        View arrow = activity.findViewById(R.id.compassImage);
        // Reads the target angle of the arrow's current animation through reflection, since the
        // animation class gives no getter for mToDegrees.
        return ReflectionHelpers.getField(arrow.getAnimation(), "mToDegrees");
    }

    @Test
    public void arrowTurnsTowardTheVenue() {
        MainActivity_ activity = openCompass();
        // The compass asks for the best provider, which is GPS here.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // A new Location has latitude and longitude 0, so the user stands at (0, 0), due west of
        // the venue at longitude 1.
        mLocations.simulateLocation(here);
        TestSupport.settle();
        // Facing west (north on the device's right), the venue due east is half a turn away.
        assertEquals(-180f, arrowAfterReadings(activity, 30, 0), 0.5f);
    }

    @Test
    public void lastKnownFixTurnsTheArrowBeforeAnyUpdate() {
        // The location is set before the activity exists, so the arrow can only turn from the last
        // known location read when the compass opens.
        mLocations.setLastKnownLocation(LocationManager.GPS_PROVIDER, new Location(LocationManager.GPS_PROVIDER));
        MainActivity_ activity = openCompass();
        assertEquals(-180f, arrowAfterReadings(activity, 30, 0), 0.5f);
    }

    @Test
    public void leavingTheCompassReleasesSensorsAndLocationUpdates() {
        MainActivity_ activity = openCompass();
        // Both listener sets are filled while the compass shows, so the empty checks below prove
        // they were released.
        assertFalse(mSensors.getListeners().isEmpty());
        assertFalse(mLocations.getLocationUpdateListeners().isEmpty());
        // Popping the back stack leaves the compass as the back button would.
        activity.getSupportFragmentManager().popBackStackImmediate();
        TestSupport.settle();
        assertTrue(mSensors.getListeners().isEmpty());
        assertTrue(mLocations.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void recreatedCompassWithAFixStillTurnsTheArrow() {
        mLocations.setLastKnownLocation(LocationManager.GPS_PROVIDER, new Location(LocationManager.GPS_PROVIDER));
        // Built through a controller instead of startMain so the same activity can be recreated
        // later.
        ActivityController<MainActivity_> controller = Robolectric.buildActivity(MainActivity_.class).setup();
        TestSupport.until(() -> ((ListView) controller.get().findViewById(R.id.menu_left)).getCount() > 0);
        openCompass(controller.get());
        // As on a rotation: the system builds the compass again from its saved state.
        controller.recreate();
        TestSupport.settle();
        // controller.get() now returns the recreated activity, whose rebuilt compass must read the
        // location and turn the arrow as the first one did.
        assertEquals(-180f, arrowAfterReadings(controller.get(), 30, 0), 0.5f);
    }
}
