/*
 * Callback handing an InfolistResp to the implementer through getInfolist.
 */
package com.dorlarix.lbs.m.callback;

import com.dorlarix.lbs.m.entity.InfolistResp;

public abstract interface InfolistCallback {
	public abstract void getInfolist(InfolistResp resp);
}
