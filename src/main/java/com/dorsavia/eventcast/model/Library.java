package com.dorsavia.eventcast.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The videos of one feed, in feed order. Serializable so it can travel in a Message's Bundle.
 */
public class Library implements Serializable {

	private ArrayList<Video> mVideos;

	public Library(ArrayList<Video> videos) {
		mVideos = videos;
	}

	/**
	 * The ArrayList given to the constructor.
	 */
	public List<Video> getVideos() {
		return mVideos;
	}
}
