/*
 * Converts Chinese text to pinyin one character at a time. The word form joins the results with no
 * separator.
 */
package com.miviren.util.text;

import com.miviren.util.common.CommonUtil;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 拼音相关工具类
 *
 */
public class PinYinUtil {

	/**
	 * 获取词语的拼音
	 * 
	 * @param words
	 *            词语
	 * @return String 成功:拼音（无法转换的字保留原字）；空白输入:空白字符串
	 */
	public static String getPinYin(String words) {
		StringBuffer buf = new StringBuffer();
		if (!CommonUtil.StringIsEmpty(words)) {
			for (int i = 0; i < words.length(); i++) {
				buf.append(PinYinUtil.getPinYin(words.charAt(i)));
			}
		}
		return buf.toString();
	}

	/**
	 * 获取单个字的拼音
	 * 
	 * @param word
	 *            单个字
	 * @return String 成功:拼音（去掉最后一位声调）；失败:原字
	 */
	public static String getPinYin(char word) {
		String result = "";
		try {
			// For a character with several readings, only the first one is used.
			String pinyin = PinyinHelper.toHanyuPinyinStringArray(word)[0];
			result = pinyin.substring(0, pinyin.length() - 1);
		} catch (Exception e) {
		}
		// If no reading was found, the exception is swallowed and the result stays empty, so the
		// character itself is returned.
		return CommonUtil.StringIsEmpty(result) ? String.valueOf(word) : result;
	}
}
