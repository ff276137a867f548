/*
 * Sends text fields and then files as one multipart/form-data POST, and returns the response read
 * by HttpRequests.readAll. Every part starts with the same random boundary, and the body ends with
 * the closing boundary.
 */
package com.qt.util;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * multipart/form-data 文件上传
 */
public final class HttpUploader {

	/**
	 * 提交文本字段和文件，返回响应内容
	 */
	public static String uploadFile(String url, Map<String, String> textParams, Map<String, File> files)
			throws IOException {
		// A fresh UUID serves as the boundary, so each request's part delimiter differs.
		String boundary = CommonUtils.generateUuid();
		HttpURLConnection conn = (HttpURLConnection) new URL(HttpRequests.resolveServer(url)).openConnection();
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		for (Map.Entry<String, String> entry : textParams.entrySet()) {
			// Each text part is a boundary line, a Content-Disposition header, a blank line and
			// then the value, all encoded as UTF-8.
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
					+ "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("utf-8"));
		}
		for (Map.Entry<String, File> entry : files.entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
					+ "\"; filename=\"" + entry.getValue().getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("utf-8"));
			FileInputStream in = new FileInputStream(entry.getValue());
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			// The CRLF ends the file's bytes, so the next boundary starts on its own line.
			out.writeBytes("\r\n");
		}
		// The trailing "--" marks the final boundary, telling the server there are no more parts.
		out.writeBytes("--" + boundary + "--\r\n");
		out.close();
		return HttpRequests.readAll(conn.getInputStream(), "utf-8");
	}
}
