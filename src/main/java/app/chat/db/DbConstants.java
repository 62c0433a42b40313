/*
 * Holds the database file name, schema version, table names and column names that the helpers use
 * to create tables and that ChatDbManager uses to query them.
 */
package app.chat.db;

public class DbConstants {
	/**
	 * Passed to both helpers; SQLiteOpenHelper calls onUpgrade when this is higher than the
	 * version recorded in the file.
	 */
	public static int VERSION = 1;
	public static String DB_NAME = "dakashuo.db";
	public static String MEET_RECORDS_TABLE = "meet_records";
	public static String CHAT_TIME_TABLE ="chat_time";
	
	public static String ID = "id";
	public static String EXPERT_ID = "expert_id";
	public static String MEET_ID = "meet_id";
	public static String MSG_DIRECTION = "msg_direction";
	public static String NAME = "name";
	public static String ICON = "icon";
	/**
	 * Same text as CHAT_TIME_TABLE, but used here as a column name of the records table.
	 */
	public static String CHAT_TIME_COLUMN = "chat_time";
	public static String USER_UID = "user_uid";
	public static String MSG_CONTENT ="msg_content";
	
	public static String IP ="ip";
	public static String POINT ="point";
	
	public static String CHAT_MSG_TIME ="chat_msg_time";
	public static String CHAT_CONVERSATION_ID ="chat_conversation_id";
}
