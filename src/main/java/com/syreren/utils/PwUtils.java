package com.syreren.utils;

/**
 * Small parsing helpers for ids that arrive as text.
 */
public class PwUtils {

	/**
	 * The number in s, surrounding blanks ignored, or 0 when s is null or not a whole number.
	 */
	public static long parseLong(String s) {
		if (s == null) {
			return 0;
		}
		try {
			return Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
