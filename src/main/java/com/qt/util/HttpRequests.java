/*
 * Form-encoded HTTP requests that return the response body as text. postForm and openUrl both
 * build a parameter map and call request. request encodes the map, attaches it as a query string
 * for GET or as the body for POST, and opens the connection through resolveServer. readAll is also
 * used by HttpUploader.
 */
package com.qt.util;

import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public final class HttpRequests {

	/**
	 * 服务器设置：系统属性 misms.server（如 http://127.0.0.1:8090）设置时，替换地址的协议、主机和端口，
	 * 未设置时地址不变。应用的每个请求都经过这里。
	 */
	public static String resolveServer(String url) {
		String server = System.getProperty("misms.server");
		if (server == null || server.equals("")) {
			return url;
		}
		int path = url.indexOf('/', url.indexOf("://") + 3);
		return server + (path < 0 ? "" : url.substring(path));
	}

	/**
	 * 表单POST，参数值按字符串提交，返回响应内容
	 */
	public static String postForm(String url, Map params, String charset) throws IOException {
		return request(url, "POST", params, charset);
	}

	/**
	 * Bundle中的每个字符串作为表单字段，method为"post"或"get"
	 */
	public static String openUrl(String url, String method, Bundle params) throws IOException {
		Map map = new LinkedHashMap();
		for (String key : params.keySet()) {
			map.put(key, params.getString(key));
		}
		// The method is upper-cased so "post" and "get" match the checks in request. Any other
		// method sends neither a query string nor a body.
		return request(url, method.toUpperCase(), map, "utf-8");
	}

	private static String request(String url, String method, Map params, String charset) throws IOException {
		StringBuilder form = new StringBuilder();
		for (Object key : params.keySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			// Keys and values are URL-encoded with the charset and joined with '&'. For example,
			// a="x y", b=1 gives a=x+y&b=1.
			form.append(URLEncoder.encode(String.valueOf(key), charset)).append('=')
					.append(URLEncoder.encode(String.valueOf(params.get(key)), charset));
		}
		if (method.equals("GET") && form.length() > 0) {
			// '?' is used when the URL has no query yet, otherwise '&', so existing parameters are
			// kept.
			url = url + (url.indexOf('?') < 0 ? "?" : "&") + form;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(resolveServer(url)).openConnection();
		// Connecting is limited to 15 seconds and each read to 30 seconds.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		if (method.equals("POST")) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes(charset));
			out.close();
		}
		// getInputStream throws IOException on an HTTP error status, so callers get an exception
		// rather than an error body.
		return readAll(conn.getInputStream(), charset);
	}

	static String readAll(InputStream in, String charset) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			bytes.write(buf, 0, n);
		}
		in.close();
		return bytes.toString(charset);
	}
}
