// A plain stand-in for the Baidu map SDK: not the real SDK (a map renderer is not rebuilt here).
// It offers only the members this app calls and keeps the map state so that it can be read back.
package com.baidu.mapapi.map;

/**
 * Something drawn on a map, made by BaiduMap.addOverlay from its OverlayOptions.
 */
public abstract class Overlay {
	BaiduMap mMap;

	/** Takes this overlay off the map it was added to. */
	public void remove() {
		if (mMap != null) {
			mMap.removeOverlay(this);
		}
	}
}
