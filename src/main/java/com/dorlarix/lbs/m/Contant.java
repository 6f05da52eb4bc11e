/*
 * Holds the client's fixed settings: the server base address, request URLs built from it,
 * request-code names, status codes, and tables that map numeric codes from the server to display
 * labels. All URL constants are computed from BASE_URL once, when the class loads, so setting the
 * lbs.base_url property later does not change them.
 */
package com.dorlarix.lbs.m;

import java.util.HashMap;
import java.util.Map;

public class Contant {
	public static final String VERSION_LOCATION="1";
	/**
	 * Name of the SharedPreferences file that IUtil reads and writes.
	 */
	public static final String SP_NAME="syx";
	
	/**
	 * The server's address, from the system property lbs.base_url when it is set.
	 */
	public static final String BASE_URL = System.getProperty("lbs.base_url", "http://203.0.113.10/");

	/**
	 * Root for update downloads: BaseActivity appends the APK name reported by the server.
	 */
	public static final String UPDATEServer = BASE_URL;
	public static final String SDCARD_FILE_PATH = "/dorlarix/files/";
	public static final String UPDATE_SAVENAME = "mgpsLocation.apk";
	/**
	 * A request code is appended directly, so URL + ACTION_LOGIN ends in
	 * "managermobile.do?reqCode=Login"; the default base ends in a slash, and a value given
	 * through the property must end in one too for these joins to work.
	 */
	public static final String URL = BASE_URL + "managermobile.do?reqCode=";
	public static final String URL_DOWNLOAD = BASE_URL + "uploaddata/";
	public static final String ACTION_LOGIN = "Login";
	public static final String ACTION_CHECKING = "Checking";  
	public static final String ACTION_CHECKINGBYDATE = "CheckingByDate";
	public static final String ACTION_CHECKINGVIEW = "CheckingDetail";
	public static final String ACTION_PLANLIST = "PersonnelPlan";
	public static final String ACTION_PLANVIEW = "PersonnelPlanDetail";
	public static final String ACTION_INFOLIST = "GpsDataUpload";
	public static final String ACTION_INFOVIEW = "GpsDataUploadDetail";
	public static final String QueryForAndroidManager="queryForAndroidManager";
	public static final String PersonnelLocation = "PersonnelLocation";
	public static final String PersonnelData = "PersonnelData";
	public static final String GROUP_DATA = "GroupData";
	public static final String PersonnelStatus = "PersonnelStatus";

	public static final String ERR_SYS = "99";
	public static final String ERR_TOKEN = "98";

	public static final String SUCC = "1";

	/**
	 * Double-brace initialization makes each map an anonymous HashMap subclass filled in its
	 * initializer; final fixes only the reference, so callers can still change the contents. Keys
	 * are two-digit strings, so looking up "1" instead of "01" returns null.
	 */
	public static final Map<String, String> MENUS_MAP = new HashMap<String, String>() {
		{
			put("01", "公告通知");
			put("02", "位置查询");
			put("03", "任务交办");
			put("04", "考勤管理");
			put("05", "工作日报");
			put("06", "销售服务");
			put("07", "知识库");
			put("08", "通讯录");
			put("09", "事务提醒");
			put("10", "信息上报");
			put("11", "客户信息");
			put("12", "系统设置");
		}
	};

	/**
	 * Keys "1" to "6" are status codes as strings.
	 */
	public static final Map<String, String> CHECKING_STATUS = new HashMap<String, String>() {
		{
			put("1", "正常签到");
			put("2", "正常签退");
			put("3", "迟到");
			put("4", "早退");
			put("5", "脱岗");
			put("6", "未设考勤");
		}
	};

	public static final Map<String, String> CHECKING_TYPE = new HashMap<String, String>() {
		{
			put("0", "签到");
			put("1", "签退");
		}
	};

	public static final int NUMBER = 20;
}
