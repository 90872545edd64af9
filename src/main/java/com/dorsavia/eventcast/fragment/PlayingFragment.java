/*
 * Lists events either happening now or starting next, switched by two buttons, and opens a
 * performer detail page for a tapped event. The mNowPlaying flag picks the query; each button
 * click sets it, recolours the buttons and queues a load on a serial background thread. The result
 * is handed to the UI thread, which replaces mEvents and the adapter contents together. mEvents is
 * kept in saved instance state, so onResume can refill the list at once before a fresh load
 * replaces it.
 */
package com.dorsavia.eventcast.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.dorsavia.eventcast.EventCastApplication;
import com.dorsavia.eventcast.R;
import com.dorsavia.eventcast.adapter.EventAdapter;
import com.dorsavia.eventcast.db.EventDataSource;
import com.dorsavia.eventcast.db.PerformerDataSource;
import com.dorsavia.eventcast.model.Event;
import com.dorsavia.eventcast.model.Performer;
import com.dorsavia.eventcast.util.ToastHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.UiThread;

@EFragment
public class PlayingFragment extends EventCastFragment {

	/**
	 * Same order as the adapter rows, so a tap position indexes it directly; null until the first
	 * load or restore.
	 */
	@InstanceState
	ArrayList<Event> mEvents;

	@Bean
	EventDataSource mEventDataSource;
	@Bean
	PerformerDataSource mPerformerDataSource;
	@Bean
	ToastHelper mToastHelper;

	private Button mNowButton;
	private Button mNextButton;
	private ListView mListView;
	private EventAdapter mEventAdapter;
	/**
	 * Starts true on each new instance; a view recreated for the same instance keeps the last
	 * chosen tab.
	 */
	private boolean mNowPlaying = true;
	protected EventCastApplication app;

	public static PlayingFragment newInstance() {
		return PlayingFragment_.builder().build();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container,
							  Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.playing_fragment, container, false);

		return v;
	}
	@Override
	public void onViewCreated (View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mListView = (ListView)getView().findViewById(R.id.list1);
		mEventAdapter = new EventAdapter(getActivity());
		mListView.setAdapter(mEventAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
				// Main performer first, then each supporting performer in the event's listed
				// order, matching the detail page's rule that index 0 is the main performer.
				Event event = mEvents.get(position);
				List<Performer> performers = mPerformerDataSource.findById(event.getMainPerformerId());

				for (String supportingPerformerId : event.getSupportingPerformerIds()) {
					// Supporting ids are strings; parseInt throws NumberFormatException on a
					// non-numeric one, and an id with no match adds nothing.
					List<Performer> supportingPerformers = mPerformerDataSource.findById(Integer.parseInt(supportingPerformerId));
					for (Performer p : supportingPerformers) {
						performers.add(p);
					}
				}

				// The event goes in as the suggested event, so its name and image head the detail
				// page.
				Fragment fragment = PerformerDetailFragment.newInstance(performers, event);
				getFragmentManager().beginTransaction()
					.replace(R.id.fragment_container, fragment)
					.addToBackStack("performer")
					.commit();
			}
		});

		mNowButton = (Button) getView().findViewById(R.id.button1);
		mNextButton = (Button) getView().findViewById(R.id.button2);
		// Grey marks the active tab and white the other.
		mNowButton.setTextColor(Color.parseColor("#9f9f9f"));
		mNextButton.setTextColor(Color.parseColor("#ffffff"));

		mNowButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				View v = getView();
				Button btn1 = (Button)v.findViewById(R.id.button1);
				Button btn2 = (Button)v.findViewById(R.id.button2);
				btn1.setTextColor(Color.parseColor("#9f9f9f"));
				btn2.setTextColor(Color.parseColor("#ffffff"));
				mNowPlaying = true;
				loadNowPlayingInBackground();
			}
		});

		mNextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View v2 = getView();
				Button btn1 = (Button) v2.findViewById(R.id.button1);
				Button btn2 = (Button) v2.findViewById(R.id.button2);
				btn1.setTextColor(Color.parseColor("#ffffff"));
				btn2.setTextColor(Color.parseColor("#9f9f9f"));
				mNowPlaying = false;
				loadNowPlayingInBackground();
			}
		});

		// Clicking the active button runs its listener, which applies the colours and queues a
		// load; onResume queues another right after.
		if (mNowPlaying) {
			mNowButton.performClick();
		} else {
			mNextButton.performClick();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Shows the restored or previous list immediately; the load below then replaces it with
		// fresh results.
		if (mEvents != null) {
			mEventAdapter.refill(mEvents);
		}
		loadNowPlayingInBackground();
	}

	@Override
	public CharSequence getTitle() {
		return "Now Playing";
	}

	// One load at a time, in the order asked, so the last to finish is for the tab shown.
	@Background(serial = "playing")
	void loadNowPlayingInBackground() {
		// One timestamp serves the whole query.
		Date now = new Date();
	    ArrayList<Event> events = new ArrayList<Event>();

		if (mNowPlaying) {
			events.addAll(mEventDataSource.findAllEventsNRForNow(now));
		} else {
			events.addAll(mEventDataSource.findAllEventsNRForNext(now));
		}

		onEventsLoaded(events);
	}

	/**
	 * Runs on the UI thread; replacing mEvents along with the adapter keeps tap positions and rows
	 * in step. An empty result shows a toast for the current tab each time a load finishes.
	 */
	@UiThread
	void onEventsLoaded(ArrayList<Event> events) {
		mEvents = events;
		mEventAdapter.refill(events);

		if (mEventAdapter.getCount() == 0) {
			if (mNowPlaying) {
				mToastHelper.toast("There are no events going on now. Check back later.");
			} else {
				mToastHelper.toast("There are no events starting soon. Check back later.");
			}
		}
	}
}
