/*
 * Callback handing a LoginResp to the implementer through login.
 */
package com.dorlarix.lbs.m.callback;

import com.dorlarix.lbs.m.entity.LoginResp;

public abstract interface LoginCallback {
	public abstract void login(LoginResp resp);
}
