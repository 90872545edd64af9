package com.dorsavia.eventcast.model;

import java.io.Serializable;

/**
 * One feed video: its title, the page URL that opens it and its thumbnail URL.
 */
public class Video implements Serializable {

	private String mTitle;
	private String mUrl;
	private String mThumbUrl;

	public Video(String title, String url, String thumbUrl) {
		mTitle = title;
		mUrl = url;
		mThumbUrl = thumbUrl;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getUrl() {
		return mUrl;
	}

	public String getThumbUrl() {
		return mThumbUrl;
	}
}
