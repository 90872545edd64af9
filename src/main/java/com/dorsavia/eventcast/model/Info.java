package com.dorsavia.eventcast.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * ORMLite row for an information entry, also filled by Gson from the package's "Information"
 * list; field names are the JSON keys. id is the primary key.
 */
@DatabaseTable(tableName = "Information")
public class Info implements Serializable {

	public static final String COLUMN_ID = "id";

	@DatabaseField(columnName = COLUMN_ID, id = true)
	private int id;

	public static final String COLUMN_TITLE = "title";

	@DatabaseField(columnName = COLUMN_TITLE)
	private String title;

	public static final String COLUMN_BODY = "body";

	@DatabaseField(columnName = COLUMN_BODY)
	private String body;

	public static final String COLUMN_REMOVED = "removed";

	@DatabaseField(columnName = COLUMN_REMOVED)
	private boolean removed;

	public Info() {

	}

	public String getTitle() {
		return title;
	}

	public String getBody() {
		return body;
	}
}
