/*
 * Shows Info items as two-line rows of title and body, none of which can be selected or
 * highlighted. The superclass and the data field share the list given to the constructor. refill
 * therefore changes that list in place and then notifies the view.
 */
package com.dorsavia.eventcast.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorsavia.eventcast.EventCastApplication;
import com.dorsavia.eventcast.R;
import com.dorsavia.eventcast.model.Info;

import java.util.List;

public class InfoAdapter extends ArrayAdapter<Info> {

	int layoutResourceId;
	Context context;
	/**
	 * The same list instance the superclass adapts; it must be mutable for refill to work.
	 */
	List<Info> data = null;
	protected EventCastApplication app;

	public InfoAdapter(Context context, int layoutResourceId, List<Info> data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;


		app = (EventCastApplication) this.context.getApplicationContext();
	}

	/**
	 * Passing the data list itself empties it, because clear runs before addAll copies from it.
	 */
	public void refill(List<Info> infos) {
		data.clear();
		data.addAll(infos);
		notifyDataSetChanged();
	}

	@Override
	public boolean areAllItemsEnabled() {
		//Prevents the highlighted selector from appearing
		return false;
	}

	@Override
	public   boolean    isEnabled(int position) {
		//Prevents the highlighted selector from appearing
		return 	false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		EventHolder holder;

		if (row == null) {
			// The constructor's context must be an Activity for this cast to succeed.
			LayoutInflater inflater = ((Activity) context)
					.getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new EventHolder();
			holder.txtTitle = (TextView) row.findViewById(R.id.txtTitle);
			holder.txtTitle2 = (TextView) row.findViewById(R.id.txtTitle2);
			row.setTag(holder);
		} else {
			holder = (EventHolder) row.getTag();
		}

		Info info = data.get(position);

		try {
			// A null or empty title shows "No Title". The body also treats the literal text "null"
			// as missing and shows "No Content".
			if (info.getTitle() != null && info.getTitle().length() > 0) {
				holder.txtTitle.setText(info.getTitle());
			} else {
				holder.txtTitle.setText("No Title");
			}

		} catch (Exception e) {
		}

		try {
			if (info.getBody() != null && info.getBody().length() > 0 && !info.getBody().equals("null")) {
				holder.txtTitle2.setText(info.getBody());
			} else {
				holder.txtTitle2.setText("No Content");
			}
		} catch (Exception e) {
		}

		return row;
	}

	static class EventHolder {

		TextView txtTitle;
		TextView txtTitle2;
	}

}
