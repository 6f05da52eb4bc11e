package com.dorlarix.util;

import android.util.Log;

/**
 * Log helpers used across the app; each line goes to the Android log under the given tag.
 */
public class FileLog {

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

}
