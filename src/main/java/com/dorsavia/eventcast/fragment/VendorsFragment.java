/*
 * Lists vendors filtered by a vendor type chosen in a spinner. On every resume and every
 * data-updated event, the types are queried on a background thread and handed to the UI thread.
 * There the spinner adapter is refilled and the saved index is re-selected, and the selected
 * type's id is used to query vendors that refill the list. The types, the selected index and the
 * shown vendors are kept in instance state, and tapping a row pushes a detail fragment for that
 * vendor. onViewCreated must build the spinner and its adapter before the types are loaded, which
 * holds because resume follows view creation.
 */
package com.dorsavia.eventcast.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.dorsavia.eventcast.R;
import com.dorsavia.eventcast.adapter.VendorAdapter;
import com.dorsavia.eventcast.db.VendorDataSource;
import com.dorsavia.eventcast.db.VendorTypeDataSource;
import com.dorsavia.eventcast.eventbus.events.DataUpdatedEvent;
import com.dorsavia.eventcast.model.Vendor;
import com.dorsavia.eventcast.model.VendorType;

import java.util.ArrayList;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.UiThread;

@EFragment
public class VendorsFragment extends EventCastFragment {

	@FragmentArg
	String mTitle;

	@Bean
	VendorDataSource mVendorDataSource;

	@Bean
	VendorTypeDataSource mVendorTypeDataSource;
	
    @InstanceState
    ArrayList<Vendor> mFilteredVendors;
    
    @InstanceState
    ArrayList<Vendor> mVendors;

    @InstanceState
    ArrayList<VendorType> mVendorTypes;
    
    /**
     * Index into mVendorTypes; it defaults to 0, survives recreation and is applied again each
     * time the types reload.
     */
    @InstanceState
    int mSelectedVendorTypeIndex;
    
    private ArrayAdapter<String> mVendorTypeAdapter;
    
	private ListView mListView;

	private Spinner mSpinner;

	public static VendorsFragment newInstance(String title) {
        VendorsFragment fragment = VendorsFragment_.builder().mTitle(title).build();
        return fragment;
    }
  
    @Override
    public void onResume() {
    	super.onResume();
    	
		// Reloading on every resume picks up types that changed while the fragment was hidden.
		loadVendorTypesInBackground();

    }
    
    @Override
    public void onDataUpdated(DataUpdatedEvent e) {
    	super.onDataUpdated(e);
    	loadVendorTypesInBackground();
    }

    @Background
    void loadVendorTypesInBackground() {
        // findAll runs on a worker thread; its result is copied into an ArrayList to match the
        // callback's parameter and the saved field.
        onVendorTypesLoaded(new ArrayList<>(mVendorTypeDataSource.findAll()));
    }

    @UiThread
    void onVendorTypesLoaded(ArrayList<VendorType> vendorTypes) {
    	// Replaced here, with the adapter, so a selection never indexes types the spinner lacks.
    	mVendorTypes = vendorTypes;
    	// Read before the adapter changes, because the spinner's selection callback overwrites
    	// mSelectedVendorTypeIndex.
    	int savedIndex = mSelectedVendorTypeIndex;
    	mVendorTypeAdapter.clear();
    	for( VendorType vt : mVendorTypes ) {
    		mVendorTypeAdapter.add(vt.getPluralTitle());
    	}
    	
    	// If the saved index is out of range, for example 3 with only 2 types now, or if there are
    	// no types at all, this block is skipped and no vendor query runs.
    	if( mVendorTypes.size() > savedIndex ) {
    		mSpinner.setSelection(savedIndex);
    		// A kept selection fires no callback, so the vendors are queried again here.
    		onVendorTypeSelected(savedIndex);
    	}
    }

    
    private VendorAdapter mAdapter;
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.vendors_fragment, container, false);


		// Created here and used by onVendorTypeSelected, which needs the view to exist before any
		// types arrive.
		mAdapter = new VendorAdapter(getActivity(),
				R.layout.list_item_vendor, new ArrayList<Vendor>());

		mListView = (ListView) view.findViewById(R.id.list1);
		mListView.setAdapter(mAdapter);
	
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The listener and adapter are set up before onResume starts loading, since
		// onVendorTypesLoaded uses both.
		mSpinner = (Spinner) getView().findViewById(R.id.date_spinner);
		mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				onVendorTypeSelected(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				//do nothing
			}
			
		});
		
		ListView lv1 = (ListView) getView().findViewById(R.id.list1);
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The list has no header views, so the row position maps directly into
				// mFilteredVendors.
				Vendor vendor = mFilteredVendors.get(position);
	            pushFragment(VendorDetailFragment.newInstance(vendor), vendor.toString());

				
			}

			
			
		});

		// Starts empty; onVendorTypesLoaded fills it with the plural titles.
		mVendorTypeAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item);
		mVendorTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		mSpinner.setAdapter(mVendorTypeAdapter);
	}

	/**
	 * Runs the vendor query on the calling thread and updates the index, the filtered list and the
	 * adapter together. The position must be valid for mVendorTypes: with types [A id 4, B id 7],
	 * position 1 queries findByVendorTypeId(7).
	 */
	private void onVendorTypeSelected(int position) {
		
			mSelectedVendorTypeIndex = position;
		
			int vendorTypeId = mVendorTypes.get(position).getId();
	    	
	    	mFilteredVendors = new ArrayList<Vendor>(mVendorDataSource.findByVendorTypeId(vendorTypeId));
	    	mAdapter.refill(mFilteredVendors);
	}


	@Override
	public CharSequence getTitle() {
		// Comes from the fragment argument given to newInstance.
		return mTitle;
	}




}
