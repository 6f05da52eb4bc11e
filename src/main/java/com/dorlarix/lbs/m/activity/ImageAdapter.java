/*
 * Feeds the gallery one full-screen ImageView per entry of the path array it is given, decoding
 * each bitmap from a local file. The activity is reached through a WeakReference so getView can
 * ask it to fetch an entry that is still a remote name. ownposition stores whichever position
 * getItem, getItemId or getView received last.
 */
package com.dorlarix.lbs.m.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * 图片适配器
 */
public class ImageAdapter extends BaseAdapter {

	private int ownposition;
	private Context mContext;
	private Activity mActivity;
	private String[] imgpath;
	WeakReference<GalleryActivity> weak;

	public int getOwnposition() {
		return ownposition;
	}

	public void setOwnposition(int ownposition) {
		this.ownposition = ownposition;
	}

	public ImageAdapter(Context context, String[] imgpath) {
		mContext = context;
		this.imgpath = imgpath;
		// The context must be a GalleryActivity, or this cast throws ClassCastException.
		weak = new WeakReference<GalleryActivity>((GalleryActivity) context);
	}

	@Override
	public int getCount() {
		return imgpath.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself as the item, not the image or its path.
		ownposition = position;
		return position;
	}

	@Override
	public long getItemId(int position) {
		ownposition = position;
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A "gpsImg" or "planImg" entry is still a remote name, so the activity is asked to download it; it
		// later installs a new adapter over the updated array.
		if (imgpath[position].startsWith("gpsImg") || imgpath[position].startsWith("planImg")) {
			GalleryActivity ga = weak.get();
			ga.loadNext(position);
		}
		ownposition = position;
		// A new ImageView is made on every call, and convertView is ignored.
		ImageView imageview = new ImageView(mContext);
		imageview.setBackgroundColor(0xFF000000);// 设为黑色背景
		imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageview.setLayoutParams(new Gallery.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// A path that cannot be opened, such as a remote name, leaves only the black background.
		// try-with-resources closes the stream either way.
		try (FileInputStream is = new FileInputStream(imgpath[position])) {
			BitmapFactory.Options op = new BitmapFactory.Options();
			// A sample size of 1 decodes at full resolution.
			op.inSampleSize = 1;
			Bitmap bmpDefaultPic = BitmapFactory.decodeStream(
					new BufferedInputStream(is), null, op);
			imageview.setImageBitmap(bmpDefaultPic);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return imageview;
	}
}
