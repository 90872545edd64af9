/*
 * Reads a raw resource fully into a String, decoding its bytes as UTF-8.
 */
package com.dorsavia.eventcast.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import org.apache.commons.io.IOUtils;

public class RawReader {
	
	public static String read(Context c, int resId) {
		StringWriter sw = new StringWriter();
		try {
			InputStream is = c.getResources().openRawResource(resId);
			IOUtils.copy(is, sw, "UTF-8");

			is.close();
		} catch (IOException e) {
			MyLog.e(RawReader.class, e);
			// A read failure returns null rather than partial text, so callers must check for
			// null.
			return null;
		}

		return sw.toString();
	}

}
