/*
 * Fills a venue spinner: refill rebuilds the items behind a leading null, and getView and
 * getDropDownView both hand off to getRow, which differs only in the layout it inflates. getRow
 * reuses recycled rows through the VenueHolder tag and shows each venue's getTitle().
 */
package com.dorsavia.eventcast.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorsavia.eventcast.model.Venue;

import java.util.List;

/**
 * Spinner rows for venues. Position 0 is "All Venues" and its item is null; the others hold their
 * Venue and show its title.
 */
public class VenueSpinnerAdapter extends ArrayAdapter<Venue> {

	/**
	 * Kept as the row's tag so that a recycled row skips findViewById.
	 */
	static class VenueHolder {
		TextView txtTitle;
	}

	public VenueSpinnerAdapter(Context context) {
		super(context, android.R.layout.simple_spinner_item);
	}

	/**
	 * Replaces the venues; the null "All Venues" item goes first.
	 */
	public void refill(List<Venue> venues) {
		clear();
		// The null must be added right after clear so that position 0 always means no venue
		// filter; two venues give a count of 3 with the first venue at position 1, and an empty
		// list leaves only "All Venues".
		add(null);
		for (Venue venue : venues) {
			add(venue);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getRow(position, convertView, parent, android.R.layout.simple_spinner_item);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getRow(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
	}

	private View getRow(int position, View convertView, ViewGroup parent, int layoutResourceId) {
		View row = convertView;
		VenueHolder holder;

		// A null convertView means there is no row to reuse. Both layouts have android.R.id.text1,
		// so the holder tag read in the else branch always matches.
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
			holder = new VenueHolder();
			holder.txtTitle = (TextView) row.findViewById(android.R.id.text1);
			row.setTag(holder);
		} else {
			holder = (VenueHolder) row.getTag();
		}

		Venue venue = getItem(position);
		// Only position 0 holds null, so the null check separates "All Venues" from a real venue.
		holder.txtTitle.setText(venue == null ? "All Venues" : venue.getTitle());

		return row;
	}
}
