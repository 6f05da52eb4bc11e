// A plain stand-in for the Baidu map SDK: not the real SDK (a map renderer is not rebuilt here).
// It offers only the members this app calls and keeps the map state so that it can be read back.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Describes a text label: text, position, colours (ARGB) and font size.
 */
public class TextOptions extends OverlayOptions {
	private String mText;
	private LatLng mPosition;
	private int mBgColor;
	private int mFontColor = 0xFF000000;
	private int mFontSize = 12;

	public TextOptions text(String text) {
		mText = text;
		return this;
	}

	public TextOptions position(LatLng position) {
		mPosition = position;
		return this;
	}

	public TextOptions bgColor(int color) {
		mBgColor = color;
		return this;
	}

	public TextOptions fontColor(int color) {
		mFontColor = color;
		return this;
	}

	public TextOptions fontSize(int size) {
		mFontSize = size;
		return this;
	}

	@Override
	Overlay createOverlay() {
		return new Text(mText, mPosition, mBgColor, mFontColor, mFontSize);
	}
}
