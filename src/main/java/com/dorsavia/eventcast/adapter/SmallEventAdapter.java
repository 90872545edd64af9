/*
 * Binds events into compact rows. The first line shows the day and time range in the stored app
 * time zone. The second line shows the venue title, optionally followed by the event's performers
 * minus one excluded performer. An icon marks whether the event is scheduled. The excluded
 * performer and the multi flag are set at construction, and refill can change them along with the
 * items.
 */
package com.dorsavia.eventcast.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsavia.eventcast.EventCastApplication;
import com.dorsavia.eventcast.R;
import com.dorsavia.eventcast.db.AppInfoDataSource_;
import com.dorsavia.eventcast.db.PerformerDataSource;
import com.dorsavia.eventcast.db.PerformerDataSource_;
import com.dorsavia.eventcast.db.VenueDataSource;
import com.dorsavia.eventcast.db.VenueDataSource_;
import com.dorsavia.eventcast.model.AppInfo;
import com.dorsavia.eventcast.model.Event;
import com.dorsavia.eventcast.model.Performer;
import com.dorsavia.eventcast.model.Venue;
import com.dorsavia.eventcast.util.MyLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class SmallEventAdapter extends ArrayAdapter<Event> {
	
	/**
	 * The performer whose id is filtered out of the second line's performer list; may be null.
	 */
	Performer mPerformerNotToInclude = null;
	/**
	 * When true, the second line shows only the venue title.
	 */
	boolean mIsMulti;

	static class EventHolder {
		TextView txtTitle;
		TextView txtTitle2;
		ImageView lilclockicon;
	}

	protected EventCastApplication app;

	private final AppInfo mAppInfo;
	private final PerformerDataSource mPerformerDataSource;
	private final VenueDataSource mVenueDataSource;

	/**
	 * Passes 0 as the resource because getView inflates its own layout.
	 */
	public SmallEventAdapter(Context context, boolean isMulti, Performer performerToNotInclude) {
		super(context, 0);
		mIsMulti = isMulti;
		mPerformerNotToInclude = performerToNotInclude;
		this.app = EventCastApplication.getInstance();
		mAppInfo = app.getAppInfo();
		mPerformerDataSource = PerformerDataSource_.getInstance_(context);
		mVenueDataSource = VenueDataSource_.getInstance_(context);
	}

	/**
	 * Replace the data on this adapter and update the display settings.
	 */
	public void refill(List<Event> objects, boolean isMulti, Performer performerToNotInclude) {
		// Replaces the items and both display settings together; the new settings apply to rows
		// bound after this call.
		clear();
		for (Event event : objects) {
			add(event);
		}
		mIsMulti = isMulti;
		mPerformerNotToInclude = performerToNotInclude;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		EventHolder holder = null;
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(R.layout.small_list_item_event, parent, false);
			holder = new EventHolder();
			holder.txtTitle = (TextView) row.findViewById(R.id.txtTitle);
			holder.txtTitle2 = (TextView) row.findViewById(R.id.txtTitle2);
			holder.lilclockicon = (ImageView) row.findViewById(R.id.lilclockicon);
			row.setTag(holder);
		} else {
			holder = (EventHolder) row.getTag();
		}
		Event event = getItem(position);

		// set text
		try {
			// Any failure while reading or formatting the dates is logged and leaves the first
			// line blank, instead of escaping getView.
			Date showDatePresent = event.getStartDate().toDate();
			Date showDateEnd = event.getEndDate().toDate();
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE @ h:mm a");
            SimpleDateFormat sdf2 = new SimpleDateFormat(" - h:mm a");
            sdf.setTimeZone (TimeZone.getTimeZone(AppInfoDataSource_.getInstance_(getContext()).read().getTimeZoneLong()));
            sdf2.setTimeZone(sdf.getTimeZone());
			// set show day and time to the tv controls without using a string resource
			String dateOfShow = sdf.format(showDatePresent);
			String dateOfShow2 = sdf2.format(showDateEnd);
			holder.txtTitle.setText(dateOfShow + dateOfShow2);
		} catch (Exception ex) {
			MyLog.e(SmallEventAdapter.class, ex);
			holder.txtTitle.setText("");
		}
		
		// The second line shows the event's venue when it is found, and is cleared otherwise.
		List<Venue> venues = mVenueDataSource.findById(event.getVenueId());
		if (venues.size() > 0) {
			Venue venue = venues.get(0);
			String strPerformers = "";
			List<Performer> performers = mPerformerDataSource.findById(event.getMainPerformerId());
			// Supporting ids are strings parsed with Integer.parseInt, so a non-numeric id throws
			// here, outside the try block.
			for (String s: event.getSupportingPerformerIds() ) {
				List<Performer> supportingPerformers = mPerformerDataSource.findById(Integer.parseInt(s));
				for (Performer performer: supportingPerformers) {
					performers.add(performer);
				}				
			}
			ArrayList<Performer> filteredPerformers = new ArrayList<Performer>();
			// Keeps every performer whose id differs from the excluded performer's id.
			if (mPerformerNotToInclude != null) {
				for (Performer p: performers) {
					if (p.getId() != mPerformerNotToInclude.getId()) {
						filteredPerformers.add(p);
					}
				}
			}
			// Example: excluded performer A, performers A, B and C, multi off. The second line
			// reads the venue title, " w/ ", then B and C separated by ", ".
			if (filteredPerformers.size() != 0 && mIsMulti == false) {
				for (int i=0; i < filteredPerformers.size(); i++) {
					strPerformers += filteredPerformers.get(i);
					if (i < filteredPerformers.size()-1) {
						strPerformers += ", ";
					}
				}
				holder.txtTitle2.setText(venue.getTitle() + " w/ " + strPerformers);
			} else {
				holder.txtTitle2.setText(venue.getTitle());
			}
		} else {
			holder.txtTitle2.setText("");
		}
		
		// The icon stays visible in both cases; only its image changes, lilclock when scheduled
		// and lilx otherwise.
		if(event.isScheduled()){
			holder.lilclockicon.setVisibility(View.VISIBLE);
			holder.lilclockicon.setImageResource(R.drawable.lilclock);
		}
		else {
			holder.lilclockicon.setVisibility(View.VISIBLE);
			holder.lilclockicon.setImageResource(R.drawable.lilx);
		}

		return row;

	}

}
