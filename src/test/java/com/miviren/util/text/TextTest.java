/*
 * Checks Chinese numeral parsing, where 0 marks any text that cannot be parsed; pinyin conversion
 * without tones; and a similarity ratio that counts characters with the same pinyin as equal.
 */
package com.miviren.util.text;

import static org.junit.Assert.*;

import org.junit.Test;

public class TextTest {

	@Test
	public void chineseNumeralsToInt() {
		assertEquals(325, ChineseNumberUtil.chineseNumberToInt("三百二十五"));
		// Formal numerals are read as well, with a zero character between hundreds and units.
		assertEquals(105, ChineseNumberUtil.chineseNumberToInt("壹佰零伍"));
		// A leading ten-character with nothing before it counts as ten.
		assertEquals(15, ChineseNumberUtil.chineseNumberToInt("十五"));
		// A trailing character that is not a numeral is tolerated, but that character alone gives
		// 0.
		assertEquals(5, ChineseNumberUtil.chineseNumberToInt("五元"));
		assertEquals(0, ChineseNumberUtil.chineseNumberToInt("元"));
		// Two digits with no unit between them, or units out of order, give 0, the same as empty
		// input, so 0 cannot be told apart from a real zero.
		assertEquals(0, ChineseNumberUtil.chineseNumberToInt("二三"));
		assertEquals(0, ChineseNumberUtil.chineseNumberToInt("一百千"));
		assertEquals(0, ChineseNumberUtil.chineseNumberToInt(""));
	}

	@Test
	public void pinYinDropsTonesAndKeepsOtherCharacters() {
		assertEquals("zhongguo", PinYinUtil.getPinYin("中国"));
		// Characters that are not Chinese are kept as they are; a single space gives an empty
		// string.
		assertEquals("zhongA1", PinYinUtil.getPinYin("中A1"));
		assertEquals("", PinYinUtil.getPinYin(" "));
	}

	@Test
	public void similarityCountsHomophonesEqual() {
		// The two strings differ in one character with the same pinyin, so they count as fully
		// equal.
		assertEquals(1.0, TextMatchUtil.getSimilarityRatio("测试", "侧试"), 0);
		// Two of three characters match, giving 2/3; empty or null input gives 0.
		assertEquals(2.0 / 3, TextMatchUtil.getSimilarityRatio("abc", "abd"), 1e-9);
		assertEquals(0.0, TextMatchUtil.getSimilarityRatio("", "abc"), 0);
		assertEquals(0.0, TextMatchUtil.getSimilarityRatio("abc", null), 0);
	}
}
