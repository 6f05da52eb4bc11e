/*
 * Plots every employee location held in GlobalVar on a Baidu map, each as a marker with a name
 * label, and centres the map on the first entry. Each marker's title is its list index, which the
 * click listener parses back to find the entry and show a long toast with name, time, battery,
 * status, coordinates and address. Status '1' shows online and '2' shows offline plus the time
 * since the last report from IUtil.dateDiff. Any other status shows not activated.
 */
package com.dorlarix.lbs.m.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.dorlarix.lbs.m.GlobalVar;
import com.dorlarix.lbs.m.IUtil;
import com.dorlarix.lbs.m.R;
import com.dorlarix.lbs.m.entity.EmployLocatin;

import java.util.ArrayList;
import java.util.List;

public class LocationBaiduActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout parent;
	private MapView bmapView;
	private RelativeLayout layouttop;
	private TextView tvTopTitle;
	private Button btBack;
	BaiduMap mBaiduMap;
	GlobalVar globalVar;
	/**
	 * onCreate replaces this with the list from GlobalVar; its indices must match the marker
	 * titles.
	 */
	List<EmployLocatin> hasGetLocationlist=new ArrayList<EmployLocatin>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_baidu);
		parent = (LinearLayout) findViewById(R.id.parent);
		bmapView = (MapView) findViewById(R.id.bmapView);
		layouttop = (RelativeLayout) findViewById(R.id.layout_top);
		tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		btBack = (Button) findViewById(R.id.btBack);
		btBack.setOnClickListener(this);
		// The application object is the GlobalVar that holds the location list.
		globalVar = (GlobalVar) getApplicationContext();
		hasGetLocationlist=globalVar.getLocationlist();
		initMap();
	}
	
	
	private void initMap(){
		mBaiduMap = bmapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.da_marker_on);  
		for(int i=0;i<hasGetLocationlist.size();i++){
		LatLng point=new LatLng(Double.parseDouble(hasGetLocationlist.get(i).getLat()), Double.parseDouble(hasGetLocationlist.get(i).getLon()));
		// The title holds the index as text so the click handler can find the entry again; e.g.
		// the third entry gets "2".
		OverlayOptions option = new MarkerOptions().position(point).icon(bitmap).title(""+i);
		mBaiduMap.addOverlay(option);
		OverlayOptions textOption = new TextOptions()
		    .bgColor(0xAAFFFF00)
		    .fontSize(24)
		    .fontColor(0xFFFF00FF)
		    .text(hasGetLocationlist.get(i).getP_name())
		    .position(point);
		   mBaiduMap.addOverlay(textOption);
		// Only the first point centres the map; an empty list adds no markers and leaves the
		// default view.
		if(i==0){
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(point);
            mBaiduMap.setMapStatus(u);
		  }
		}
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
						  public boolean onMarkerClick(final Marker marker) {
						            int pos=Integer.parseInt(marker.getTitle());
						            EmployLocatin locatin=hasGetLocationlist.get(pos);
						            String st=locatin.getStatus();
						    		String stshow="";
						    		String dhshow="";
						    		if("1".equals(st)){
						    			stshow="在线";
						    		}else if("2".equals(st)){
						    			stshow="离线";
						    			// dateDiff returns a '|'-separated string whose first two
						    			// parts are read as days and hours.
						    			String[] sm= IUtil.dateDiff(locatin.getDate(),"yyyy-MM-dd HH:mm:ss").split("\\|");
						    			dhshow=",已超过"+sm[0]+"天"+sm[1]+"小时未进行数据上报";
						    		}else{
						    			stshow="未激活";
						    		}
						    		String tm="姓名："+locatin.getP_name()+"\n时间："+locatin.getDate()+"\n电量："+locatin.getBattery()+"%"+"\n状态："+stshow+dhshow+
						    				"\n经度："+locatin.getLon()+"    纬度："+locatin.getLat()+"\n地址："+locatin.getLocation();
						            Toast.makeText(LocationBaiduActivity.this,tm , Toast.LENGTH_LONG).show();
						            // Returning true marks the marker click as handled.
						            return true;
						  }
           });
		
	}
	
	@Override     
    protected void onDestroy() {     
        super.onDestroy();     
        // The MapView is told of destroy, resume and pause so it follows the activity lifecycle.
        bmapView.onDestroy();    
    }     
     	@Override     
    protected void onResume() {     
        super.onResume();     
        //在activity执行onResume时必须调用mapView. onResume()     
        bmapView .onResume();      
        }    
      @Override     
    protected void onPause() {     
        super.onPause();     
        bmapView .onPause();     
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
