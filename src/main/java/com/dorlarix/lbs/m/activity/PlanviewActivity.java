/*
 * Shows one plan's details and its attached thumbnails, taking the plan from the local SQLite
 * cache or, when it is not cached, from a PlanviewThread fetch. Both sources arrive as handler
 * messages, so display() only runs inside handleMessage; a fetched plan is also written to the
 * cache first. display() fills the text rows, hides empty ones and stores the coordinates used by
 * the two map buttons. For images it builds thumbnail names, fills the grid with a placeholder
 * bitmap, then loads each thumbnail from a cached file or a DownloadThread. Each loaded bitmap
 * replaces its slot in the array that the grid adapter shares.
 */
package com.dorlarix.lbs.m.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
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
import android.widget.TextView;

import com.dorlarix.lbs.m.GlobalVar;
import com.dorlarix.lbs.m.IUtil;
import com.dorlarix.lbs.m.R;
import com.dorlarix.lbs.m.callback.DownloadCallback;
import com.dorlarix.lbs.m.callback.PlanviewCallback;
import com.dorlarix.lbs.m.db.DBUtil;
import com.dorlarix.lbs.m.db.LocationSQLiteHelper;
import com.dorlarix.lbs.m.entity.PlanReq;
import com.dorlarix.lbs.m.entity.PlanResp;
import com.dorlarix.lbs.m.thread.DownloadThread;
import com.dorlarix.lbs.m.thread.PlanviewThread;
import com.dorlarix.util.FileLog;
import com.dorlarix.util.ImageUtil;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;

/**
 * 计划情报查看
 */
public class PlanviewActivity extends BaseActivity implements PlanviewCallback, DownloadCallback{
	public static final String TAG = "PlanviewActivity"; // LogCat日志标识
	private GridView gridView;
	/**
	 * Number of grid columns; getView sizes square cells from it, using the screen height when it
	 * is 6 and the width otherwise.
	 */
	private int imageCol = 4;
	/**
	 * Screen metrics, filled in display(); getView reads them, so they must be set before the grid
	 * lays out its first cells.
	 */
	private DisplayMetrics dm;
	private GridImageAdapter imageAdapter;
	
	private Button tvinfolocation_img;// 计划地点地图
	private Button uptvinfolocation_img;// 地点定位地图

	private TextView plan_p_name;
	private TextView plan_title;
	private TextView plan_date1;
	private TextView plan_remark;
	private TextView plan_location;
	private TextView plan_date2;
	private TextView plan_plantext;
	private TextView plan_uplocation;
	
	private LinearLayout ui_remark;
	private LinearLayout ui_location;
	private LinearLayout ui_date2;
	private LinearLayout ui_plantext;
	private LinearLayout ui_uplocation;
	private LinearLayout ui_img;
	
	/**
	 * Plan-location coordinates and name, empty until display() finds a location; the plan map
	 * button does nothing while lon or lat is empty.
	 */
	private String lon = "";
	private String lat = "";
	private String location = "";
	
	/**
	 * Same as above for the up location, used by the second map button.
	 */
	private String uplon = "";
	private String uplat = "";
	private String uplocation = "";
	
	private String planid; 
	/**
	 * Bitmaps shown in the grid, one per image by index; the adapter holds this same array, so
	 * writing a slot and calling notifyDataSetChanged updates that cell.
	 */
	private Bitmap[] bms = {};
	
	private PlanReq req;
	private PlanResp resp;
	/**
	 * Full image paths split from the plan's img_file; imgs_zoom below holds the thumbnail name
	 * for each index, used as both the download target and the cache key.
	 */
	private String[] imgs = {};
	private String[] imgs_zoom = null;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_planview); // 设置要显示的布局
		mContext = this.getApplicationContext();
		spInfo = IUtil.getSpInfo(mContext);
		globalVar = (GlobalVar)this.getApplication();
		
		btBack = (Button)this.findViewById(R.id.btBack); // 返回按钮
		btBack.setOnClickListener(new BaseActivity.OnBtBackClickListenerImpl());
		
		tvTopTitle = (TextView)this.findViewById(R.id.tvTopTitle); // 顶部标题
		tvTopTitle.setText(this.getResources().getString(R.string.plan_view_title));
		
		tvinfolocation_img = (Button)this.findViewById(R.id.info_location_img); // 查看计划地点按钮
		tvinfolocation_img.setOnClickListener(new OnInfoLocationClickListenerImpl());
		
		uptvinfolocation_img = (Button)this.findViewById(R.id.up_location_img); // 查看定位地点按钮
		uptvinfolocation_img.setOnClickListener(new OnUpLocationClickListenerImpl());
		
		plan_p_name = (TextView)this.findViewById(R.id.plan_p_name);
		plan_title = (TextView)this.findViewById(R.id.plan_title);
		plan_date1 = (TextView)this.findViewById(R.id.plan_date1);
		plan_remark = (TextView)this.findViewById(R.id.plan_remark);
		plan_location = (TextView)this.findViewById(R.id.plan_location);
		plan_date2 = (TextView)this.findViewById(R.id.plan_date2);
		plan_plantext = (TextView)this.findViewById(R.id.plan_plantext);
		plan_uplocation = (TextView)this.findViewById(R.id.plan_uplocation);
		
		// The plan id from the launching intent, together with the saved token, forms the request
		// used for both the cache lookup and the server fetch.
		planid = this.getIntent().getStringExtra("planid");
		req = new PlanReq();
		req.setPlanid(planid);
		req.setToken(spInfo.getToken());
		
		// getPlan runs before loading and ui are looked up; this works because its result reaches
		// the views only through a handler message, which is handled after onCreate returns.
		getPlan();
		loading = (LinearLayout)this.findViewById(R.id.loading);
		ui = (LinearLayout)this.findViewById(R.id.ui);
		ui_remark = (LinearLayout)this.findViewById(R.id.ui_remark);
		ui_location = (LinearLayout)this.findViewById(R.id.ui_location);
		ui_date2 = (LinearLayout)this.findViewById(R.id.ui_date2);
		ui_plantext = (LinearLayout)this.findViewById(R.id.ui_plantext);
		ui_uplocation = (LinearLayout)this.findViewById(R.id.ui_uplocation);
		ui_img = (LinearLayout)this.findViewById(R.id.ui_img);
		// The spinner stays visible and the content stays hidden until handleMessage gets code 0
		// or 1.
		loading.setVisibility(View.VISIBLE);
		ui.setVisibility(View.GONE);
	}
	
	// 先读本地缓存的计划，没有则从服务器获取
	private void getPlan(){
		// The helper is kept in a field and reused by the handler and display() for cache reads
		// and writes.
		locationHelper = new LocationSQLiteHelper(this, null, null);
		// A null result means the plan is not cached, so PlanviewThread fetches it and reports
		// back through getPlan(PlanResp) as message 1; otherwise localPlan posts message 0.
		resp = DBUtil.getTPlanById(locationHelper.getWritableDatabase(), req.getPlanid());
		if(resp == null){
			Thread thread = new Thread(new PlanviewThread(this, req));
			thread.start();
		}else{
			localPlan(resp);
		}
	}
	
	private class OnInfoLocationClickListenerImpl implements View.OnClickListener {
		public void onClick(View v) {
			try {
				// Taps are ignored until display() has stored non-empty coordinates; after that
				// the tap opens ItemizedOverlayActivity with lon, lat and the location name.
				if (lon != null && !lon.equals("") && lat != null && !lat.equals("")) {
					Intent intent = new Intent(PlanviewActivity.this, ItemizedOverlayActivity.class);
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
	
	private class OnUpLocationClickListenerImpl implements View.OnClickListener {
		public void onClick(View v) {
			try {
				// Same check and launch as the plan button, but with the up-location values.
				if (uplon != null && !uplon.equals("") && uplat != null && !uplat.equals("")) {
					Intent intent = new Intent(PlanviewActivity.this, ItemizedOverlayActivity.class);
					intent.putExtra("lon", uplon);
					intent.putExtra("lat", uplat);
					intent.putExtra("location", uplocation);
					startActivity(intent);
				}
			} catch (Exception e) {
				FileLog.e(TAG, e.toString());
			}
		}
	}
	
	
	/**
	 * Adapter over a fixed Bitmap array: the item and its id are just the position, and the count
	 * is the array length, so slots can change but their number cannot.
	 */
	public class GridImageAdapter extends BaseAdapter {
        private Context mContext;
        private Bitmap[] bms;
        public GridImageAdapter(Context c, Bitmap[] bms){
        	mContext = c;
        	this.bms = bms;
        }
        public int getCount() {
            return bms.length;
        }
        public Object getItem(int idx) {
            return idx;
        }
        public long getItemId(int idx) {
            return idx;
        }
        public View getView(int position, View convertView, ViewGroup parent) {
                ImageViewExt imageView;
                if (convertView == null) {
	                imageView = new ImageViewExt(mContext);
	                if(imageCol == 6){
	                	// Cells are squares of the screen size divided by the column count, minus
	                	// 6 pixels; for example, a width of 1080 with 4 columns gives 1080/4 - 6 =
	                	// 264.
	                	imageView.setLayoutParams(new AbsListView.LayoutParams(dm.heightPixels/imageCol - 6 ,dm.heightPixels/imageCol - 6));
	                }else{
	                	imageView.setLayoutParams(new AbsListView.LayoutParams(dm.widthPixels/imageCol - 6 ,dm.widthPixels/imageCol - 6));
	                }
	                imageView.setAdjustViewBounds(true);
	                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	            } else {
	                // A recycled cell keeps its size and scale settings; only its bitmap is reset
	                // below.
	                imageView = (ImageViewExt) convertView;
	            }
	            imageView.setImageBitmap(bms[position]);
            return imageView;
        }
	}
	/**
	 * obj holds a local file path and a slot index as a decimal string. The file is decoded at
	 * full size (inSampleSize 1); if decoding returns null the placeholder stays, but the grid is
	 * refreshed either way. An IOException when opening the file is printed and leaves the slot
	 * unchanged.
	 */
	private void displayZoomPic(String[] obj){
		try (FileInputStream fis = new FileInputStream(String.valueOf(obj[0]))) {
			BitmapFactory.Options opt = new BitmapFactory.Options(); 
			opt.inSampleSize = 1;
			Bitmap bm = BitmapFactory.decodeStream(new BufferedInputStream(fis),null,opt);
			int i = Integer.parseInt(obj[1]);
			if (bm != null) {
				bms[i] = bm;
			}
			imageAdapter.notifyDataSetChanged();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
    @SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		// Codes: 0 is a cached plan, 1 a fetched plan, 2 a freshly downloaded thumbnail and 3
    		// a thumbnail already on disk; any other code, including the 4 that download() posts
    		// for index -1, falls to default.
    		switch (msg.what) {
    		case 0:
				loading.setVisibility(View.GONE);
	    		ui.setVisibility(View.VISIBLE);
	    		// A null obj still reveals the content area, which then stays unfilled.
	    		if(msg.obj != null){
	    			display();
	    		}
				break;
			case 1:
				loading.setVisibility(View.GONE);
				ui.setVisibility(View.VISIBLE);
				if(msg.obj != null){
					resp = (PlanResp)msg.obj;
					// The fetched plan is cached before it is shown, so the next open of the same
					// plan takes the local path.
					DBUtil.insertTPlan(locationHelper.getWritableDatabase(),resp);
					display();
				}
				break;
			case 2:
				String[] zoomInfo =(String[])msg.obj;
				displayZoomPic(zoomInfo);
				int i = Integer.parseInt(zoomInfo[1]);
				// Records the thumbnail name against its local path, so the next display() finds
				// it in TFile and posts message 3 instead of downloading again.
				DBUtil.insertTFile(locationHelper.getWritableDatabase(), imgs_zoom[i], zoomInfo[0]);
				break;
			case 3:
				String[] pathInfo =(String[])msg.obj;
				displayZoomPic(pathInfo);
				break;
			default:
				break;
			}
    	}
    };
    
    /**
     * Fills the views from resp; it touches views, so it must run on the main thread, which the
     * handler provides.
     */
    private void display(){
    	plan_p_name.setText(resp.getP_name()!=null?resp.getP_name():"");
		plan_title.setText(resp.getTitle()!=null?resp.getTitle():"");
		plan_date1.setText(resp.getDate1()!=null?resp.getDate1():"");
		
		// Each optional row is hidden when its value is null or empty.
		if(resp.getRemark()!=null && !"".equals(resp.getRemark())){
			plan_remark.setText(resp.getRemark()!=null?resp.getRemark():"");
		}else{
			ui_remark.setVisibility(View.GONE);
		}
		
		if(resp.getLocation()!=null && !"".equals(resp.getLocation()) ){
			lon = resp.getLon();
			lat = resp.getLat();
			location = resp.getLocation();
			plan_location.setText(resp.getLocation()!=null?resp.getLocation():"");
		}else{
			ui_location.setVisibility(View.GONE);
		}
		
		if(resp.getDate2()!=null && !"".equals(resp.getDate2())){
			plan_date2.setText(resp.getDate2()!=null?resp.getDate2():"");
		}else{
			ui_date2.setVisibility(View.GONE);
		}
		
		if(resp.getPlantext()!=null && !"".equals(resp.getPlantext())){
			plan_plantext.setText(resp.getPlantext()!=null?resp.getPlantext():"");
		}else{
			ui_plantext.setVisibility(View.GONE);
		}
		
		if(resp.getUplocation()!=null && !"".equals(resp.getUplocation())){
			uplon = resp.getUplon();
			uplat = resp.getUplat();
			uplocation = resp.getUplocation();
			plan_uplocation.setText(resp.getUplocation()!=null?resp.getUplocation():"");
		}else{
			ui_uplocation.setVisibility(View.GONE);
		}
		
		if(resp.getImg_file() != null && !"".equals(resp.getImg_file())){
			String img_file = resp.getImg_file();
			// The trailing separator is removed before splitting on a literal '|'; for example,
			// "a/x.jpg|a/y.jpg|" gives two paths.
			if(img_file.endsWith("|")){
				img_file = img_file.substring(0,img_file.length() - 1);
			}
			imgs = img_file.split("\\|");
			
			// 缩略图路径：文件名前加 small_，扩展名改为 .png
			imgs_zoom = new String[imgs.length];
			// For example, "a/b/photo.jpg" becomes "a/b/small_photo.jpg" and then
			// "a/b/small_photo.png"; a name without '/' gets the prefix at its start, and every
			// name must contain a '.' or substring throws.
			for(int i=0;i<imgs.length;i++){
				String tmp = imgs[i].substring(0, imgs[i].lastIndexOf("/")+1) + "small_" + imgs[i].substring(imgs[i].lastIndexOf("/")+1);
				tmp = tmp.substring(0, tmp.lastIndexOf(".")) + ".png";
				imgs_zoom[i] = tmp;
			}
		
			// The full paths are kept in the application object because the gallery intent carries
			// only the position.
			globalVar.setImgpath(imgs);
			bms = new Bitmap[imgs.length];
			Drawable drawable =this.getResources().getDrawable(R.drawable.download_image_icon);
			Bitmap defaultBitmap = ImageUtil.drawableToBitmap(drawable) ;
			// Every slot starts with the same placeholder bitmap until its own thumbnail loads.
			for(int i=0;i<imgs.length;i++){
				bms[i] = defaultBitmap;
			}
			imageAdapter = new GridImageAdapter(PlanviewActivity.this,bms);
			gridView = (GridView)this.findViewById(R.id.myGrid);
			gridView.setAdapter(imageAdapter);
			gridView.setOnItemClickListener(new OnItemClick(PlanviewActivity.this));
			
			// dm is filled after setAdapter; the grid creates its cells later, when it lays out.
			dm = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(dm);
			
			for(int i=0;i<imgs.length;i++){
				// A row with "name" means the thumbnail was saved before, so its path is posted as
				// message 3; otherwise a DownloadThread fetches it and reports back through
				// download() with the slot index.
				Map<String, String> map = DBUtil.getTFileByName(locationHelper.getWritableDatabase(), imgs_zoom[i]);
				if(map.containsKey("name")){
					localFile(map.get("path"), i);
				}else{
					Thread thread = new Thread(new DownloadThread(getApplicationContext(), this, imgs_zoom[i], i));
					thread.start();
				}
			}
		}else{
			ui_img.setVisibility(View.GONE);
		}
    }
    
    public class OnItemClick implements AdapterView.OnItemClickListener {
	    private Context mContext;
	    public OnItemClick(Context c){
	    	mContext = c;
	    }
	    /**
	     * Opens GalleryActivity at the tapped position; the image list itself was stored in
	     * globalVar by display().
	     */
	    public void onItemClick(AdapterView parent, View v, int position,
		        long id) {
	        Intent intent = new Intent();
	        intent.setClass(PlanviewActivity.this, GalleryActivity.class);
	        intent.putExtra("position", position);
	        PlanviewActivity.this.startActivity(intent);
	    }
	}

	/**
	 * Posts the cached plan as message 0, so display() runs in handleMessage after onCreate has
	 * finished.
	 */
	public void localPlan(PlanResp resp){
		Message msg = new Message();
		msg.obj = resp;
		msg.what = 0;
		handler.sendMessage(msg);
	}
	

	@Override
	public void getPlan(PlanResp resp){
		Message msg = new Message();
		msg.obj = resp;
		msg.what = 1;
		handler.sendMessage(msg);
	}
	/**
	 * Packs the path and slot index into a String pair for message 3, the format displayZoomPic
	 * expects.
	 */
	public void localFile(String filepath,int i){
		Message msg = new Message();
		String[] obj = {filepath, String.valueOf(i)};
		msg.obj = obj;
		msg.what = 3;
		handler.sendMessage(msg);
	}
	@Override
	public void download(String filepath, int i) {
		if(i==-1){
			Message msg = new Message();
			String[] obj = {filepath, String.valueOf(i)};
			msg.obj = obj;
			msg.what = 4;
			handler.sendMessage(msg);
		}else{
			Message msg = new Message();
			String[] obj = {filepath, String.valueOf(i)};
			msg.obj = obj;
			msg.what = 2;
			handler.sendMessage(msg);
		}
	}
}
