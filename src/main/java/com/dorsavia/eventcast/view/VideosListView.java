/*
 * Rows use Android's built-in activity_list_item layout, filling its text1 with the title and its
 * icon with the thumbnail. Each row caches its two views in a holder stored as the view tag.
 * Picasso loads thumbnails asynchronously.
 */
package com.dorsavia.eventcast.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsavia.eventcast.model.Video;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * A list of feed videos, one row each with the title and the thumbnail.
 */
public class VideosListView extends ListView {

	/**
	 * Only the XML-inflation constructors exist, so new VideosListView(context) does not compile.
	 */
	public VideosListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideosListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Shows these videos, replacing any shown before.
	 */
	public void setVideos(List<Video> videos) {
		// Each call builds a new adapter over the given list.
		setAdapter(new VideosAdapter(getContext(), videos));
	}

	static class VideosAdapter extends ArrayAdapter<Video> {

		/**
		 * Lets findViewById run once per inflated row instead of once per bind.
		 */
		static class VideoHolder {
			TextView txtTitle;
			ImageView imgThumb;
		}

		public VideosAdapter(Context context, List<Video> videos) {
			// getView inflates rows itself, so this layout matters only where ArrayAdapter builds
			// views, such as drop-downs.
			super(context, android.R.layout.activity_list_item, videos);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			VideoHolder holder;

			// A null convertView means there is no recycled row to reuse.
			if (row == null) {
				row = LayoutInflater.from(getContext()).inflate(android.R.layout.activity_list_item, parent, false);
				holder = new VideoHolder();
				holder.txtTitle = (TextView) row.findViewById(android.R.id.text1);
				holder.imgThumb = (ImageView) row.findViewById(android.R.id.icon);
				row.setTag(holder);
			} else {
				holder = (VideoHolder) row.getTag();
			}

			Video video = getItem(position);
			holder.txtTitle.setText(video.getTitle());
			// Cleared first, so a recycled row without a thumbnail shows none.
			holder.imgThumb.setImageDrawable(null);
			// isEmpty treats null and "" alike, so both leave the cleared image. Picasso replaces
			// any earlier request into the same view.
			if (!TextUtils.isEmpty(video.getThumbUrl())) {
				Picasso.with(getContext()).load(video.getThumbUrl()).into(holder.imgThumb);
			}

			return row;
		}
	}
}
