/*
 * Fetches a URL with HTTP GET and returns the body decoded in the given charset. Every failure is
 * written to the Exception_RequestUtil log and comes back as an empty string, so callers cannot
 * tell an error from an empty body.
 */
package com.miviren.util.http;

import com.miviren.util.exception.ExceptionUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * HTTP请求工具类
 *
 */
public class RequestUtil {

	/** 无请求头 */
	public static final Map<String, String> NullHeader = null;

	/**
	 * GET请求
	 * 
	 * @param url
	 *            请求地址
	 * @param charset
	 *            返回内容的编码
	 * @param headers
	 *            请求头，可空
	 * @param timeoutMillis
	 *            连接及读取超时（毫秒）
	 * @return String 成功:返回内容；失败:空白字符串
	 */
	public static String get(String url, String charset, Map<String, String> headers, int timeoutMillis) {
		HttpURLConnection connection = null;
		try {
			// A URL whose scheme does not give an HttpURLConnection fails this cast and ends in
			// the catch like any other error.
			connection = (HttpURLConnection) new URL(url).openConnection();
			// The limit applies to connecting and to each single read, not to the whole download;
			// zero means wait without limit.
			connection.setConnectTimeout(timeoutMillis);
			connection.setReadTimeout(timeoutMillis);
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					connection.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			// For status codes of 400 and above this throws, so an error page is never returned;
			// the caller gets an empty string instead.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// All bytes are collected before decoding, so a multibyte character split across two
			// 4096-byte reads still decodes correctly.
			for (int len; (len = in.read(buffer)) != -1;) {
				out.write(buffer, 0, len);
			}
			in.close();
			// An unknown charset name throws here and also ends as an empty string.
			return out.toString(charset);
		} catch (Exception e) {
			ExceptionUtil.writelogByException("Exception_RequestUtil", e, "Get>>" + url);
			return "";
		} finally {
			// Runs on success and on failure, after the return value is computed.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
