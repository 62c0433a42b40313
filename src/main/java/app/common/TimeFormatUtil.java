package app.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeFormatUtil {

	// NOTE: SimpleDateFormat is not thread safe
	private static final ThreadLocal<SimpleDateFormat> DAY_FORMAT = new ThreadLocalDayFormat();

	public static String relativeFromMillis(long timeMillis) {
		return formatRelative(new Date(timeMillis));
	}

	public static String relativeFromString(String timeString) {
		final Date date = parseDay(timeString);
		return formatRelative(date);
	}

	/**
	 * Returns a friendly date string. For dates within 10 days, a relative date
	 * is returned, e.g. "5分钟前", "昨天", "3天前".
	 * Older dates return a formatted date string, later days an empty string.
	 * 
	 * @param date
	 * @return
	 */
	public static String formatRelative(Date date) {
		String relative = "Unknown";
		if (date == null)
			return relative;

		Calendar now = Calendar.getInstance();
		String today = DAY_FORMAT.get().format(now.getTime());
		String scopeDate = DAY_FORMAT.get().format(date);
		if (today.equals(scopeDate)) {
			// Same local calendar day: whole hours, truncated. Under one hour it shows minutes, at
			// least 1, so 20 seconds ago reads "1分钟前".
			int hours = (int) ((now.getTimeInMillis() - date.getTime()) / (3600 * 1000));
			if (hours == 0) {
				hours = (int) ((now.getTimeInMillis() - date.getTime()) / (60 * 1000));
				relative = Math.max(hours, 1) + "分钟前";
			} else {
				relative = hours + "小时前";
			}
			return relative;
		}

		// These day numbers count local days since the epoch, using the device zone offset at
		// each instant, so they agree with the local-date check above.
		long day = (date.getTime() + now.getTimeZone().getOffset(date.getTime())) / 86400000; // 3600 * 24 * 1000
		long currentDay = (now.getTimeInMillis() + now.getTimeZone().getOffset(now.getTimeInMillis())) / 86400000;
		// dayOffset is always rounded down to the nearest integer.
		final int dayOffset = (int) (currentDay - day);
		switch (dayOffset) {
		case 0:
			int hours = (int) ((now.getTimeInMillis() - date.getTime()) / (3600 * 1000));
			if (hours == 0) {
				hours = (int) ((now.getTimeInMillis() - date.getTime()) / (60 * 1000));
				relative = Math.max(hours, 1) + "分钟前";
			} else {
				relative = hours + "小时前";
			}
			break;

		case 1:
			relative = "昨天";
			break;
		case 2:
			relative = "前天";
			break;
		default:
			// Negative offsets, meaning dates after now, give an empty string. Beyond 10 days the
			// yyyy-MM-dd date is shown.
			if (dayOffset > 2 && dayOffset <= 10) {
				relative = dayOffset + "天前";
			} else if (dayOffset > 10) {
				relative = "" + DAY_FORMAT.get().format(date);
			} else {
				relative = "";
			}
		}

		return relative;
	}

	/**
	 * 格式化时间，秒时间戳转为时间字符串
	 */
	public static String formatDateTime(long serverTime) {
		SimpleDateFormat v = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
		// The input is in seconds; multiplying by 1000 gives the milliseconds Date expects.
		return v.format(new Date(serverTime * 1000));
	}

	/**
	 * @param s
	 * @return the parsed day, or null if it cannot be parsed
	 */
	public static Date parseDay(String s) {
		Date d = null;
		try {
			d = DAY_FORMAT.get().parse(s);
		} catch (ParseException e) {
			d = null;
		}
		return d;
	}

	/**
	 * @param milliSecond
	 * @return
	 */
	public static String formatTime(long milliSecond) {
		final SimpleDateFormat df = new SimpleDateFormat("HH:mm");
		return df.format(new Date(milliSecond));
	}
}
