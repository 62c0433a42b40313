/*
 * Converts between Date, epoch milliseconds and pattern strings, creating a new SimpleDateFormat
 * for each call rather than sharing one.
 */
package app.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间处理工具类
 */
public class DateUtil {

	// 时间转毫秒数
	public static long toMillis(Date date) {
		return date.getTime();
	}

	// 毫秒数转时间字符串
	public static String formatMillis(long milliSecond, String pattern)
			throws ParseException {
		Date date = normalizeDate(milliSecond, pattern);
		return format2(date, pattern);
	}

	public static String format2(Date d, String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(d);
	}

	public static Date parse2(String s, String pattern) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.parse(s);
	}

	// 字符串转毫秒数
	public static long parseToMillis(String dateString, String pattern)
			throws ParseException {
		Date d = parse2(dateString, pattern);
		return d == null ? 0 : toMillis(d);
	}

	// 将毫秒数按指定格式规整为时间
	public static Date normalizeDate(long milliSecond, String pattern)
			throws ParseException {
		// Formatting and then parsing drops every field the pattern lacks; for example,
		// "yyyy-MM-dd" turns any time into local midnight of that day.
		return parse2(format2(new Date(milliSecond), pattern), pattern);
	}

}
