/*
 * Callback handing an InfoResp to the implementer through getInfo.
 */
package com.dorlarix.lbs.m.callback;

import com.dorlarix.lbs.m.entity.InfoResp;

public abstract interface InfoviewCallback {
	public abstract void getInfo(InfoResp resp);
}
