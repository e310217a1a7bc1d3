package com.zhe.comp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date-times travel as text in one format, yyyy-MM-dd HH:mm:ss.
 */
public class DateUtil {
	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Whole minutes from b to a.
	 */
	public static long GetMinite(Date a, Date b) {
		return (a.getTime() - b.getTime()) / (60 * 1000);
	}

	/**
	 * Whole days left from now to end, 0 or less once fewer than one is left.
	 */
	public static long GetDay(Date end, Date now) {
		return (end.getTime() - now.getTime()) / (24 * 60 * 60 * 1000);
	}

	/**
	 * Whole hours left from now to end.
	 */
	public static long GetHour(Date end, Date now) {
		return (end.getTime() - now.getTime()) / (60 * 60 * 1000);
	}

	/**
	 * Parses text in the shared format; null when it does not parse.
	 */
	public static Date GetParseDateTime(String text) {
		try {
			return new SimpleDateFormat(FORMAT, Locale.US).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String GetCurrentDateTime() {
		return new SimpleDateFormat(FORMAT, Locale.US).format(new Date());
	}

	/**
	 * The "new since" time used before any is stored: the start of today.
	 */
	public static String GetPreDate() {
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		return new SimpleDateFormat(FORMAT, Locale.US).format(today.getTime());
	}
}
