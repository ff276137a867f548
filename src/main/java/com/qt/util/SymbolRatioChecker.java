/*
 * Counts the characters that are neither letters nor digits and reports whether they make up more
 * than half the text.
 */
package com.qt.util;

public final class SymbolRatioChecker {

	/**
	 * 超过一半的字符既非字母也非数字时返回true（汉字算作字母）
	 */
	public static boolean isMostlySymbols(String text) {
		int symbols = 0;
		for (int i = 0; i < text.length(); i++) {
			if (!Character.isLetterOrDigit(text.charAt(i))) {
				symbols++;
			}
		}
		// The test is strictly more than half: "a!" gives 2 > 2, false; "a!?" gives 4 > 3, true;
		// empty text gives 0 > 0, false.
		return symbols * 2 > text.length();
	}
}
