/*
 * Stores notification messages in the message table with a read flag: insert writes or replaces a
 * message, queryAll lists them, and markRead and deleteById address one message by ID. open and
 * close manage the database helper.
 */
package com.lordator.xmlmha.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lordator.xmlmha.model.NotificationMessage;
import com.lordator.xmlmha.util.SyncDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地保存的通知消息及其已读标记（表message，"0"未读，"1"已读）
 */
public class SettingsStore {

	private final SyncDatabaseHelper helper;

	public SettingsStore(Context context) {
		helper = new SyncDatabaseHelper(context);
	}

	/**
	 * 保存一条消息，同ID的消息被替换
	 */
	public void insert(NotificationMessage message) {
		ContentValues values = new ContentValues();
		values.put("ID", message.getId());
		values.put("Title", message.getTitle());
		values.put("Body", message.getBody());
		values.put("MessageType", message.getMessageType());
		// createTime is stored as CreateDate and date as ShowDate; queryAll sorts on CreateDate.
		values.put("CreateDate", message.getCreateTime());
		values.put("ShowDate", message.getDate());
		values.put("ReadFlag", message.getRead());
		// CONFLICT_REPLACE overwrites a message that is saved again, including its ReadFlag, so
		// the stored flag becomes that of the new object.
		helper.getWritableDatabase().insertWithOnConflict("message", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public List<NotificationMessage> queryAll() {
		List<NotificationMessage> messages = new ArrayList<NotificationMessage>();
		// CreateDate is sorted as text, so newest-first holds only while dates are written in a
		// sortable form with fixed-width fields.
		Cursor cursor = helper.getWritableDatabase().rawQuery(
				"select ID,Title,Body,MessageType,CreateDate,ShowDate,ReadFlag from message order by CreateDate desc",
				null);
		while (cursor.moveToNext()) {
			NotificationMessage message = new NotificationMessage();
			message.setId(cursor.getString(0));
			message.setTitle(cursor.getString(1));
			message.setBody(cursor.getString(2));
			message.setMessageType(cursor.getString(3));
			message.setCreateTime(cursor.getString(4));
			message.setDate(cursor.getString(5));
			message.setRead(cursor.getString(6));
			messages.add(message);
		}
		cursor.close();
		return messages;
	}

	/**
	 * 修改已读标记
	 */
	public void markRead(String id, String flag) {
		ContentValues values = new ContentValues();
		values.put("ReadFlag", flag);
		helper.getWritableDatabase().update("message", values, "ID=?", new String[] { id });
	}

	public void deleteById(String id) {
		helper.getWritableDatabase().delete("message", "ID=?", new String[] { id });
	}

	public void open() {
		// Opening here creates or upgrades the database before the first query.
		helper.getWritableDatabase();
	}

	public void close() {
		helper.close();
	}
}
