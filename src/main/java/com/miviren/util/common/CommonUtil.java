/*
 * Static helpers shared across the program. They cover exact decimal arithmetic and rounding on
 * doubles, null and blank checks, a random seven-digit number, a one-line text form of an
 * exception and its stack frames, a JSON string getter that never returns null, and the client
 * address of a servlet request. The arithmetic methods turn each operand into its decimal string
 * before building a BigDecimal, so the math is exact and only the final result goes back to
 * double. The null and blank checks are reused by exceptionInfo and getJsonString.
 */
package com.miviren.util.common;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Random;

import javax.servlet.http.HttpServletRequest;

/**
 * 通用工具类
 * @className CommonUtil
 */
public class CommonUtil {
	
	/**
	 * 加法
	 * @param d1
	 * @param d2
	 * @return 和
	 */
	public static double add(double d1, double d2) {
		// Going through d1 + "" uses the double's shortest decimal text, so 0.1 becomes exactly
		// 0.1 and add(0.1, 0.2) gives 0.3 rather than 0.30000000000000004. NaN or infinity produce
		// text that BigDecimal rejects with NumberFormatException.
		BigDecimal b1 = new BigDecimal(d1 + "");
		BigDecimal b2 = new BigDecimal(d2 + "");
		return b1.add(b2).doubleValue();
	}

	/**
	 * 减法
	 * @param d1
	 * @param d2
	 * @return 差
	 */
	public static double subtract(double d1, double d2) {
		BigDecimal b1 = new BigDecimal(d1 + "");
		BigDecimal b2 = new BigDecimal(d2 + "");
		return b1.subtract(b2).doubleValue();
	}

	/**
	 * 乘法
	 * @param d1
	 * @param d2
	 * @return 积
	 */
	public static double multiply(double d1, double d2) {
		BigDecimal b1 = new BigDecimal(d1 + "");
		BigDecimal b2 = new BigDecimal(d2 + "");
		return b1.multiply(b2).doubleValue();
	}

	/**
	 * 除法
	 * @param d1 被除数
	 * @param d2 除数
	 * @param len 保留几位小数
	 * @return 舍尾取整
	 */
	public static double divideRoundDown(double d1,double d2,int len) {
		// ROUND_DOWN truncates toward zero. For example, (10, 3, 2) gives 3.33 and (-10, 3, 2)
		// gives -3.33.
		return divide(d1, d2, len, BigDecimal.ROUND_DOWN);
	}
	
	/**
	 * 除法
	 * @param d1 被除数
	 * @param d2 除数
	 * @param len 保留几位小数
	 * @return 四舍五入
	 */
	public static double divideRoundHalfUp(double d1,double d2,int len) {
		// With half-up rounding, (2, 3, 2) gives 0.67 and (1, 8, 2) gives 0.13, because 0.125
		// rounds up.
		return divide(d1, d2, len, BigDecimal.ROUND_HALF_UP);
	}
	
	/**
	 * 除法
	 * @param d1 被除数
	 * @param d2 除数
	 * @param len 保留几位小数
	 * @param mode 取舍模式
	 * @return 除后结果
	 */
	public static double divide(double d1,double d2,int len,int mode) {
		BigDecimal b1 = new BigDecimal(d1+"");
		BigDecimal b2 = new BigDecimal(d2+"");
		// The quotient is computed directly at scale len using the given rounding mode. A zero
		// divisor throws ArithmeticException.
		return b1.divide(b2, len, mode).doubleValue();
	}
	
	/**
	 * 保留2位小数，四舍六入，末尾五时以五前面一位奇偶判断舍几几入
	 */
	public static double decimalFormat(double d) {
		// The pattern always prints two decimals and drops a leading zero, so 0.5 formats as
		// ".50", which parseDouble still reads as 0.5. DecimalFormat rounds HALF_EVEN by default.
		DecimalFormat df = new DecimalFormat("#.00");
		return Double.parseDouble(df.format(d));
	}
	
	/**
	 * 金额保留2位小数，舍尾取整
	 * @param d
	 * @return
	 */
	public static double decimalRoundDown(double d){
		// Truncates toward zero at two decimals: 2.349 gives 2.34 and -2.349 gives -2.34.
		return new BigDecimal(d+"").setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
	}
	
	/**
	 * 金额保留2位小数，四舍五入
	 * @param d
	 * @return
	 */
	public static double decimalRoundHalfUp(double d){
		// The string form keeps the written digits, so 2.345 gives 2.35 instead of being affected
		// by its binary value.
		return new BigDecimal(d+"").setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	/**
	 * Object是否为null
	 * @param object
	 * @return true空，false不空
	 */
	public static boolean ObjectIsNull(Object object) {
		if (null == object) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * String是否为空
	 * @param param
	 * @return true为空，false不空
	 */
	public static boolean StringIsEmpty(String param) {
		// Because of trim, a whitespace-only string also counts as empty.
		if (null == param || "".equals(param.trim())) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 生成7位随机数字
	 * @return
	 */
	public static int randomNum() {
		Random rd = new Random();
		// nextInt(9000000) yields 0 to 8999999, so the result spans 1000000 to 9999999 and always
		// has seven digits.
		return rd.nextInt(9000000) + 1000000;
	}
	
	/**
	 * 异常详情，精确到行数
	 * @param e
	 * @return 异常信息及代码存放位置
	 */
	public static String exceptionInfo(Exception e) {
		String baseMsg = e.getMessage();
		// A null or blank message is replaced by a fixed fallback text, and NullPointerException
		// gets its own fallback.
		if(CommonUtil.StringIsEmpty(baseMsg)) {
			baseMsg = (e instanceof NullPointerException) ? "\u7a7a\u6307\u9488" : "\u7a7a";
		}
		String result = "\u51fa\u9519\u4e86\uff0c\u5f02\u5e38\u4fe1\u606f\u4e3a\uff1a" + baseMsg + "\u3002\u5f02\u5e38\u8be6\u60c5\uff1a";
		StackTraceElement[] elements = e.getStackTrace();
		if (!CommonUtil.ObjectIsNull(elements)) {
			int len = elements.length;
			for (int i = 0; i < len; i++) {
				StackTraceElement element = elements[i];
				int lineNumber = element.getLineNumber();
				String methodName = element.getMethodName();
				// The file name without ".java" is preferred, and the class name is used when the
				// frame has no file name. A frame without line information reports a negative line
				// number.
				String className = element.getFileName() == null ? element.getClassName() : element.getFileName().replace(".java", "");
				// Each frame is appended as index, name, method and line. Frames are separated by
				// one fixed mark, and the last frame ends with a different one.
				result += ((i + 1) + "\u3001" + className + "." + methodName + "()[Line:" + lineNumber + "]" + ((i != len - 1) ? "\uff1b" : "\u3002"));
			}
			return result;
		} else {
			return result;
		}
	}
	
	/**
	 * 获取json字符串
	 * @param json 可空
	 * @param key 不可空
	 * @return
	 */
	public static String getJsonString(JSONObject json,String key) {
		// Returns "" for a null json, a blank key, an absent key, or a null or blank value.
		// Otherwise it returns the stored value untrimmed.
		if(null != json && !CommonUtil.StringIsEmpty(key)) {
			if(json.containsKey(key)) {
				String result = json.getString(key);
				if(!CommonUtil.StringIsEmpty(result)) {
					return result;
				} else {
					return "";
				}
			} else {
				return "";
			}
		} else {
			return "";
		}
	}
	
	/**
	 * 获取用户IP(客户端浏览器IP)
	 * @param request
	 * @return
	 */
	public static String getBrowserIp(HttpServletRequest request) {
		// A present X-real-ip header is returned even if it is empty. Only a missing header falls
		// back to the socket's remote address.
		String ip = request.getHeader("X-real-ip");
		if(null == ip) {
			ip = request.getRemoteAddr();
		} else {
			ip = request.getHeader("X-real-ip");
		}
		return ip;
	}
}
