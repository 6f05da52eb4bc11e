package com.dorlarix.util.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;

import com.dorlarix.lbs.m.Contant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * Blocking HTTP calls on HttpURLConnection; run them off the main thread. Every method throws
 * when the server cannot be reached or answers with a status other than 200, so callers' catch
 * paths handle failures.
 */
public class AndroidHttpClient {

	private static final int TIMEOUT = 10000;
	private static final String CHARSET = "UTF-8";

	/**
	 * GET the url and return the body as text.
	 */
	public static String getContent(String url) throws Exception {
		HttpURLConnection conn = open(url);
		try {
			conn.setRequestMethod("GET");
			return readBody(conn);
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * POST params as UTF-8 form fields (application/x-www-form-urlencoded) and return the body as
	 * text. A null value is sent as an empty field.
	 */
	public static String getContent(String url, Map<String, String> params) throws Exception {
		StringBuilder form = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(e.getKey(), CHARSET));
				form.append('=');
				form.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), CHARSET));
			}
		}
		byte[] body = form.toString().getBytes(CHARSET);
		HttpURLConnection conn = open(url);
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(body);
			} finally {
				out.close();
			}
			return readBody(conn);
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * 下载文件到 SD 卡 Contant.SDCARD_FILE_PATH 目录下，返回保存的完整路径。filename may start
	 * with "/" (DownloadThread passes the part of the url from its last "/").
	 */
	public static String download(Context context, String url, String filename) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory() + Contant.SDCARD_FILE_PATH);
		File file = new File(dir, filename);
		save(url, file, null);
		return file.getAbsolutePath();
	}

	/**
	 * 下载新版本安装包到 SD 卡根目录，文件名 Contant.UPDATE_SAVENAME；pd 显示字节进度
	 * (its max is the Content-Length when the server gives one).
	 */
	public static File getFileFromServer(String url, ProgressDialog pd, Context context) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), Contant.UPDATE_SAVENAME);
		save(url, file, pd);
		return file;
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setUseCaches(false);
		return conn;
	}

	private static void checkStatus(HttpURLConnection conn) throws IOException {
		int code = conn.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + code + " from " + conn.getURL());
		}
	}

	private static String readBody(HttpURLConnection conn) throws IOException {
		checkStatus(conn);
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		InputStream in = conn.getInputStream();
		try {
			copy(in, buf, null, 0);
		} finally {
			in.close();
		}
		return new String(buf.toByteArray(), charsetOf(conn.getContentType()));
	}

	/**
	 * The charset named in the Content-Type, or UTF-8 when there is none or it is unknown.
	 */
	private static Charset charsetOf(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					try {
						return Charset.forName(part.substring(8).trim().replace("\"", ""));
					} catch (Exception e) {
						break;
					}
				}
			}
		}
		return Charset.forName(CHARSET);
	}

	/**
	 * GET url into file, creating its folder. A failed download removes the partial file.
	 */
	private static void save(String url, File file, ProgressDialog pd) throws Exception {
		File dir = file.getParentFile();
		if (dir != null && !dir.mkdirs() && !dir.isDirectory()) {
			throw new IOException("cannot create " + dir);
		}
		HttpURLConnection conn = open(url);
		try {
			conn.setRequestMethod("GET");
			checkStatus(conn);
			int total = conn.getContentLength();
			if (pd != null && total > 0) {
				pd.setMax(total);
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			boolean done = false;
			try {
				copy(in, out, pd, total);
				done = true;
			} finally {
				out.close();
				in.close();
				if (!done) {
					file.delete();
				}
			}
		} finally {
			conn.disconnect();
		}
	}

	private static void copy(InputStream in, OutputStream out, ProgressDialog pd, int total)
			throws IOException {
		byte[] buffer = new byte[8192];
		int done = 0;
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
			done += len;
			if (pd != null) {
				pd.setProgress(done);
			}
		}
		if (total > 0 && done < total) {
			throw new IOException("download ended after " + done + " of " + total + " bytes");
		}
	}

}
