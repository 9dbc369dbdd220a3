/*
 * Keeps the hospitals the user has picked in the hospital table: insert records a pick, and
 * loadHistory lists them as HospitalInfo objects.
 */
package com.lordator.xmlmha.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lordator.xmlmha.model.HospitalInfo;
import com.lordator.xmlmha.util.SyncDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 医院搜索记录（表hospital），最近选择的排在前面
 */
public class HospitalDao {

	private final SyncDatabaseHelper helper;

	public HospitalDao(Context context) {
		helper = new SyncDatabaseHelper(context);
	}

	public List<HospitalInfo> loadHistory() {
		List<HospitalInfo> hospitals = new ArrayList<HospitalInfo>();
		// rowid desc puts the most recently written row first.
		Cursor cursor = helper.getWritableDatabase().rawQuery(
				"select ID,name,Cooperation from hospital order by rowid desc", null);
		while (cursor.moveToNext()) {
			HospitalInfo hospital = new HospitalInfo();
			hospital.setId(cursor.getString(0));
			hospital.setName(cursor.getString(1));
			hospital.setCooperation(cursor.getString(2));
			hospitals.add(hospital);
		}
		cursor.close();
		return hospitals;
	}

	/**
	 * 记下选择的医院，已有的同一医院被替换
	 */
	public void insert(HospitalInfo hospital) {
		ContentValues values = new ContentValues();
		values.put("ID", hospital.getId());
		values.put("name", hospital.getName());
		values.put("Cooperation", hospital.getCooperation());
		// CONFLICT_REPLACE removes a conflicting row before inserting, so under a unique
		// constraint a hospital chosen again leaves one row, not two.
		helper.getWritableDatabase().insertWithOnConflict("hospital", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void clear() {
		helper.getWritableDatabase().delete("hospital", null, null);
	}

	public void close() {
		helper.close();
	}
}
