/*
 * Stand-in for the two map services that MapUtil calls, for tests and tries on a machine that cannot reach them:
 * the Tencent coordinate translation (/ws/coord/v1/translate, Baidu to Tencent) and the Baidu geoconv service
 * (/geoconv/v1/, Tencent to Baidu). It converts each point between BD-09 and GCJ-02 with the usual formulas.
 * Start: java stubs/MapStandIn.java PORT, then run the caller with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class MapStandIn {

	private static final double X_PI = Math.PI * 3000.0 / 180.0;

	public static void main(String[] args) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		// Only locations is read: unlike the Tencent service, this handler checks no key and
		// ignores the type parameter, always treating points as Baidu ones.
		server.createContext("/ws/coord/v1/translate", exchange -> {
			StringBuilder out = new StringBuilder();
			try {
				for (String point : param(exchange, "locations").split(";")) {
					String[] latLng = point.split(",");
					double[] gcj = baiduToTencent(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]));
					out.append(out.length() == 0 ? "" : ",").append("{\"lat\":" + gcj[0] + ",\"lng\":" + gcj[1] + "}");
				}
				reply(exchange, "{\"status\":0,\"message\":\"query ok\",\"locations\":[" + out + "]}");
			} catch (RuntimeException e) {
				reply(exchange, "{\"status\":310,\"message\":\"invalid locations\"}");
			}
		});
		// Likewise only coords is read: the Baidu service's ak, from and to are ignored, so every
		// point is taken as GCJ-02 and returned as BD-09.
		server.createContext("/geoconv/v1/", exchange -> {
			StringBuilder out = new StringBuilder();
			try {
				for (String point : param(exchange, "coords").split(";")) {
					String[] lngLat = point.split(",");
					double[] bd = tencentToBaidu(Double.parseDouble(lngLat[1]), Double.parseDouble(lngLat[0]));
					out.append(out.length() == 0 ? "" : ",").append("{\"x\":" + bd[1] + ",\"y\":" + bd[0] + "}");
				}
				reply(exchange, "{\"status\":0,\"result\":[" + out + "]}");
			} catch (RuntimeException e) {
				reply(exchange, "{\"status\":1,\"message\":\"invalid coords\"}");
			}
		});
		server.start();
		System.out.println("MapStandIn listening on " + args[0]);
	}

	/** BD-09 to GCJ-02, as {lat, lng}. */
	static double[] baiduToTencent(double lat, double lng) {
		double x = lng - 0.0065, y = lat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
		return new double[] { z * Math.sin(theta), z * Math.cos(theta) };
	}

	/** GCJ-02 to BD-09, as {lat, lng}. */
	static double[] tencentToBaidu(double lat, double lng) {
		double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
		double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
		return new double[] { z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065 };
	}

	private static String param(HttpExchange exchange, String name) {
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : (query == null ? "" : query).split("&")) {
			if (pair.startsWith(name + "=")) {
				try {
					return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
				} catch (IOException e) {
					throw new IllegalArgumentException(e);
				}
			}
		}
		throw new IllegalArgumentException("missing " + name);
	}

	private static void reply(HttpExchange exchange, String json) throws IOException {
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
		exchange.close();
	}
}
