/*
 * Fetches the details of one plan by planid. run() sends planid and token to the
 * PersonnelPlanDetail endpoint, parses the reply into a PlanResp, and gives it to the callback.
 * The callback receives null if the request or the parsing throws.
 */
package com.dorlarix.lbs.m.thread;

import android.util.Log;

import com.dorlarix.lbs.m.Contant;
import com.dorlarix.lbs.m.callback.PlanviewCallback;
import com.dorlarix.lbs.m.entity.PlanReq;
import com.dorlarix.lbs.m.entity.PlanResp;
import com.dorlarix.util.http.AndroidHttpClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

public class PlanviewThread extends Thread {
	private PlanviewCallback callBack;
	private static String TAG = "PlanviewThread";
	private PlanReq req;

	public PlanviewThread(PlanviewCallback callBack, PlanReq req) {
		this.callBack = callBack;
		this.req = req;
	}

	@Override
	public void run() {
		// A null req fails here, outside the try, and the callback is never reached.
		Log.d(TAG, "get plan ......................." + req.toString());
		PlanResp resp = null;
		try {
			String respJson = getPlan(req);
			resp = jsonToObj(respJson);
		} catch (Exception ex) {
			Log.d(TAG, "login......................." + ex);
		}
		// This is called on the worker thread after success or failure alike, with resp null on
		// failure.
		callBack.getPlan(resp);
	}

	// 接口：reqCode=PersonnelPlanDetail
	// 请求参数：
	// planid : 计划编号
	// token : 令牌
	private String getPlan(PlanReq req) throws Exception {
		String url = Contant.URL + Contant.ACTION_PLANVIEW;
		Map<String, String> param = new HashMap<String, String>();
		param.put("planid", req.getPlanid());
		param.put("token", req.getToken());
		String respJson = AndroidHttpClient.getContent(url, param);
		return respJson;
	}

	private PlanResp jsonToObj(String respJson) throws Exception {
		GsonBuilder gsonb = new GsonBuilder();
		// gson 设置为只解析拥有@Expose注解的字段
		gsonb.excludeFieldsWithoutExposeAnnotation();
		Gson g = gsonb.create();
		// PlanResp fields without @Expose keep their defaults, and invalid JSON throws and becomes
		// a null result in run().
		PlanResp resp = g.fromJson(respJson, PlanResp.class);
		return resp;
	}
}
