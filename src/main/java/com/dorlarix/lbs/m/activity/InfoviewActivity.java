/*
 * Shows one uploaded info record, chosen by the "upid" intent extra, with its person, date, title,
 * remark, location, image thumbnails and video. The record comes from the local SQLite cache or,
 * if it is not cached, from a background InfoviewThread. Either path posts a message to the
 * handler, which swaps the loading panel for the content and calls display(). display() seeds a
 * grid with placeholder bitmaps, then reads each thumbnail from a cached path or starts a
 * DownloadThread whose callback posts a message that replaces one cell. Worker-thread results
 * reach the views only through that handler, and downloaded files are recorded in the database so
 * later visits find them locally.
 */
package com.dorlarix.lbs.m.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorlarix.lbs.m.GlobalVar;
import com.dorlarix.lbs.m.IUtil;
import com.dorlarix.lbs.m.R;
import com.dorlarix.lbs.m.callback.DownloadCallback;
import com.dorlarix.lbs.m.callback.InfoviewCallback;
import com.dorlarix.lbs.m.db.DBUtil;
import com.dorlarix.lbs.m.db.LocationSQLiteHelper;
import com.dorlarix.lbs.m.entity.InfoReq;
import com.dorlarix.lbs.m.entity.InfoResp;
import com.dorlarix.lbs.m.thread.DownloadThread;
import com.dorlarix.lbs.m.thread.InfoviewThread;
import com.dorlarix.util.FileLog;
import com.dorlarix.util.ImageUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;

public class InfoviewActivity extends BaseActivity implements InfoviewCallback,
		DownloadCallback {
	public static final String TAG = "InfoViewActivity";
	private TextView info_p_name;
	private TextView info_date;
	private TextView info_title;
	private TextView info_remark;
	private TextView info_location;
	private Button tvinfolocation_img;
	private GridView gridView;
	private ProgressBar progressBar;
	private ImageView info_video;
	private GridImageAdapter imageAdapter;
	/**
	 * Number of grid columns used to size each cell; with 4 columns on a 720-pixel-wide screen a
	 * cell is 720/4-6 = 174 pixels square. The value 6 switches the sizing to screen height.
	 */
	private int imageCol = 4;
	/**
	 * display() sets lon, lat and location only when the record has a location; the location
	 * button opens the map only when lon and lat are both non-empty.
	 */
	private String lon = "";
	private String lat = "";
	private String location = "";
	private LinearLayout ui_remark;
	private LinearLayout ui_location;
	private LinearLayout ui_img;
	private LinearLayout ui_video;
	private DisplayMetrics dm;

	/**
	 * One bitmap per grid cell, indexed like imgs; it stays empty until display() replaces it.
	 */
	private Bitmap[] bms = new Bitmap[] {};
	/**
	 * Full image paths split from the record's '|'-separated img_file; display() also hands them
	 * to GlobalVar.
	 */
	private String[] imgs = new String[] {};
	/**
	 * Thumbnail names derived from imgs at the same indices; null until a record with images is
	 * displayed.
	 */
	private String[] imgs_zoom = null;
 

	/**
	 * 信息响应实体
	 */
	private InfoResp resp; 
	
	/**
	 * 信息请求
	 */
	private InfoReq req;
	/**
	 * Id of the record to show, read from the launching intent; it is also the key for the local
	 * cache lookup.
	 */
	private String upid; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_infoview);
		 
		mContext = getApplicationContext();
		spInfo = IUtil.getSpInfo(mContext);
		globalVar = (GlobalVar) this.getApplication();

		btBack = (Button) findViewById(R.id.btBack);
		btBack.setOnClickListener(new OnBtBackClickListenerImpl());
		tvinfolocation_img = (Button) findViewById(R.id.info_location_img);
		tvinfolocation_img.setOnClickListener(new OnInfoLocationClickListenerImpl());
		tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		tvTopTitle.setText(getResources().getString(R.string.info_view_title));
		
		info_p_name = (TextView) findViewById(R.id.info_p_name);
		info_date = (TextView) findViewById(R.id.info_date);
		info_title = (TextView) findViewById(R.id.info_title);
		info_remark = (TextView) findViewById(R.id.info_remark);
		info_location = (TextView) findViewById(R.id.info_location); 
		info_video = (ImageView) findViewById(R.id.info_video); 
		progressBar = (ProgressBar) findViewById(R.id.pb); 
		info_video.setOnClickListener(new OnBtInfoVideoClickListenerImpl());
		
		Intent intent = this.getIntent();
		upid = intent.getStringExtra("upid");
		
		// 获取信息
		req = new InfoReq();
		req.setUpid(upid);
		req.setToken(spInfo.getToken());
		// On a cache hit getInfo() posts to the handler at once, but the message is only handled
		// after onCreate returns, so loading and ui below are assigned before the handler uses
		// them.
		getInfo();

		loading = (LinearLayout) findViewById(R.id.loading);
		ui = (LinearLayout) findViewById(R.id.ui);
		ui_remark = (LinearLayout) findViewById(R.id.ui_remark);
		ui_location = (LinearLayout) findViewById(R.id.ui_location);
		ui_img = (LinearLayout) findViewById(R.id.ui_img);
		ui_video = (LinearLayout) findViewById(R.id.ui_video);
		// The loading panel stays visible until the handler receives the record.
		loading.setVisibility(View.VISIBLE);
		ui.setVisibility(View.GONE); 
	}
	
	/**
	 * 先从本地库读取信息，没有则启动线程从服务器获取
	 */
	private void getInfo() { 
		// locationHelper is kept for later cache reads and writes by display(), the handler and
		// the video button.
		locationHelper = new LocationSQLiteHelper(this, null, null);
		
		resp = DBUtil.getTInfoById(locationHelper.getWritableDatabase(), req.getUpid());  
		
		// A null result means there is no cached copy; InfoviewThread is given this activity as
		// its callback and reports back through getInfo(InfoResp).
		if(resp == null) { 
				Thread thread = new Thread(new InfoviewThread(this,req));
				thread.start();  
			 
		} else { 
			localInfo(resp);
		} 
	}

	/**
	 * obj[0] is a file path and obj[1] is the decimal index of the grid slot. The adapter shares
	 * this bms array, so replacing bms[i] and notifying is enough to redraw that cell. An
	 * unreadable file leaves the placeholder.
	 */
	private void displayZoomPic(String[] obj) {
		try (FileInputStream fis = new FileInputStream(String.valueOf(obj[0]))) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = 1;
			Bitmap bm = BitmapFactory.decodeStream(new BufferedInputStream(fis),null,opts);
			int i = Integer.parseInt(obj[1]);
			if (bm != null) {
				bms[i] = bm;
			}
			imageAdapter.notifyDataSetChanged();
			
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Fills the views from resp and hides each optional section whose field is null or empty. For
	 * images it derives the thumbnail names, gives each cell a placeholder, then loads each
	 * thumbnail from the file cache or downloads it; results come back as handler messages 0x2 or
	 * 0x3 carrying the grid index.
	 */
	private void display() {

		info_p_name.setText((resp.getP_name() != null) ? resp.getP_name() : "");
		info_date.setText((resp.getDate() != null) ? resp.getDate() : "");
		info_title.setText((resp.getTitle() != null) ? resp.getTitle() : "");
		
		if(resp.getRemark() == null || "".equals(resp.getRemark())) {
			ui_remark.setVisibility(View.GONE);
		} else {
			info_remark.setText((resp.getRemark() != null) ? resp.getRemark() : "");
		}
		
		if(resp.getLocation() == null || "".equals(resp.getLocation())) {
			ui_location.setVisibility(View.GONE);
		} else {
			lon = resp.getLon();
			lat = resp.getLat();
			location = resp.getLocation();
			info_location.setText((resp.getLocation() != null) ? resp.getLocation() : "");
		}

		
		// 获取图片列表
		if(resp.getImg_file() == null || "".equals(resp.getImg_file())) {
			ui_img.setVisibility(View.GONE);
		} else {
			String img_file=resp.getImg_file();
			// Drops one trailing separator, e.g. 'a/1.jpg|b/2.jpg|' becomes 'a/1.jpg|b/2.jpg' and
			// splits into two paths.
			if(img_file.endsWith("|")){
				img_file = img_file.substring(0,img_file.length()-1);
			}
			imgs = img_file.split("\\|");
			imgs_zoom = new String[imgs.length];
			for(int i=0;i<imgs.length;i++ ) {
				// Puts 'small_' in front of the file name after the last slash: 'up/x/p1.jpg'
				// becomes 'up/x/small_p1.jpg'.
				String tmp = imgs[i].substring(0, imgs[i].lastIndexOf("/") +1) + "small_" + imgs[i].substring(imgs[i].lastIndexOf("/") + 1);
				// Replaces the extension with .png: 'up/x/small_p1.jpg' becomes
				// 'up/x/small_p1.png'.
				tmp = tmp.substring(0, tmp.lastIndexOf(".")) + ".png";
				imgs_zoom[i] = tmp;
			}
			globalVar.setImgpath(imgs);
			
			// Every cell shares one placeholder bitmap until displayZoomPic replaces it.
			bms = new Bitmap[imgs.length];
			Bitmap bitmap = ImageUtil.drawableToBitmap(getResources().getDrawable(R.drawable.download_image_icon));
			for (int i = 0; i < imgs.length; i++) {
				bms[i] = bitmap;
			}
			
			imageAdapter =new GridImageAdapter(this,bms);
			gridView = (GridView) findViewById(R.id.myGrid);
			gridView.setAdapter(imageAdapter);
			gridView.setOnItemClickListener(new OnItemClick(this));
			dm  = new DisplayMetrics();
			// getView sizes cells from dm, so the screen metrics must be read before the grid
			// draws.
			getWindowManager().getDefaultDisplay().getMetrics(dm);
	
			for (int i = 0; i < imgs.length; i++) {
				Map<String, String> map = DBUtil.getTFileByName(locationHelper.getWritableDatabase(), imgs_zoom[i]); 
				// A row containing 'name' means this thumbnail was downloaded before; its stored
				// path is shown without network access.
				if(map.containsKey("name")) {  
					localFile(map.get("path"), i);
				} else {
					// The index i travels with the download so the callback can fill the right
					// cell and cache it under imgs_zoom[i].
					Thread thread = new Thread(new DownloadThread(getApplicationContext(), this, imgs_zoom[i], i));
					thread.start(); 
				}
			} 
		}
		
		
		if(resp.getVideo_file() == null || "".equals(resp.getVideo_file())) { 
			ui_video.setVisibility(View.GONE);
		}
	}

	private class OnInfoLocationClickListenerImpl implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			try {
				if(lon != null && !lon.equals("") && lat != null && !lat.equals("")){
				   Intent intent = new Intent(InfoviewActivity.this, ItemizedOverlayActivity.class);
                   intent.putExtra("lon", lon);
                   intent.putExtra("lat", lat);
                   intent.putExtra("location", location);
				   startActivity(intent);
				} 
			} catch (Exception e) {
				FileLog.e(TAG, e.toString());
			}
		}
	}

	/**
	 * Serves square image cells, one per entry in the bitmap array it was given; recycled views
	 * are reused, so only the bitmap is set again on each redraw.
	 */
	public class GridImageAdapter extends BaseAdapter {

		private Context mContext;
		private Bitmap[] bms;

		public GridImageAdapter(Context context, Bitmap[] bms) {
			mContext = context;
			this.bms = bms;
		}

		@Override
		public int getCount() {
			return bms.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageViewExt imageView;
			if (convertView == null) {		
				imageView = new ImageViewExt(mContext);	
			 
				// Cell side is the screen dimension divided by the column count, minus 6 pixels;
				// e.g. width 1080 with 4 columns gives 264.
				if(imageCol == 6) {
					imageView .setLayoutParams(new AbsListView.LayoutParams(dm.heightPixels/imageCol-6, dm.heightPixels/imageCol-6));
				} else {
					imageView .setLayoutParams(new AbsListView.LayoutParams(dm.widthPixels/imageCol-6, dm.widthPixels/imageCol-6));
				}

				imageView.setAdjustViewBounds(true);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);	
			} else {
				imageView = (ImageViewExt) convertView;
			}
			imageView.setImageBitmap(bms[position]);
			return imageView;
		}
	}
	
	/**
	 * Posts a cached record as message 0x0, which the handler displays without storing it again.
	 */
	public void localInfo(InfoResp resp) {
		Message message = new Message();  
		message.obj = resp;
		message.what = 0x0;
		handler.sendMessage(message);
	} 
	/**
	 * Callback from InfoviewThread; message 0x1 makes the handler adopt and cache the server
	 * record, and a null response only reveals the empty UI.
	 */
	@Override
	public void getInfo(InfoResp resp) {
		Message message = new Message();  
		message.obj = resp;
		message.what = 0x1;
		handler.sendMessage(message);
	}
	

	/**
	 * Posts a cached thumbnail path with its grid index as message 0x3.
	 */
	public void localFile(String filepath,int i) {
		Message msg = new Message();
		String[] info = {filepath,String.valueOf(i)};
		msg.obj = info;
		msg.what = 0x3;
		handler.sendMessage(msg);
	}

	/**
	 * Download callback: index -1 marks the video (message 0x4, play and cache); any other index
	 * is a thumbnail cell (message 0x2, show and cache).
	 */
	@Override
	public void download(String filepath, int i) {
		if(i == -1) {
			Message msg = new Message();
			String[] info = {filepath,String.valueOf(i)};
			msg.obj = info;
			msg.what = 0x4;
			handler.sendMessage(msg);
		} else {
			Message msg = new Message(); 
			String[] info = {filepath,String.valueOf(i)};
			msg.obj = info; 
			msg.what = 0x2;
			handler.sendMessage(msg);
		} 
	}

	public class OnItemClick implements AdapterView.OnItemClickListener {
		private Context mContext;

		public OnItemClick(Context context) {
			mContext = context;
		}

		@Override
		public void onItemClick(AdapterView adapterView, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(InfoviewActivity.this, GalleryActivity.class);
				// Only the tapped position is passed; display() put the image paths in GlobalVar.
				intent.putExtra("position", position);
				startActivity(intent);
		}
	}
	
	private class OnBtInfoVideoClickListenerImpl implements View.OnClickListener {
		@Override
		public void onClick(View v) { 
			 
			// Plays a video downloaded before; otherwise it swaps the video icon for a progress
			// bar and downloads with index -1, and the handler restores the icon when the download
			// arrives.
			Map<String,String> map = DBUtil.getTFileByName(locationHelper.getWritableDatabase(), resp.getVideo_file());
			if(map.containsKey("name")) { 
				playVideo(map.get("path"));
			} else { 
				info_video.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				
				Thread thread = new Thread(new DownloadThread(getApplicationContext(), InfoviewActivity.this, resp.getVideo_file(),-1));
				thread.start(); 
			} 
			
		}
	}
	
	private void playVideo(String vp) {
		try{
			Intent intent = new Intent(Intent.ACTION_VIEW);             
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);              
			intent.putExtra("oneshot", 0);              
			intent.putExtra("configchange", 0);             
			intent.setDataAndType(Uri.fromFile(new File(vp)), "video/*");              
			startActivity(intent); 
		} catch(Exception e) {
			FileLog.e(TAG, e.toString());
		}
	}
	

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0x0:
	
					loading.setVisibility(View.GONE);
					ui.setVisibility(View.VISIBLE);  
					if (msg.obj != null) { 
						display();
					}
					break;
				case 0x1:
	
					loading.setVisibility(View.GONE);
					ui.setVisibility(View.VISIBLE); 
					if(msg.obj != null) {
						
						resp = (InfoResp)msg.obj;	
						
						// Caches the record so the next visit to the same upid reads it locally.
						DBUtil.insertTInfo(locationHelper.getWritableDatabase(), resp);
						
						display();
					}
					break;
				case 0x2: 
					String[] zoomInfo = (String[]) msg.obj;
					displayZoomPic(zoomInfo); 

					int i = Integer.parseInt(zoomInfo[1]);
					// Stores the thumbnail name with its local path, the same pair display() looks
					// up with getTFileByName.
					DBUtil.insertTFile(locationHelper.getWritableDatabase(), imgs_zoom[i], zoomInfo[0]);
					break;
				case 0x3: 
					String[] pathInfo = (String[]) msg.obj;
					displayZoomPic(pathInfo); 
					break;
				case 0x4:
					String[] videoInfo = (String[]) msg.obj;
					progressBar.setVisibility(View.GONE);
					info_video.setVisibility(View.VISIBLE);
					playVideo(videoInfo[0]); 
					
					// Caching the video path lets the next tap play it without downloading.
					DBUtil.insertTFile(locationHelper.getWritableDatabase(), resp.getVideo_file(), videoInfo[0]);
					break;
				default:
					break;
			}
		}
	};

}
