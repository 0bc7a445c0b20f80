/*
 * Logs any value at debug level; a null value is logged as "null".
 */
package com.galrodor.resortnavigator.utils;

import android.util.Log;

public class StyleUtils {
	public static void debugText(String tag, Object value) {
		Log.d(tag, String.valueOf(value));
	}
}
