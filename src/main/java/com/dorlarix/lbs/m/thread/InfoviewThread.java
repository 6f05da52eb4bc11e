/*
 * Looks up one uploaded information entry by upid. run() sends upid and token to the endpoint in
 * Contant.ACTION_INFOVIEW, converts the JSON reply into an InfoResp, and passes it to the
 * callback. The callback gets null when the call or the parsing throws.
 */
package com.dorlarix.lbs.m.thread;

import android.util.Log;

import com.dorlarix.lbs.m.Contant;
import com.dorlarix.lbs.m.callback.InfoviewCallback;
import com.dorlarix.lbs.m.entity.InfoReq;
import com.dorlarix.lbs.m.entity.InfoResp;
import com.dorlarix.util.http.AndroidHttpClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

public class InfoviewThread extends Thread {
	private InfoviewCallback callBack;
	private static String TAG = "InfoviewThread";
	private InfoReq infoReq;

	public InfoviewThread(InfoviewCallback callBack, InfoReq infoReq) {
		this.callBack = callBack;
		this.infoReq = infoReq;
	}

	@Override
	public void run() {
		// This line is outside the try, so a null infoReq stops the thread before any callback.
		Log.d(TAG, "get info ......................." + infoReq.toString());
		InfoResp infoResp = null;
		try {
			String respJson = getInfo(infoReq);
			infoResp = jsonToObj(respJson);
		} catch (Exception ex) {
			Log.d(TAG, "login......................." + ex);
		}
		// This is reached after success and failure alike, so the callback has to check for null.
		callBack.getInfo(infoResp);
	}

	// 接口：reqCode=GpsDataUploadDetail
	// 请求参数：
	// upid : 信息编号
	// token : 令牌
	private String getInfo(InfoReq infoReq) throws Exception {
		String url = Contant.URL + Contant.ACTION_INFOVIEW;
		Map<String, String> param = new HashMap<String, String>();
		param.put("upid", infoReq.getUpid());
		param.put("token", infoReq.getToken());
		String respJson = AndroidHttpClient.getContent(url, param);
		return respJson;
	}

	private InfoResp jsonToObj(String respJson) throws Exception {
		GsonBuilder gsonb = new GsonBuilder();
		// gson 设置为只解析拥有@Expose注解的字段
		gsonb.excludeFieldsWithoutExposeAnnotation();
		Gson g = gsonb.create();
		// A body that is not valid JSON for InfoResp makes Gson throw, and run() turns that into a
		// null result.
		InfoResp infoResp = g.fromJson(respJson, InfoResp.class);
		return infoResp;
	}
}
