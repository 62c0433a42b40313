/*
 * Creates the chat record schema the first time SQLiteOpenHelper opens the DB_NAME file for
 * ChatDbManager. The schema is an id primary key plus a column for each field insertChatRecord
 * stores, and two extra columns, IP and POINT.
 */
package app.chat.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MeetRecordDbHelper extends SQLiteOpenHelper{

	public MeetRecordDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuffer sql = new StringBuffer();
		// "if not exists" keeps the statement from failing when the table is already present.
		sql.append("create table if not exists ").append(DbConstants.CHAT_TIME_TABLE).append(" ( ");
		sql.append(DbConstants.ID).append(" integer primary key not null,");
		sql.append(DbConstants.EXPERT_ID).append(" text, ");
		sql.append(DbConstants.MEET_ID).append(" text, ");
		sql.append(DbConstants.MSG_DIRECTION).append(" text, ");
		sql.append(DbConstants.NAME).append(" text, ");
		sql.append(DbConstants.ICON).append(" text, ");
		// Declared long, which gives the column numeric affinity in SQLite, so text that looks
		// like a number is stored as a number; queryChatRecords reads it back with getString as
		// text.
		sql.append(DbConstants.CHAT_TIME_COLUMN).append(" long, ");
		sql.append(DbConstants.USER_UID).append(" text, ");
		sql.append(DbConstants.MSG_CONTENT).append(" text, ");
		sql.append(DbConstants.IP).append(" text, ");
		sql.append(DbConstants.POINT).append(" text ");
		sql.append(" )");
		db.execSQL(sql.toString());
	}

	/**
	 * Does nothing, so raising VERSION leaves the existing schema unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
