/*
 * Downloads a server file in the background and reports where it was stored. run() calls
 * download(), then the callback receives the local path (or null on any exception) together with
 * the unchanged index i.
 */
package com.dorlarix.lbs.m.thread;

import android.content.Context;
import android.util.Log;

import com.dorlarix.lbs.m.Contant;
import com.dorlarix.lbs.m.callback.DownloadCallback;
import com.dorlarix.util.http.AndroidHttpClient;

public class DownloadThread extends Thread {
	private DownloadCallback callBack;
	private static String TAG = "DownloadThread";
	private Context context;
	private String url;
	private int i;

	public DownloadThread(Context context, DownloadCallback callBack,String url,int i) {
		this.context = context;
		this.callBack = callBack;
		this.url = url;
		this.i = i;
	}

	@Override
	public void run() {
		Log.d(TAG, "url ......................." + url);
		String filepath = null;
		try {
			filepath = download(url);
		} catch (Exception ex) {
			Log.d(TAG, "download......................." + ex);
		}
		callBack.download(filepath,i);
	}

	private String download(String url) throws Exception {
		url = Contant.URL_DOWNLOAD + url;
		// The name keeps the last "/" itself: a URL ending in "/files/a.png" gives "/a.png". A URL
		// with no "/" gives index -1, substring throws, and the callback gets null.
		String filename = url.substring(url.lastIndexOf("/"));
		String filepath = AndroidHttpClient.download(context, url, filename);
		return filepath;
	}
}
