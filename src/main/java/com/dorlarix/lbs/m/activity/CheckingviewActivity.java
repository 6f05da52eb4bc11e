/*
 * Shows one inspection record, whose cid comes from the intent that started the screen.
 * getChecking() first looks the cid up in the local database. A hit is posted to handler as what
 * 0. A miss starts CheckingviewThread, whose callback posts the response as what 1, and the
 * handler caches it in the database before showing it. display() fills the text views from the
 * field resp and keeps lon, lat and location for the map button.
 */
package com.dorlarix.lbs.m.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlarix.lbs.m.Contant;
import com.dorlarix.lbs.m.GlobalVar;
import com.dorlarix.lbs.m.IUtil;
import com.dorlarix.lbs.m.R;
import com.dorlarix.lbs.m.callback.CheckingviewCallback;
import com.dorlarix.lbs.m.db.DBUtil;
import com.dorlarix.lbs.m.db.LocationSQLiteHelper;
import com.dorlarix.lbs.m.entity.CheckingReq;
import com.dorlarix.lbs.m.entity.CheckingResp;
import com.dorlarix.lbs.m.thread.CheckingviewThread;
import com.dorlarix.util.FileLog;

/**
 * 巡检记录
 */
public class CheckingviewActivity extends BaseActivity implements CheckingviewCallback {
	public static final String TAG = CheckingviewActivity.class.getSimpleName();

	private TextView checking_p_name;
	private TextView checking_ctype;
	private TextView checking_checkingdate;
	private TextView checking_cdate;
	private TextView checking_location;
	private TextView checking_cstatus;
	private TextView checking_layername;
	
	private CheckingReq req;
	private String cid;
	private Button tvinfolocation_img;
	/**
	 * Filled by display() straight from the record, so they can become null. The map button checks
	 * for that.
	 */
	private String lon="",lat="",location="";
	/**
	 * The record being shown. It is set from the cache in getChecking() or from the network
	 * message in the handler.
	 */
	private CheckingResp resp;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {		
			switch (msg.what) {
			case 0:
				loading.setVisibility(View.GONE);
				ui.setVisibility(View.VISIBLE);
				// resp was already set to the cached record in getChecking(), and msg.obj is that
				// same object, so it is not read from the message again here.
				if(msg.obj != null){					
					display();
				}
				break;
			case 1:
				loading.setVisibility(View.GONE);
				ui.setVisibility(View.VISIBLE);
				if (msg.obj != null){
					resp = (CheckingResp)msg.obj;
					// Stores the fetched record, so the next opening of this cid is served from
					// the database without a network request.
					DBUtil.insertTChecking(locationHelper.getWritableDatabase(), resp);//缓存
					display();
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
		setContentView(R.layout.activity_checkingview);

		mContext = getApplicationContext();
		spInfo = IUtil.getSpInfo(mContext);
		globalVar = (GlobalVar) getApplication();
		
		btBack = (Button) findViewById(R.id.btBack);
		btBack.setOnClickListener(new OnBtBackClickListenerImpl());
		tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		tvTopTitle.setText(getResources().getString(R.string.checking_view_title));
				
		tvinfolocation_img = (Button)findViewById(R.id.info_location_img);
		tvinfolocation_img.setOnClickListener(new OnInfoLocationClickListenerImpl());
		
		checking_p_name = (TextView)findViewById(R.id.checking_p_name);
		checking_ctype = (TextView)findViewById(R.id.checking_ctype);
		checking_checkingdate = (TextView)findViewById(R.id.checking_checkingdate);
		checking_cdate = (TextView)findViewById(R.id.checking_cdate);
		checking_location = (TextView)findViewById(R.id.checking_location);
		checking_cstatus = (TextView)findViewById(R.id.checking_cstatus);
		checking_layername = (TextView)findViewById(R.id.checking_layername);
		
		cid = getIntent().getStringExtra("cid");
		
		req = new CheckingReq();
		req.setCid(cid);
		req.setToken(spInfo.getToken());
		
		// Runs before loading and ui are looked up below. This works because the main looper
		// handles handler's messages only after onCreate returns, when both views already exist.
		getChecking();
		
		loading = (LinearLayout) findViewById(R.id.loading);
		ui = (LinearLayout) findViewById(R.id.ui);
		loading.setVisibility(View.VISIBLE);
		ui.setVisibility(View.GONE);
		
	}

	private void getChecking(){
		locationHelper = new LocationSQLiteHelper(this, null, null);
		// A null result means the cid is not cached yet.
		resp = DBUtil.getTCheckingById(locationHelper.getWritableDatabase(), req.getCid());//缓存
		if(resp == null){
			Thread thread = new Thread(new CheckingviewThread(this, req));
			thread.start();
		}else{
			localChecking(resp);
		}
	}
	
	private void display(){
		checking_p_name.setText(resp.getP_name() != null ? resp.getP_name() : "");
		// Missing values become empty strings. The type and status codes are shown through the
		// Contant lookups rather than as raw codes.
		checking_ctype.setText(Contant.CHECKING_TYPE.get((resp.getCtype() != null ? resp.getCtype() : "")));
		String tmpdate = "";
		tmpdate += (resp.getCheckingdate() != null ? resp.getCheckingdate() : "");
		tmpdate += " - ";
		// Shown as "checkingdate - checkoutdate". A missing side leaves only that side blank
		// around the separator.
		tmpdate += (resp.getCheckoutdate() != null ? resp.getCheckoutdate() : "");
		checking_checkingdate.setText(tmpdate);
		checking_cdate.setText(resp.getCdate() != null ? resp.getCdate() : "");
		lon = resp.getLon();
		lat = resp.getLat();
		location =  resp.getLocation();
		checking_location.setText(resp.getLocation() != null ? resp.getLocation() : "");
		String cstatus = (resp.getCstatus() != null ? resp.getCstatus() : "");
		// Status "1" or "2" uses the normal item text colour. Any other status, including a
		// missing one, is shown in red.
		if("1".equals(cstatus) || "2".equals(cstatus)){
			checking_cstatus.setTextColor(getResources().getColor(R.color.item_text));
		}else{
			checking_cstatus.setTextColor(getResources().getColor(R.color.red));
		}
		checking_cstatus.setText(Contant.CHECKING_STATUS.get(cstatus));
		checking_layername.setText(resp.getLayername() != null ? resp.getLayername() : "");
	}
	
	
	public void localChecking(CheckingResp resp) {
		Message msg = new Message();
		msg.obj = resp;
		msg.what = 0;
		handler.sendMessage(msg);
	}
	
	@Override
	public void getChecking(CheckingResp resp) {
		Message msg = new Message();
		msg.obj = resp;
		msg.what = 1;
		handler.sendMessage(msg);
	}
	
	private class OnInfoLocationClickListenerImpl implements
			View.OnClickListener {

		@Override
		public void onClick(View v) {
			try{
				// Nothing happens unless both coordinates are non-null and non-empty. The location
				// text is passed along even when it is null.
				if(lon == null || lon.equals("") || lat == null || lat.equals("")){
					return;
				}
				
				Intent intent = new Intent(CheckingviewActivity.this, ItemizedOverlayActivity.class);
				intent.putExtra("lon", lon);
				intent.putExtra("lat", lat);
				intent.putExtra("location", location);
				
				startActivity(intent);
			}catch(Exception e){
				FileLog.e(TAG, e.toString());
			}
		}
	}
	
}
