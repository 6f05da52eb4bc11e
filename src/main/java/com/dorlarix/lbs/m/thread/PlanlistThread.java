/*
 * Loads one page of personnel plans asynchronously. run() sends the account, query and paging
 * values to the PersonnelPlan endpoint, turns the JSON reply into a PlanlistResp, and hands it to
 * the callback. Any exception from the HTTP call or from Gson is logged and replaced by a null
 * result.
 */
package com.dorlarix.lbs.m.thread;

import android.util.Log;

import com.dorlarix.lbs.m.Contant;
import com.dorlarix.lbs.m.callback.PlanlistCallback;
import com.dorlarix.lbs.m.entity.PlanlistReq;
import com.dorlarix.lbs.m.entity.PlanlistResp;
import com.dorlarix.util.http.AndroidHttpClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

public class PlanlistThread extends Thread {
	private PlanlistCallback callBack;
	private static String TAG = "PlanlistThread";
	private PlanlistReq listReq;

	public PlanlistThread(PlanlistCallback callBack, PlanlistReq listReq) {
		this.callBack = callBack;
		this.listReq = listReq;
	}

	@Override
	public void run() {
		// listReq must be non-null: this call is outside the try, so a null would stop the thread
		// before the callback.
		Log.d(TAG, "get plan list......................." + listReq.toString());
		PlanlistResp listResp = null;
		try {
			String respJson = getList(listReq);
			listResp = jsonToObj(respJson);
		} catch (Exception ex) {
			Log.d(TAG, "get plan list......................." + ex);
		}
		// This runs on the worker thread whether or not the fetch succeeded, so a receiver that
		// touches views must post to the main thread.
		callBack.getPlanlist(listResp);
	}

	// 接口：reqCode=PersonnelPlan
	// 请求参数：
	// e_id : 企业编号
	// account : 员工账号
	// queryparam : 查询参数
	// page : 当前页数
	// number : 条数
	// token : 令牌
	private String getList(PlanlistReq listReq) throws Exception {
		String url = Contant.URL + Contant.ACTION_PLANLIST;
		Map<String, String> param = new HashMap<String, String>();
		param.put("e_id", listReq.getE_id());
		param.put("account", listReq.getAccount());
		param.put("queryparam", listReq.getQueryparam());
		param.put("token", listReq.getToken());
		param.put("page", String.valueOf(listReq.getPage()));
		// page and number are sent as text; for example, page 3 with number 15 gives "3" and "15".
		param.put("number", String.valueOf(listReq.getNumber()));
		String respJson = AndroidHttpClient.getContent(url, param);
		return respJson;
	}

	private PlanlistResp jsonToObj(String respJson) throws Exception {
		GsonBuilder gsonb = new GsonBuilder();
		// gson 设置为只解析拥有@Expose注解的字段
		gsonb.excludeFieldsWithoutExposeAnnotation();
		Gson g = gsonb.create();
		PlanlistResp listResp = g.fromJson(respJson, PlanlistResp.class);
		return listResp;
	}
}
