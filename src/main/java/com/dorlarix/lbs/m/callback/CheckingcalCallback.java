/*
 * Callback handing a CheckingcalResp to the implementer through getCheckingcal.
 */
package com.dorlarix.lbs.m.callback;

import com.dorlarix.lbs.m.entity.CheckingcalResp;

public abstract interface CheckingcalCallback {
	public abstract void getCheckingcal(CheckingcalResp resp);
}
