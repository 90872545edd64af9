/*
 * Shows events ranked by their average rating from the Parse "EventRating" class, best first, and
 * opens a performer detail screen for a tapped row. Each onResume redraws the last cached rows at
 * once, then starts a query. Its callback sums ratings and counts per event id, matches each id to
 * a local event, sorts by average and hands the rows to onEventsLoaded. Each row in mEvents is a
 * map with an "event" key holding the Event and a "going" key holding the average. The click
 * handler reads the row at the tapped position, so the adapter and mEvents must stay in step.
 */
package com.dorsavia.eventcast.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorsavia.eventcast.EventCastApplication;
import com.dorsavia.eventcast.R;
import com.dorsavia.eventcast.adapter.EventStarAdapter;
import com.dorsavia.eventcast.db.EventDataSource;
import com.dorsavia.eventcast.db.PerformerDataSource;
import com.dorsavia.eventcast.model.Event;
import com.dorsavia.eventcast.model.Performer;
import com.dorsavia.eventcast.util.ToastHelper;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.UiThread;

@EFragment
public class LikedFragment extends EventCastFragment {

	@Bean EventDataSource mEventDataSource;
	@Bean PerformerDataSource mPerformerDataSource;
	@Bean ToastHelper mToastHelper;
	protected EventCastApplication app;
	private EventStarAdapter mEventAdapter;
	/**
	 * Saved across recreation so onResume can refill the adapter before the new query returns;
	 * null until the first load finishes.
	 */
	@InstanceState ArrayList<HashMap<String, Object>> mEvents;

	private ListView mListView;
	
	public static LikedFragment newInstance() {

		LikedFragment likedFragment = LikedFragment_.builder()
				.build();

		return likedFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.liked_fragment, container, false);

		return view;

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mListView = (ListView) getView().findViewById(R.id.list1);
		mEventAdapter = new EventStarAdapter(getActivity());
		mListView.setAdapter(mEventAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Indexing mEvents by list position holds because onEventsLoaded hands this same
				// list to the adapter.
				Event event = (Event) mEvents.get(position).get("event");

				// The main performer comes first, and each supporting performer is appended to
				// that same returned list. Supporting ids are stored as strings, and one that is
				// not a decimal integer makes Integer.parseInt throw.
				List<Performer> list = mPerformerDataSource.findById(event
						.getMainPerformerId());
				for (String idString : event.getSupportingPerformerIds()) {
					List<Performer> list2 = mPerformerDataSource.findById(Integer
							.parseInt(idString));
					for (Performer performer : list2) {

						list.add(performer);

					}
				}

				Fragment fragment = PerformerDetailFragment
						.newInstance(list, event);
                
                // Replaces the content container and puts the swap on the back stack so Back
                // returns to this list.
                getFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, fragment)
                        .addToBackStack("performer")
                        .commit();

			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		// Shows the cached rows right away; the query below replaces them when it completes.
		if (mEvents != null) {
			mEventAdapter.refill(mEvents);
		}
		loadRatingsInBackground();
	}

    @Override
    public CharSequence getTitle() {
        return "Most Liked";
    }

    void loadRatingsInBackground() {

        ParseQuery query = new ParseQuery("EventRating");
        // A single query returns at most this many rating rows, and any beyond that are not
        // counted.
        query.setLimit(10000);
        // Returns at once and delivers the results to done later, so the log after this call runs
        // before any rows arrive.
        query.findInBackground(new FindCallback() {

            @Override
            public void done(List<ParseObject> list, ParseException parseexception) {

                if (parseexception == null) {

                    ArrayList<HashMap<String, Object>> eventsGoingArray = new ArrayList<HashMap<String, Object>>();
                    HashMap<String, Integer> dict = new HashMap<String, Integer>();
                    HashMap<String, Integer> dictTotals = new HashMap<String, Integer>();
                    Log.e("matrix", "garden " + list.size());
                    for (ParseObject parseObject : list) {

                        // dict holds the rating sum and dictTotals the rating count per event id.
                        // Both are written together, so a key in one is always in the other.
                        // Example: ratings 4 and 5 for event 12 leave sum 9 and count 2.
                        if (dict.get(parseObject.get("eventId").toString()) != null) {

                            String s = dict.get(parseObject.get("eventId").toString()).toString();
                            Integer i = Integer.parseInt(s);

                            String ss = dictTotals.get(parseObject.get("eventId").toString()).toString();
                            Integer k = Integer.parseInt(ss);

                            dict.put(parseObject.get("eventId").toString(), i + Integer.parseInt(parseObject.get("rating").toString()));
                            dictTotals.put(parseObject.get("eventId").toString(), k + 1);

                        } else {

                            // The first rating for an id starts its sum at that value and its
                            // count at 1. A rating must read as a whole number or Integer.parseInt
                            // throws.
                            dict.put(parseObject.get("eventId").toString(), Integer.parseInt(parseObject.get("rating").toString()));
                            dictTotals.put(parseObject.get("eventId").toString(), 1);

                        }
                        
                    }

                    for (String key : dict.keySet()) {
                        // Ids with no matching local event are dropped, so a rated event missing
                        // from the local data never appears.
                        List<Event> arrayOfEventsShouldBeOne = mEventDataSource.findAllWithId(Integer.parseInt(key));
                        if (arrayOfEventsShouldBeOne.size() > 0) {

                            Event event = arrayOfEventsShouldBeOne.get(0);
                            HashMap<String, Object> dict2 = new HashMap<String, Object>();
                            // Multiplying by 1.0 makes the division floating point: sum 9 over
                            // count 2 gives 4.5, where integer division would give 4.
                            dict2.put("going", (dict.get(key) * 1.0) / dictTotals.get(key));
                            dict2.put("event", event);
                            eventsGoingArray.add(dict2);

                        }

                    }

                    Collections.sort(eventsGoingArray, new CustomComparator());
                    onEventsLoaded(eventsGoingArray);

                } else {

                    Log.e("matrix", "FAIL");

                }

            }
            
        });

        Log.e("matrix", "There?");

    }

    @Background
    @UiThread
    void onEventsLoaded(ArrayList<HashMap<String, Object>> eventsGoingArray) {

        mEvents = eventsGoingArray;
        mEventAdapter.refill(mEvents);

        // An empty result, whether from no ratings or none matching a local event, shows a toast
        // instead.
        if (mEventAdapter.getCount() == 0) {
            mToastHelper.toast("No ratings yet! Check back soon.");
        }

    }

    public class CustomComparator implements Comparator<HashMap<String, Object>> {

        @Override
        public int compare(HashMap<String, Object> o1, HashMap<String, Object> o2) {

            // The arguments are swapped so larger averages come first: 4.5 sorts ahead of 3.0.
            return Double.compare(Double.parseDouble(o2.get("going").toString()), Double.parseDouble(o1.get("going").toString()));

        }

    }

}
