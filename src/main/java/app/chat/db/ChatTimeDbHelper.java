/*
 * Creates the chat-time table, holding message times and conversation ids, the first time
 * SQLiteOpenHelper opens the database; ChatDbManager uses this helper when built for message
 * times.
 */
package app.chat.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ChatTimeDbHelper extends SQLiteOpenHelper{

	public ChatTimeDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuffer sql = new StringBuffer();
		sql.append("create table if not exists ").append(DbConstants.CHAT_TIME_TABLE).append(" ( ");
		// An integer primary key gets an id assigned by SQLite when insert leaves it out, as
		// insertChatTime does.
		sql.append(DbConstants.ID).append(" integer primary key not null,");
		sql.append(DbConstants.CHAT_MSG_TIME).append(" text, ");
		sql.append(DbConstants.CHAT_CONVERSATION_ID).append(" text");
		sql.append(" )");
		db.execSQL(sql.toString());
	}

	/**
	 * Does nothing, so raising VERSION leaves existing tables unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
