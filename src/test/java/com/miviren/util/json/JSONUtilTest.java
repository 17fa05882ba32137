/*
 * Checks JSONUtil's typed readers on well-formed JSON, and the fallback values it gives for bad
 * text, null objects, absent keys and values of the wrong type; CommonUtil.getJsonString is
 * checked the same way.
 */
package com.miviren.util.json;

import static org.junit.Assert.*;

import com.alibaba.fastjson.JSONObject;
import com.miviren.util.common.CommonUtil;

import org.junit.Test;

public class JSONUtilTest {

	@Test
	public void readsValuesOfParsedText() {
		// l lies beyond int range, so getLongValue must read it as a long.
		JSONObject json = JSONUtil.parseObject("{\"i\":7,\"l\":12345678901,\"d\":1.5,\"s\":\"x\",\"o\":{\"k\":1},\"a\":[1,2]}");
		assertEquals(7, JSONUtil.getIntValue(json, "i"));
		assertEquals(12345678901L, JSONUtil.getLongValue(json, "l"));
		assertEquals(1.5, JSONUtil.getDoubleValue(json, "d"), 0);
		assertEquals("x", JSONUtil.getStringValue(json, "s"));
		assertEquals(1, JSONUtil.getJSONObject(json, "o").getIntValue("k"));
		assertEquals(2, JSONUtil.getJSONArray(json, "a").size());
		assertEquals("x", CommonUtil.getJsonString(json, "s"));
		// An absent key gives an empty string, not null.
		assertEquals("", CommonUtil.getJsonString(json, "missing"));
	}

	@Test
	public void badTextAndValuesGiveFallbacks() {
		// Malformed or null text gives an empty object instead of an exception.
		assertTrue(JSONUtil.parseObject("{not json").isEmpty());
		assertTrue(JSONUtil.parseObject(null).isEmpty());
		JSONObject json = JSONUtil.parseObject("{\"s\":\"x\"}");
		// A value that is not a number gives the type's MIN_VALUE as a sentinel, and a null object
		// does the same.
		assertEquals(Integer.MIN_VALUE, JSONUtil.getIntValue(json, "s"));
		assertEquals(Long.MIN_VALUE, JSONUtil.getLongValue(null, "s"));
		// Double.MIN_VALUE is the smallest positive double, about 4.9E-324, not the most negative
		// one, so this fallback is a tiny positive number.
		assertEquals(Double.MIN_VALUE, JSONUtil.getDoubleValue(json, "s"), 0);
		assertEquals("", JSONUtil.getStringValue(json, "missing"));
		// A key holding the wrong type gives an empty object or array.
		assertTrue(JSONUtil.getJSONObject(json, "s").isEmpty());
		assertTrue(JSONUtil.getJSONArray(json, "s").isEmpty());
		assertEquals("", CommonUtil.getJsonString(null, "s"));
	}
}
