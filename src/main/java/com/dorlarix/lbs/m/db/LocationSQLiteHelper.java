/*
 * Creates and opens the local SQLite file that DBUtil reads and writes. onCreate builds six tables
 * with text columns, each keyed by its first column. Every create uses "if not exists", so running
 * it again leaves existing tables and their data alone.
 */
package com.dorlarix.lbs.m.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorlarix.util.FileLog;

public class LocationSQLiteHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "wqtm.db";

	public LocationSQLiteHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory) {
		// The name and factory arguments are not passed on. The database is always wqtm.db at
		// version 1 with the default cursor factory.
		super(context, DATABASE_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		FileLog.i("LocationSQLiteHelper", "onCreate");
		// SQLite gives a declared type containing "TEXT", such as NTEXT, text affinity, so every
		// column stores strings.
		db.execSQL("create table if not exists t_file(name NTEXT PRIMARY KEY" + ",path NTEXT)");
	
		db.execSQL("create table if not exists t_info(upid NTEXT PRIMARY KEY" + ",date NTEXT"
				+ ",title NTEXT"+ ",p_name NTEXT"+ ",location NTEXT"+ ",lon NTEXT"+ ",lat NTEXT"+ ",accuracy NTEXT"+ ",remark NTEXT"
				+ ",img_file NTEXT,video_file NTEXT,video_file_img NTEXT)");
	
		db.execSQL("create table if not exists t_plan(planid NTEXT PRIMARY KEY"
				
				+ ",title NTEXT"+ ",p_name NTEXT"
				+ ",date1 NTEXT"
				+ ",remark NTEXT"
				+ ",location NTEXT"
				+ ",lon NTEXT"
				+ ",lat NTEXT"
				+ ",date2 NTEXT"
				+ ",plantext NTEXT"
				+ ",uplocation NTEXT"
				+ ",uplon NTEXT"
				+ ",uplat NTEXT"
				+
				",img_file NTEXT,upaccuracy NTEXT)");

		db.execSQL("create table if not exists t_checking(cid NTEXT PRIMARY KEY"
				+ ",cdate NTEXT"+ ",ctype NTEXT"+ ",cstatus NTEXT"+ ",p_name NTEXT"+ ",checkingdate NTEXT"+ ",checkoutdate NTEXT"+ ",layername NTEXT"
				+ ",location NTEXT"+ ",lon NTEXT"+ ",lat NTEXT"+ ",accuracy NTEXT)");
		db.execSQL("create table if not exists t_group(g_id NTEXT PRIMARY KEY," + "g_name NTEXT,"
				+ "level NTEXT," + "parent_id NTEXT)");
		db.execSQL("create table if not exists t_personal(p_id NTEXT PRIMARY KEY," + "p_name NTEXT,"
				+ "phone NTEXT," + "gpsid NTEXT," + "status NTEXT," + "g_id NTEXT," + "g_name NTEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		FileLog.i("LocationSQLiteHelper", "onUpgrade");
		// Re-running onCreate only adds tables that are missing; columns are never added to or
		// removed from existing tables.
		onCreate(db);
	}

}
