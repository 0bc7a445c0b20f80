package com.galrodor.resortnavigator.utils;

import android.util.Log;

public class StyleUtils {
	/**
	 * Logs the value at debug level under the given tag.
	 */
	public static void debugText(String tag, Object value) {
		Log.d(tag, String.valueOf(value));
	}
}
