/*
 * Shows one point on a Baidu map: the lon, lat and location extras from the launching intent
 * become a marker and a text label at that point, and the map is centred there. The activity
 * passes its resume, pause and destroy calls on to the MapView, and the back button finishes it.
 */
package com.dorlarix.lbs.m.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.dorlarix.lbs.m.R;

public class ItemizedOverlayActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "ItemizedOverlayActivity";
	private LinearLayout parent;
	private MapView bmapView;
	private RelativeLayout layouttop;
	private TextView tvTopTitle;
	private Button btBack;
	BaiduMap mBaiduMap;
	String lon = "";
	String lat = "";
	String location = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_item_baidu);
		parent = (LinearLayout) findViewById(R.id.parent);
		bmapView = (MapView) findViewById(R.id.bmapView);
		layouttop = (RelativeLayout) findViewById(R.id.layout_top);
		tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		btBack = (Button) findViewById(R.id.btBack);
		btBack.setOnClickListener(this);
		Intent intent = this.getIntent();
		// The extras arrive as strings; initMap parses lat and lon as doubles, and
		// InfoviewActivity starts this screen only when both are non-empty.
		lon = intent.getStringExtra("lon");
		lat = intent.getStringExtra("lat");
		location = intent.getStringExtra("location");
		Log.i(TAG, lon + "," + lat);
		initMap();
	}
	
	private void initMap(){
		mBaiduMap = bmapView.getMap();
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.da_marker_on);
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// LatLng takes latitude first, so lat comes before lon.
		LatLng point=new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
		// The location text is both the marker title and the label drawn at the same point.
		OverlayOptions option = new MarkerOptions().position(point).icon(bitmap).title(location);
		mBaiduMap.addOverlay(option);
		OverlayOptions textOption = new TextOptions()
		    .bgColor(0xAAFFFF00)
		    .fontSize(24)
		    .fontColor(0xFFFF00FF)
		    .text(location)
		    .position(point);
		mBaiduMap.addOverlay(textOption);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(point);
		mBaiduMap.setMapStatus(u);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The MapView follows the activity lifecycle through these passed-on calls.
		bmapView.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		bmapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		bmapView.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btBack:
			this.finish();
			break;
		default:
			break;
		}
	}
}
