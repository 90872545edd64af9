/*
 * Renders list rows for a mixed lineup in which each item is either a Performer or an Event,
 * reusing recycled rows whose child views are cached in a holder stored as the view's tag. For a
 * performer, it asks the event source for that performer's events and summarises them as none, one
 * (day, time range, venue and clock icon) or several. For an event, it shows the event's time
 * range, venue and clock icon, and takes the title and image from the event itself or, when those
 * are missing, from its performers. Dates are formatted in the time zone read from the stored app
 * info on every bind, and images load through Picasso with a placeholder.
 */
package com.dorsavia.eventcast.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsavia.eventcast.EventCastApplication;
import com.dorsavia.eventcast.R;
import com.dorsavia.eventcast.db.AppInfoDataSource_;
import com.dorsavia.eventcast.db.EventDataSource;
import com.dorsavia.eventcast.db.EventDataSource_;
import com.dorsavia.eventcast.db.PerformerDataSource;
import com.dorsavia.eventcast.db.PerformerDataSource_;
import com.dorsavia.eventcast.db.VenueDataSource;
import com.dorsavia.eventcast.db.VenueDataSource_;
import com.dorsavia.eventcast.model.Event;
import com.dorsavia.eventcast.model.LineupItem;
import com.dorsavia.eventcast.model.Performer;
import com.dorsavia.eventcast.model.Venue;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Adapter responsible for setting up each list item.
 */
public class PerformerEventAdapter extends ArrayAdapter<LineupItem> {
	
	/**
	 * Returns a new ARGB_8888 bitmap of the same size whose corners are rounded to a 12-pixel
	 * radius. An opaque rounded rectangle is drawn first onto a transparent canvas, then SRC_IN
	 * draws the source only where that shape has coverage, so pixels outside the corners stay
	 * transparent. The paint colour only supplies coverage; its hue never reaches the output.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		      Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
		          bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		      Canvas canvas = new Canvas(output);
		 
		      final Paint paint = new Paint();
		      final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		      final RectF rectF = new RectF(rect);
		      final float roundPx = 12;
		 
		      paint.setAntiAlias(true);
		      // Clears the new canvas to fully transparent, so the areas outside the rounded
		      // rectangle stay see-through.
		      canvas.drawARGB(0, 0, 0, 0);
		      paint.setColor(0xff424242);
		      canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		 
		      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		      canvas.drawBitmap(bitmap, rect, rect, paint);
		      return output;
		}
	
	/**
	 * Caches a row's child views so a recycled row can be rebound without repeated findViewById
	 * lookups.
	 */
	static class PerformerHolder {
		ImageView imageView;
		TextView titleTextView;
		TextView venueTitleTextView;
		TextView dateTextView;
		ImageView lilclockicon;
	}

	private final EventDataSource mEventDataSource;
	private final PerformerDataSource mPerformerDataSource;
	private final VenueDataSource mVenueDataSource;

	protected EventCastApplication app;

	/**
	 * Passes 0 as the layout resource because getView inflates its own layout; the three data
	 * sources are fetched once here and reused for every row.
	 */
	public PerformerEventAdapter(Context context) {
		super(context, 0);
		mEventDataSource = EventDataSource_.getInstance_(context);
		mPerformerDataSource = PerformerDataSource_.getInstance_(context);
		mVenueDataSource = VenueDataSource_.getInstance_(context);
		app = EventCastApplication.getInstance();
	}
	
    /**
     *  Replace the data on this adapter, and force a UI refresh.
     */
    public void refill(List<LineupItem> objects){
        // Empties the adapter and then adds each item in the given order; an empty list leaves the
        // adapter empty before the refresh.
        clear();
        for(LineupItem event : objects){
            add(event);
        }
        notifyDataSetChanged();
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		final PerformerHolder holder;
		// Only a freshly inflated row needs its views looked up; a recycled row gets its holder
		// back from the tag set below.
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(
					R.layout.listitemperformer, parent, false);
			
			holder = new PerformerHolder();
			holder.imageView = (ImageView) view
					.findViewById(R.id.performer_item_imageview);
			holder.titleTextView = (TextView) view
					.findViewById(R.id.performer_item_title_textview);
			holder.dateTextView = (TextView) view
					.findViewById(R.id.performer_item_date_textview);
			holder.venueTitleTextView = (TextView) view
					.findViewById(R.id.performer_item_venue_title_textview);
			holder.lilclockicon = (ImageView) view
					.findViewById(R.id.lilclockicon);

			view.setTag(holder);
		} else {
			holder = (PerformerHolder) view.getTag();
		}

		// Rows are bound by runtime type; an item that is neither a Performer nor an Event is
		// returned without being rebound.
		Object item = getItem(position);
		if (item instanceof Performer) {
			Performer performer = (Performer) item;
			holder.titleTextView.setText(performer.getName());

			// find the performer's events
			List<Event> listOfEvents = mEventDataSource.findAllEventsNR(performer);
			// The event count picks one of three summaries. Zero shows a fixed message and hides
			// the clock, one shows full details, and two or more show a fixed message with the
			// clock shown if any event is scheduled.
			if (listOfEvents.size() == 0) {
				holder.dateTextView.setText("No Scheduled Performances");
				holder.venueTitleTextView.setText("");
				holder.lilclockicon.setVisibility(View.INVISIBLE);
			} else
			if(listOfEvents.size() == 1) {
				Event event = listOfEvents.get(0);
				boolean hasScheduledEvent = event.isScheduled();
				Date showDatePresent = event.getStartDate().toDate();
				Date showDateEnd = event.getEndDate().toDate();
                // For example, the start formats as "Friday @ 8:30 PM" and the end as " - 11:00
                // PM", which join to "Friday @ 8:30 PM - 11:00 PM". Both formatters get the time
                // zone from the stored app info.
                SimpleDateFormat sdf = new SimpleDateFormat("EEEE @ h:mm a");
                SimpleDateFormat sdf2 = new SimpleDateFormat(" - h:mm a");
                // The zone id is read from the stored app info on each bind, and sdf2 copies the
                // same zone so the start and end times always agree.
                sdf.setTimeZone (TimeZone.getTimeZone(AppInfoDataSource_.getInstance_(getContext()).read().getTimeZoneLong()));
                sdf2.setTimeZone(sdf.getTimeZone());

				// set show day and time to the tv controls without using a string resource
				String dateOfShow = sdf.format(showDatePresent);
				String dateOfShow2 = sdf2.format(showDateEnd);
				holder.dateTextView.setText(dateOfShow + dateOfShow2);
				List<Venue> listOfVenues = mVenueDataSource.findById(event.getVenueId());
				// The venue text is set only when the lookup returns exactly one venue. With zero
				// or several matches it is cleared, so a recycled row shows no old venue.
				if (listOfVenues.size() == 1) {
					Venue venue = listOfVenues.get(0);
					holder.venueTitleTextView.setText(venue.getTitle());
				} else {
					holder.venueTitleTextView.setText("");
				}
				// The clock visibility is set in both branches because a recycled row may still
				// show the previous row's state.
				if (hasScheduledEvent == true) {
					holder.lilclockicon.setVisibility(View.VISIBLE);
				}
				else {
					holder.lilclockicon.setVisibility(View.INVISIBLE);
				}
			} 
			else {
				holder.dateTextView.setText("Multiple Performances");
				holder.venueTitleTextView.setText("");
				boolean hasScheduledEvent = false;
                // Stops at the first scheduled event, since one is enough to show the clock.
                for(Event event : listOfEvents){
                	if(event.isScheduled()){
                		hasScheduledEvent = true;
                    	 break;
                    }                   
                }
                if(hasScheduledEvent) {
                	holder.lilclockicon.setVisibility(View.VISIBLE);
                }
                else {
                	holder.lilclockicon.setVisibility(View.INVISIBLE);
                }
				holder.venueTitleTextView.setText("");
			}
			// A null or empty small-image URL loads the bundled no-image drawable instead, which
			// replaces any picture a recycled row still holds.
			if (!TextUtils.isEmpty(performer.getSmallImageUrl())) {
				Picasso.with(getContext())
						.load(performer.getSmallImageUrl())
						.placeholder(R.drawable.noimage)
						.into(holder.imageView);
			} else {
				Picasso.with(getContext()).load(R.drawable.noimage)
						.into(holder.imageView);
			}
		}
		else 
		if (item instanceof Event) {
			Event event = (Event) item;
			Date showDatePresent = event.getStartDate().toDate();
			Date showDateEnd = event.getEndDate().toDate();
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE @ h:mm a");
            SimpleDateFormat sdf2 = new SimpleDateFormat(" - h:mm a");
            sdf.setTimeZone (TimeZone.getTimeZone(AppInfoDataSource_.getInstance_(getContext()).read().getTimeZoneLong()));
            sdf2.setTimeZone(sdf.getTimeZone());

			// set show day and time to the tv controls without using a string resource
			String dateOfShow = sdf.format(showDatePresent);
			String dateOfShow2 = sdf2.format(showDateEnd);
			holder.dateTextView.setText(dateOfShow + dateOfShow2);
			List<Venue> venues = mVenueDataSource.findById(event.getVenueId());
			// When the venue lookup returns more than one result, the first is used; with none,
			// the venue text is cleared.
			if (venues.size() > 0) {
				Venue venue = venues.get(0);
				holder.venueTitleTextView.setText(venue.getTitle());
			} else {
				holder.venueTitleTextView.setText("");
			}
			boolean hasScheduledEvent = event.isScheduled();
			if(hasScheduledEvent==true) {
				holder.lilclockicon.setVisibility(View.VISIBLE);
			}
			else {
				holder.lilclockicon.setVisibility(View.INVISIBLE);
			}
			  
			// A non-empty event name wins; otherwise the title is built from the main performer
			// followed by any supporting performers.
			if (event.getEventName() != null && event.getEventName().length() > 0) {
					holder.titleTextView.setText(event.getEventName());
			} else { // the event itself doesn't have an eventname
				// Supporting performers are appended to the list returned for the main performer,
				// so the main performer, when found, comes first. Each supporting id is a string
				// parsed with Integer.parseInt, so a non-numeric id throws NumberFormatException
				// out of getView.
				List<Performer> performers = mPerformerDataSource.findById(event.getMainPerformerId());
				for (String s: event.getSupportingPerformerIds() ) {
					List<Performer> supportingPerformers = mPerformerDataSource.findById(Integer.parseInt(s));
					for (Performer performer: supportingPerformers) {
						performers.add(performer);
					}				
				}
				if (performers.size() == 0) {
					holder.titleTextView.setText("");
				} else if (performers.size() == 1) {
					Performer performer = performers.get(0);
					holder.titleTextView.setText(performer.getName());
				} else {
					// With two or more performers, the first is named, then " w/ ", then each
					// remaining performer with ", " between them. For three performers, a
					// separator follows index 1 but not index 2.
					Performer performer = performers.get(0);
					String eventTitle = performer.getName() + " w/ ";
					for (int i=1;i<performers.size();i++) {
						eventTitle += performers.get(i);
						if (i<performers.size()-1) {
							eventTitle += ", ";
						}
					}
					holder.titleTextView.setText(eventTitle);
				}
			}

			// Image fallback order: the event's own small image, else the first performer found
			// (the main performer when it exists), whose own empty URL falls back to the no-image
			// drawable.
			if (!TextUtils.isEmpty(event.getSmallImageUrl())) {
				Picasso.with(getContext())
						.load(event.getSmallImageUrl())
						.placeholder(R.drawable.noimage)
						.into(holder.imageView);
			} else { // get from the main performer
				// The performer list is rebuilt in the same order as for the title, so the image
				// comes from the same performer that heads the title.
				List<Performer> performers = mPerformerDataSource.findById(event.getMainPerformerId());
				for (String s: event.getSupportingPerformerIds() ) {
					List<Performer> supportingPerformers = mPerformerDataSource.findById(Integer.parseInt(s));
					for (Performer performer: supportingPerformers) {
						performers.add(performer);
					}				
				}
				if (performers.size() > 0) {
					Performer performer = performers.get(0);
					if (!TextUtils.isEmpty(performer.getSmallImageUrl())) {
					Picasso.with(getContext())
							.load(performer.getSmallImageUrl())
							.placeholder(R.drawable.noimage)
							.into(holder.imageView);
					} else {
						Picasso.with(getContext()).load(R.drawable.noimage)
								.into(holder.imageView);
					}
				}
			}
		}

		return view;

	}
}
