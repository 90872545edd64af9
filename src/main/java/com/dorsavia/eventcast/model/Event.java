/*
 * Represents one scheduled event, stored as a row of the Events table by ORMLite and read from
 * JSON by Gson. Supporting performer IDs exist twice: as a list for code and as JSON text for the
 * database column, and only serializeData and deserializeData copy between them. Call
 * serializeData before saving and deserializeData after loading, or the stored text and the list
 * disagree. Dates parsed with GsonHelper's Gson pass through DateTimeTypeConverter and carry its
 * time zone shift.
 */
package com.dorsavia.eventcast.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

@DatabaseTable(tableName = "Events")
public class Event implements Serializable, LineupItem {

	public static final String COLUMN_ID = "id";

	/**
	 * Marked id = true, so ORMLite treats it as the primary key; rows with the same id refer to
	 * the same event.
	 */
	@DatabaseField(columnName = COLUMN_ID, id = true)
	private int id;

	public static final String COLUMN_ENDDATE = "endDate";

	@DatabaseField(columnName = COLUMN_ENDDATE)
	private DateTime endDate;

	public static final String COLUMN_EVENTNAME = "eventName";

	@DatabaseField(columnName = COLUMN_EVENTNAME)
	private String eventName;

	public static final String COLUMN_LARGEIMAGEURL = "largeImageUrl";

	@DatabaseField(columnName = COLUMN_LARGEIMAGEURL)
	private String largeImageUrl;

	public static final String COLUMN_MAINPERFORMERID = "mainPerformerId";

	@DatabaseField(columnName = COLUMN_MAINPERFORMERID)
	private int mainPerformerId;

	public static final String COLUMN_SUPPORTINGPERFORMERIDS = "supportingPerformerIds";
	
	/**
	 * JSON text of the supporting IDs, e.g. ["12","15"] is stored as the string "[\"12\",\"15\"]";
	 * null is allowed in the column.
	 */
	@DatabaseField(columnName = COLUMN_SUPPORTINGPERFORMERIDS, canBeNull = true)
	private String supportingPerformerIdsString;

	/**
	 * Not annotated, so ORMLite never stores it; Gson can still fill it from a
	 * "supportingPerformerIds" JSON key.
	 */
	private ArrayList<String> supportingPerformerIds;

	public static final String COLUMN_SMALLIMAGEURL = "smallImageUrl";

	@DatabaseField(columnName = COLUMN_SMALLIMAGEURL)
	private String smallImageUrl;

	public static final String COLUMN_STARTDATE = "startDate";

	@DatabaseField(columnName = COLUMN_STARTDATE)
	private DateTime startDate;

	public static final String COLUMN_VENUEID = "venueId";

	@DatabaseField(columnName = COLUMN_VENUEID)
	private int venueId;

	public static final String COLUMN_RATING = "rating";

	@DatabaseField(columnName = COLUMN_RATING)
	private int rating;

	public static final String COLUMN_NOTES = "notes";

	@DatabaseField(columnName = COLUMN_NOTES)
	private String notes;
	
	public static final String COLUMN_SCHEDULED = "scheduled";
	
	/**
	 * Primitive booleans default to false when absent from JSON or the row.
	 */
	@DatabaseField(columnName = COLUMN_SCHEDULED)
	private boolean scheduled;
	
	public static final String COLUMN_REMOVED = "removed";
	
	@DatabaseField(columnName = COLUMN_REMOVED)
	private boolean removed;
	
	public static final String COLUMN_PARSEDATARATING = "parseDataRating";
	
	@DatabaseField(columnName = COLUMN_PARSEDATARATING)
	private String parseDataRating;

	public Event() {

	}

	public void serializeData(){
		Gson gson = new Gson();
		// A null list becomes the text "null", which deserializeData turns back into null.
		supportingPerformerIdsString = gson.toJson(supportingPerformerIds);		
	}
	
	public void deserializeData(){
		// The anonymous TypeToken subclass keeps the List<String> type that erasure would
		// otherwise lose.
		Type listType = new TypeToken<List<String>>() {}.getType();
		Gson gson = new Gson();
		// Gson builds an ArrayList for a List type, which lets the result go into the ArrayList
		// field; null text gives a null list.
		supportingPerformerIds = gson.fromJson(supportingPerformerIdsString, listType);		
	}
	
	public boolean isRemoved() {
		return removed;
	}

	public void setRemoved(boolean removed) {
		this.removed = removed;
	}

	public boolean isScheduled() {
		return scheduled;
	}

	public void setScheduled(boolean scheduled) {
		this.scheduled = scheduled;
	}

	@Override
	public String toString() {
		return eventName;
	}

	public DateTime getEndDate() {
		return endDate;
	}

	public void setEndDate(DateTime endDate) {
		this.endDate = endDate;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLargeImageUrl() {
		return largeImageUrl;
	}

	public void setLargeImageUrl(String largeImageUrl) {
		this.largeImageUrl = largeImageUrl;
	}

	public int getMainPerformerId() {
		return mainPerformerId;
	}

	public void setMainPerformerId(int mainPerformerId) {
		this.mainPerformerId = mainPerformerId;
	}

	/**
	 * Returns the live list, not a copy; edits reach the database only after serializeData.
	 */
	public ArrayList<String> getSupportingPerformerIds() {
		return supportingPerformerIds;
	}

	public void setSupportingPerformerIds(ArrayList<String> supportingPerformerIds) {
		this.supportingPerformerIds = supportingPerformerIds;
	}

	public String getSmallImageUrl() {
		return smallImageUrl;
	}

	public void setSmallImageUrl(String smallImageUrl) {
		this.smallImageUrl = smallImageUrl;
	}

	public DateTime getStartDate() {
		return startDate;
	}

	public void setStartDate(DateTime startDate) {
		this.startDate = startDate;
	}

	public int getVenueId() {
		return venueId;
	}

	public void setVenueId(int venueId) {
		this.venueId = venueId;
	}

	public int getRating() {
		return rating;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}



	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}
	public String getParseDataRating() {
		return parseDataRating;
	}

	public void setParseDataRating(String parseDataRating) {
		this.parseDataRating = parseDataRating;
	}

	/**
	 * Fulfils LineupItem with the same value toString returns.
	 */
	@Override
	public String getName() {
		return eventName;
	}


}
