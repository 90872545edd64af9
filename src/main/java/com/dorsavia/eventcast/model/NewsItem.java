/*
 * Read-only view of a news entry's text and its java.util.Date timestamp.
 */
package com.dorsavia.eventcast.model;

import java.util.Date;

public interface NewsItem {
	public String getBody();
	public String getTitle();
	public Date getDate();
}
