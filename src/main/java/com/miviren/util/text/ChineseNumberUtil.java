package com.miviren.util.text;

import java.util.HashMap;
import java.util.Map;

public class ChineseNumberUtil {
	private static Map<Character, Integer> chineseUnits = new HashMap<Character, Integer>();
	private static Map<Character, Integer> chineseNumbers = new HashMap<Character, Integer>();

	static {
		chineseUnits.put('个', 1);
		chineseUnits.put('十', 10);
		chineseUnits.put('百', 100);
		chineseUnits.put('千', 1000);
		chineseUnits.put('万', 10000);
		chineseUnits.put('拾', 10);
		chineseUnits.put('佰', 100);
		chineseUnits.put('仟', 1000);
		chineseUnits.put('亿', 100000000);

		chineseNumbers.put('零', 0);
		chineseNumbers.put('一', 1);
		chineseNumbers.put('二', 2);
		chineseNumbers.put('三', 3);
		chineseNumbers.put('四', 4);
		chineseNumbers.put('五', 5);
		chineseNumbers.put('六', 6);
		chineseNumbers.put('七', 7);
		chineseNumbers.put('八', 8);
		chineseNumbers.put('九', 9);

		chineseNumbers.put('壹', 1);
		chineseNumbers.put('贰', 2);
		chineseNumbers.put('两', 2);
		chineseNumbers.put('叁', 3);
		chineseNumbers.put('肆', 4);
		chineseNumbers.put('伍', 5);
		chineseNumbers.put('陆', 6);
		chineseNumbers.put('柒', 7);
		chineseNumbers.put('捌', 8);
		chineseNumbers.put('玖', 9);
	}

	/**
	 * 中文转int
	 *
	 * @param chineseNumber
	 *            中文数字
	 * @return 对应的整数，无法解析时为0
	 */
	public static int chineseNumberToInt(String chineseNumber) {
		// temp starts at 1 so a leading unit counts once, e.g. 十五 gives 15. Null input throws
		// NullPointerException, and empty input gives 0.
		int result = 0;
		int temp = 1;
		// unitFlag：上一个字符为单位；numberFlag：上一个字符为数字
		boolean unitFlag = false;
		boolean numberFlag = false;
		for (int i = 0, length = chineseNumber.length(); i < length; i++) {
			char current = chineseNumber.charAt(i);
			if (chineseNumbers.containsKey(current)) {
				int num = chineseNumbers.get(current);
				// 零 is skipped, e.g. 一百零五 gives 105, but a final 零 still ends the number, e.g. 一百零 gives 100.
				if (num == 0) {
					if (i == length - 1 && unitFlag) {
						result += temp;
					}
					continue;
				}
				if (unitFlag) {
					// A digit after a unit commits the pending term, e.g. in 三百二十五, 300 and then
					// 20 are added before the final 5.
					result += temp;
				} else if (numberFlag) {
					// Two digits in a row, e.g. 二三, give 0.
					return 0;
				}
				// 普通0-9中文字符，不代表单位
				unitFlag = false;
				// 普通0-9中文字符
				numberFlag = true;
				temp = num;
			} else if (chineseUnits.containsKey(current)) {
				// 连续出现两个单位时视为无法解析
				if (unitFlag) {
					return 0;
				}
				unitFlag = true;
				numberFlag = false;
				temp *= chineseUnits.get(current);
			} else {
				// 如果有其他字符，跳出逻辑  
				// Parsing stops at a character found in neither map and keeps what was read, e.g.
				// 五元 gives 5, and 元 alone gives 0.
				return numberFlag || unitFlag ? result + temp : 0;
			}
			// 到达末尾时累加最后一段
			if (i == (length - 1)) {
				result += temp;
			}
		}
		return result;
	}
}
