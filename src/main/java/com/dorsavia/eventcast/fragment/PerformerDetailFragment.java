/*
 * Shows one or more performers as a detail page: a top list of their events framed by a header
 * image and a footer, and, for several performers, a bottom list of all of them. The performer
 * list arrives as a fragment argument with the main performer first. bindView queries the event
 * store from it and refreshes both adapters, the header image and the footer; it runs on every
 * resume and after each event tap. Tapping an event flips its scheduled flag, saves it, and sets
 * or cancels a broadcast alarm fifteen minutes before its start. Tapping a listed performer opens
 * a new page for that performer alone, and the right-hand menu is filled only for single-performer
 * pages.
 */
package com.dorsavia.eventcast.fragment;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.dorsavia.eventcast.EventCastApplication;
import com.dorsavia.eventcast.R;
import com.dorsavia.eventcast.adapter.SmallEventAdapter;
import com.dorsavia.eventcast.adapter.SmallPerformerAdapter;
import com.dorsavia.eventcast.db.EventDataSource;
import com.dorsavia.eventcast.db.PerformerDataSource;
import com.dorsavia.eventcast.db.VenueDataSource;
import com.dorsavia.eventcast.model.AppInfo;
import com.dorsavia.eventcast.model.Event;
import com.dorsavia.eventcast.model.Performer;
import com.dorsavia.eventcast.model.RightMenuItem;
import com.dorsavia.eventcast.model.Venue;
import com.dorsavia.eventcast.receiver.AlarmReceiver;
import com.dorsavia.eventcast.util.IntentHelper;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment
public class PerformerDetailFragment extends EventCastFragment {
	/**
	 * Main performer at index 0, supporting performers after it; bindView, getTitle and the menu
	 * actions all read index 0, so the list must not be empty.
	 */
	@FragmentArg
	ArrayList<Performer> mPerformers = new ArrayList<Performer>();
	/**
	 * Optional event this page was opened from; its name and large image, when present, take
	 * precedence over the performer-derived title, show name and header image.
	 */
	@FragmentArg
	Event mSuggestedEvent;

	@Bean
	EventDataSource mEventDataSource;
	@Bean
	PerformerDataSource mPerformerDataSource;
	@Bean
	VenueDataSource mVenueDataSource;

	/**
	 * Cached in onCreate for the alarm time zone and the share text.
	 */
	private AppInfo mAppInfo;
	private ListView mTopListView;
	private ListView mBottomListView;
	private TextView mFooterTextView;
	private ImageView mHeaderImageView;
	private SmallEventAdapter smallEventAdapter;
	private SmallPerformerAdapter smallPerformerAdapter;
	/**
	 * Events shown in the top list, replaced by each bindView; the event tap handler skips its
	 * scheduling work while this is empty.
	 */
	private List<Event> mEvents = new ArrayList<Event>();
	/**
	 * Backs the bottom list, so its indices are the positions the bottom tap handler reads.
	 */
	private List<Performer> everyPerformer = new ArrayList<Performer>();

	/**
	 * The given list is copied into an ArrayList because the argument field is an ArrayList; later
	 * changes to the caller's list don't reach the page.
	 */
	public static PerformerDetailFragment newInstance(List<Performer> performers, Event suggestedEvent) {
		return PerformerDetailFragment_.builder()
				.mPerformers(new ArrayList<Performer>(performers))
				.mSuggestedEvent(suggestedEvent)
				.build();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mAppInfo = EventCastApplication.getInstance().getAppInfo();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return inflater.inflate(R.layout.performer_detail_fragment, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Header and footer are added as non-selectable rows of the top list, shifting event rows
		// down by one; the tap handler reads items through getItemAtPosition, which accounts for
		// that shift.
		View header = getLayoutInflater(savedInstanceState).inflate(
				R.layout.performer_detail_header, null);
		View footer = getLayoutInflater(savedInstanceState).inflate(
				R.layout.performer_detail_footer, null);

		mTopListView = (ListView)view.findViewById(R.id.performer_top_listview);
		mTopListView.addHeaderView(header, null, false);
		mTopListView.addFooterView(footer, null, false);

		// Starts empty; bindView fills it with events.
		smallEventAdapter = new SmallEventAdapter(getActivity(), false, null);
		mTopListView.setAdapter(smallEventAdapter);

		// Built over the initial, empty everyPerformer; bindView later hands it a new list through
		// refill.
		smallPerformerAdapter = new SmallPerformerAdapter(getActivity(), everyPerformer);

		mHeaderImageView = (ImageView)getView().findViewById(R.id.headerimageview);
		mFooterTextView = (TextView)getView().findViewById(R.id.footertextview);

		mBottomListView = (ListView)getView().findViewById(R.id.performer_bottom_listview);
		mBottomListView.setAdapter(smallPerformerAdapter);

		mBottomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Open a new detail page for the selected performer alone
				Performer performer = everyPerformer.get(position);

				// A one-element list makes the new page a single-performer page, with the bio
				// footer and the menu entries.
				ArrayList<Performer> newPerformers = new ArrayList<Performer>();
				newPerformers.add(performer);

				// The suggested event carries over, so its name and image still head the new page.
				Fragment fragment = PerformerDetailFragment.newInstance(newPerformers, mSuggestedEvent);
				getFragmentManager().beginTransaction()
						.replace(R.id.fragment_container, fragment)
						.addToBackStack("performer")
						.commit();
			}
		});

		mTopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
				// bindView at the end runs whether or not this branch does.
				if (mEvents.size() > 0) {
					Event ev = (Event) adapter.getItemAtPosition(position);
					// Toggled first; the new value decides below whether the alarm is cancelled or
					// set.
					ev.setScheduled(!ev.isScheduled());

					// Saved before touching alarms so the bindView reload at the end shows the new
					// state.
					mEventDataSource.createOrUpdate(ev);

					// PendingIntent matching ignores extras, so the bare receiver intent in the
					// cancel branch matches the alarm that was set with a message extra.
					if (!ev.isScheduled()) {
						// Unscheduling cancels this event's alarm: same request code, same intent.
						PendingIntent pi = PendingIntent.getBroadcast(getActivity(), ev.getId(), new Intent(getActivity(), AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
						((AlarmManager)getActivity().getSystemService(Context.ALARM_SERVICE)).cancel(pi);
					} else {
						// Look up the main performer and venue for the alarm message
						Intent i = new Intent(getActivity(), AlarmReceiver.class);
						// Both lookups must return something for the message and the analytics
						// entry; otherwise the alarm is still set below, without a message extra.
						List<Performer> pl = mPerformerDataSource.findById(ev.getMainPerformerId());
						List<Venue> vl = mVenueDataSource.findById(ev.getVenueId());
						if (pl.size() > 0 && vl.size() > 0) {
							Performer p = pl.get(0);
							Venue venue = vl.get(0);
							i.putExtra("alarm_message", p.getName() + " is about to start @ " + venue.getTitle() + "!");

							// Example: a lookup returning performers A, B and C gives "A w/ B, C",
							// each extra entry added by its string form; a single result gives
							// just "A".
							String s;
							if (pl.size() == 1) {
								s = p.getName(); // Set the show title name to the main performers name if no other names were found.
							} else {
								// Set the show title name to the main performers name and supporting performer names if a suggested event name is not found.
								s = p.getName() + " w/ ";
								for (int j=1; j<pl.size(); j++) {
									s += pl.get(j);
									if (j < pl.size()-1) {
										s += ", ";
									}
								}
							}

							if (mSuggestedEvent != null && !TextUtils.isEmpty(mSuggestedEvent.getEventName()))
								s = mSuggestedEvent.getEventName(); // If the suggested event name is found, use that instead.

							// Day name and clock time in the app's configured zone, for example a
							// Friday 20:00 start there gives "Friday @ 8:00 PM".
							SimpleDateFormat fmt = new SimpleDateFormat("EEEE @ h:mm a");
							fmt.setTimeZone(TimeZone.getTimeZone(mAppInfo.getTimeZoneLong()));
							String dateOfShow = fmt.format(ev.getStartDate().toDate());

							// Logged as one analytics event combining show name and time, e.g. "A
							// w/ B, C - Friday @ 8:00 PM".
							Map<String, String> params = new HashMap<String, String>();
							params.put("Event", s + " - " + dateOfShow);
							FlurryAgent.logEvent("Scheduled Event", params);
						}

						//Don't schedule in the past
						long time = System.currentTimeMillis();
						// Only set when at least 15 minutes (900000 ms) remain: for a 20:00 start
						// the alarm fires at 19:45, and a tap at 19:50 sets none, though the event
						// stays marked scheduled.
						if (time <= ev.getStartDate().toDate().getTime() - 15 * 60000) {
							// The event's id is the request code, so each event keeps its own alarm.
							PendingIntent pi  = PendingIntent.getBroadcast(getActivity(), ev.getId(), i, PendingIntent.FLAG_UPDATE_CURRENT);
							AlarmManager am = (AlarmManager)getActivity().getSystemService(Context.ALARM_SERVICE);
							// From KitKat on, set may be deferred and batched by the system, so
							// setExact keeps the fifteen-minute lead; older versions fire set at
							// the given time.
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
								am.set(AlarmManager.RTC_WAKEUP, ev.getStartDate().toDate().getTime()-15*60000, pi);
							} else {
								am.setExact(AlarmManager.RTC_WAKEUP, ev.getStartDate().toDate().getTime()-15*60000, pi);
							}
						}
					}
				}
				// Reloads events from the store so the tapped row shows its saved scheduled flag.
				bindView();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

		Map<String, String> params = new HashMap<String, String>();

		// getTitle uses the same precedence the page shows, so the logged name matches the visible
		// title.
		params.put("Performer", getTitle().toString());
		FlurryAgent.logEvent("Viewed Performer Page", params);

		// Reloading on each resume re-reads the store, so changes saved while the page was hidden
		// appear.
		bindView();
	}

	private void bindView() {
		Performer mainPerformer = mPerformers.get(0);
		// Collects the ids of every performer after index 0.
		ArrayList<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < mPerformers.size(); i++) {
			if (i > 0) {
				ids.add(mPerformers.get(i).getId());
			}
		}

		// A single performer is queried as an object; several use the main id plus the supporting
		// ids.
		if (mPerformers.size() == 1) {
			mEvents = mEventDataSource.findAllEventsNR(mPerformers.get(0));
		} else {
			mEvents = mEventDataSource.findAllEventsNRMainIdSupportingIds(mainPerformer.getId(), ids);
		}

		// The adapter gets either the multi-performer flag or the lone performer, never both.
		boolean multiPerformerEvent = false;
		Performer performer = null;
		if (mPerformers.size() > 1) {
			multiPerformerEvent = true;
		} else if (mPerformers.size() == 1) {
			performer = mPerformers.get(0);
		}

		smallEventAdapter.refill(mEvents, multiPerformerEvent, performer);

		// Header image precedence: the suggested event's large image, then the main performer's;
		// with neither, the image view keeps what it had.
		if (mSuggestedEvent != null && !TextUtils.isEmpty(mSuggestedEvent.getLargeImageUrl())) {
			Picasso.with(getActivity()).load(mSuggestedEvent.getLargeImageUrl()).placeholder(R.drawable.noimagel).into(mHeaderImageView);
		} else if (!(TextUtils.isEmpty(mainPerformer.getLargeImageUrl()))) {
			Picasso.with(getActivity()).load(mainPerformer.getLargeImageUrl()).placeholder(R.drawable.noimagel).into(mHeaderImageView);
		}

		//If it's single performer, set footer text to bio.
		if (mPerformers.size() == 1) {
			mFooterTextView.setText(mainPerformer.getBio());
		} else { //else, set footer to empty and show list of "supporting" artists.
			mFooterTextView.setText("");
			// A copy of mPerformers, main performer included at index 0, so bottom-list positions
			// line up with the onItemClick lookup and refill never clears mPerformers itself.
			everyPerformer = new ArrayList<Performer>(mPerformers);
			smallPerformerAdapter.refill(everyPerformer);
		}
	}

	@Override
	public void onPrepareRightMenu(List<RightMenuItem> items) {
		// Entries are added only for a single performer, before the base implementation is called.
		if (mPerformers.size() == 1) {
			Performer performer = mPerformers.get(0);

			items.add(new RightMenuItem("Share", "08chat.png", R.id.menu_share));
			if (!TextUtils.isEmpty(performer.getTwitterName())) {
				items.add(new RightMenuItem("Twitter", "23bird.png", R.id.menu_twitter));
			}
			if (!TextUtils.isEmpty(performer.getWebsite())) {
				// One specific website address is labelled Survey instead of Website; both entries
				// share the same id and open the address the same way.
				if (performer.getWebsite().contentEquals("https://jfe.qualtrics.com/form/SV_bJckyhNi9ZdDhfn")) {
					items.add(new RightMenuItem("Survey", "121landscape.png", R.id.menu_website));
				} else {
					items.add(new RightMenuItem("Website", "121landscape.png", R.id.menu_website));
				}
			}
		}
		super.onPrepareRightMenu(items);
	}

	@Override
	public void onRightMenuItemClicked(int index, RightMenuItem rightMenuItem) {
		// Every tap is logged by its title; ids not handled in the switch below get no further
		// action here.
		super.onRightMenuItemClicked(index, rightMenuItem);

		Map<String, String> params = new HashMap<String, String>();
		params.put("Menu Button", rightMenuItem.getTitle());
		FlurryAgent.logEvent("Right Menu Button Selected", params);

		switch (rightMenuItem.getId()) {
		case R.id.menu_twitter:
			// The cases read index 0, which matches these entries being added only for
			// single-performer pages.
			IntentHelper.startBrowser(getActivity(), "https://twitter.com/" + mPerformers.get(0).getTwitterName());
			break;
		case R.id.menu_website:
			IntentHelper.startBrowser(getActivity(), mPerformers.get(0).getWebsite());
			break;
		case R.id.menu_share:
			    // Offers plain-text sharing through the system chooser, with the app name in
			    // subject and body.
			    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			    sharingIntent.setType("text/plain");
				String shareTitle = "Sent from the " + mAppInfo.getName() + " App";
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
				String shareBody = "Excited to see " + mPerformers.get(0).getName() + " this year at " + mAppInfo.getName() + "!";
				sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
			    startActivity(Intent.createChooser(sharingIntent, "Share via"));

				Map<String, String> sharedParams = new HashMap<String, String>();
				sharedParams.put("Performer", mPerformers.get(0).getName());
				FlurryAgent.logEvent("Shared Performer", sharedParams);
			break;
		}
	}

	@Override
	public CharSequence getTitle() {
		// Precedence: a non-empty suggested event name, then the lone performer's name, then for
		// example "A w/ B, C" joined from each supporting performer's string form.
		if (mSuggestedEvent != null && !TextUtils.isEmpty(mSuggestedEvent.getEventName())) {
			return mSuggestedEvent.getEventName();
		} else if (mPerformers.size() == 1) {
			Performer performer = mPerformers.get(0);
			return performer.getName();
		} else {
			Performer mainPerformer = mPerformers.get(0);
			StringBuilder sb = new StringBuilder(mainPerformer.getName());
			sb.append(" w/ ");
			List<Performer> supportingPerformers = mPerformers.subList(1, mPerformers.size());
			sb.append(TextUtils.join(", ", supportingPerformers));

			return sb;
		}
	}
}
