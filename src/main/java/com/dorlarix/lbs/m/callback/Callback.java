/*
 * Generic callback that receives its result as an array of objects.
 */
package com.dorlarix.lbs.m.callback;

public abstract interface Callback {
	public abstract void execute(Object[] result);
}
