/*
 * Shows a full-screen image gallery over the path array held by the application object, starting
 * at the index passed in the "position" extra. Entries that still begin with "gpsImg" or "planImg"
 * are not yet on the device, so display starts a DownloadThread for them. Its download callback
 * posts message 2, and the handler then records the saved file in the database, swaps the path
 * into imgs and rebuilds the adapter. Before each display, getLocalPic checks the database so an
 * image fetched earlier is read from its saved path. ImageAdapter shares the imgs array and calls
 * loadNext when it reaches an entry that has not been fetched.
 */
package com.dorlarix.lbs.m.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;

import com.dorlarix.lbs.m.GlobalVar;
import com.dorlarix.lbs.m.R;
import com.dorlarix.lbs.m.callback.DownloadCallback;
import com.dorlarix.lbs.m.db.DBUtil;
import com.dorlarix.lbs.m.db.LocationSQLiteHelper;
import com.dorlarix.lbs.m.thread.DownloadThread;

import java.util.Map;

/**
 * 丰富的图库浏览器
 */
public class GalleryActivity extends BaseActivity implements DownloadCallback {

	private GalleryExt gallery;// 图库
	/**
	 * One entry per image, read by index. An entry holds a remote name until it is replaced by a
	 * local file path.
	 */
	private String[] imgs;
	private ImageAdapter imageAdapter;
	private DisplayMetrics displayMetrics;
	private GlobalVar globalVar;
	private ProgressBar progressBar;
	/**
	 * Index into imgs of the image being shown or downloaded.
	 */
	public int i_position = 0;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Download finished: obj[0] is the local file path, obj[1] the index it was fetched for.
			case 2:
				String[] obj = (String[]) msg.obj;
				try {
					// A bad index string or an out-of-range index lands in the catch below, and
					// the screen is left unchanged.
					int i = Integer.parseInt(obj[1]);
					// Must run before the next line overwrites imgs[i]: the row is keyed
					// by the remote name so getLocalPic finds the local copy next time.
					DBUtil.insertTFile(locationHelper.getWritableDatabase(),
							imgs[i], obj[0]);
					imgs[i] = String.valueOf(obj[0]);
					// A new adapter is built over the updated array so the gallery decodes the new
					// local path.
					imageAdapter = new ImageAdapter(GalleryActivity.this, imgs);
					gallery.setAdapter(imageAdapter);
					// This selects i_position and not i, so a later loadNext call decides which
					// image is shown.
					gallery.setSelection(i_position);
					Animation anim = AnimationUtils.loadAnimation(
							GalleryActivity.this, R.anim.scale);
					gallery.setAnimation(anim);
					progressBar.setVisibility(View.GONE);
					gallery.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mygallery);
		// The helper must exist before getLocalPic, which reads from it a few lines below.
		locationHelper = new LocationSQLiteHelper(this, null, null);
		globalVar = (GlobalVar) getApplication();
		//获取存储在全局变量globalVar里的图片链接
		imgs = globalVar.getImgpath();
		progressBar = (ProgressBar) findViewById(R.id.pb);
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		// 获取布局中的gallery
		gallery = (GalleryExt) findViewById(R.id.ga);
		
		// With no extra, this falls back to the first image, index 0.
		i_position = getIntent().getIntExtra("position", 0);
		getLocalPic(i_position);
		display();
	}

	/**
	 * 如果本地数据库中已有该图片记录，则改用本地保存的路径
	 */
	private void getLocalPic(int i_position) {
		Map<String, String> map = DBUtil.getTFileByName(
				locationHelper.getWritableDatabase(), imgs[i_position]);
		// A "name" key means a saved record was found. If it is missing, the entry keeps its
		// remote name and display downloads it.
		if (map.containsKey("name")) {
			imgs[i_position] = map.get("path");
		}
	}

	@Override
	public void download(String filepath, int i) {
		// Packs the saved file path and the index as strings into message 2, so all view work
		// happens on the handler's thread. The index is parsed back into a number in the handler.
		Message msg = new Message();
		String[] obj = new String[] { filepath, String.valueOf(i) };
		msg.obj = obj;
		msg.what = 2;
		handler.sendMessage(msg);
	}

	/**
	 * 加载指定位置的图片
	 * @param i_position
	 */
	public void loadNext(int i_position) {
		// The progress bar stays up and the gallery stays hidden until display or the download
		// handler reverses this.
		progressBar.setVisibility(ProgressBar.VISIBLE);
		gallery.setVisibility(View.GONE);
		this.i_position = i_position;
		getLocalPic(i_position);
		display();
	}

	public void display() {
		if (imgs[i_position].startsWith("gpsImg")
				|| imgs[i_position].startsWith("planImg")) {
			Thread thread = new Thread(new DownloadThread(
					getApplicationContext(), this, imgs[i_position], i_position));
			thread.start();
		} else {
			progressBar.setVisibility(View.GONE);
			gallery.setVisibility(View.VISIBLE);
			imageAdapter = new ImageAdapter(this, imgs);
			gallery.setAdapter(imageAdapter);
			gallery.setSelection(i_position);
			Animation anim = AnimationUtils
					.loadAnimation(this, R.anim.scale);
			gallery.setAnimation(anim);
		}
	}

}
