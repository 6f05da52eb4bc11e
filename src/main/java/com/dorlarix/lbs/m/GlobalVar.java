/*
 * Application subclass, created once per process, that keeps an image-path array and a list of
 * employee locations for screens to share, and starts the Baidu map SDK when the process starts.
 */
package com.dorlarix.lbs.m;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.dorlarix.lbs.m.entity.EmployLocatin;

import java.util.ArrayList;

public class GlobalVar extends Application {
	private String[] imgpath={};	
	
	public String[] getImgpath() {
		return imgpath;
	}

	public void setImgpath(String[] imgpath) {
		this.imgpath = imgpath;
	}

	private ArrayList<EmployLocatin> locationlist=new ArrayList<EmployLocatin>();
	
	/**
	 * Returns the live list, not a copy, so a change made by one caller is seen by every other.
	 */
	public ArrayList<EmployLocatin> getLocationlist() {
		return locationlist;
	}

	public void setLocationlist(ArrayList<EmployLocatin> locationlist) {
		this.locationlist = locationlist;
	}



	@Override
	public void onCreate() {
		super.onCreate();
		// Runs before any activity is created, so every screen can use map views.
		SDKInitializer.initialize(this);
	}
}
