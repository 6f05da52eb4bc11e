/*
 * Callback handing a PlanResp to the implementer through getPlan.
 */
package com.dorlarix.lbs.m.callback;

import com.dorlarix.lbs.m.entity.PlanResp;

public abstract interface PlanviewCallback {
	public abstract void getPlan(PlanResp resp);
}
