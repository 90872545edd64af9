/*
 * Holds one performer's stored columns. Each COLUMN_ constant names the column its field maps to,
 * so queries can use the constant rather than a literal. The class has no setters, so ORMLite and
 * Gson fill the fields directly after creating the object through the no-argument constructor.
 * Callers only read the values through the getters.
 */
package com.dorsavia.eventcast.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * ORMLite row for a performer, also filled by Gson from the package; field names are the JSON
 * keys. id is the primary key.
 */
@DatabaseTable(tableName = "Performers")
public class Performer implements Serializable, LineupItem {

	public static final String COLUMN_ID = "id";

	/**
	 * There is no generatedId, so the id comes from the package rather than the database.
	 */
	@DatabaseField(columnName = COLUMN_ID, id = true)
	private int id;

	public static final String COLUMN_NAME = "name";

	@DatabaseField(columnName = COLUMN_NAME)
	private String name;

	public static final String COLUMN_PERFORMERTYPEID = "performerTypeId";

	/**
	 * This is a plain int rather than a foreign object, so it is 0 when the package leaves it out.
	 */
	@DatabaseField(columnName = COLUMN_PERFORMERTYPEID)
	private int performerTypeId;

	public static final String COLUMN_SMALLIMAGEURL = "smallImageUrl";

	/**
	 * Both image URLs stay null when the package leaves them out.
	 */
	@DatabaseField(columnName = COLUMN_SMALLIMAGEURL)
	private String smallImageUrl;

	public static final String COLUMN_LARGEIMAGEURL = "largeImageUrl";

	@DatabaseField(columnName = COLUMN_LARGEIMAGEURL)
	private String largeImageUrl;

	public static final String COLUMN_BIO = "bio";

	@DatabaseField(columnName = COLUMN_BIO)
	private String bio;

	public static final String COLUMN_TWITTERNAME = "twitterName";

	@DatabaseField(columnName = COLUMN_TWITTERNAME)
	private String twitterName;

	public static final String COLUMN_WEBSITE = "website";

	@DatabaseField(columnName = COLUMN_WEBSITE)
	private String website;

	public static final String COLUMN_REMOVED = "removed";

	@DatabaseField(columnName = COLUMN_REMOVED)
	private boolean removed;

	/**
	 * ORMLite requires this no-argument constructor to build rows before it sets their fields.
	 */
	public Performer() {

	}

	/**
	 * The name, so lists of performers join as text.
	 */
	@Override
	public String toString() {
		// Returns null when name was never set.
		return name;
	}

	public int getId() {
		return id;
	}

	/**
	 * Implements LineupItem's getName, and returns the same value as toString.
	 */
	@Override
	public String getName() {
		return name;
	}

	public int getPerformerTypeId() {
		return performerTypeId;
	}

	public String getSmallImageUrl() {
		return smallImageUrl;
	}

	public String getLargeImageUrl() {
		return largeImageUrl;
	}

	public String getBio() {
		return bio;
	}

	public String getTwitterName() {
		return twitterName;
	}

	public String getWebsite() {
		return website;
	}
}
