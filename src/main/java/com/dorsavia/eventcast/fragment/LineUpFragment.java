/*
 * Builds the line-up screen: a list of performers or events, filtered by a day spinner, a venue
 * spinner and a right-menu list of performer types to hide. loadMetadataInBackground reads types,
 * venues and events, then onMetadataLoaded fills the spinners and right menu on the UI thread.
 * loadLineupInBackground builds the rows from mCurrentDate, mCurrentVenue and
 * mFilteredOutPerformerTypeIds, and onLineUpItemsLoaded shows them. Spinner choices, right-menu
 * taps and data-update events each start a new lineup load. Rows, days and venues are kept as
 * instance state so onResume can redraw them before the reload, and a progress dialog covers a
 * load that has no cached rows.
 */
package com.dorsavia.eventcast.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import com.flurry.android.FlurryAgent;
import com.dorsavia.eventcast.R;
import com.dorsavia.eventcast.adapter.DaySpinnerAdapter;
import com.dorsavia.eventcast.adapter.PerformerEventAdapter;
import com.dorsavia.eventcast.adapter.VenueSpinnerAdapter;
import com.dorsavia.eventcast.db.EventDataSource;
import com.dorsavia.eventcast.db.PerformerDataSource;
import com.dorsavia.eventcast.db.PerformerTypeDataSource;
import com.dorsavia.eventcast.db.VenueDataSource;
import com.dorsavia.eventcast.eventbus.events.DataUpdatedEvent;
import com.dorsavia.eventcast.model.Event;
import com.dorsavia.eventcast.model.LineupItem;
import com.dorsavia.eventcast.model.Performer;
import com.dorsavia.eventcast.model.PerformerType;
import com.dorsavia.eventcast.model.RightMenuItem;
import com.dorsavia.eventcast.model.Venue;
import com.dorsavia.eventcast.util.MyLog;
import com.dorsavia.eventcast.util.ToastHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.UiThread;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;

@EFragment
public class LineUpFragment extends EventCastFragment {

	@Bean EventDataSource mEventDataSource;
	@Bean PerformerDataSource mPerformerDataSource;
	@Bean PerformerTypeDataSource mPerformerTypeDataSource;
	@Bean ToastHelper mToastHelper;
	@Bean VenueDataSource mVenueDataSource;
	private Spinner mDaySpinner;
	private DaySpinnerAdapter mDaySpinnerAdapter;
	@InstanceState ArrayList<LocalDate> mDaySpinnerData;
	private List<Event> mEvents;
	/**
	 * Rebuilt by each lineup load as the types not filtered out, and passed to the performer
	 * queries to limit which performers match.
	 */
	private ArrayList<PerformerType> mEveryAllowedPerformerType = new ArrayList<PerformerType>();
	/**
	 * Ids of performer types hidden through the right menu, stored as strings and compared with
	 * String.valueOf of each type id.
	 */
	private ArrayList<String> mFilteredOutPerformerTypeIds = new ArrayList<String>();
	private ListView mListView;
	/**
	 * Null means all days; the day spinner sets it.
	 */
	private LocalDate mCurrentDate;
	/**
	 * Null means all venues; the venue spinner sets it.
	 */
	private Venue mCurrentVenue;
	private PerformerEventAdapter mLineUpAdapter;
	private ArrayList<PerformerType> mPerformerTypes;
	@InstanceState ArrayList<LineupItem> mLineupItems;
	private ProgressDialog mProgressDialog;
	private Spinner mVenueSpinner;
	private VenueSpinnerAdapter mVenueSpinnerAdapter;
	@InstanceState ArrayList<Venue> mVenues;

	public static LineUpFragment newInstance() {

		LineUpFragment lineupFragment = LineUpFragment_.builder().build();

		return lineupFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapters are created here rather than in onCreateView, so onResume can refill them
		// whenever it runs.
		mLineUpAdapter = new PerformerEventAdapter(getActivity());
		mDaySpinnerAdapter = new DaySpinnerAdapter(getActivity());
		mVenueSpinnerAdapter = new VenueSpinnerAdapter(getActivity());

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.lineup_fragment, container, false);
		mListView = (ListView) view.findViewById(R.id.list1);

		// Set the adapters to the list view and the spinners
		mListView.setAdapter(mLineUpAdapter);
		mDaySpinner = (Spinner) view.findViewById(R.id.date_spinner);
		mDaySpinner.setAdapter(mDaySpinnerAdapter);

		mVenueSpinner = (Spinner) view.findViewById(R.id.venue_spinner);
		mVenueSpinner.setAdapter(mVenueSpinnerAdapter);

		return view;

	}

	@Override
	public void onResume() {
		super.onResume();
		// With cached rows no dialog is shown; with none yet, the dialog stays up until
		// onLineUpItemsLoaded hides it.
		if (mLineupItems != null) {
			mLineUpAdapter.refill(mLineupItems);
		} else {
			showSpinner();
		}
		if (mDaySpinnerData != null) {
			mDaySpinnerAdapter.refill(mDaySpinnerData);
		}
		if (mVenues != null) {
			mVenueSpinnerAdapter.refill(mVenues);
		}
		loadMetadataInBackground();
	}

	@Override
	public void onPause() {
		super.onPause();
		// onResume shows the dialog again while the rows are still loading.
		hideSpinner();
	}

	@Override
	public void onDataUpdated(DataUpdatedEvent e) {
		loadMetadataInBackground();
	}

	@Override
	public void onRightMenuItemClicked(final int index, final RightMenuItem item) {
		super.onRightMenuItemClicked(index, item);
		// The menu index maps straight into mPerformerTypes, since onPrepareRightMenu adds one
		// item per type in that order.
		PerformerType performerType = mPerformerTypes.get(index);

		Map<String, String> params = new HashMap<String, String>();
		params.put("Menu Button",
				"Filter Out: " + performerType.getPluralTitle());
		FlurryAgent.logEvent("Right Menu Button Selected", params);

		boolean canRemove = true;

		// Keeps at least one type showing. With 4 types and 3 hidden, 3 >= 3, so another cannot be
		// hidden, though a hidden one can still be shown again.
		if (mFilteredOutPerformerTypeIds.size() >= mPerformerTypeDataSource
				.findAll().size() - 1) {
			canRemove = false;
		}

		// At the limit the tapped item is cleared even if it was not selected, so the menu never
		// marks a refused hide.
		if (item.isSelected() || canRemove == false) {
			item.setSelected(false);
		} else {
			item.setSelected(true);
		}

		boolean contains = false;
		for (String ptId : mFilteredOutPerformerTypeIds) {
			if (ptId.equals(String.valueOf(performerType.getId()))) {
				contains = true;
				break;
			}
		}
		// Tapping a hidden type shows it again; tapping a shown one hides it only when canRemove
		// allows.
		if (contains) {
			mFilteredOutPerformerTypeIds.remove(String.valueOf(performerType
					.getId()));
		} else {
			if (canRemove) {
				mFilteredOutPerformerTypeIds
						.add(String.valueOf(performerType.getId()));
			}
		}

		// Reloads the rows with the new filter and rebuilds the menu so its selection marks follow
		// mFilteredOutPerformerTypeIds.
		loadLineupInBackground();
		invalidateRightMenu();
	}

	@Override
	public CharSequence getTitle() {
		return "Line Up";
	}

	/**
	 * Shares its serial with loadLineupInBackground: the loads run one at a time, in the order
	 * asked, so no lineup load reads the types before this one sets them or fills the allowed-type
	 * list while another does.
	 */
	@Background(serial = "lineup")
	void loadMetadataInBackground() {
		// The lists are held in fields that onMetadataLoaded reads on the UI thread after this
		// method has set them.
		mPerformerTypes = new ArrayList<PerformerType>(
				mPerformerTypeDataSource.findAll());
		mVenues = new ArrayList<Venue>(mVenueDataSource.findAll());
		mEvents = mEventDataSource.findAll();
		onMetadataLoaded();
	}

	@UiThread
	void onMetadataLoaded() {
		// Rebuilding the right menu from an empty list lets onPrepareRightMenu add one item per
		// freshly loaded type.
		onPrepareRightMenu(new ArrayList<RightMenuItem>());
		mDaySpinnerData = new ArrayList<LocalDate>();
		// Keeps one entry per distinct start day, in the order the events are returned, so several
		// events on one day add it once.
		for (Event event : mEvents) {
			LocalDate date = event.getStartDate().toLocalDate();
			if (!mDaySpinnerData.contains(date)) {
				mDaySpinnerData.add(date);
			}
		}
		mDaySpinnerAdapter.refill(mDaySpinnerData);
		mVenueSpinnerAdapter.refill(mVenues);
		// A kept selection fires no onItemSelected, so the rows are reloaded for the new data here.
		loadLineupInBackground();
	}

	@Override
	public void onPrepareRightMenu(List<RightMenuItem> items) {
		if (mPerformerTypes != null) {
			for (PerformerType performerType : mPerformerTypes) {
				String title = performerType.getPluralTitle();
				// Every "@2x" and "-" is stripped from the icon name before it goes to the menu
				// item.
				String icon = performerType.getIconName().replaceAll("@2x", "")
						.replaceAll("-", "");
				RightMenuItem item = new RightMenuItem(title, icon, 0);

				boolean contains = false;
				for (String ptId : mFilteredOutPerformerTypeIds) {
					if (ptId.equals(String.valueOf(performerType.getId()))) {
						contains = true;
						break;
					}
				}
				// A selected item marks a type that is currently hidden.
				item.setSelected(contains);

				items.add(item);
			}
		}
		super.onPrepareRightMenu(items);
	}

	@Background(serial = "lineup")
	void loadLineupInBackground() {

		// The analytics events record the day and venue filters used for this load, with null
		// reported as all days or all venues.
		if (mCurrentDate == null) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("Day", "All Days");
			FlurryAgent.logEvent("LineUp Selected Day To Filter By", params);
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("Day",
					DateTimeFormat.forPattern("MM/dd/yyyy").print(mCurrentDate));
			FlurryAgent.logEvent("LineUp Selected Day To Filter By", params);
		}

		String selectedVenue;
		if (mCurrentVenue == null) {
			selectedVenue = "All Venues";
		} else {
			selectedVenue = mCurrentVenue.getTitle();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("Venue", selectedVenue);
		FlurryAgent.logEvent("LineUp Selected Venue To Filter By", params);

		ArrayList<LineupItem> lineupItems = new ArrayList<LineupItem>();
		mEveryAllowedPerformerType = new ArrayList<PerformerType>();

		// Hidden types are joined into one toast: "Not Showing: " followed by their plural titles,
		// separated by commas. Types that are shown go into mEveryAllowedPerformerType.
		String notAllowedList = "";
		for (PerformerType performerType : mPerformerTypes) {

			boolean contains = false;
			for (String ptId : mFilteredOutPerformerTypeIds) {
				if (ptId.equals(String.valueOf(performerType.getId()))) {
					contains = true;
				}
			}
			if (contains) {
				// not allowed
				if (notAllowedList.length() == 0) {
					notAllowedList = "Not Showing: ";
				} else {
					notAllowedList += ", ";
				}
				notAllowedList += performerType.getPluralTitle();
			} else {
				mEveryAllowedPerformerType.add(performerType);
			}

		}

		if (notAllowedList.length() > 0) {
			mToastHelper.toast(notAllowedList);
		}

		// There are four cases. No day and no venue gives the performers of allowed types. A venue
		// alone gives that venue's performers, with duplicates removed and sorted by name. A day,
		// with or without a venue, gives that day's events that have a performer of an allowed
		// type.
		if (mCurrentDate == null) {
			if (mCurrentVenue == null) {
				lineupItems.addAll(mPerformerDataSource
						.findByPerformerTypes(mEveryAllowedPerformerType));
			} else {
				ArrayList<Performer> allPerformers = new ArrayList<Performer>();
				List<Event> eventList = mEventDataSource
						.findAllEventsForVenueId(mCurrentVenue.getId());
				// Collects the main and supporting performers of each event at the venue, so a
				// performer playing several events appears several times before duplicates are
				// removed.
				for (Event event : eventList) {

					List<Performer> list = mPerformerDataSource.findByIdAndPerformerTypes(
							event.getMainPerformerId(),
							mEveryAllowedPerformerType);
					for (String idString : event.getSupportingPerformerIds()) {
						List<Performer> list2 = mPerformerDataSource
								.findByIdAndPerformerTypes(
										Integer.parseInt(idString),
										mEveryAllowedPerformerType);
						for (Performer performer : list2) {
							list.add(performer);
						}
					}
					for (Performer aPerformer : list) {
						allPerformers.add(aPerformer);
					}

				}

				// rm dups
				ArrayList<String> allPerformerStrings = new ArrayList<String>();
				// Duplicates are judged by name, so of two performers sharing a name only the
				// first one met is kept.
				for (Performer aPerformer : allPerformers) {
					boolean contains = false;
					for (String string : allPerformerStrings) {
						if (string.equals(aPerformer.getName())) {
							contains = true;
							break;
						}
					}
					if (contains == false) {
						lineupItems.add(aPerformer);
						allPerformerStrings.add(aPerformer.getName());
					}
				}

				// Rows are sorted by name only in the venue-only case; the other cases keep the
				// order the data sources return.
				Collections.sort(lineupItems, new CustomComparator());
			}
		} else {
			if (mCurrentVenue == null) {

				// 1. Create array to hold performer types
				// 2. Go through event list. If any performer types in that list
				// is contained in the performerTypeArray (is allowed), then add
				// the main event to lineUpItems
				List<Event> eventList = mEventDataSource.findByDate(mCurrentDate
						.toDateTimeAtStartOfDay().toDate());
				for (Event event : eventList) {
					List<Performer> list = mPerformerDataSource
							.findByIdAndPerformerTypes(
									event.getMainPerformerId(),
									mEveryAllowedPerformerType);

					for (String idString : event.getSupportingPerformerIds()) {

						List<Performer> list2 = mPerformerDataSource
								.findByIdAndPerformerTypes(
										Integer.parseInt(idString),
										mEveryAllowedPerformerType);
						list.addAll(list2);

					}

					// Gathers the type of every matched performer of this event, looked up by that
					// performer's type id.
					ArrayList<PerformerType> listOfPerformerTypes = new ArrayList<PerformerType>();
					for (Performer performer : list) {

						List<PerformerType> listArrayPerformerType = mPerformerTypeDataSource
								.findAllWithId(performer.getPerformerTypeId());

						for (PerformerType performerType : listArrayPerformerType) {
							listOfPerformerTypes.add(performerType);
						}

					}

					// The break adds the event once, at the first allowed type found among its
					// performers' types; an event with none of them is left out.
					for (PerformerType performerType : mEveryAllowedPerformerType) {

						boolean contains = false;
						for (PerformerType performerType2 : listOfPerformerTypes) {

							if (performerType2.getId() == performerType.getId()) {
								contains = true;
							}

						}
						if (contains == true) {

							lineupItems.add(event);
							break;

						}

					}

				}

			} else {
				// The same test as the day-only case, run over the events found for both the day
				// and the venue.
				List<Event> eventList = mEventDataSource.findAllEventsNRForDayVenueId(
						mCurrentDate.toDateTimeAtStartOfDay().toDate(),
						mCurrentVenue.getId());

				for (Event event : eventList) {

					List<Performer> list = mPerformerDataSource.findByIdAndPerformerTypes(
							event.getMainPerformerId(),
							mEveryAllowedPerformerType);
					for (String idString : event.getSupportingPerformerIds()) {

						for (Performer performer : mPerformerDataSource
								.findByIdAndPerformerTypes(
										Integer.parseInt(idString),
										mEveryAllowedPerformerType)) {
							list.add(performer);
						}

					}

					ArrayList<PerformerType> listOfPerformerTypes = new ArrayList<PerformerType>();

					for (Performer performer : list) {

						List<PerformerType> listArrayPerformerType = mPerformerTypeDataSource
								.findAllWithId(performer.getPerformerTypeId());

						for (PerformerType performerType : listArrayPerformerType) {
							listOfPerformerTypes.add(performerType);
						}

					}

					for (PerformerType performerType : mEveryAllowedPerformerType) {

						boolean contains = false;
						for (PerformerType performerType2 : listOfPerformerTypes) {

							if (performerType2.getId() == performerType.getId()) {
								contains = true;
							}

						}
						if (contains == true) {

							lineupItems.add(event);
							break;

						}

					}

				}

			}
		}

		onLineUpItemsLoaded(lineupItems);
	}

	@UiThread
	void onLineUpItemsLoaded(ArrayList<LineupItem> lineupItems) {
		MyLog.d(LineUpFragment.class, "Lineup Items Loaded");
		// Stored before the refill so the click handler indexes the same list the adapter shows.
		mLineupItems = lineupItems;
		mLineUpAdapter.refill(mLineupItems);

		if (mLineupItems.size() == 0) {
			mToastHelper.toast("There are no events for your current selection.");
		}
		// The dialog is hidden whether or not any rows were found.
		hideSpinner();
	}

	public class CustomComparator implements Comparator<LineupItem> {

		@Override
		public int compare(LineupItem o1, LineupItem o2) {

			// Plain String.compareTo, so the order is case-sensitive: uppercase letters sort
			// before lowercase.
			return o1.getName().compareTo(o2.getName());

		}
	}

	public void showSpinner() {
		// Each call creates a new dialog, and hideSpinner dismisses only the most recent one, so
		// onPause dismisses it before the next onResume creates another.
		mProgressDialog = new ProgressDialog(getActivity());
		mProgressDialog.setTitle("Loading");
		mProgressDialog.setMessage("Getting the latest schedule.");
		mProgressDialog.show();
	}

	public void hideSpinner() {
		// Does nothing when no dialog has been created.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Each day or venue choice stores the filter and starts a lineup load, which runs after
		// any load already queued on the "lineup" serial.
		mDaySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View v,
					int position, long id) {
				// Set the current value for the day
				mCurrentDate = mDaySpinnerAdapter.getItem(mDaySpinner
						.getSelectedItemPosition());

				loadLineupInBackground();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		mVenueSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View v,
					int position, long id) {
				mCurrentVenue = mVenueSpinnerAdapter.getItem(position);
				loadLineupInBackground();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		mListView = (ListView) getView().findViewById(R.id.list1);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long arg3) {

				ArrayList<Performer> performers = new ArrayList<Performer>();

				Event suggestedEvent = null;

				// A Performer row opens its detail with no event. An Event row opens that event
				// with its main performer followed by its supporting performers.
				if (mLineupItems.get(position) instanceof Performer) {

					performers.add((Performer) mLineupItems.get(position));

				} else if (mLineupItems.get(position) instanceof Event) {

					suggestedEvent = ((Event) mLineupItems.get(position));

					List<Performer> list = mPerformerDataSource
							.findById(suggestedEvent.getMainPerformerId());
					performers.addAll(list);
					for (String idString : suggestedEvent
							.getSupportingPerformerIds()) {
						List<Performer> list2 = mPerformerDataSource
								.findById(Integer.parseInt(idString));
						performers.addAll(list2);
					}
				}
				Fragment fragment = PerformerDetailFragment
						.newInstance(performers, suggestedEvent);
				pushFragment(fragment, FragmentType.performerdetail + performers.toString());

			}
		});

	}

}
