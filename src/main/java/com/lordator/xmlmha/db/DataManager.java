/*
 * Caches drug names and IDs in the drug table: addDrug writes one entry, and getAll reads them
 * back as DrugInfo objects.
 */
package com.lordator.xmlmha.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lordator.xmlmha.model.DrugInfo;
import com.lordator.xmlmha.model.TitleDetail;
import com.lordator.xmlmha.util.SyncDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 药品字典（表drug），由服务器Drug/index的数据填充
 */
public class DataManager {

	private final SyncDatabaseHelper helper;

	public DataManager(Context context) {
		helper = new SyncDatabaseHelper(context);
	}

	/**
	 * 保存一个药品：title为药品名称，detail为药品ID
	 */
	public void addDrug(TitleDetail drug) {
		ContentValues values = new ContentValues();
		values.put("ID", drug.getDetail());
		values.put("DrugName", drug.getTitle());
		// CONFLICT_REPLACE deletes any row that breaks a table constraint and then inserts the new
		// one, so loading the same drug again does not fail.
		helper.getWritableDatabase().insertWithOnConflict("drug", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public List<DrugInfo> getAll() {
		List<DrugInfo> drugs = new ArrayList<DrugInfo>();
		// Rows come back in rowid order, which is the order they were written.
		Cursor cursor = helper.getWritableDatabase().rawQuery("select ID,DrugName from drug order by rowid", null);
		while (cursor.moveToNext()) {
			DrugInfo drug = new DrugInfo();
			drug.setId(cursor.getString(0));
			drug.setName(cursor.getString(1));
			drugs.add(drug);
		}
		cursor.close();
		return drugs;
	}

	public void clear() {
		helper.getWritableDatabase().delete("drug", null, null);
	}

	public void close() {
		helper.close();
	}
}
