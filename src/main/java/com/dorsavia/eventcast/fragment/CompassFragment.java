/*
 * Turns an arrow image toward a venue from the device's current position. Each new fix goes
 * through MyLocationListener to updateCurrentLocation, which takes Location.bearingTo to the venue
 * and hands that angle to Compass. onCreate seeds this with the last known fix, and onCreateView
 * applies it again once the Compass exists. Location updates and the compass are started in
 * onStart and onResume and stopped in onPause and onStop.
 */
package com.dorsavia.eventcast.fragment;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorsavia.eventcast.R;
import com.dorsavia.eventcast.location.Compass;
import com.dorsavia.eventcast.model.Venue;

public class CompassFragment extends Fragment {

	private static final String TAG = "CompassFragment";
	private LocationManager mLocationManager;
	private LocationListener mLocationListener;
	/**
	 * Chosen once in onCreate; it is used both to request location updates and as the label of the
	 * target Location.
	 */
	private String provider;
	private Venue mVenue;
	private Location mCurrentLocation = null;
	/**
	 * Built lazily from mVenue by getTargetLocation and then reused.
	 */
	private Location mTargetLocation = null;
	private ImageView compassImage;
	private float compassHeading = 0f;
	private Compass compass;
	
	private float lastDegrees = 0f;
	
	

	/**
	 * Use this instead of the constructor: getTargetLocation reads mVenue, and only this factory
	 * sets the argument that onCreate reads it from, also when the system recreates the fragment.
	 */
	public static CompassFragment newInstance(Venue venue) {
		CompassFragment f = new CompassFragment();
		Bundle args = new Bundle();
		args.putSerializable("mVenue", venue);
		f.setArguments(args);
		return f;
	}

	private Location getTargetLocation() {
		if(mTargetLocation != null) return mTargetLocation;
		mTargetLocation = new Location(provider);
		mTargetLocation.setLatitude(mVenue.getLatitude());
		mTargetLocation.setLongitude(mVenue.getLongitude());
		return mTargetLocation;
	}

	/**
	 * A fix whose latitude and longitude exactly equal those of mCurrentLocation returns without
	 * rotating, whatever its accuracy or time. For example, a second report at 52.1, 4.3 changes
	 * nothing.
	 */
	private void updateCurrentLocation(Location location) {
		//only update if the position has changed
		if(mCurrentLocation != null &&
			mCurrentLocation.getLatitude() == location.getLatitude()	&&
			mCurrentLocation.getLongitude() == location.getLongitude()) {
			return;
		}
		mCurrentLocation = location;
		// bearingTo gives degrees east of true north in the range -180 to 180, so a venue due west
		// reads -90.
		float degrees = mCurrentLocation.bearingTo(getTargetLocation());
		
		Log.d(TAG, String.format("degrees: %s", degrees));
		
		updatePointerRotation(degrees);
	}

	private void updatePointerRotation(float degrees) {
		// compass is null until onCreateView, which points a fix that onCreate delivered before it.
		if(compass != null)	compass.setTargetHeadingDegrees(degrees);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_compass, container, false);

		compassImage = (ImageView) v.findViewById(R.id.compassImage);
		
		compass = new Compass(getActivity());
		compass.arrowView = compassImage;
		// A fix that onCreate took before the compass existed is pointed now.
		if (mCurrentLocation != null) updatePointerRotation(mCurrentLocation.bearingTo(getTargetLocation()));
		
		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceData) {
		super.onCreate(savedInstanceData);
		// Arguments are present only when the fragment came from newInstance, because the system
		// restores them on recreation.
		mVenue = (Venue) getArguments().getSerializable("mVenue");

		mLocationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
		mLocationListener = new MyLocationListener();
		Criteria criteria = new Criteria();
		// With empty Criteria and enabledOnly false, any provider may be returned, including a
		// disabled one. getLastKnownLocation can then return null, which skips the initial fix.
		provider = mLocationManager.getBestProvider(criteria, false);
		Location location = mLocationManager.getLastKnownLocation(provider);
		if (location != null) {
			Log.d(TAG, "Provider " + provider + " has been selected.");
			// compass is still null here, so the rotation is skipped and redone in onCreateView
			// from mCurrentLocation.
			mLocationListener.onLocationChanged(location);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mLocationManager.requestLocationUpdates(provider, 400, 1, mLocationListener);
		compass.start();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Any exception from removeUpdates is ignored, so compass.stop() still runs.
		try { mLocationManager.removeUpdates(mLocationListener); }
		catch(Exception e) { }
		compass.stop();
	}

	@Override
	public void onStart() {
		super.onStart();
		mLocationManager.requestLocationUpdates(provider, 400, 1, mLocationListener);
		compass.start();
	}

	@Override
	public void onStop() {
		super.onStop();
		try { mLocationManager.removeUpdates(mLocationListener); }
		catch(Exception e) { }
		compass.stop();
	}

	private class MyLocationListener implements LocationListener {

		@Override
		public void onLocationChanged(Location loc) {
			updateCurrentLocation(loc);
		}

		@Override
		public void onProviderDisabled(String provider) { }

		@Override
		public void onProviderEnabled(String provider) { }

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) { }
	}

}
