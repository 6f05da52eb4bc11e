/*
 * Performs the login request in the background. run() maps the LoginReq fields onto the Login
 * endpoint's e_id, account and password parameters, parses the JSON reply into a LoginResp, and
 * returns it through the callback. A thrown exception leaves loginResp null, so a null response
 * means the request or its parsing failed.
 */
package com.dorlarix.lbs.m.thread;

import android.util.Log;

import com.dorlarix.lbs.m.Contant;
import com.dorlarix.lbs.m.callback.LoginCallback;
import com.dorlarix.lbs.m.entity.LoginReq;
import com.dorlarix.lbs.m.entity.LoginResp;
import com.dorlarix.util.http.AndroidHttpClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

public class LoginThread extends Thread {
	private LoginCallback callBack;
	private static String TAG = "LoginThread";
	private LoginReq loginReq;

	public LoginThread(LoginCallback callBack, LoginReq loginReq) {
		this.callBack = callBack;
		this.loginReq = loginReq;
	}

	@Override
	public void run() {
		// loginReq.toString() runs here, before the try, so a null loginReq ends the thread with
		// no callback.
		Log.d(TAG, "login......................." + loginReq.toString());
		LoginResp loginResp = null;
		try {
			String respJson = login(loginReq);
			loginResp = jsonToObj(respJson);
		} catch (Exception ex) {
			Log.d(TAG, "login......................." + ex);
		}
		// This is invoked on the worker thread, and any exception from the callback is not caught.
		callBack.login(loginResp);
	}
	
	// 接口：reqCode=Login
	// 请求参数：
	// e_id : 系统编号
	// account : 登录账号
	// password : 登录密码
	private String login(LoginReq loginReq) throws Exception {
		String url = Contant.URL + Contant.ACTION_LOGIN;
		Map<String, String> param = new HashMap<String, String>();
		// The request's getter names differ from the wire keys: login_sysid goes out as e_id, and
		// login_username goes out as account.
		param.put("e_id", loginReq.getLogin_sysid());
		param.put("account", loginReq.getLogin_username());
		param.put("password", loginReq.getLogin_password());
		String respJson = AndroidHttpClient.getContent(url, param);
		return respJson;
	}

	private LoginResp jsonToObj(String respJson) throws Exception {
		GsonBuilder gsonb = new GsonBuilder();
		// gson 设置为只解析拥有@Expose注解的字段
		gsonb.excludeFieldsWithoutExposeAnnotation();
		Gson g = gsonb.create();
		LoginResp loginResp = g.fromJson(respJson, LoginResp.class);
		return loginResp;
	}
}
