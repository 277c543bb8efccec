/*
 * Converts between date text and Date or epoch milliseconds, and measures the time between two
 * date texts. Every text input goes through toDate, which tries the known patterns in turn. Every
 * output goes through format, which builds a new SimpleDateFormat per call, so no formatter
 * instance is shared between threads.
 */
package com.galdavio.knowbaby.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	private static final String FULL = "yyyy-MM-dd HH:mm:ss";
	private static final String[] PATTERNS = { FULL, "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };

	private static String format(String pattern, Date date) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * Parses "yyyy-MM-dd HH:mm:ss", also unpadded ("2024-5-7 10:00:00"), then falls back to
	 * "yyyy-MM-dd HH:mm" and "yyyy-MM-dd". Unparseable text throws IllegalArgumentException.
	 */
	public static Date toDate(String str) {
		// Order matters: parse reads only a leading match, so trying the day pattern first would
		// accept a full text and drop its time. Text with hours and minutes only fails the first
		// pattern and matches the second.
		for (String pattern : PATTERNS) {
			try {
				return new SimpleDateFormat(pattern).parse(str);
			} catch (ParseException e) {
			}
		}
		throw new IllegalArgumentException("Unparseable date: " + str);
	}

	public static String toMM(String str) {
		return format("MM", toDate(str));
	}

	public static String toDD(String str) {
		return format("dd", toDate(str));
	}

	public static String getCurrentYear() {
		return format("yyyy", new Date());
	}

	public static String getCurrentTime() {
		return format(FULL, new Date());
	}

	/**
	 * Whole days from the first date to the second.
	 */
	public static long dateDiff(String from, String to) {
		// Integer division truncates toward zero. Dates 36 hours apart give 129600000 / 86400000 =
		// 1, and the reverse order gives -1.
		return (toDate(to).getTime() - toDate(from).getTime()) / (24 * 60 * 60 * 1000L);
	}

	public static String toYYYYMMDDHHMMSS(long time) {
		return format(FULL, new Date(time));
	}

	public static String toYYYYMMDDHHMM(String str) {
		return format("yyyy-MM-dd HH:mm", toDate(str));
	}

	public static String toYYYYMMDDHHMM(long time) {
		return format("yyyy-MM-dd HH:mm", new Date(time));
	}

	public static String toYYMMDDHHMM(String str) {
		return format("yy-MM-dd HH:mm", toDate(str));
	}

	public static String toYYYYMMDD(long time) {
		return format("yyyy-MM-dd", new Date(time));
	}

	/**
	 * The time between the two dates, either order, as e.g. "5分12秒" or "1小时5分12秒".
	 */
	public static String getTime_difference(String end, String start) {
		// Milliseconds are dropped. For 3912 s, hours is 1, 3912 % 3600 / 60 = 5 minutes and 3912
		// % 60 = 12 seconds.
		long seconds = Math.abs(toDate(end).getTime() - toDate(start).getTime()) / 1000;
		long hours = seconds / 3600;
		return (hours > 0 ? hours + "小时" : "") + (seconds % 3600 / 60) + "分" + (seconds % 60) + "秒";
	}
}
