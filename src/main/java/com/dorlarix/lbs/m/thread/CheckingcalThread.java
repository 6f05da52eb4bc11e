/*
 * Fetches attendance records for a date range without blocking the caller. run() sends the request
 * fields to the CheckingByDate endpoint, maps the JSON reply onto a CheckingcalResp with Gson, and
 * hands the result to the callback. Exceptions from the HTTP call or the parsing are logged and
 * swallowed, so in that case the callback receives null instead of a response.
 */
package com.dorlarix.lbs.m.thread;

import android.util.Log;

import com.dorlarix.lbs.m.Contant;
import com.dorlarix.lbs.m.callback.CheckingcalCallback;
import com.dorlarix.lbs.m.entity.CheckingcalReq;
import com.dorlarix.lbs.m.entity.CheckingcalResp;
import com.dorlarix.util.http.AndroidHttpClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

public class CheckingcalThread extends Thread {
	private CheckingcalCallback callBack;
	private static String TAG = "CheckinglistThread";
	private CheckingcalReq listReq;

	public CheckingcalThread(CheckingcalCallback callBack,
			CheckingcalReq listReq) {
		this.callBack = callBack;
		this.listReq = listReq;
	}

	@Override
	public void run() {
		// listReq must be non-null: toString() is called before the try block, so a null request
		// would end the thread without ever reaching the callback.
		Log.d(TAG, "get checking cal......................."
				+ listReq.toString());
		CheckingcalResp listResp = null;
		try {
			String respJson = getList(listReq);
			listResp = jsonToObj(respJson);
		} catch (Exception ex) {
			Log.d(TAG, "get checking list......................." + ex);
		}
		// This call is outside the try. It runs on the worker thread (when started with start()),
		// and any exception the callback throws is not caught here.
		callBack.getCheckingcal(listResp);
	}

	// 接口：reqCode=CheckingByDate
	// 请求参数：
	// e_id : 企业编号
	// account : 员工账号
	// token : 令牌
	// date1 : 考勤日期
	// date2 : 考勤日期
	private String getList(CheckingcalReq listReq) throws Exception {
		String url = Contant.URL + Contant.ACTION_CHECKINGBYDATE;
		Map<String, String> param = new HashMap<String, String>();
		param.put("e_id", listReq.getE_id());
		param.put("account", listReq.getAccount());
		param.put("token", listReq.getToken());
		// date1 and date2 are passed through as the request's own strings, with no formatting or
		// ordering check on this side.
		param.put("date1", listReq.getDate1());
		param.put("date2", listReq.getDate2());
		String respJson = AndroidHttpClient.getContent(url, param);
		return respJson;
	}

	private CheckingcalResp jsonToObj(String respJson) throws Exception {
		GsonBuilder gsonb = new GsonBuilder();
		// gson 设置为只解析拥有@Expose注解的字段
		gsonb.excludeFieldsWithoutExposeAnnotation();
		Gson g = gsonb.create();
		CheckingcalResp listResp = g.fromJson(respJson, CheckingcalResp.class);
		return listResp;
	}
}
