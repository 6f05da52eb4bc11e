/*
 * Retrieves a single attendance record by its id. run() sends cid and token to the CheckingDetail
 * endpoint, parses the JSON into a CheckingResp, and delivers it to the callback, which gets null
 * when the request or the parsing throws.
 */
package com.dorlarix.lbs.m.thread;

import android.util.Log;

import com.dorlarix.lbs.m.Contant;
import com.dorlarix.lbs.m.callback.CheckingviewCallback;
import com.dorlarix.lbs.m.entity.CheckingReq;
import com.dorlarix.lbs.m.entity.CheckingResp;
import com.dorlarix.util.http.AndroidHttpClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

public class CheckingviewThread extends Thread {
	private CheckingviewCallback callBack;
	private static String TAG = "CheckingviewThread";
	private CheckingReq req;

	public CheckingviewThread(CheckingviewCallback callBack, CheckingReq req) {
		this.callBack = callBack;
		this.req = req;
	}

	@Override
	public void run() {
		// req must not be null: toString() runs outside the try, so a null request ends the thread
		// before the callback.
		Log.d(TAG, "get checking ......................." + req.toString());
		CheckingResp resp = null;
		try {
			String respJson = getChecking(req);
			resp = jsonToObj(respJson);
		} catch (Exception ex) {
			Log.d(TAG, "login......................." + ex);
		}
		// This is invoked whatever happened above, with resp still null after a failure.
		callBack.getChecking(resp);
	}

	// 接口：reqCode=CheckingDetail
	// 请求参数：
	// cid : 考勤编号
	// token : 令牌
	private String getChecking(CheckingReq req) throws Exception {
		String url = Contant.URL + Contant.ACTION_CHECKINGVIEW;
		Map<String, String> param = new HashMap<String, String>();
		param.put("cid", req.getCid());
		param.put("token", req.getToken());
		String respJson = AndroidHttpClient.getContent(url, param);
		return respJson;
	}

	private CheckingResp jsonToObj(String respJson) throws Exception {
		GsonBuilder gsonb = new GsonBuilder();
		// gson 设置为只解析拥有@Expose注解的字段
		gsonb.excludeFieldsWithoutExposeAnnotation();
		Gson g = gsonb.create();
		// Only the @Expose fields of CheckingResp are filled. Malformed JSON throws here and ends
		// as a null result in run().
		CheckingResp resp = g.fromJson(respJson, CheckingResp.class);
		return resp;
	}
}
