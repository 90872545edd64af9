/*
 * Top-level shape of the dashboard JSON, one list per section, filled by Gson reflection. Each
 * field binds to a capitalised key by @SerializedName, so a key spelled differently leaves that
 * list null rather than empty.
 */
package com.dorsavia.eventcast.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DashboardJson {

	/**
	 * Key names must match the JSON exactly, case included.
	 */
	@SerializedName(value = "AppInfo")
	private List<AppInfo> mAppInfo;
	@SerializedName(value = "Events")
	private List<Event> mEvents;
	@SerializedName(value = "Information")
	private List<Info> mInformation;
	@SerializedName(value = "News")
	private List<News> mNews;
	@SerializedName(value = "PerformerTypes")
	private List<PerformerType> mPerformerTypes;
	@SerializedName(value = "Performers")
	private List<Performer> mPerformers;
	@SerializedName(value = "VendorTypes")
	private List<VendorType> mVendorTypes;
	@SerializedName(value = "Vendors")
	private List<Vendor> mVendors;
	@SerializedName(value = "Venues")
	private List<Venue> mVenues;

	/**
	 * 
	 * @return AppInfo (always using just the first from the list)
	 */
	public AppInfo getAppInfo() {
		// Null when the key is missing or the array is empty, e.g. "AppInfo": [] returns null;
		// entries after the first are ignored.
		return mAppInfo != null && mAppInfo.size() > 0 ? mAppInfo.get(0) : null;
	}

	/**
	 * 
	 * @return Events
	 */
	public List<Event> getEvents() {
		// Returns the parsed list itself, or null when the key was absent.
		return mEvents;
	}

	/**
	 * 
	 * @return Info
	 */
	public List<Info> getInfos() {
		return mInformation;
	}

	/**
	 * 
	 * @return News
	 */
	public List<News> getNews() {
		return mNews;
	}

	/**
	 * 
	 * @return Performers
	 */
	public List<Performer> getPerformers() {
		return mPerformers;
	}

	/**
	 * 
	 * @return PerformerTypes
	 */
	public List<PerformerType> getPerformerTypes() {
		return mPerformerTypes;
	}

	/**
	 * 
	 * @return Vendors
	 */
	public List<Vendor> getVendors() {
		return mVendors;
	}

	/**
	 * 
	 * @return VendorTypes
	 */
	public List<VendorType> getVendorTypes() {
		return mVendorTypes;
	}

	/**
	 * 
	 * @return Venues
	 */
	public List<Venue> getVenues() {
		return mVenues;
	}
}
