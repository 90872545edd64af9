/*
 * Single display-name contract; Event implements it by returning eventName.
 */
package com.dorsavia.eventcast.model;

public interface LineupItem {
	public String getName();
}
