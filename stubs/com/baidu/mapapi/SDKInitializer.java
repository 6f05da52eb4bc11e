// A plain stand-in for the Baidu map SDK: not the real SDK (a map renderer is not rebuilt here).
// It offers only the members this app calls and keeps the map state so that it can be read back.
package com.baidu.mapapi;

import android.content.Context;

/**
 * Initialization entry point. The stand-in has nothing to set up, so it only records that it was
 * called and with which application context.
 */
public class SDKInitializer {
	private static Context sContext;

	private SDKInitializer() {
	}

	public static void initialize(Context context) {
		sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** Stand-in hook: whether initialize has been called. */
	public static boolean isInitialized() {
		return sContext != null;
	}
}
