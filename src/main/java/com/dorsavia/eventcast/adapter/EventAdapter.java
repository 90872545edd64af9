/*
 * Binds Event objects to rows of the performer list layout, showing a time range, a venue title, a
 * clock icon for scheduled events, a title and a thumbnail. refill replaces the items, and getView
 * fills one row at a time. Each row looks up venues and performers through the two data sources
 * held since construction, and reads the time zone from app info. Rows are recycled through a
 * cached holder, so each call must set every view again.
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
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class EventAdapter extends ArrayAdapter<Event> {
	/**
	 * Both data sources are fetched once from the constructor's context and shared by every
	 * getView call.
	 */
	private final PerformerDataSource mPerformerDataSource;
	private final VenueDataSource mVenueDataSource;

	public EventAdapter(Context context) {
		super(context, 0);
		mPerformerDataSource = PerformerDataSource_.getInstance_(context);
		mVenueDataSource = VenueDataSource_.getInstance_(context);
	}

	/**
	 * Replaces all items with the given ones, in list order. An empty list leaves the adapter
	 * empty; a null list clears it and then throws NullPointerException.
	 */
	public void refill(List<Event> events) {
		clear();
		for (Event event : events) {
			add(event);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		EventHolder holder;
		// Only a row with nothing to recycle is inflated; its child views are looked up once and
		// kept in the holder set as its tag.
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

		Event event = getItem(position);

		// Start and end are formatted in the app info time zone, with weekday and AM/PM names from
		// the default locale. For example, a Friday start at 20:00 and end at 22:30 gives "Friday
		// @ 8:00 PM - 10:30 PM". Any failure, such as a missing date, is logged and clears the
		// text, so a recycled row shows no old time.
		try {
			Date showDatePresent = event.getStartDate().toDate();
			Date showDateEnd = event.getEndDate().toDate();
			SimpleDateFormat sdf = new SimpleDateFormat("EEEE @ h:mm a");
			SimpleDateFormat sdf2 = new SimpleDateFormat(" - h:mm a");
			// TimeZone falls back to GMT for an ID it does not recognise, so times would then show
			// in GMT.
			TimeZone timeZone = TimeZone.getTimeZone(AppInfoDataSource_.getInstance_(getContext()).read().getTimeZoneLong());
			sdf.setTimeZone(timeZone);
			sdf2.setTimeZone(timeZone);

			String dateOfShow = sdf.format(showDatePresent);
			String dateOfShow2 = sdf2.format(showDateEnd);
			holder.dateTextView.setText(dateOfShow + dateOfShow2);
		} catch (Exception e) {
			MyLog.e(EventAdapter.class, e);
			holder.dateTextView.setText("");
		}

		// Only the first matching venue is used. With no match, the venue text is cleared, so a
		// recycled row shows no old venue.
		List<Venue> venues = mVenueDataSource.findById(event.getVenueId());
		int listsize = venues.size();
		if (listsize > 0) {
			Venue venue = venues.get(0);
			holder.venueTitleTextView.setText(venue.getTitle());
		} else {
			holder.venueTitleTextView.setText("");
		}

		// INVISIBLE keeps the icon's space, so the row layout does not shift.
		if (event.isScheduled())
			holder.lilclockicon.setVisibility(View.VISIBLE);
		else
			holder.lilclockicon.setVisibility(View.INVISIBLE);

		//Either set the event name or the names of the performers
		if (!TextUtils.isEmpty(event.getEventName())) {
			holder.txtTitle.setText(event.getEventName());
		} else {
			// The main performer goes first, then each supporting id in order, so the first
			// element is the main performer whenever it is found.
			List<Performer> performers = mPerformerDataSource.findById(event.getMainPerformerId());

			for (String performerId : event.getSupportingPerformerIds()) {
				// Each supporting id must parse as an int; otherwise NumberFormatException leaves
				// getView.
				List<Performer> supportingPerformers =  mPerformerDataSource.findById(Integer.parseInt(performerId));
				for (Performer p :supportingPerformers) {
					performers.add(p);
				}
			}
			// No performer found leaves the title empty. A single performer shows only its name.
			// Otherwise the first name is followed by " w/ " and the rest, joined with ", " and no
			// separator after the last.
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

		// Every branch below loads into the image view, so a recycled row keeps no old picture.
		// The order is the event's own URL, then the first performer's URL, then the bundled
		// noimage drawable, which is also the placeholder while a URL loads.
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
			// Only the first performer's URL is checked; if it is empty, noimage is used even when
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
	 * Holds one row's five views so findViewById runs only when the row is inflated.
	 */
	static class EventHolder {
		ImageView imgIcon;
		ImageView lilclockicon;
		TextView txtTitle;
		TextView venueTitleTextView;
		TextView dateTextView;
	}

}
