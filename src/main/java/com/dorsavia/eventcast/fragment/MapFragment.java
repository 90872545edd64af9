/*
 * Shows a zoomable festival map and a venue spinner whose entries open a compass screen for that
 * venue. On each resume the map saved in app storage is shown, or the bundled drawable if no file
 * exists. Meanwhile a background task downloads the map from the app info's update URL when no
 * file exists or the saved URL differs, writes it as PNG, records the URL in prefs and shows the
 * map again. A second background task loads all venues and refills the spinner on the UI thread.
 * mMapFile is set in onCreate, so onResume's steps depend on that having run first.
 */
package com.dorsavia.eventcast.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.dorsavia.eventcast.EventCastApplication;
import com.dorsavia.eventcast.R;
import com.dorsavia.eventcast.adapter.VenueSpinnerAdapter;
import com.dorsavia.eventcast.db.VenueDataSource;
import com.dorsavia.eventcast.model.AppInfo;
import com.dorsavia.eventcast.model.RightMenuItem;
import com.dorsavia.eventcast.model.Venue;
import com.dorsavia.eventcast.prefs.Prefs_;
import com.dorsavia.eventcast.util.IntentHelper;
import com.dorsavia.eventcast.util.MyLog;
import com.squareup.picasso.Picasso;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment
public class MapFragment extends EventCastFragment {

    private ImageViewTouch mMapImageView;

    @Pref
    Prefs_ mPrefs;

    @Bean
    VenueDataSource mVenueDataSource;

    /**
     * Kept across instance-state restore; each metadata load replaces it with a fresh list.
     */
    @InstanceState
    ArrayList<Venue> mVenues;

    private VenueSpinnerAdapter mVenueSpinnerAdapter;
    private Spinner mVenueSpinner;

    protected EventCastApplication app;

    /**
     * A single fixed file, so each download overwrites the previous map and display always reads
     * the latest one written.
     */
    private File mMapFile;

    public static MapFragment newInstance() {
        return MapFragment_.builder().build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMapFile = new File(getActivity().getFilesDir(), "saved_map");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.map_fragment, container, false);
        mMapImageView = (ImageViewTouch) view.findViewById(R.id.imageView1);
        mMapImageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        
        mVenueSpinner = (Spinner) view.findViewById(R.id.venue_spinner);
        mVenueSpinnerAdapter = new VenueSpinnerAdapter(getActivity());
        mVenueSpinner.setAdapter(mVenueSpinnerAdapter);
        mVenueSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is ignored, so only a later entry pushes a compass screen.
                if (position != 0) {
                    Venue venue = mVenueSpinnerAdapter.getItem(position);
                    Fragment fragment = CompassFragment.newInstance(venue);
                    // Joining the compass type with the venue title gives each venue its own
                    // fragment tag.
                    pushFragment(fragment, FragmentType.compass + venue.getTitle());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // These calls return at once: the display shows whatever exists now, and the download,
        // when it finishes, calls displaySavedMap again on the UI thread.
        checkForUpdatedMap();
        displaySavedMap();
        loadMetadataInBackground();
    }

    @Override
    public void onRightMenuItemClicked(int index, RightMenuItem item) {
        super.onRightMenuItemClicked(index, item);

        switch(item.getId()) {
            case R.id.menu_weather:
                IntentHelper.startBrowser(getActivity(), EventCastApplication.getInstance().getAppInfo().getWeatherUrl());
                break;
        }
    }

    @Override
    public void onPrepareRightMenu(List<RightMenuItem> items) {
        String weatherUrl = EventCastApplication.getInstance().getAppInfo().getWeatherUrl();
        // The weather item is offered only when the app info holds a non-empty weather URL.
        if (!TextUtils.isEmpty(weatherUrl)) {
            RightMenuItem weatherMenuItem = new RightMenuItem();
            weatherMenuItem.setTitle("Weather");
            weatherMenuItem.setIcon("25weather.png");
            weatherMenuItem.setId(R.id.menu_weather);
            items.add(weatherMenuItem);
        }
        super.onPrepareRightMenu(items);
    }

    @Override
    public CharSequence getTitle() {
        return "Map";
    }

    @Background
    void checkForUpdatedMap() {
        AppInfo appInfo = EventCastApplication.getInstance().getAppInfo();
        String mapUrl = appInfo.getUpdateMapUrl();
        // Without a remote map URL the bundled map is shown instead
        if (!TextUtils.isEmpty(mapUrl) && (!mMapFile.exists() || !mapUrl.equals(mPrefs.savedMapUrl().get()))) {
            try {
                // Picasso's get() blocks until the bitmap arrives, which is why this method runs
                // in the background.
                Bitmap bitmap = Picasso.with(getActivity()).load(mapUrl).get();

                FileOutputStream fos = new FileOutputStream(mMapFile);
                // PNG is lossless, so Bitmap.compress ignores the quality value of 100.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
                // The file keeps its name, so Picasso's cached copy of the old map is dropped.
                Picasso.with(getActivity()).invalidate(mMapFile);

                MyLog.d(MapFragment.class, "Remote map saved");
                
                // The URL is stored only after the file is written, so a failed download keeps the
                // old URL and is retried on the next resume.
                mPrefs.savedMapUrl().put(mapUrl);

                displaySavedMap();
                
            } catch (IOException e) {
                // On failure the map already on screen stays as it is.
                MyLog.e(MapFragment.class, e);
            }
        }
    }

    @UiThread
    void displaySavedMap() {
        if (mMapFile.exists()) {
            Picasso.with(getActivity())
                    .load(mMapFile)
                    .centerInside()
                    .resize(1600, 1600)
                    .into(mMapImageView);
        } else {
            Picasso.with(getActivity())
                    .load(R.drawable.festivalmap)
                    .centerInside()
                    .resize(1600, 1600)
                    .into(mMapImageView);
        }
    }

    @Background
    void loadMetadataInBackground() {
        // Copied into an ArrayList so the instance-state field holds a concrete list that can be
        // saved.
        mVenues = new ArrayList<Venue>(mVenueDataSource.findAll());
        onMetadataLoaded();
    }

    @UiThread
    void onMetadataLoaded() {
        mVenueSpinnerAdapter.refill(mVenues);
    }
}
