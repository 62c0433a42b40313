/*
 * Wraps SQLite access for chat data behind one process-wide instance. getInstance builds it with
 * one of two open helpers. Each public method opens a writable database through that helper, runs
 * a raw query, insert or delete, and closes it again. Message times are checked and added through
 * ensureChatTime. Chat records are stored by insertChatRecord and read back newest first by
 * queryChatRecords, whose row ids serve as paging cursors. The database field is shared by all
 * methods, and insertChatTime works on it only after its caller has opened it.
 */
package app.chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.common.Logger;
import app.json.HttpClient;
import app.model.DocumentRecord;

import java.util.ArrayList;

public class ChatDbManager {
	SQLiteOpenHelper openHelper;
	/**
	 * Set by openDatabase and closed by closeDatabase; the query methods read it, so it holds
	 * whichever handle was opened last.
	 */
	SQLiteDatabase database;
	/**
	 * Created lazily by getInstance; once it exists, later calls get it back whatever flag they
	 * pass.
	 */
	static ChatDbManager instance;
	String TAG = "DbOperation";

	/**
	 * The flag picks the helper: false uses MeetRecordDbHelper over the DB_NAME file, true uses
	 * ChatTimeDbHelper, whose file name is the chat-time table name.
	 */
	private ChatDbManager(Context context, boolean isForMsgTime) {
		if(!isForMsgTime){
			openHelper = new MeetRecordDbHelper(context, DbConstants.DB_NAME, null, DbConstants.VERSION);
		}else {
			openHelper = new ChatTimeDbHelper(context, DbConstants.CHAT_TIME_TABLE, null, DbConstants.VERSION);
		}
	}

	public static ChatDbManager getInstance(Context context,boolean isForMsgTime) {
		if (instance == null) {
			// The second null test inside the lock stops two threads that both passed the first
			// test from each building an instance.
			synchronized (HttpClient.class) {
				if (instance == null) {
					instance = new ChatDbManager(context,isForMsgTime);
				}
			}
		}
		return instance;
	}

	private void openDatabase() {
		// getWritableDatabase creates the file and runs the helper's onCreate the first time it is
		// called.
		database = openHelper.getWritableDatabase();
	}

	private void closeDatabase() {
		if(database!=null){
			database.close();
		}
	}

	/**
	 * Returns true when at least one meet_records row has EXPERT_ID equal to the argument; the
	 * value is bound as a ? parameter rather than spliced into the SQL.
	 */
	private boolean hasMeetRecord(String meetId) {
		StringBuffer sb = new StringBuffer();
		sb.append("select * from "+DbConstants.MEET_RECORDS_TABLE);
		sb.append(" where ").append(DbConstants.EXPERT_ID).append("=?");
		openDatabase();
		Cursor cursor = database.rawQuery(sb.toString(), new String[] { meetId });
		boolean hasMeet = false;
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				hasMeet = true;
			}
			cursor.close();
		}
		closeDatabase();
		return hasMeet;
	}

	/**
	 * Counts chat-time rows by loading all of them and reading the cursor size; an empty table
	 * gives 0.
	 */
	public int getChatRecordCount(){
		openDatabase();
		Cursor cursor = database.rawQuery("select * from "+DbConstants.CHAT_TIME_TABLE, null);
		int count = cursor.getCount();
		cursor.close();
		release();
		return count;
	}

	/**
	 * Adds one chat-time row and returns its new row id, or -1 when SQLite's insert fails. It
	 * neither opens nor closes the database, so it needs a database the caller has already opened,
	 * as ensureChatTime provides.
	 */
	public long insertChatTime(String chat_msg_time){
		long ret = -1;
		ContentValues cValues = new ContentValues();
		cValues.put(DbConstants.CHAT_MSG_TIME, chat_msg_time);
		ret = database.insert(DbConstants.CHAT_TIME_TABLE, null, cValues);
		return ret;
	}
	
	
	/**
	 * Copies the record into meet_records columns. The getter-to-column pairing here must mirror
	 * the setters in queryChatRecords: for example, getPhone is stored as EXPERT_ID and read back
	 * through setPhone.
	 */
	public void insertChatRecord(DocumentRecord record) {
		openDatabase();
		ContentValues cv = new ContentValues();
		cv.put(DbConstants.EXPERT_ID, record.getPhone());
		cv.put(DbConstants.MEET_ID, record.getEmail());
		cv.put(DbConstants.MSG_DIRECTION, record.getLevel());
		cv.put(DbConstants.NAME, record.getAddress());
		cv.put(DbConstants.ICON, record.getRegion());
		cv.put(DbConstants.CHAT_TIME_COLUMN, record.getTitle());
		cv.put(DbConstants.MSG_CONTENT, record.getMessage());
		cv.put(DbConstants.USER_UID, record.getCity());
		long id = database.insert(DbConstants.MEET_RECORDS_TABLE, null, cv);
		Logger.debug(TAG, "addViewsRecord----------id: " +id);
		release();
	}

	public void release(){
		closeDatabase();
	}
	/**
	 * Returns true if msgTime is already stored; otherwise it inserts msgTime and returns false. A
	 * first call with a time gives false, and a repeat call gives true. The insert comes before
	 * release so that it still has an open database.
	 */
	public boolean ensureChatTime(String msgTime){
		boolean has=true;
		openDatabase();
		Cursor cursor=database.rawQuery("select * from "+DbConstants.CHAT_TIME_TABLE+" where "+DbConstants.CHAT_MSG_TIME+"=? ", new String[]{msgTime});

		if(cursor.getCount()<=0){
			has=false;
			insertChatTime(msgTime);
		}
		cursor.close();
		release();

		return has;
	}

	/**
	 * Deletes every chat-time row whose conversation id matches and returns the number of rows
	 * removed, 0 when none match.
	 */
	public int deleteChatTime(String conversation_id){
		openDatabase();
		int ret = database.delete(DbConstants.CHAT_TIME_TABLE, DbConstants.CHAT_CONVERSATION_ID+"=?",
				new String[] { conversation_id });
		closeDatabase();
		return ret;
	}
	
	/**
	 * page "-1" loads every record, newest first. Any other value is taken as a row id and loads
	 * up to 20 records with smaller ids, newest first. With ids 1 to 50, page "-1" returns 50 down
	 * to 1, and page "31" returns 30 down to 11. page must not be null, since equals is called on
	 * it.
	 */
	public ArrayList<DocumentRecord> queryChatRecords(String page) {
		ArrayList<DocumentRecord> datas = new ArrayList<DocumentRecord>();
		StringBuffer sb = new StringBuffer();
		String[] args = null;
		sb.append("select * from "+DbConstants.MEET_RECORDS_TABLE);
		if(page.equals("-1")) {
			sb.append(" order by ").append(DbConstants.ID).append(" desc ");
		} else {
			sb.append(" where ").append(DbConstants.ID).append(" < ?");
			sb.append(" order by ").append(DbConstants.ID).append(" desc limit 20");
			args = new String[] { page };
		}
		openDatabase();
		Cursor cursor = database.rawQuery(sb.toString(), args);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String id = cursor.getString(cursor.getColumnIndex(DbConstants.ID));
				String expert_id = cursor.getString(cursor.getColumnIndex(DbConstants.EXPERT_ID));
				String meet_id = cursor.getString(cursor.getColumnIndex(DbConstants.MEET_ID));
				int direction = cursor.getInt(cursor.getColumnIndex(DbConstants.MSG_DIRECTION));
				String name = cursor.getString(cursor.getColumnIndex(DbConstants.NAME));
				String icon = cursor.getString(cursor.getColumnIndex(DbConstants.ICON));
				String chat_time = cursor.getString(cursor.getColumnIndex(DbConstants.CHAT_TIME_COLUMN));
				String user_uid = cursor.getString(cursor.getColumnIndex(DbConstants.USER_UID));
				String msg_content = cursor.getString(cursor.getColumnIndex(DbConstants.MSG_CONTENT));
				DocumentRecord record = new DocumentRecord();
				record.setPhone(expert_id);
				record.setEmail(meet_id);
				record.setLevel(direction);
				record.setAddress(name);
				record.setRegion(icon);
				record.setTitle(chat_time);
				record.setCity(user_uid);
				record.setMessage(msg_content);
				// the row id, which the caller passes back as page to load the older records
				record.setNickname(id);
				datas.add(record);
			}
			cursor.close();
		}
		return datas;
	}

	
}
