/*
 * Fetches one page of uploaded information entries off the caller's thread. run() sends the
 * account, query and paging fields to the endpoint in Contant.ACTION_INFOLIST, parses the reply
 * into an InfolistResp, and hands it to the callback. Failures in either step are caught and
 * logged, and the callback then receives null.
 */
package com.dorlarix.lbs.m.thread;

import android.util.Log;

import com.dorlarix.lbs.m.Contant;
import com.dorlarix.lbs.m.callback.InfolistCallback;
import com.dorlarix.lbs.m.entity.InfolistReq;
import com.dorlarix.lbs.m.entity.InfolistResp;
import com.dorlarix.util.http.AndroidHttpClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

public class InfolistThread extends Thread {
	private InfolistCallback callBack;
	private static String TAG = "InfolistThread";
	private InfolistReq infolistReq;

	public InfolistThread(InfolistCallback callBack, InfolistReq infolistReq) {
		this.callBack = callBack;
		this.infolistReq = infolistReq;
	}

	@Override
	public void run() {
		// infolistReq must be non-null: this line sits outside the try, so a null would end the
		// thread without a callback.
		Log.d(TAG, "get info list......................." + infolistReq.toString());
		InfolistResp infolistResp = null;
		try {
			String respJson = getInfolist(infolistReq);
			infolistResp = jsonToObj(respJson);
		} catch (Exception ex) {
			Log.d(TAG, "login......................." + ex);
		}
		// This runs on the worker thread whether the fetch succeeded or not, and any exception
		// thrown by the callback is not caught.
		callBack.getInfolist(infolistResp);
	}

	// 接口：reqCode=GpsDataUpload
	// 请求参数：
	// e_id : 企业编号
	// account : 员工账号
	// queryparam : 查询参数
	// page : 当前页数
	// number : 条数
	// token : 令牌
	private String getInfolist(InfolistReq infolistReq) throws Exception {
		String url = Contant.URL + Contant.ACTION_INFOLIST;
		Map<String, String> param = new HashMap<String, String>();
		param.put("e_id", infolistReq.getE_id());
		param.put("account", infolistReq.getAccount());
		param.put("queryparam", infolistReq.getQueryparam());
		param.put("token", infolistReq.getToken());
		// Paging values are sent as text; for example, page 1 with number 20 becomes "1" and "20".
		param.put("page", String.valueOf(infolistReq.getPage()));
		param.put("number", String.valueOf(infolistReq.getNumber()));
		String respJson = AndroidHttpClient.getContent(url, param);
		return respJson;
	}

	private InfolistResp jsonToObj(String respJson) throws Exception {
		GsonBuilder gsonb = new GsonBuilder();
		// gson 设置为只解析拥有@Expose注解的字段
		gsonb.excludeFieldsWithoutExposeAnnotation();
		Gson g = gsonb.create();
		// Gson leaves any InfolistResp field without @Expose at its default value, and invalid
		// JSON throws into run().
		InfolistResp infolistResp = g.fromJson(respJson, InfolistResp.class);
		return infolistResp;
	}
}
