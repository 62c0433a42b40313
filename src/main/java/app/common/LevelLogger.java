/*
 * Logcat wrappers that each print only when logLevel is at least that method's level.
 */
package app.common;

import android.util.Log;

public class LevelLogger {
	
	public static int LEVEL_ERROR = 1;
	public static int LEVEL_WARN = 2;
	public static int LEVEL_INFO = 3;
	public static int LEVEL_DEBUG = 4;
	public static int LEVEL_VERBOSE = 5;
	
	/**
	 * 6 is above every level, so all five methods log; setting it to 3, for example, keeps error,
	 * warn and info. All the fields are public and can be changed at runtime.
	 */
	public static int logLevel = 6;
	
	public static void error(String tag, String msg){
		if(logLevel >= LEVEL_ERROR){
		    Log.e(tag, msg);
		}
	}
	
	public static void warn(String tag, String msg){
		if(logLevel >= LEVEL_WARN){
			Log.w(tag, msg);
		}
	}
	
	public static void info(String tag, String msg){
		if(logLevel >= LEVEL_INFO){
			Log.i(tag, msg);
		}
	}
	
	public static void debug(String tag, String msg){
		if(logLevel >= LEVEL_DEBUG){
			Log.d(tag, msg);
		}
	}
	
	public static void verbose(String tag, String msg){
		if(logLevel >= LEVEL_VERBOSE){
			Log.v(tag, msg);
		}
	}
}
