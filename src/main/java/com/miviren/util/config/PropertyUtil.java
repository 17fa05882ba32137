/*
 * Reads single values from properties files on the classpath under /config/, loading and closing
 * the file anew on every call. The typed getters parse whatever string getValue returns.
 */
package com.miviren.util.config;

import java.io.InputStream;
import java.util.Properties;

/**
 * 属性文件工具类
 * @className PropertyUtil
 */
public class PropertyUtil {

	/**
	 * 获取属性文件中int值
	 * @param key
	 * @param filePath
	 * @return
	 */
	public static int getIntValue(String key, String filePath) {
		// A missing key gives null and an unreadable file gives "". Either one makes the parse
		// throw NumberFormatException.
		return Integer.parseInt(getValue(key, filePath));
	}

	/**
	 * 获取属性文件中double值
	 * @param key
	 * @param filePath
	 * @return
	 */
	public static double getDoubleValue(String key, String filePath) {
		return Double.parseDouble(getValue(key, filePath));
	}

	/**
	 * 获取属性文件中long值
	 * @param key
	 * @param filePath
	 * @return
	 */
	public static long getLongValue(String key, String filePath) {
		return Long.parseLong(getValue(key, filePath));
	}

	/**
	 * 根据key获取属性文件中配置的属性值
	 * @param key 属性key
	 * @param filePath 属性文件名（位于/config/下）
	 * @return String 属性值
	 */
	public static String getValue(String key, String filePath) {
		InputStream in = null;
		String value = "";
		try {
			in = PropertyUtil.class.getResourceAsStream("/config/" + filePath);
			Properties prop = new Properties();
			// A missing resource makes getResourceAsStream return null and load throw; the catch
			// swallows this, so value stays "". A file that loads but lacks the key yields null
			// from getProperty.
			prop.load(in);
			value = prop.getProperty(key);
		} catch (Exception e) {
			// 读取失败时返回空串
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
		return value;
	}
}
