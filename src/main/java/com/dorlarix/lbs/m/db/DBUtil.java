/*
 * Static helpers that store and read records in the six tables set up by LocationSQLiteHelper.
 * Each method takes an open SQLiteDatabase, runs one insert, query, delete or update, and closes
 * that database before returning. A caller therefore needs a newly opened database for every call.
 * Single-record reads look a row up by its primary key and return a filled bean, or null when
 * nothing matches. List reads walk the whole cursor into an ArrayList. The file lookup returns a
 * map that is empty on a miss.
 */
package com.dorlarix.lbs.m.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorlarix.lbs.m.entity.CheckingResp;
import com.dorlarix.lbs.m.entity.DepartmentBean;
import com.dorlarix.lbs.m.entity.EmployeeBean;
import com.dorlarix.lbs.m.entity.InfoResp;
import com.dorlarix.lbs.m.entity.PlanResp;
import com.dorlarix.util.FileLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class DBUtil {
	/**
	 * Used only as the label on FileLog entries; the class keeps no other state.
	 */
	private static final String TAG = "DBUtil";
	
	/**
	 * params[0] is the name, which is the primary key, and params[1] is the path; fewer than two
	 * values throws. A name that already exists is not replaced: insert returns -1 and the old
	 * path stays. A null path (a download that failed) is not recorded, so the file is fetched
	 * again next time.
	 */
	public static  void  insertTFile(SQLiteDatabase db,String...params){
		
		if (params[1] != null) {
			ContentValues cv = new ContentValues();
			cv.put("name",  params[0]);
			cv.put("path",  params[1]);
			db.insert("t_file", null, cv);
			FileLog.i(TAG, "insertTfile");
		}
		// The database is closed on both branches, including when a null path means nothing was
		// inserted.
		db.close();
	}
	
	public static HashMap<String, String> getTFileByName(SQLiteDatabase db,String name) {
		// The single array element carries the whole comma list into the select clause as written,
		// so cursor index 0 is name and index 1 is path.
		String[] columns=new String[]{"name,path"};
		Cursor cur = db.query("t_file", columns, "name=?", new String[]{String.valueOf(name)}, null,
				null, null,null);
	
		// When no row matches, or its file is gone from disk, the result is an empty map, never
		// null, so callers download the file again.
		HashMap<String,String> map= new HashMap<String, String>();
		// On an empty cursor isAfterLast is already true, so the check below also covers the
		// no-row case.
		cur.moveToFirst();
		
		// The && short-circuits, so a File is built only when a row exists. A row whose file is
		// gone is not deleted here; it is only left out of the result.
		if(!cur.isAfterLast() && new File(cur.getString(1)).exists()){
			String data_name = cur.getString(0);
			String data_path = cur.getString(1);
			map.put("name",data_name);
			map.put("path", data_path);
		}
		cur.close();
		db.close();
		return map;
	}
	
	
	public static void insertTInfo(SQLiteDatabase db,InfoResp info){
		
		// The eight optional fields are written as "" when null, so reading them back gives ""
		// rather than null. upid, date, title and p_name are written as given; a null there
		// becomes SQL NULL and comes back as null.
		ContentValues cv = new ContentValues();
		cv.put("upid",  info.getUpid());
		cv.put("date",  info.getDate());
		cv.put("title",  info.getTitle());
		cv.put("p_name",  info.getP_name());
		cv.put("location",  (info.getLocation()==null)?"":info.getLocation());
		cv.put("lon",  (info.getLon()==null)?"":info.getLon());
		cv.put("lat",  (info.getLat()==null)?"":info.getLat());
		cv.put("accuracy",  (info.getAccuracy()==null)?"":info.getAccuracy());
		cv.put("remark",  (info.getRemark()==null)?"":info.getRemark());
		cv.put("img_file",  (info.getImg_file()==null)?"":info.getImg_file());
		cv.put("video_file",  (info.getVideo_file()==null)?"":info.getVideo_file());
		cv.put("video_file_img",  (info.getVideo_file_img()==null)?"":info.getVideo_file_img());
		// A duplicate upid makes insert return -1 without throwing, and the existing row is kept
		// unchanged.
		db.insert("t_info", null, cv);
		FileLog.i(TAG, "insertTInfo");
		db.close();
		
	}
	
	public static InfoResp getTInfoById(SQLiteDatabase db,String id){
		// The order in this list fixes the cursor indexes 0 to 11 used below; a column added here
		// must keep the getString indexes in step.
		String[] columns=new String[]{"upid,date,title,p_name,location,lon,lat,accuracy,remark,img_file,video_file,video_file_img"};
		Cursor cur = db.query("t_info", columns, "upid=?", new String[]{String.valueOf(id)}, null,
				null, null,null);
	
		InfoResp info=null;
		cur.moveToFirst();
		
		// upid is the primary key, so at most one row matches. With no match, info stays null and
		// null is returned.
		if(!cur.isAfterLast()){
			String upid = cur.getString(0);
			String date = cur.getString(1);
			String title = cur.getString(2);
			String p_name = cur.getString(3);
			String location = cur.getString(4);
			String lon = cur.getString(5);
			String lat = cur.getString(6);
			String accuracy = cur.getString(7);
			String remark = cur.getString(8);
			String img_file = cur.getString(9);
			String video_file = cur.getString(10);
			String video_file_img = cur.getString(11);
			info=new InfoResp();
			info.setUpid(upid);
			info.setDate(date);
			info.setTitle(title);
			info.setP_name(p_name);
			info.setLocation(location);
			info.setLon(lon);
			info.setLat(lat);
			info.setAccuracy(accuracy);
			info.setRemark(remark);
			info.setImg_file(img_file);
			info.setVideo_file(video_file);
			info.setVideo_file_img(video_file_img);
		}
		cur.close();
		db.close();
		return info;
		
	}
	
	public static void insertTPlan(SQLiteDatabase db,PlanResp info){
		
		// The same rule as for t_info applies: optional fields become "" when null, while planid,
		// title, p_name and date1 are stored as they come.
		ContentValues cv = new ContentValues();
		cv.put("planid",  info.getPlanid());
		cv.put("title",  info.getTitle());
		cv.put("p_name",  info.getP_name());
		cv.put("date1",  info.getDate1());
		cv.put("remark",  (info.getRemark()==null)?"":info.getRemark());
		cv.put("location",  (info.getLocation()==null)?"":info.getLocation());
		cv.put("lon",  (info.getLon()==null)?"":info.getLon());
		cv.put("lat",  (info.getLat()==null)?"":info.getLat());
		cv.put("date2",  (info.getDate2()==null)?"":info.getDate2());
		cv.put("plantext",  (info.getPlantext()==null)?"":info.getPlantext());
		cv.put("uplocation",  (info.getUplocation()==null)?"":info.getUplocation());
		cv.put("uplon",  (info.getUplon()==null)?"":info.getUplon());
		cv.put("uplat",  (info.getUplat()==null)?"":info.getUplat());
		cv.put("img_file",  (info.getImg_file()==null)?"":info.getImg_file());
		cv.put("upaccuracy",  (info.getUpaccuracy()==null)?"":info.getUpaccuracy());
		// A planid that already exists is not overwritten; insert returns -1.
		db.insert("t_plan", null, cv);
		FileLog.i(TAG, "insertTPlan");
		db.close();
		
	}
	
	public static PlanResp getTPlanById(SQLiteDatabase db,String id){
		// Cursor indexes 0 to 14 below follow this column order.
		String[] columns=new String[]{"planid,title,p_name,date1,remark,location,lon,lat,date2,plantext,uplocation,uplon,uplat,img_file,upaccuracy"};
		Cursor cur = db.query("t_plan", columns, "planid=?", new String[]{String.valueOf(id)}, null,
				null, null,null);
	
		PlanResp info=null;
		cur.moveToFirst();
		
		// No matching planid means null is returned, not an empty PlanResp.
		if(!cur.isAfterLast()){
			String planid = cur.getString(0);
			String title = cur.getString(1);
			String p_name = cur.getString(2);
			String date1 = cur.getString(3);
			String remark = cur.getString(4);
			String location = cur.getString(5);
			String lon = cur.getString(6);
			String lat = cur.getString(7);
			String date2 = cur.getString(8);
			String plantext = cur.getString(9);
			String uplocation = cur.getString(10);
			String uplon = cur.getString(11);
			String uplat = cur.getString(12);
			String img_file = cur.getString(13);
			String upaccuracy = cur.getString(14);
			info=new PlanResp();
			info.setPlanid(planid);
			info.setTitle(title);
			info.setP_name(p_name);
			info.setDate1(date1);
			info.setRemark(remark);
			info.setLocation(location);
			info.setLon(lon);
			info.setLat(lat);
			info.setDate2(date2);
			info.setPlantext(plantext);
			info.setUplocation(uplocation);
			info.setUplon(uplon);
			info.setUplat(uplat);
			info.setImg_file(img_file);
			info.setUpaccuracy(upaccuracy);
		}
		cur.close();
		db.close();
		return info;
		
	}
	
	
	public static void insertTChecking(SQLiteDatabase db,CheckingResp info){
		
		// cid, cdate, ctype and cstatus are stored as given, and the other eight fields fall back
		// to "" when null.
		ContentValues cv = new ContentValues();
		cv.put("cid",  info.getCid());
		cv.put("cdate",  info.getCdate());
		cv.put("ctype",  info.getCtype());
		cv.put("cstatus",  info.getCstatus());
		cv.put("p_name",  (info.getP_name()==null)?"":info.getP_name());
		cv.put("checkingdate",  (info.getCheckingdate()==null)?"":info.getCheckingdate());
		cv.put("checkoutdate",  (info.getCheckoutdate()==null)?"":info.getCheckoutdate());
		cv.put("layername",  (info.getLayername()==null)?"":info.getLayername());
		cv.put("location",  (info.getLocation()==null)?"":info.getLocation());
		cv.put("lon",  (info.getLon()==null)?"":info.getLon());
		cv.put("lat",  (info.getLat()==null)?"":info.getLat());
		cv.put("accuracy",  (info.getAccuracy()==null)?"":info.getAccuracy());
		db.insert("t_checking", null, cv);
		FileLog.i(TAG, "insertTChecking");
		db.close();
		
	}
	
	public static CheckingResp getTCheckingById(SQLiteDatabase db,String id){
		// Cursor indexes 0 to 11 below follow this column order.
		String[] columns=new String[]{"cid,cdate,ctype,cstatus,p_name,checkingdate,checkoutdate,layername,location,lon,lat,accuracy"};
		Cursor cur = db.query("t_checking", columns, "cid=?", new String[]{String.valueOf(id)}, null,
				null, null,null);
	
		CheckingResp info=null;
		cur.moveToFirst();
		
		// cid is the primary key; with no match, null is returned.
		if(!cur.isAfterLast()){
			String cid = cur.getString(0);
			String cdate = cur.getString(1);
			String ctype = cur.getString(2);
			String cstatus = cur.getString(3);
			String p_name = cur.getString(4);
			String checkingdate = cur.getString(5);
			String checkoutdate = cur.getString(6);
			String layername = cur.getString(7);
			String location = cur.getString(8);
			String lon = cur.getString(9);
			String lat = cur.getString(10);
			String accuracy = cur.getString(11);
			info=new CheckingResp();
			info.setCid(cid);
			info.setCdate(cdate);
			info.setCtype(ctype);
			info.setCstatus(cstatus);
			info.setP_name(p_name);
			info.setCheckingdate(checkingdate);
			info.setCheckoutdate(checkoutdate);
			info.setLayername(layername);
			info.setLocation(location);
			info.setLon(lon);
			info.setLat(lat);
			info.setAccuracy(accuracy);
		}
		cur.close();
		db.close();
		return info;
		
	}
	
	
	/**
	 * params must hold g_id, g_name, level and parent_id in that order. Fewer than four throws
	 * ArrayIndexOutOfBoundsException. A repeated g_id is not replaced, because insert returns -1.
	 */
	public static void insertGroupList(SQLiteDatabase db, String... params) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("g_id", params[0]);
		contentValues.put("g_name", params[1]);
		contentValues.put("level", params[2]);
		contentValues.put("parent_id", params[3]);
		db.insert("t_group", null, contentValues);
		db.close();
	}
	
	public static void deleteGroupList(SQLiteDatabase db) {
		// A null where clause removes every row in t_group.
		db.delete("t_group",null, null);
		db.close();
	}
	
	public static ArrayList<DepartmentBean> getDataFromGroup(SQLiteDatabase db) {
		String[] columns = new String[] {"g_id,g_name,level,parent_id"};
		Cursor cur = db.query("t_group", columns, null, null, null,
				null, null,null);
		DepartmentBean department;
		ArrayList<DepartmentBean> arrayList = new ArrayList<DepartmentBean>();
		cur.moveToFirst();
		while (!cur.isAfterLast()) {
			// Rows whose level is "0" are left out, while a null level is kept. For example, rows
			// with levels "0", "1" and "2" give a list of two departments.
			if(!"0".equals(cur.getString(2))){
				department = new DepartmentBean();
				department.setG_id(cur.getString(0));
				department.setG_name(cur.getString(1));
				department.setLevel(cur.getString(2));
				department.setParent_id(cur.getString(3));
				arrayList.add(department);
			}
			cur.moveToNext();
		}
		cur.close();
		db.close();
		return arrayList;
	}
	
	/**
	 * params order is p_id, p_name, phone, gpsid, status, g_id, g_name. Fewer than seven throws,
	 * and a repeated p_id is not replaced.
	 */
	public static void insertPersonalList(SQLiteDatabase db, String... params) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("p_id", params[0]);
		contentValues.put("p_name", params[1]);
		contentValues.put("phone", params[2]);
		contentValues.put("gpsid", params[3]);
		contentValues.put("status", params[4]);
		contentValues.put("g_id", params[5]);
		contentValues.put("g_name", params[6]);
		db.insert("t_personal", null, contentValues);
		db.close();
	}
	
	public static void deletePersonalList(SQLiteDatabase db) {
		// Every row in t_personal is removed.
		db.delete("t_personal",null, null);
		db.close();
	}
	
	public static ArrayList<EmployeeBean> getDataFromPersonal(SQLiteDatabase db) {
		String[] columns = new String[] {"p_id,p_name,phone,gpsid,status,g_id,g_name"};
		Cursor cur = db.query("t_personal", columns, null, null, null,
				null, null,null);
		EmployeeBean employee;
		ArrayList<EmployeeBean> arrayList = new ArrayList<EmployeeBean>();
		// All rows are returned unfiltered, in whatever order SQLite yields them, since no orderBy
		// is given.
		cur.moveToFirst();
		while (!cur.isAfterLast()) {
			employee = new EmployeeBean();
			employee.setP_id(cur.getString(0));
			employee.setP_name(cur.getString(1));
			employee.setPhone(cur.getString(2));
			employee.setGpsid(cur.getString(3));
			employee.setStatus(cur.getString(4));
			employee.setG_id(cur.getString(5));
			employee.setG_name(cur.getString(6));
			arrayList.add(employee);
			cur.moveToNext();
		}
		cur.close();
		db.close();
		return arrayList;
	}
	
	public static ArrayList<EmployeeBean> getDataFromPersonalBySearch(
			SQLiteDatabase db, String mCondition) {
		String[] columns = new String[] {"p_id,p_name,phone,gpsid,status,g_id,g_name"};
		// The condition is wrapped for a substring match. For example, "138" becomes "%138%" and
		// matches a phone of "13800001111". Any % or _ inside the condition also act as LIKE
		// wildcards.
		String pattern = "%" + mCondition + "%";
		// The same pattern is bound to both placeholders, so a row is returned when either its
		// name or its phone matches.
		Cursor cur = db.query("t_personal", columns, "p_name like ?"
				+ " or phone like ?", new String[] { pattern, pattern }, null, null,
				null,null);
		ArrayList<EmployeeBean> arrayList = new ArrayList<EmployeeBean>();
		EmployeeBean employee;
		cur.moveToFirst();
		while (!cur.isAfterLast()) {
			employee = new EmployeeBean();
			employee.setP_id(cur.getString(0));
			employee.setP_name(cur.getString(1));
			employee.setPhone(cur.getString(2));
			employee.setGpsid(cur.getString(3));
			employee.setStatus(cur.getString(4));
			employee.setG_id(cur.getString(5));
			employee.setG_name(cur.getString(6));
			arrayList.add(employee);
			cur.moveToNext();
		}
		cur.close();
		db.close();
		return arrayList;
	}
	
	public static void updatePersonalstatus(SQLiteDatabase db,
			String... params) throws Exception {
		// params[0] is the new status and params[1] is the gpsid. Every row sharing that gpsid is
		// updated, and no match changes nothing.
		db.execSQL("update t_personal set status=? where gpsid = ? ",
				new Object[] { params[0], params[1] });

		db.close();
	}

}
