/*
 * Static accessors over one private SharedPreferences file, opened lazily by whichever method runs
 * first, using the Context that method was given. Readers return defaults for missing keys: empty
 * for strings, 0 for ints and false for booleans. Every writer commits synchronously. getString,
 * getStringOrDefault, getCachedString and readString read the same way, as do the string writers.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
	
	public static final int INVALID_ID = -1;
	public static final int FLAG_ON = 1;
	
	public static final String KEY_ACCOUNT_IDS = "account_ids";
	public static final String KEY_CONVERSIONS = "convertions";
	public static final String KEY_NOTIFICATION_ID = "dakashuo_notification_id";
	public static final String KEY_NOTIFICATION_ENABLED = "is_user_open_notification";
	public static final String KEY_USER_NEW = "user_new";

	public static final String KEY_DEVICE_ID = "device_id";
	public static final String KEY_EXPERT_RUN = "expert_run";
	public static final String KEY_EXPERT_NEW = "expert_new";

	public static final String KEY_DEBUG = "debug_key";

	/**
	 * Shared by all methods. Once it is set it is kept, so later Context arguments are never used
	 * to reopen it.
	 */
	private static SharedPreferences prefs;
	
	public static String getString(Context context, String key) {
		if (prefs == null) {
			initPreferences(context);
		}
		return prefs.getString(key, "");
	}

	private static void initPreferences(Context context) {
		// MODE_PRIVATE keeps the file readable only by this app's user id.
		prefs = context.getSharedPreferences("HjsPreference", Context.MODE_PRIVATE);
	}
	
	public static void putInt2(Context context, String key, int value) {
		if (prefs == null) {
			initPreferences(context);
		}
		// commit writes on the calling thread before returning, and its success result is ignored.
		prefs.edit().putInt(key, value).commit();
	}
	
	public static void putString2(Context context, String key, String value) {
		if (prefs == null) {
			initPreferences(context);
		}
		prefs.edit().putString(key, value).commit();
	}
	
	public static void putBoolean2(Context context, String key, boolean value) {
		if (prefs == null) {
			initPreferences(context);
		}
		prefs.edit().putBoolean(key, value).commit();
	}
	
	public static String getStringOrDefault(Context context, String key) {
		if (prefs == null) {
			initPreferences(context);
		}
		return prefs.getString(key, "");
	}
	
	public static void saveString(Context context, String key, String value) {
		if (prefs == null) {
			initPreferences(context);
		}
		prefs.edit().putString(key, value).commit();
	}
	
	public static String getCachedString(Context context, String key) {
		if (prefs == null) {
			initPreferences(context);
		}
		return prefs.getString(key, "");
	}

	public static void storeString(Context context, String key, String value) {
		if (prefs == null) {
			initPreferences(context);
		}
		prefs.edit().putString(key, value).commit();
	}
	
	public static String readString(Context context, String key) {
		if (prefs == null) {
			initPreferences(context);
		}
		return prefs.getString(key, "");
	}

	public static void writeString(Context context, String key, String value) {
		if (prefs == null) {
			initPreferences(context);
		}
		prefs.edit().putString(key, value).commit();
	}

	public static int getInt(Context context, String key) {
		if (prefs == null) {
			initPreferences(context);
		}
		// A missing key reads as 0, which NotificationHelper maps to its first id.
		return prefs.getInt(key, 0);
	}

	public static boolean getBoolean(Context context, String key) {
		if (prefs == null) {
			initPreferences(context);
		}
		return prefs.getBoolean(key, false);
	}
}
