/*
 * Binds performers into small rows showing an image and a name, caching the two views in a holder
 * kept as the row's tag. Images load asynchronously through Picasso. The bundled no-image drawable
 * serves as the placeholder and as the fallback when the URL is null or empty.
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
import com.dorsavia.eventcast.model.Performer;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SmallPerformerAdapter extends ArrayAdapter<Performer> {
	
	static class EventHolder {
		TextView txtTitle5;
		ImageView imgIcon5;
	}

	/**
	 * The given list is handed straight to ArrayAdapter as its items; the resource is 0 because
	 * getView inflates its own layout.
	 */
	public SmallPerformerAdapter(Context context, List<Performer> performerlist) {
		super(context, 0, performerlist);
	}

	/**
	 * Replace the data on this adapter.
	 */
	public void refill(List<Performer> objects) {
		// Empties the adapter and then adds each performer in the given order.
		clear();
		for (Performer performer : objects) {
			add(performer);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		EventHolder holder = null;
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(R.layout.small_list_item_performer, parent, false);
			holder = new EventHolder();
			holder.imgIcon5 = (ImageView) row.findViewById(R.id.imgIcon5);
			holder.txtTitle5 = (TextView) row.findViewById(R.id.txtTitle5);
			row.setTag(holder);
		} else {
			holder = (EventHolder) row.getTag();
		}
		// set the image first
		Performer performer = getItem(position);
		// Loading the fallback drawable explicitly, rather than skipping the load, replaces any
		// image a recycled row still shows.
		if (!TextUtils.isEmpty(performer.getSmallImageUrl())) {
			Picasso.with(getContext()).load(performer.getSmallImageUrl()).placeholder(R.drawable.noimage).into(holder.imgIcon5);
		} else {
				Picasso.with(getContext()).load(R.drawable.noimage).into(holder.imgIcon5);
		}

		// set text
		holder.txtTitle5.setText(performer.getName());

		return row;

	}

}
