/*
 * Blocks on network I/O, which Android refuses on the main thread, so this must run on a worker
 * thread. The reply Message is delivered to replyTo's looper thread.
 */
package com.dorsavia.eventcast.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dorsavia.eventcast.model.Library;
import com.dorsavia.eventcast.model.Video;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a YouTube feed in JSON-C form and sends replyTo a Message whose data holds the feed's
 * Library under "Library". A failed fetch or parse is logged and sends nothing.
 */
public class GetYouTubeUserVideosRunnable implements Runnable {

	private final Handler mReplyTo;
	private final String mUrl;

	public GetYouTubeUserVideosRunnable(Handler replyTo, String url) {
		mReplyTo = replyTo;
		mUrl = url;
	}

	@Override
	public void run() {
		try {
			// openConnection does no network I/O yet; the request happens at getInputStream.
			HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
			String json;
			try {
				InputStream is = connection.getInputStream();
				json = IOUtils.toString(is, "UTF-8");
				is.close();
			} finally {
				// Runs in finally, so the connection is released even when reading fails, and the
				// exception still reaches the catches below.
				connection.disconnect();
			}

			// {"data":{"items":[{"title":..,"player":{"default":..},"thumbnail":{"sqDefault":..}}]}}
			JSONArray items = new JSONObject(json).getJSONObject("data").getJSONArray("items");
			ArrayList<Video> videos = new ArrayList<Video>();
			// Every item needs all three keys. One missing key throws JSONException and drops the
			// whole feed, not just that item. An empty items array sends a Library with no videos.
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				String title = item.getString("title");
				String url = item.getJSONObject("player").getString("default");
				String thumbUrl = item.getJSONObject("thumbnail").getString("sqDefault");
				videos.add(new Video(title, url, thumbUrl));
			}

			Bundle data = new Bundle();
			data.putSerializable("Library", new Library(videos));
			// obtain takes a Message from the shared pool rather than allocating one.
			Message msg = Message.obtain();
			msg.setData(data);
			mReplyTo.sendMessage(msg);
		} catch (IOException e) {
			// A malformed URL also lands here, since MalformedURLException is an IOException.
			MyLog.e(GetYouTubeUserVideosRunnable.class, "Failed to fetch videos", e);
		} catch (JSONException e) {
			MyLog.e(GetYouTubeUserVideosRunnable.class, "Failed to parse videos", e);
		}
	}
}
