/*
 * Checks CommonUtil's decimal arithmetic and rounding, its null, blank and random helpers, the
 * text it builds from an exception's frames, and how it picks a client address from a request.
 */
package com.miviren.util.common;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class CommonUtilTest {

	@Test
	public void decimalArithmeticIsExact() {
		// A delta of 0 demands exact equality, so these pass only if the sums are done in decimal;
		// in plain double arithmetic 0.1 + 0.2 gives 0.30000000000000004.
		assertEquals(0.3, CommonUtil.add(0.1, 0.2), 0);
		assertEquals(0.1, CommonUtil.subtract(1.0, 0.9), 0);
		assertEquals(3.3, CommonUtil.multiply(1.1, 3), 0);
		// 10 / 3 = 3.333… cut to two places gives 3.33, while 2 / 3 = 0.666… rounded half up gives
		// 0.67.
		assertEquals(3.33, CommonUtil.divideRoundDown(10, 3, 2), 0);
		assertEquals(0.67, CommonUtil.divideRoundHalfUp(2, 3, 2), 0);
		// decimalFormat turns 0.125 into 0.12, not 0.13, so it does not round half up the way
		// decimalRoundHalfUp does with 1.235 below.
		assertEquals(0.12, CommonUtil.decimalFormat(0.125), 0);
		assertEquals(1.23, CommonUtil.decimalRoundDown(1.239), 0);
		assertEquals(1.24, CommonUtil.decimalRoundHalfUp(1.235), 0);
	}

	@Test
	public void nullBlankAndRandom() {
		assertTrue(CommonUtil.ObjectIsNull(null));
		// Only null counts as null; an empty string does not, while a string of only whitespace
		// counts as empty.
		assertFalse(CommonUtil.ObjectIsNull(""));
		assertTrue(CommonUtil.StringIsEmpty(" \t"));
		assertFalse(CommonUtil.StringIsEmpty(" a "));
		int n = CommonUtil.randomNum();
		// The random number is expected to always have exactly seven digits.
		assertTrue(n >= 1000000 && n <= 9999999);
	}

	@Test
	public void exceptionInfoNamesMessageAndLines() {
		String info = CommonUtil.exceptionInfo(new IllegalStateException("boom"));
		assertTrue(info, info.contains("boom"));
		// Each frame is expected as simple class name, method, "()" and "[Line:n]".
		assertTrue(info, info.contains("CommonUtilTest.exceptionInfoNamesMessageAndLines()[Line:"));
		Exception proxied = new IllegalStateException("boom");
		// A frame with no file and line -1; the expected text keeps its full class name and shows
		// the line as -1.
		proxied.setStackTrace(new StackTraceElement[] { new StackTraceElement("com.sun.proxy.$Proxy1", "run", null, -1) });
		info = CommonUtil.exceptionInfo(proxied);
		assertTrue(info, info.contains("com.sun.proxy.$Proxy1.run()[Line:-1]"));
	}

	@Test
	public void browserIpPrefersRealIpHeader() {
		Map<String, String> headers = new HashMap<String, String>();
		// The proxy answers getHeader from the map, getRemoteAddr with a fixed address, and null
		// for every other method.
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (proxy, method, args) -> "getHeader".equals(method.getName())
						? headers.get(args[0]) : "getRemoteAddr".equals(method.getName()) ? "10.0.0.2" : null);
		// With no header set, the remote address is used.
		assertEquals("10.0.0.2", CommonUtil.getBrowserIp(request));
		// HashMap lookups are case-sensitive, so this passes only if CommonUtil asks for the
		// header spelled exactly "X-real-ip".
		headers.put("X-real-ip", "203.0.113.7");
		assertEquals("203.0.113.7", CommonUtil.getBrowserIp(request));
	}
}
