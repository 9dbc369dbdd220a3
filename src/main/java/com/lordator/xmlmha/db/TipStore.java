/*
 * Stores the book entries for health tips in the tips table: insert writes a BookItem, queryAll
 * reads them all back, and update, updateDownloadState and delete address a book by ID. insert and
 * queryAll map the same nine fields in the same order.
 */
package com.lordator.xmlmha.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lordator.xmlmha.model.BookItem;
import com.lordator.xmlmha.util.SyncDatabaseHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 健康提示的书籍（表tips）；Orders列是是否已下载到本地（"0"未下载，"1"已下载）
 */
public class TipStore {

	private final SyncDatabaseHelper helper;

	public TipStore(Context context) {
		helper = new SyncDatabaseHelper(context);
	}

	public void insert(BookItem book) {
		ContentValues values = new ContentValues();
		values.put("ID", book.getId());
		// Field and column names differ: fileUrl goes to Content, order to sorts and downloadFlag
		// to Orders.
		values.put("Content", book.getFileUrl());
		values.put("sorts", book.getOrder());
		values.put("Orders", book.getDownloadFlag());
		values.put("deleteflag", book.getDeleteFlag());
		values.put("Title", book.getTitle());
		values.put("TitleImage", book.getTitleImage());
		values.put("UpdateDate", book.getUpdateDate());
		values.put("projectID", book.getProjectId());
		// Plain insert; whether a repeated ID is refused or stored twice depends on the table's
		// constraints.
		helper.getWritableDatabase().insert("tips", null, values);
	}

	public List<BookItem> queryAll() {
		List<BookItem> books = new ArrayList<BookItem>();
		// There is no ORDER BY, so SQLite returns rows in no guaranteed order; callers that need
		// an order must sort, for example on the order field.
		Cursor cursor = helper.getWritableDatabase().rawQuery(
				"select ID,Content,sorts,Orders,deleteflag,Title,TitleImage,UpdateDate,projectID from tips", null);
		while (cursor.moveToNext()) {
			BookItem book = new BookItem();
			book.setId(cursor.getString(0));
			book.setFileUrl(cursor.getString(1));
			book.setOrder(cursor.getString(2));
			book.setDownloadFlag(cursor.getString(3));
			book.setDeleteFlag(cursor.getString(4));
			book.setTitle(cursor.getString(5));
			book.setTitleImage(cursor.getString(6));
			book.setUpdateDate(cursor.getString(7));
			book.setProjectId(cursor.getString(8));
			books.add(book);
		}
		cursor.close();
		return books;
	}

	/**
	 * 按书籍ID修改，values的键为列名（Content、sorts、Orders……）
	 */
	public void update(String id, Map values) {
		ContentValues contentValues = new ContentValues();
		for (Object object : values.entrySet()) {
			Map.Entry entry = (Map.Entry) object;
			// Each value must be a String, or the cast throws before the update runs.
			contentValues.put((String) entry.getKey(), (String) entry.getValue());
		}
		helper.getWritableDatabase().update("tips", contentValues, "ID=?", new String[] { id });
	}

	/**
	 * 修改是否已下载（"1"下载完成，"0"删除了本地缓存）
	 */
	public void updateDownloadState(String id, String downloaded) {
		ContentValues values = new ContentValues();
		values.put("Orders", downloaded);
		// Only the Orders column is written; the other columns stay as they are.
		helper.getWritableDatabase().update("tips", values, "ID=?", new String[] { id });
	}

	public void delete(String id) {
		helper.getWritableDatabase().delete("tips", "ID=?", new String[] { id });
	}

	public void clearAll() {
		helper.getWritableDatabase().delete("tips", null, null);
	}

	public void close() {
		helper.close();
	}
}
