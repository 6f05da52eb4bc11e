// A plain stand-in for the Baidu map SDK: not the real SDK (a map renderer is not rebuilt here).
// It offers only the members this app calls and keeps the map state so that it can be read back.
package com.baidu.mapapi.map;

/**
 * An icon for a marker. The stand-in only keeps the drawable resource id it was made from.
 */
public class BitmapDescriptor {
	private final int mResourceId;

	BitmapDescriptor(int resourceId) {
		mResourceId = resourceId;
	}

	public int getResourceId() {
		return mResourceId;
	}
}
