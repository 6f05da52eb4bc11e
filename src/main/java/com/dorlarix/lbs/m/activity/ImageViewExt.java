/*
 * An ImageView subclass with no added behaviour whose two constructors pass through, so it can be
 * built in code or inflated from XML.
 */
package com.dorlarix.lbs.m.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 缩略图网格中使用的图片控件
 */
public class ImageViewExt extends ImageView {

	public ImageViewExt(Context context) {
		super(context);
	}

	public ImageViewExt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
