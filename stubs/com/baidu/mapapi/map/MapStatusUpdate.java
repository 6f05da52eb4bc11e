// A plain stand-in for the Baidu map SDK: not the real SDK (a map renderer is not rebuilt here).
// It offers only the members this app calls and keeps the map state so that it can be read back.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * A change of the map status; here only a new centre.
 */
public class MapStatusUpdate {
	private final LatLng mTarget;

	MapStatusUpdate(LatLng target) {
		mTarget = target;
	}

	public LatLng getTarget() {
		return mTarget;
	}
}
