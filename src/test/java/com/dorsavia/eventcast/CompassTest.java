package com.dorsavia.eventcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.Spinner;

import com.dorsavia.eventcast.fragment.FragmentType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

/** Job 10: the compass arrow points from the user's location toward the chosen venue. */
@RunWith(RobolectricTestRunner.class)
public class CompassTest {

    private final Context mApp = EventCastApplication.getInstance();
    private final ShadowSensorManager mSensors = shadowOf((SensorManager) mApp.getSystemService(Context.SENSOR_SERVICE));
    private final ShadowLocationManager mLocations = shadowOf((LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE));
    private final Sensor mAccelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private final Sensor mMagnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);

    @Before
    public void setUp() throws Exception {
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
        TestSupport.reset();
    }

    private MainActivity_ openCompass() {
        MainActivity_ activity = TestSupport.startMain();
        Spinner venues = (Spinner) TestSupport.open(activity, FragmentType.map).getView().findViewById(R.id.venue_spinner);
        venues.setSelection(1);
        TestSupport.settle();
        return activity;
    }

    /** Sends readings of a flat device (gravity on z) with magnetic north along (northX, northY). */
    private float arrowAfterReadings(MainActivity_ activity, float northX, float northY) {
        for (int i = 0; i < 20; i++) {
            mSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(mAccelerometer, new float[] {0, 0, 9.81f}).build());
            mSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(mMagnetometer, new float[] {northX, northY, -40}).build());
        }
        View arrow = activity.findViewById(R.id.compassImage);
        return ReflectionHelpers.getField(arrow.getAnimation(), "mToDegrees");
    }

    private static Location at(String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    @Test
    public void arrowTurnsTowardTheVenue() {
        MainActivity_ activity = openCompass();
        String provider = mLocations.getLocationUpdateListeners().isEmpty() ? null
                : ((LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE)).getBestProvider(new android.location.Criteria(), false);
        System.out.println("DBG provider=" + provider + " listeners=" + mLocations.getLocationUpdateListeners() + " req=" + mLocations.getRequestLocationUpdateListeners());
        mLocations.simulateLocation(at(provider, 0, 0));
        // Facing north, the venue due east is a quarter turn clockwise.
        assertEquals(90f, arrowAfterReadings(activity, 0, 30), 0.5f);
    }

    @Test
    public void lastKnownFixIsUsedAndSensorsAreReleasedOnLeaving() {
        String provider = ((LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE))
                .getBestProvider(new android.location.Criteria(), false);
        mLocations.simulateLocation(at(provider, 0, 0));
        MainActivity_ activity = openCompass();
        // Facing east (north along -y... ) the venue is straight ahead.
        assertEquals(0f, arrowAfterReadings(activity, -30, 0), 0.5f);

        activity.getSupportFragmentManager().popBackStackImmediate();
        TestSupport.settle();
        assertTrue(mSensors.getListeners().isEmpty());
    }
}
