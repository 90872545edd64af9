/*
 * Builds a fresh Gson on each call with DateTimeTypeConverter registered, so DateTime fields read
 * and write as epoch seconds.
 */
package com.dorsavia.eventcast.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.joda.time.DateTime;

public class GsonHelper {
	public static Gson getGson(){
		return new GsonBuilder()
		.registerTypeAdapter(DateTime.class, new DateTimeTypeConverter())
		.create();
	}
}
