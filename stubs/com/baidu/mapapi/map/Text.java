// A plain stand-in for the Baidu map SDK: not the real SDK (a map renderer is not rebuilt here).
// It offers only the members this app calls and keeps the map state so that it can be read back.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * A text label on the map.
 */
public class Text extends Overlay {
	private final String mText;
	private final LatLng mPosition;
	private final int mBgColor;
	private final int mFontColor;
	private final int mFontSize;

	Text(String text, LatLng position, int bgColor, int fontColor, int fontSize) {
		mText = text;
		mPosition = position;
		mBgColor = bgColor;
		mFontColor = fontColor;
		mFontSize = fontSize;
	}

	public String getText() {
		return mText;
	}

	public LatLng getPosition() {
		return mPosition;
	}

	public int getBgColor() {
		return mBgColor;
	}

	public int getFontColor() {
		return mFontColor;
	}

	public int getFontSize() {
		return mFontSize;
	}
}
