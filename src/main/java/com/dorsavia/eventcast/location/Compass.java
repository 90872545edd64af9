package com.dorsavia.eventcast.location;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * Rotates arrowView so it points toward targetHeadingDegrees, using smoothed accelerometer and
 * magnetometer readings.
 */
public class Compass implements SensorEventListener {
	private static final String TAG = "Compass";

	//  use to smooth data. higher numbers = slower
	private static final float FILTER_WEIGHT = 0.97f;

	private SensorManager sensorManager = null;

	private Sensor gsensor;
	private Sensor msensor;

	// Use to smooth sensor data coming in
	private float[] mGravity = new float[3];
	/**
	 * Both start at zero, so the first readings are pulled toward zero and getRotationMatrix fails
	 * until gravity has built up.
	 */
	private float[] mGeomagnetic = new float[3];

	// Calculated heading and the heading the arrow was last rotated to
	private float azimuth = 0f;
	private float currentAzimuth = 0f;

	/**
	 * Degrees clockwise from the same reference as azimuth; 0 until set.
	 */
	private float targetHeadingDegrees = 0;

	public ImageView arrowView = null;	

	// Compass Class
	public Compass(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		gsensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		msensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
	}

	public void setTargetHeadingDegrees(float targetHeading) {
		Log.d(TAG, String.format("setting targetHeading: %s", targetHeading));
		this.targetHeadingDegrees = targetHeading;
	}

	public void start() {
		sensorManager.registerListener(this, gsensor, SensorManager.SENSOR_DELAY_GAME);
		sensorManager.registerListener(this, msensor, SensorManager.SENSOR_DELAY_GAME);
	}

	public void stop() {
		// Removes this listener from both sensors in one call.
		sensorManager.unregisterListener(this);
	}

	/**
	 * Does nothing until arrowView is assigned.
	 */
	private void adjustArrow() {

		if (arrowView == null)
			return;

		// normalize based upon our heading
		float adjusted = azimuth-targetHeadingDegrees;
		Log.i(TAG, String.format("azimuth: %s \ttarget: %s \tadjusted: %s", azimuth, targetHeadingDegrees, adjusted));
		// Overwriting azimuth does not compound, since onSensorChanged recomputes it from the
		// sensors before every call. Example: heading 90, target 30 gives 60.
		azimuth = adjusted;

		// turn the short way from the last angle, so crossing 0 or 360 is a small step
		while(azimuth - currentAzimuth > 180) {
			azimuth = azimuth - 360;
		}
		while(azimuth - currentAzimuth < -180) {
			azimuth = azimuth + 360;
		}

		// Angles are negated so the arrow turns against the device's rotation. Pivoting on the
		// view's centre, it starts from where the previous animation left it.
		Animation an = new RotateAnimation(-currentAzimuth, -azimuth,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF,
				0.5f);
		// Remembered so the next animation starts from this angle.
		currentAzimuth = azimuth;

		an.setDuration(500);
		an.setRepeatCount(0);
		// Keeps the arrow at its end angle once the animation stops.
		an.setFillAfter(true);

		arrowView.startAnimation(an);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Keeps the filter arrays and azimuth consistent while one event is processed.
		synchronized (this) {

			// low pass filter signal if needed
			// TODO: optimize / generalize
			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				mGravity[0] = mGravity[0] * FILTER_WEIGHT + event.values[0] * ( 1f - FILTER_WEIGHT); // gear down x filter
				mGravity[1] = mGravity[1] * FILTER_WEIGHT + event.values[1] * ( 1f - FILTER_WEIGHT); // gear down y filter
				mGravity[2] = mGravity[2] * FILTER_WEIGHT + event.values[2] * ( 1f - FILTER_WEIGHT); // gear down z filter
			}
			// An event updates only its own sensor's array; the matrix uses the latest smoothed
			// value of the other.
			if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
				mGeomagnetic[0] = mGeomagnetic[0] * FILTER_WEIGHT + event.values[0] * ( 1f - FILTER_WEIGHT); // gear down x filter
				mGeomagnetic[1] = mGeomagnetic[1] * FILTER_WEIGHT + event.values[1] * ( 1f - FILTER_WEIGHT); // gear down y filter
				mGeomagnetic[2] = mGeomagnetic[2] * FILTER_WEIGHT + event.values[2] * ( 1f - FILTER_WEIGHT); // gear down z filter
			}

			float R[] = new float[9];
			float I[] = new float[9];

			boolean success = SensorManager.getRotationMatrix(R, I, mGravity, mGeomagnetic);
			if (success) {
				float orientation[] = new float[3];

				SensorManager.getOrientation(R, orientation);

				// orientation[0] is in radians, -π to π, so this gives -180 to 180 degrees.
				azimuth = (float) Math.toDegrees(orientation[0]); // orientation contains: azimuth, pitch and roll

				// normalize
				azimuth = (azimuth + 360) % 360;

				adjustArrow();
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {}

}
