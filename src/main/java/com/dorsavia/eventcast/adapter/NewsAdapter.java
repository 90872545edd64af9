/*
 * Shows news items as rows of title, date and body text, none of them selectable. The AppInfo
 * object is taken once in the constructor, and its time zone is read again for each dated row.
 * refill replaces all items before the list redraws.
 */
package com.dorsavia.eventcast.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorsavia.eventcast.EventCastApplication;
import com.dorsavia.eventcast.R;
import com.dorsavia.eventcast.model.AppInfo;
import com.dorsavia.eventcast.model.NewsItem;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

public class NewsAdapter extends ArrayAdapter<NewsItem> {
	private final AppInfo mAppInfo;
	public NewsAdapter(Context context) {
		super(context, 0);
		mAppInfo = EventCastApplication.getInstance().getAppInfo();
	}

	/**
	 * Replaces all items in list order. A null list clears the adapter and then throws
	 * NullPointerException.
	 */
	public void refill(List<NewsItem> newsItemList) {
		clear();
		for (NewsItem newsItem : newsItemList) {
			add(newsItem);
		}
		notifyDataSetChanged();
	}
	
	protected EventCastApplication app;
	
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
		NewsHolder holder;

		if (row == null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			row = inflater.inflate(R.layout.news_list_item_event, parent, false);

			holder = new NewsHolder();
			holder.titleTextView = (TextView) row.findViewById(R.id.news_item_title_textview);
			holder.dateTextView = (TextView) row.findViewById(R.id.news_item_date_textview);
			holder.contentTextView = (TextView) row.findViewById(R.id.news_item_content_textview);
			row.setTag(holder);
		} else {
			// convertView is the same object as row here, so this reads the holder cached when the
			// row was inflated.
			holder = (NewsHolder) convertView.getTag();
		}

		NewsItem newsItem = getItem(position);

		// A null or empty title, or the literal text "null", shows "No Title". The body follows
		// the same rule and shows "No Content".
		if (!TextUtils.isEmpty(newsItem.getTitle()) && !newsItem.getTitle().equals("null")) {
			holder.titleTextView.setText(newsItem.getTitle());
		} else {
			holder.titleTextView.setText("No Title");
		}

		if (!TextUtils.isEmpty(newsItem.getBody()) && !newsItem.getBody().equals("null")) {
			holder.contentTextView.setText(newsItem.getBody());
		} else {
			holder.contentTextView.setText("No Content");
		}

		// A null date clears the date view, so a recycled row shows no previous date.
		if(newsItem.getDate() != null){
			// Dates show as a two-digit month, a two-digit day and a four-digit year, separated by
			// slashes, in the app info time zone.
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
			sdf.setTimeZone(TimeZone.getTimeZone(mAppInfo.getTimeZoneLong()));
			String dateOfShow = sdf.format(newsItem.getDate());

			holder.dateTextView.setText(dateOfShow);
		} else {
			holder.dateTextView.setText("");
		}
		return row;
	}

	static class NewsHolder {
		TextView titleTextView;
		TextView dateTextView;
		TextView contentTextView;
	}
}
