/*
 * Callback handing a CheckinglistResp to the implementer through getCheckinglist.
 */
package com.dorlarix.lbs.m.callback;

import com.dorlarix.lbs.m.entity.CheckinglistResp;

public abstract interface CheckinglistCallback {
	public abstract void getCheckinglist(CheckinglistResp resp);
}
