/*
 * Scores two strings as 1 minus their edit distance divided by the longer length. In that
 * distance, two characters count as equal when they are identical or share a pinyin. For example,
 * "abc" against "abd" has distance 1 and length 3, which gives 0.667. The distance never exceeds
 * the longer length, so the score stays between 0 and 1.
 */
package com.miviren.util.text;

public class TextMatchUtil {

	/**
	 * 获取文本相似度<br>
	 * 相似度范围在0和1之间<br>
	 * 
	 * @param textA
	 *            字符串A
	 * @param textB
	 *            字符串B
	 * @return double 成功:相似度值；失败:0
	 */
	public static double getSimilarityRatio(String textA, String textB) {
		// 不能让字符串长度为0
		int lenA = textA == null ? 0 : textA.length();
		int lenB = textB == null ? 0 : textB.length();
		if (lenA == 0 || lenB == 0) {
			return 0.0;
		}
		// 取字符串长度的最大值
		int maxLen = Math.max(lenA, lenB);
		return 1 - (double) compare(textA, textB) / maxLen;
	}

	private static int compare(String textA, String textB) {
		int lenA = textA.length();
		int lenB = textB.length();
		if (lenA == 0) {
			return lenB;
		}
		if (lenB == 0) {
			return lenA;
		}
		// matrix[i][j] is the distance between the first i characters of A and the first j of B.
		// The first row and column hold the cost of pure insertions or deletions.
		int[][] matrix = new int[lenA + 1][lenB + 1];
		for (int i = 0; i <= lenA; i++) {
			matrix[i][0] = i;
		}
		for (int i = 0; i <= lenB; i++) {
			matrix[0][i] = i;
		}
		for (int i = 1; i <= lenA; i++) {
			char c1 = textA.charAt(i - 1);
			for (int j = 1; j <= lenB; j++) {
				char c2 = textB.charAt(j - 1);
				// 判断是否有相同的字符，并做拼音比较（同音字视为相同）
				int temp = ((c1 == c2) || (PinYinUtil.getPinYin(c1).equals(PinYinUtil.getPinYin(c2)))) ? 0 : 1;
				// The three candidates are deletion, insertion and substitution, and the cheapest
				// of them is kept.
				matrix[i][j] = min(matrix[i - 1][j] + 1, matrix[i][j - 1] + 1, matrix[i - 1][j - 1] + temp);
			}
		}

		return matrix[lenA][lenB];
	}

	/** 遍历查找最小值 */
	private static int min(int one, int two, int three) {
		one = one < two ? one : two;
		return one < three ? one : three;
	}
}
