/*
 * Enumerates screen kinds by lowercase name; declaration order sets each ordinal.
 */
package com.dorsavia.eventcast.fragment;

public enum FragmentType {
	lineup,
	schedule,
	nowplaying,
	vendors,
	map,
	social,
	news,
	info,
	media,
	tickets,
	performerdetail,
	vendordetail,
	mostliked,
	compass
	
}
