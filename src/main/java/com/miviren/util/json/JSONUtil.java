package com.miviren.util.json;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.miviren.util.common.CommonUtil;

/**
 * JSON工具类
 *
 */
public class JSONUtil {

	// parse

	/**
	 * JSON字符串解析JSON对象
	 * 
	 * @param text
	 *            JSON字符串
	 * @return JSONObject 成功:对象；失败:空对象（size=0）
	 */
	public static JSONObject parseObject(String text) {
		JSONObject result;
		try {
			result = JSONObject.parseObject(text);
		} catch (Exception e) {
			result = new JSONObject();
		}
		// Never returns null: a parse error and text that parses to null both yield an empty
		// object.
		return result == null ? new JSONObject() : result;
	}

	/**
	 * 取int值
	 * 
	 * @param obj
	 *            JSON对象
	 * @param key
	 *            JSON对象中的键
	 * @return int 成功:值;失败:Integer.MIN_VALUE
	 */
	public static int getIntValue(JSONObject obj, String key) {
		try {
			// fastjson returns 0 for a missing key, so MIN_VALUE only marks a thrown error, such
			// as a null obj or a non-numeric value.
			return obj.getIntValue(key);
		} catch (Exception e) {
			return Integer.MIN_VALUE;
		}
	}

	/**
	 * 取long值
	 * 
	 * @param obj
	 *            JSON对象
	 * @param key
	 *            JSON对象中的键
	 * @return long 成功:值;失败:Long.MIN_VALUE
	 */
	public static long getLongValue(JSONObject obj, String key) {
		try {
			return obj.getLongValue(key);
		} catch (Exception e) {
			return Long.MIN_VALUE;
		}
	}

	/**
	 * 取double值
	 * 
	 * @param obj
	 *            JSON对象
	 * @param key
	 *            JSON对象中的键
	 * @return double 成功:值;失败:Double.MIN_VALUE
	 */
	public static double getDoubleValue(JSONObject obj, String key) {
		try {
			return obj.getDoubleValue(key);
		} catch (Exception e) {
			// Double.MIN_VALUE is the smallest positive double, not a negative bound, so this
			// sentinel is greater than zero.
			return Double.MIN_VALUE;
		}
	}

	/**
	 * 取String值
	 * 
	 * @param obj
	 *            JSON对象
	 * @param key
	 *            JSON对象中的键
	 * @return String 成功:值;失败:空白字符串
	 */
	public static String getStringValue(JSONObject obj, String key) {
		try {
			String value = obj.getString(key);
			// A missing key and an empty string both come back as "".
			return CommonUtil.ObjectIsNull(value) ? "" : value;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 取JSONObject子对象 <br>
	 * 如果不存在该对象，或对象为字符串类型，则返回空对象<br>
	 * 
	 * @param obj
	 *            JSON对象
	 * @param key
	 *            JSON中码
	 * @return JSONObject 成功:对象；失败:空对象
	 */
	public static JSONObject getJSONObject(JSONObject obj, String key) {
		JSONObject result = null;
		try {
			result = obj.getJSONObject(key);
		} catch (Exception e) {
		}
		// The empty fallback is not put into obj, so writes to it never reach obj.
		return result == null ? new JSONObject() : result;
	}

	/**
	 * 取JSONArray子对象 <br>
	 * 如果不存在该对象，或对象为字符串类型，则返回空对象<br>
	 * 
	 * @param obj
	 *            JSON对象
	 * @param key
	 *            JSON中码
	 * @return JSONArray 成功:对象；失败:空对象
	 */
	public static JSONArray getJSONArray(JSONObject obj, String key) {
		JSONArray result = null;
		try {
			result = obj.getJSONArray(key);
		} catch (Exception e) {
		}
		// As in getJSONObject, the fallback array is detached from obj.
		return result == null ? new JSONArray() : result;
	}
}
