package com.dorsavia.eventcast.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * ORMLite row for a venue, also filled by Gson from the package; field names are the JSON keys.
 * id is the primary key.
 */
@DatabaseTable(tableName = "Venues")
public class Venue implements Serializable {

	public static final String COLUMN_ID = "id";

	@DatabaseField(columnName = COLUMN_ID, id = true)
	private int id;

	public static final String COLUMN_TITLE = "title";

	@DatabaseField(columnName = COLUMN_TITLE)
	private String title;

	public static final String COLUMN_LATITUDE = "latitude";

	@DatabaseField(columnName = COLUMN_LATITUDE)
	private double latitude;

	public static final String COLUMN_LONGITUDE = "longitude";

	@DatabaseField(columnName = COLUMN_LONGITUDE)
	private double longitude;

	public static final String COLUMN_SORTORDER = "sortOrder";

	@DatabaseField(columnName = COLUMN_SORTORDER)
	private int sortOrder;

	public static final String COLUMN_REMOVED = "removed";

	@DatabaseField(columnName = COLUMN_REMOVED)
	private boolean removed;

	public Venue() {

	}

	/**
	 * The title, which spinners show.
	 */
	@Override
	public String toString() {
		return title;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
