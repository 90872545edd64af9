/*
 * Fills performer-list rows from maps that each carry an Event under "event" and a value under
 * "going". Rows follow the same holder, title and thumbnail rules as the plain event adapter, but
 * show only the start time. The venue text view shows "Average Rating: " followed by the "going"
 * value. Performers and venues are looked up through data sources held since construction.
 */
package com.dorsavia.eventcast.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsavia.eventcast.R;
import com.dorsavia.eventcast.db.AppInfoDataSource_;
import com.dorsavia.eventcast.db.PerformerDataSource;
import com.dorsavia.eventcast.db.PerformerDataSource_;
import com.dorsavia.eventcast.db.VenueDataSource;
import com.dorsavia.eventcast.db.VenueDataSource_;
import com.dorsavia.eventcast.model.Event;
import com.dorsavia.eventcast.model.Performer;
import com.dorsavia.eventcast.model.Venue;
import com.dorsavia.eventcast.util.MyLog;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class EventStarAdapter extends ArrayAdapter<HashMap<String,Object>> {
	private final PerformerDataSource mPerformerDataSource;
	private final VenueDataSource mVenueDataSource;

	public EventStarAdapter(Context context) {
		super(context, 0);
		mPerformerDataSource = PerformerDataSource_.getInstance_(context);
		mVenueDataSource = VenueDataSource_.getInstance_(context);
	}

	/**
	 * Replaces all items with the given maps, in order. A null list clears the adapter and then
	 * throws NullPointerException.
	 */
	public void refill(ArrayList<HashMap<String,Object>> events) {
		clear();
		for (HashMap<String,Object> event : events) {
			add(event);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		EventHolder holder;
		if (row == null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());


			row = inflater.inflate(R.layout.listitemperformer, parent, false);
			holder = new EventHolder();
			holder.imgIcon = (ImageView) row.findViewById(R.id.performer_item_imageview);
			holder.txtTitle = (TextView) row.findViewById(R.id.performer_item_title_textview);
			holder.dateTextView = (TextView) row.findViewById(R.id.performer_item_date_textview);
			holder.venueTitleTextView = (TextView) row.findViewById(R.id.performer_item_venue_title_textview);
			holder.lilclockicon = (ImageView) row.findViewById(R.id.lilclockicon);


			row.setTag(holder);
		} else {
			holder = (EventHolder) row.getTag();
		}

		HashMap<String,Object> eventObject = getItem(position);
		// Each map must hold an Event under "event". Without one, event is null and the venue
		// lookup below, which is outside any try, throws NullPointerException.
		Event event = (Event) eventObject.get("event");


		// Only the start time is shown, as "<weekday> @ h:mm AM", in the app info time zone. On
		// failure it is logged and the text is cleared, so a recycled row shows no old time.
		try {
			Date showDatePresent = event.getStartDate().toDate();
			SimpleDateFormat sdf = new SimpleDateFormat("EEEE @ h:mm a");
			sdf.setTimeZone(TimeZone.getTimeZone(AppInfoDataSource_.getInstance_(getContext()).read().getTimeZoneLong()));

			String dateOfShow = sdf.format(showDatePresent);
			holder.dateTextView.setText(dateOfShow);
		} catch (Exception e) {
			MyLog.e(EventAdapter.class, e);
			holder.dateTextView.setText("");
		}

		List<Venue> venues = mVenueDataSource.findById(event.getVenueId());
		int listsize = venues.size();
		if (listsize > 0) {
			Venue venue = venues.get(0);
			holder.venueTitleTextView.setText(venue.getTitle());
		}

		// This text replaces any venue title set just above, so the view always shows the rating
		// line. A value of 4.5 shows "Average Rating: 4.5", and a missing key shows "Average
		// Rating: null" through string concatenation.
		holder.venueTitleTextView.setText("Average Rating: "+ eventObject.get("going"));
		// INVISIBLE keeps the icon's space.
		if (event.isScheduled())
			holder.lilclockicon.setVisibility(View.VISIBLE);
		else
			holder.lilclockicon.setVisibility(View.INVISIBLE);

		//Either set the event name or the names of the performers
		if (!TextUtils.isEmpty(event.getEventName())) {
			holder.txtTitle.setText(event.getEventName());
		} else {
			// The main performer goes first, then each supporting id in order. Each id must parse
			// as an int, or NumberFormatException leaves getView.
			List<Performer> performers = mPerformerDataSource.findById(event.getMainPerformerId());

			for (String performerId : event.getSupportingPerformerIds()) {
				List<Performer> supportingPerformers =  mPerformerDataSource.findById(Integer.parseInt(performerId));
				for (Performer p :supportingPerformers) {
					performers.add(p);
				}
			}
			// No performer leaves the title empty, and one performer shows its name. With more,
			// the first name is followed by " w/ " and the rest, separated by ", ".
			if (performers.size() == 0) {
				holder.txtTitle.setText("");
			} else if (performers.size() == 1) {
				Performer performer = performers.get(0);
				holder.txtTitle.setText(performer.getName());
			}else {
				Performer performer = performers.get(0);
				String theName = performer.getName() + " w/ ";
				for(int j = 1; j < performers.size(); j++){
					theName += performers.get(j);
					if (j < performers.size() - 1)
						theName += ", ";
				}
				holder.txtTitle.setText(theName);
			}
		}

		// Each branch loads into the image view, so a recycled row keeps no old picture. The event
		// URL is tried first, then the first performer's URL, then the noimage drawable.
		if(!TextUtils.isEmpty(event.getSmallImageUrl())){
			Picasso.with(getContext()).
					load(event.getSmallImageUrl()).
					placeholder(R.drawable.noimage).
					into(holder.imgIcon);
		}else{
			// From the performer
			List<Performer> performers = mPerformerDataSource.findById(event.getMainPerformerId());
			for (String performerId : event.getSupportingPerformerIds()) {
				for (Performer performer : mPerformerDataSource.findById(Integer.parseInt(performerId))) {
					performers.add(performer);
				}
			}
			// Only the first performer is checked; an empty URL there selects noimage even if
			// later performers have one.
			if(performers.size() > 0 && !TextUtils.isEmpty(performers.get(0).getSmallImageUrl())){
				Performer performer = performers.get(0);
				Picasso.with(getContext()).
						load(performer.getSmallImageUrl()).
						placeholder(R.drawable.noimage).
						into(holder.imgIcon);
			}else {
				Picasso.with(getContext()).
						load(R.drawable.noimage).
						into(holder.imgIcon);
			}
		}

		return row;
	}

	/**
	 * Caches one row's views so findViewById runs only when the row is inflated.
	 */
	static class EventHolder {
		ImageView imgIcon;
		ImageView lilclockicon;
		TextView txtTitle;
		TextView venueTitleTextView;
		TextView dateTextView;
	}

}
