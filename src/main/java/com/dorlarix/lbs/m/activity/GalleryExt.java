/*
 * A Gallery subclass that adds no behaviour; its three constructors pass straight to Gallery, so
 * it can be created in code or inflated from a layout, with or without a default style.
 */
package com.dorlarix.lbs.m.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 图库控件，可在布局文件中使用
 */
@SuppressWarnings("deprecation")
public class GalleryExt extends Gallery {

	public GalleryExt(Context context) {
		super(context);
	}

	public GalleryExt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GalleryExt(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
