/*
 * Converts Joda DateTime values to and from JSON numbers of epoch seconds for Gson. Reading scales
 * seconds to milliseconds and, when the app's AppInfo has a time zone ID, subtracts that zone's
 * offset; writing emits whole seconds with no zone step.
 */
package com.dorsavia.eventcast.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.dorsavia.eventcast.EventCastApplication;

import java.lang.reflect.Type;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class DateTimeTypeConverter implements JsonDeserializer<DateTime>, JsonSerializer<DateTime> {


	@Override
	public DateTime deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {

		long seconds = json.getAsLong();
		
		int offset = 0;
		if(EventCastApplication.getInstance().getAppInfo().getTimeZoneLong() != null) {
			String timeZoneLong = EventCastApplication.getInstance().getAppInfo().getTimeZoneLong();
			// The offset is in milliseconds for this exact instant, so daylight saving is
			// honoured; e.g. with UTC+2, 1000 s gives 1000000 − 7200000 = −6200000 ms. An unknown
			// zone ID makes forID throw.
			offset = DateTimeZone.forID(timeZoneLong).getOffset(seconds * 1000);
		}
				
		
		//deserialize assumes local so to handle non local convert to local time
		return new DateTime(seconds * 1000) //absolute time (assumes local)
				.minusMillis(offset); 		
	}

	@Override
	public JsonElement serialize(DateTime src, Type typeOfSrc,
			JsonSerializationContext context) {
		// Integer division drops the milliseconds, e.g. 1999 ms is written as 1.
		return new JsonPrimitive(src.getMillis() / 1000l);
	} 

}
