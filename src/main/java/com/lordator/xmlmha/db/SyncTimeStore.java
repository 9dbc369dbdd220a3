/*
 * Base for single-column tables that keep sync times: subclasses pass a table and a column name,
 * append with insertValue and read everything with queryValues. Rows come back in rowid order, so
 * the last element is the newest.
 */
package com.lordator.xmlmha.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lordator.xmlmha.util.SyncDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 只有一列的表：保存某个列表最后一次从服务器同步的时间，取最后一行作为下次请求的时间参数
 */
public abstract class SyncTimeStore {

	private final SyncDatabaseHelper helper;
	private final String table;
	private final String column;

	SyncTimeStore(Context context, String table, String column) {
		helper = new SyncDatabaseHelper(context);
		this.table = table;
		this.column = column;
	}

	final List<String> queryValues() {
		List<String> values = new ArrayList<String>();
		// rowid order is insertion order, oldest first.
		Cursor cursor = helper.getWritableDatabase().query(table, new String[] { column }, null, null, null, null,
				"rowid");
		while (cursor.moveToNext()) {
			values.add(cursor.getString(0));
		}
		cursor.close();
		return values;
	}

	final void insertValue(String value) {
		ContentValues values = new ContentValues();
		values.put(column, value);
		// Appends rather than replaces, so the table grows with each sync until deleteAll.
		helper.getWritableDatabase().insert(table, null, values);
	}

	public void deleteAll() {
		helper.getWritableDatabase().delete(table, null, null);
	}

	public void open() {
		helper.getWritableDatabase();
	}

	public void close() {
		helper.close();
	}
}
