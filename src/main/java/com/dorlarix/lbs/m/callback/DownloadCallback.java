/*
 * Callback receiving a file path together with an integer state value.
 */
package com.dorlarix.lbs.m.callback;

/**
 * 下载相关接口
 *
 */
public abstract interface DownloadCallback {
	public abstract void download(String filePath,int state);
}
