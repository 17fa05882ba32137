/*
 * Before any test, a second JVM runs stubs/MapStandIn.java on a free port; once it accepts
 * connections, the JVM-wide HTTP proxy properties are pointed at it, so MapUtil's plain HTTP calls
 * to the map services reach that process. After all tests the properties are cleared and the
 * process is stopped. The tests cover the local distance formula, conversions in both directions,
 * a round trip, and the batches MapUtil refuses.
 */
package com.miviren.util.map;

import static org.junit.Assert.*;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs MapUtil against stubs/MapStandIn.java, started as by hand and reached through the JVM's proxy settings.
 */
public class MapUtilTest {

	private static Process standIn;

	@BeforeClass
	public static void startStandIn() throws Exception {
		// Binding port 0 lets the system pick a free port; it is closed at once so the child
		// process can bind it.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		// Java runs a single source file directly, and the relative path works only when the
		// working directory is the project root; inheritIO shows the child's output in the test
		// log.
		standIn = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"stubs/MapStandIn.java", String.valueOf(port)).inheritIO().start();
		// Polls every 100 ms and gives up after about 300 tries, or at once if the child has
		// exited, throwing the last connect error.
		for (int i = 0;; i++) {
			try {
				new Socket("127.0.0.1", port).close();
				break;
			} catch (Exception e) {
				if (i > 300 || !standIn.isAlive()) {
					throw e;
				}
				Thread.sleep(100);
			}
		}
		// These properties apply to http: URLs only, so this setup works only while MapUtil's
		// requests use plain HTTP.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	@AfterClass
	public static void stopStandIn() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		standIn.destroy();
	}

	@Test
	public void distanceInMetres() {
		// One degree of latitude along one meridian; 111319.49 equals 6378137 × π / 180 rounded to
		// two places, and the delta of 0 means the result must already be rounded that way.
		assertEquals(111319.49, MapUtil.getDistance(39, 116, 40, 116), 0);
		assertEquals(0, MapUtil.getDistance(39.9, 116.4, 39.9, 116.4), 0);
	}

	@Test
	public void baiduPointInTencentCoordinates() throws Exception {
		JSONObject point = MapUtil.BaiDuToTengXun(39.915, 116.404);
		assertEquals(39.909, point.getDoubleValue("lat"), 0.001);
		assertEquals(116.398, point.getDoubleValue("lng"), 0.001);
		// A zero latitude or a negative longitude is expected to be refused with status 999.
		assertEquals(999, MapUtil.BaiDuToTengXun(0, 116.404).getIntValue("status"));
		assertEquals(999, MapUtil.BaiDuToTengXun(39.915, -1).getIntValue("status"));

		// No reply, here from a closed port, gives an empty object.
		String port = System.getProperty("http.proxyPort");
		// The port is free once closed, so requests through it are refused; the old port is
		// restored in finally so later tests still reach the server.
		ServerSocket closed = new ServerSocket(0);
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		closed.close();
		try {
			assertTrue(MapUtil.BaiDuToTengXun(39.915, 116.404).isEmpty());
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void tencentPointsInBaiduCoordinates() {
		JSONArray points = JSONArray.parseArray("[{\"lat\":39.945299,\"lng\":116.378612},{\"lat\":39.919289,\"lng\":116.522146}]");
		// The Baidu result holds one entry per point, with x as longitude and y as latitude.
		JSONObject result = MapUtil.TengXunToBaiDu(points);
		assertEquals(0, result.getIntValue("status"));
		assertEquals(2, result.getJSONArray("result").size());

		JSONObject tencent = MapUtil.BaiDuToTengXun(39.915, 116.404);
		// The converted object has lat and lng keys, so it can go straight back in; the round trip
		// must land within 1e-5 of the start.
		JSONObject back = MapUtil.TengXunToBaiDu(new JSONArray().fluentAdd(tencent)).getJSONArray("result").getJSONObject(0);
		assertEquals(39.915, back.getDoubleValue("y"), 1e-5);
		assertEquals(116.404, back.getDoubleValue("x"), 1e-5);
	}

	@Test
	public void badBatchesAreRefused() {
		JSONArray many = new JSONArray();
		// 101 points exceed the batch limit; an empty or null array is refused too.
		for (int i = 0; i < 101; i++) {
			many.add(JSONObject.parseObject("{\"lat\":39.9,\"lng\":116.4}"));
		}
		assertEquals(999, MapUtil.TengXunToBaiDu(many).getIntValue("status"));
		assertEquals(999, MapUtil.TengXunToBaiDu(new JSONArray()).getIntValue("status"));
		assertEquals(999, MapUtil.TengXunToBaiDu(null).getIntValue("status"));
		// One point with latitude 0 makes the whole batch fail, not just that point.
		JSONArray oneBad = JSONArray.parseArray("[{\"lat\":39.9,\"lng\":116.4},{\"lat\":0,\"lng\":116.4}]");
		assertEquals(999, MapUtil.TengXunToBaiDu(oneBad).getIntValue("status"));
	}
}
