/*
 * Key names for stored user values; a value saved under one key can be read back only with the
 * identical string.
 */
package app.config;

public class PrefKeys {
	public static final String TOKEN_PREF_KEY = "hjs_user_token";
	public static final String UID_PREF_KEY = "hjs_user_uid";
	public static final String ICON_PREF_KEY = "icon";
	public static final String CHAT_COUNT_PREF_KEY = "user_chat_count"; 
	public static final String EXPERT_ID_PREF_KEY = "expert_id"; 
	
}
