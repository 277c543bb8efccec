/*
 * Turns comma-separated text into a list, e.g. " a, ,b," into a and b.
 */
package com.galdavio.knowbaby.util;

import java.util.ArrayList;

public class StringUtil {

	/**
	 * Splits a comma-separated string into its trimmed, non-empty items; null gives an empty list.
	 */
	public static ArrayList<String> ArrayCollection(String str) {
		ArrayList<String> list = new ArrayList<String>();
		if (str != null) {
			for (String s : str.split(",")) {
				if (s.trim().length() > 0) {
					list.add(s.trim());
				}
			}
		}
		return list;
	}
}
