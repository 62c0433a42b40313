/*
 * Logcat wrappers gated by the DEBUG constant, plus a helper that appends raw text to a log file
 * on external storage and one that splits long messages across several info lines.
 */
package app.common;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.RandomAccessFile;

public class Logger {
	private static final boolean DEBUG = true;
	
	/**
	 * Writes only when external storage is mounted, appending at the current end of log.txt in its
	 * root. No separator is added, and any exception is printed rather than thrown.
	 */
	public static void appendToFile(String msg) {
		String sdCardDir = "";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				sdCardDir = Environment.getExternalStorageDirectory().toString();
				RandomAccessFile mFile = null;
				File file = new File(sdCardDir, "log.txt"); // 文件
				mFile = new RandomAccessFile(file, "rw");
				try {
					mFile.seek(file.length());
					mFile.write(msg.getBytes());
				} finally {
					mFile.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void debug(String tag, String content) {
		if (DEBUG) {
			Log.d(tag, content);
		}
	}

	public static void error(String tag, String content) {
		if (DEBUG) {
			Log.e(tag, content);
		}
	}
	
	public static void warn(String tag, String content) {
		if (DEBUG) {
			Log.w(tag, content);
		}
	}

	public static void verbose(String tag, String content) {
		if (DEBUG) {
			Log.v(tag, content);
		}
	}
	
	public static void info(String tag, String content) {
		if (DEBUG) {
			Log.i(tag, content);
		}
	}
	
	/**
	 * Logcat cuts long entries, so the trimmed text goes out in pieces of 4000 characters. For
	 * example, 9000 characters give pieces 0-4000, 4000-8000 and 8000-9000, each trimmed again.
	 */
	public static void infoLong(String tag, String content) {
		if (DEBUG) {
			String text = content.trim();
			int max = 4000;
			int index = 0;
			try {
				// log in chunks of at most max characters
				while (index < text.length()) {
					String substr = text.substring(index, Math.min(index + max, text.length()));
					index += max;
					Log.i(tag, substr.trim());
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
