// A plain stand-in for the Baidu map SDK: not the real SDK (a map renderer is not rebuilt here).
// It offers only the members this app calls and keeps the map state so that it can be read back.
package com.baidu.mapapi.map;

/**
 * Makes marker icons.
 */
public class BitmapDescriptorFactory {
	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
