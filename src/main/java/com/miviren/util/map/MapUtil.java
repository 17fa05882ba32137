package com.miviren.util.map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.miviren.util.common.CommonUtil;
import com.miviren.util.http.RequestUtil;

import java.math.BigDecimal;

/**
 * 地图信息处理类
 *
 */
public class MapUtil {

	/** 地球半径 单位（m） */
	private static final double EARTH_RADIUS = 6378137;

	private static double rad(double data) {
		return data * Math.PI / 180.0;
	}

	/**
	 * 获取地图上的两个点之间的距离<br>
	 * 在此处注意：参与计算的纬度，统一使用百度的标准<br>
	 * 
	 * @param latA
	 *            A纬度
	 * @param lngA
	 *            A经度
	 * @param latB
	 *            B纬度
	 * @param lngB
	 *            B经度
	 * @return double 距离（m，保留两位小数）
	 */
	public static double getDistance(double latA, double lngA, double latB, double lngB) {

		double radLatA = rad(latA);
		double radLatB = rad(latB);
		double latDiff = radLatA - radLatB;
		double lngDiff = rad(lngA) - rad(lngB);
		// This is the haversine central angle in radians. For example, two points one degree of
		// latitude apart on one meridian give 0.017453 rad, about 111319.49 m after multiplying by
		// the radius.
		double distance = 2
				* Math.asin(Math.sqrt(Math.pow(Math.sin(latDiff / 2), 2)
						+ Math.cos(radLatA) * Math.cos(radLatB) * Math.pow(Math.sin(lngDiff / 2), 2)));
		// Rounded half-up to two decimals, e.g. 111319.4908 becomes 111319.49.
		return new BigDecimal(distance * EARTH_RADIUS).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 百度坐标点 转 腾讯坐标系
	 * 
	 * @param baiduLat
	 *            百度坐标系 纬度
	 * @param baiduLng
	 *            百度坐标系 经度
	 * @return JSONObject 成功:转换后的坐标对象；失败:含status的对象（经纬度错误时status为999）
	 */
	public static JSONObject BaiDuToTengXun(double baiduLat, double baiduLng) {
		// Zero or negative values are refused without a request, so southern or western hemisphere
		// points get status 999.
		if (baiduLat <= 0 || baiduLng <= 0) {
			JSONObject result = new JSONObject();
			result.put("status", 999);
			result.put("message", "经纬度存在错误");
			return result;
		}
		String url = "http://apis.map.qq.com/ws/coord/v1/translate";
		// from 坐标系 3：百度经纬度坐标系
		url += "?type=3";
		url += "&key=YOUR_TENCENT_MAP_KEY";
		// This service takes lat,lng order, while the Baidu request below takes lng,lat.
		url += "&locations=" + baiduLat + "," + baiduLng;
		String html = RequestUtil.get(url, "UTF-8", RequestUtil.NullHeader, 10 * 1000);
		JSONObject result = CommonUtil.StringIsEmpty(html) ? new JSONObject() : JSONObject.parseObject(html);
		// On status 0 only the first converted location is returned, without its status field;
		// otherwise the whole reply is returned, and an empty reply gives an empty object.
		if (result.containsKey("status") && result.getIntValue("status") == 0) {
			result = result.getJSONArray("locations").getJSONObject(0);
		}
		return result;
	}

	/**
	 * 腾讯坐标系 转 百度坐标系（最多支持100个一次）
	 * 
	 * @param latAndLngs
	 *            腾讯坐标系集合，json结构<br>
	 *            [<br>
	 *            &emsp;&emsp;&emsp;&emsp;{"lat":39.945299,"lng":116.378612},<br>
	 *            &emsp;&emsp;&emsp;&emsp;{"lat":39.919289,"lng":116.522146}<br>
	 *            ]
	 * 
	 * 
	 * @return JSONObject 成功:接口返回的转换结果；
	 *         失败:含status的对象（参数错误时status为999）
	 */
	public static JSONObject TengXunToBaiDu(JSONArray latAndLngs) {
		int size = latAndLngs == null ? 0 : latAndLngs.size();
		// Null counts as zero points, and a batch must hold 1 to 100 points.
		if (size <= 0 || size > 100) {
			JSONObject result = new JSONObject();
			result.put("status", 999);
			result.put("message", size > 100 ? "最多支持100个坐标点的转换" : "经纬度缺失");
			return result;
		}
		StringBuffer coords = new StringBuffer();
		for (int i = 0; i < size; i++) {
			JSONObject object = latAndLngs.getJSONObject(i);
			double lng = object.getDoubleValue("lng");
			double lat = object.getDoubleValue("lat");
			// One bad point rejects the whole batch before any request is made.
			if (lat <= 0 || lng <= 0) {
				JSONObject result = new JSONObject();
				result.put("status", 999);
				result.put("message", "经纬度存在错误");
				return result;
			}
			// Points are joined by semicolons with none trailing, e.g.
			// "116.378612,39.945299;116.522146,39.919289".
			if (i == size - 1) {
				coords.append(lng + "," + lat);
			} else {
				coords.append(lng + "," + lat + ";");
			}
		}
		String url = "http://api.map.baidu.com/geoconv/v1/";
		url += "?coords=" + coords.toString();
		url += "&ak=" + "YOUR_BAIDU_MAP_AK";
		// from 坐标系 3：腾讯经纬度坐标系
		url += "&from=" + "3";
		String html = RequestUtil.get(url, "UTF-8", RequestUtil.NullHeader, 30 * 1000);
		return CommonUtil.StringIsEmpty(html) ? new JSONObject() : JSONObject.parseObject(html);
	}
}
