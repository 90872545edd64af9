package com.dorsavia.eventcast.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

import org.joda.time.DateTime;

/**
 * ORMLite row for a news entry, also filled by Gson from the package; field names are the JSON
 * keys. id is the primary key.
 */
@DatabaseTable(tableName = "News")
public class News implements Serializable, NewsItem {

	public static final String COLUMN_ID = "id";

	@DatabaseField(columnName = COLUMN_ID, id = true)
	private int id;

	public static final String COLUMN_TITLE = "title";

	@DatabaseField(columnName = COLUMN_TITLE)
	private String title;

	public static final String COLUMN_BODY = "body";

	@DatabaseField(columnName = COLUMN_BODY)
	private String body;

	/**
	 * Epoch seconds in the package, read through DateTimeTypeConverter like Event's dates.
	 */
	public static final String COLUMN_DATEPOSTED = "datePosted";

	@DatabaseField(columnName = COLUMN_DATEPOSTED)
	private DateTime datePosted;

	public static final String COLUMN_REMOVED = "removed";

	@DatabaseField(columnName = COLUMN_REMOVED)
	private boolean removed;

	public News() {

	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public String getBody() {
		return body;
	}

	/**
	 * datePosted as a Date; null when it was never set.
	 */
	@Override
	public Date getDate() {
		return datePosted != null ? datePosted.toDate() : null;
	}
}
