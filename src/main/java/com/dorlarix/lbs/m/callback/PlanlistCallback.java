/*
 * Callback handing a PlanlistResp to the implementer through getPlanlist.
 */
package com.dorlarix.lbs.m.callback;

import com.dorlarix.lbs.m.entity.PlanlistResp;

public abstract interface PlanlistCallback {
	public abstract void getPlanlist(PlanlistResp resp);
}
