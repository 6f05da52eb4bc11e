/*
 * Static helpers used across the app: reading and writing the preferences file named by
 * Contant.SP_NAME, turning its stored login and session values into an SpInfo snapshot, reading
 * the installed version name, forcing a JSON string into array form, and measuring elapsed time
 * from a formatted timestamp. None of them keep state between calls; each preferences call opens
 * the file through the Context it is given. The write helpers swallow every exception, so a caller
 * cannot tell whether a value was saved.
 */
package com.dorlarix.lbs.m;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.dorlarix.lbs.m.entity.SpInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class IUtil {
	/**
	 * commit writes synchronously; any failure is caught and dropped without a trace.
	 */
	public static void writeSharedPreference(Context c, String key, String value) {
		try {
			SharedPreferences sp = c.getSharedPreferences(Contant.SP_NAME,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(key, value);
			editor.commit();
		} catch (Exception e) {
		}
	}

	/**
	 * Keys and values are paired by index and the loop is bounded by key.length, so extra values
	 * are ignored; if value is shorter, the out-of-bounds exception fires before commit, so none
	 * of the pairs is saved.
	 */
	public static void writeSharedPreference(Context c, String[] key,
			String[] value) {
		try {
			SharedPreferences sp = c.getSharedPreferences(Contant.SP_NAME,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			for (int i = 0; i < key.length; i++) {
				editor.putString(key[i], value[i]);
			}
			editor.commit();
		} catch (Exception e) {
		}
	}

	/**
	 * Missing keys read as empty strings, except token, which has its own default; the arguments
	 * follow the order of the twelve-argument SpInfo constructor.
	 */
	public static SpInfo getSpInfo(Context c) {
		SharedPreferences sp = c.getSharedPreferences(Contant.SP_NAME,
				Context.MODE_PRIVATE);
		String login_sysid = sp.getString("login_sysid", "");
		String login_username = sp.getString("login_username", "");
		String login_password = sp.getString("login_password", "");
		String login_auto = sp.getString("login_auto", "");
		String login_remeber_password = sp.getString(
				"login_remeber_password", "");
		String e_name = sp.getString("e_name", "");
		String username = sp.getString("username", "");
		String usertype = sp.getString("usertype", "");
		String e_parameter = sp.getString("e_parameter", "");
		String e_menu = sp.getString("e_menu", "");
		String token = sp.getString("token", "1234");
		String expires_in = sp.getString("expires_in", "");
		return new SpInfo(login_sysid, login_username, login_password,
				login_auto, login_remeber_password, e_name, username,
				usertype, e_parameter, e_menu, token, expires_in);
	}
	
	/**
	 * Same as getSpInfo plus the group and personnel update codes, passed to the fourteen-argument
	 * SpInfo constructor.
	 */
	public static SpInfo getSpInfoTwo(Context c) {
		SharedPreferences sp = c.getSharedPreferences(Contant.SP_NAME,
				Context.MODE_PRIVATE);
		String login_sysid = sp.getString("login_sysid", "");
		String login_username = sp.getString("login_username", "");
		String login_password = sp.getString("login_password", "");
		String login_auto = sp.getString("login_auto", "");
		String login_remeber_password = sp.getString(
				"login_remeber_password", "");
		String e_name = sp.getString("e_name", "");
		String username = sp.getString("username", "");
		String usertype = sp.getString("usertype", "");
		String e_parameter = sp.getString("e_parameter", "");
		String e_menu = sp.getString("e_menu", "");
		String token = sp.getString("token", "1234");
		String expires_in = sp.getString("expires_in", "");
		String groupupdatecode=sp.getString("groupupdatecode", "");
		String personnelupdatecode=sp.getString("personnelupdatecode", "");
		return new SpInfo(login_sysid, login_username, login_password,
				login_auto, login_remeber_password, e_name, username,
				usertype, e_parameter, e_menu, token, expires_in,groupupdatecode,personnelupdatecode);
	}

	/**
	 * 获取当前程序的版本号
	 */
	public static String getVerName(Context context) {
		// Stays empty when the package lookup fails, so callers get "" rather than an exception.
		String verName = "";
		try {
			verName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return verName;
	}
	
	/**
	 * Adds a missing bracket at each end so the text can be parsed as a JSONArray: "{...}" becomes
	 * "[{...}]" and "[...]" is returned unchanged; a null argument throws NullPointerException.
	 */
	public static String chkJsonStr(String jsonStr){
		if(!jsonStr.startsWith("["))jsonStr="["+jsonStr;
		if(!jsonStr.endsWith("]"))jsonStr=jsonStr+"]";
		return jsonStr;
	}
	
	/**
	 * Returns whole days and leftover whole hours between startTime and now as "day|hour", with
	 * minutes dropped. For a start 50 hours ago, diff is 180,000,000 ms: 180,000,000 / 86,400,000
	 * gives 2 days, and the remaining 7,200,000 / 3,600,000 gives 2 hours, so the result is "2|2".
	 * If parsing fails, the stack trace is printed and "0|0" is returned.
	 */
	public static String dateDiff(String startTime,String format){
		 SimpleDateFormat sd = new SimpleDateFormat(format);     
		 long nd = 1000*24*60*60;
		 long nh = 1000*60*60;
		 long diff;     
		 long day = 0;
		 long hour = 0;     
		 try {
			// The epoch milliseconds are the same whatever locale the Calendar uses; startTime is
			// parsed in the default time zone.
			diff = Calendar.getInstance(Locale.CHINESE)
					.getTime().getTime() - sd.parse(startTime).getTime();
			day = diff / nd;
			hour = diff % nd / nh;
		} catch (ParseException e) {

			e.printStackTrace();
		}
		 return day+"|"+hour;
		
	}
}
