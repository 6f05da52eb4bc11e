/*
 * Callback handing a CheckingResp to the implementer through getChecking.
 */
package com.dorlarix.lbs.m.callback;

import com.dorlarix.lbs.m.entity.CheckingResp;

public abstract interface CheckingviewCallback {
	public abstract void getChecking(CheckingResp resp);
}
