/*
 * Fills a day spinner: refill rebuilds the items behind a leading null, and getView and
 * getDropDownView both hand off to getRow, which differs only in the layout it inflates. getRow
 * reuses recycled rows through the DayHolder tag and turns each date into text with the Joda
 * pattern "EEEE, MMM d".
 */
package com.dorsavia.eventcast.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import org.joda.time.LocalDate;

/**
 * Spinner rows for days. Position 0 is "All Days" and its item is null; the others hold their
 * LocalDate, shown like "Friday, Jun 12".
 */
public class DaySpinnerAdapter extends ArrayAdapter<LocalDate> {

	/**
	 * Kept as the row's tag so that a recycled row skips findViewById.
	 */
	static class DayHolder {
		TextView txtTitle;
	}

	public DaySpinnerAdapter(Context context) {
		super(context, android.R.layout.simple_spinner_item);
	}

	/**
	 * Replaces the days; the null "All Days" item goes first.
	 */
	public void refill(List<LocalDate> days) {
		clear();
		// The null must be added right after clear so that position 0 always means no day filter;
		// days [Jun 12, Jun 13] give a count of 3 with Jun 12 at position 1, and an empty list
		// leaves only "All Days".
		add(null);
		for (LocalDate day : days) {
			add(day);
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
		DayHolder holder;

		// A null convertView means there is no row to reuse. Both layouts have android.R.id.text1,
		// so the holder tag read in the else branch always matches.
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
			holder = new DayHolder();
			holder.txtTitle = (TextView) row.findViewById(android.R.id.text1);
			row.setTag(holder);
		} else {
			holder = (DayHolder) row.getTag();
		}

		LocalDate day = getItem(position);
		// Joda formats the day and month names in the device's default locale.
		holder.txtTitle.setText(day == null ? "All Days" : day.toString("EEEE, MMM d"));

		return row;
	}
}
