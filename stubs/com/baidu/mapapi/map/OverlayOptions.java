// A plain stand-in for the Baidu map SDK: not the real SDK (a map renderer is not rebuilt here).
// It offers only the members this app calls and keeps the map state so that it can be read back.
package com.baidu.mapapi.map;

/**
 * The description of an overlay; BaiduMap.addOverlay turns it into the overlay itself.
 */
public abstract class OverlayOptions {
	abstract Overlay createOverlay();
}
