/*
 * Shared intent-extra key names for notifications, plus NO_ID, the "-1" value used as the meeting
 * id when there is no data.
 */
package app.common;

public class NotificationExtras {
	/**
	 * type 通知类型
	 */
	public static final String KEY_TYPE = "notification_type";
	/**
	 * direction 通知方向
	 */
	public static final String KEY_DIRECTION = "notification_direction";
	/**
	 * meetId 关联Id
	 */
	public static final String KEY_MEET_ID = "meet_id";
	/**
	 * 数据为空时Id
	 */
	public static final String NO_ID = "-1";
	/**
	 * 是否刷新新招募计数
	 */
	public static final String KEY_WILL_REFRESH_COUNT = "will_refresh_new_count";
	/**
	 * 是否去会话列表标记
	 */
	public static final String KEY_TO_CHAT_LIST = "to_chat_list_flag";
	
}
