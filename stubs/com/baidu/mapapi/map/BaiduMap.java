// A plain stand-in for the Baidu map SDK: not the real SDK (a map renderer is not rebuilt here).
// It offers only the members this app calls and keeps the map state so that it can be read back.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The map of one MapView: keeps its overlays, centre, map type and marker-click listener.
 * Nothing is drawn.
 */
public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;

	/** Called when a marker is tapped; returns true when the tap is consumed. */
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final List<Overlay> mOverlays = new ArrayList<Overlay>();
	private int mMapType = MAP_TYPE_NORMAL;
	private LatLng mMapCenter;
	private OnMarkerClickListener mMarkerClickListener;

	BaiduMap() {
	}

	public void setMapType(int mapType) {
		mMapType = mapType;
	}

	public int getMapType() {
		return mMapType;
	}

	/** Turns the options into an overlay, puts it on the map and returns it. */
	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.createOverlay();
		overlay.mMap = this;
		mOverlays.add(overlay);
		return overlay;
	}

	void removeOverlay(Overlay overlay) {
		if (mOverlays.remove(overlay)) {
			overlay.mMap = null;
		}
	}

	/** Removes every overlay. */
	public void clear() {
		for (Overlay overlay : mOverlays) {
			overlay.mMap = null;
		}
		mOverlays.clear();
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.getTarget() != null) {
			mMapCenter = update.getTarget();
		}
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		mMarkerClickListener = listener;
	}

	/** Stand-in hook: the overlays on the map, in the order they were added. */
	public List<Overlay> getOverlays() {
		return Collections.unmodifiableList(new ArrayList<Overlay>(mOverlays));
	}

	/** Stand-in hook: the markers on the map, in the order they were added. */
	public List<Marker> getMarkers() {
		List<Marker> markers = new ArrayList<Marker>();
		for (Overlay overlay : mOverlays) {
			if (overlay instanceof Marker) {
				markers.add((Marker) overlay);
			}
		}
		return markers;
	}

	/** Stand-in hook: the map centre last set, or null when none was set. */
	public LatLng getMapCenter() {
		return mMapCenter;
	}

	/**
	 * Stand-in hook: taps a marker. The listener is told only when the marker is on this map;
	 * returns what the listener returned, or false when nobody handled the tap.
	 */
	public boolean performMarkerClick(Marker marker) {
		if (mMarkerClickListener == null || !mOverlays.contains(marker)) {
			return false;
		}
		return mMarkerClickListener.onMarkerClick(marker);
	}
}
