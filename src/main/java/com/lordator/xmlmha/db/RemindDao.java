/*
 * Stores medication reminders in the remindyao table, one DrugDataStore per row, addressed by
 * remindYaoID for update, status change and delete. insert and getAll copy the same fourteen
 * fields in the same order, so the column list and the cursor indexes must change together; getAll
 * returns rows in _id order.
 */
package com.lordator.xmlmha.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lordator.xmlmha.model.DrugDataStore;
import com.lordator.xmlmha.util.SyncDatabaseHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 用药提醒（表remindyao），每行以提醒ID（remindYaoID）为准
 */
public class RemindDao {

	private final SyncDatabaseHelper helper;

	public RemindDao(Context context) {
		helper = new SyncDatabaseHelper(context);
	}

	public void insert(DrugDataStore store) {
		ContentValues values = new ContentValues();
		// Field and column names differ in places, for example id goes to remindYaoID and medicine
		// to Drug; update callers must use the column names as map keys.
		values.put("remindYaoID", store.getId());
		values.put("Datatype", store.getDataType());
		values.put("Createdate", store.getCreateDate());
		values.put("UpdateDate", store.getUpdateDate());
		values.put("CreateUser", store.getCreateUser());
		values.put("BeginDate", store.getBeginDate());
		values.put("MedTime", store.getMedTime());
		values.put("RemindTime", store.getRemindTime());
		values.put("Drug", store.getMedicine());
		values.put("RepeatTime", store.getRepeatTime());
		values.put("Contents", store.getContents());
		values.put("Status", store.getStatus());
		values.put("ProjectID", store.getProjectId());
		values.put("Alarm", store.getAlarm());
		// Plain insert with no conflict handling; whether a repeated remindYaoID is refused
		// depends on the table's constraints.
		helper.getWritableDatabase().insert("remindyao", null, values);
	}

	public List<DrugDataStore> getAll() {
		List<DrugDataStore> stores = new ArrayList<DrugDataStore>();
		Cursor cursor = helper.getWritableDatabase().rawQuery(
				"select remindYaoID,Datatype,Createdate,UpdateDate,CreateUser,BeginDate,MedTime,RemindTime,Drug,RepeatTime,Contents,Status,ProjectID,Alarm from remindyao order by _id",
				null);
		while (cursor.moveToNext()) {
			DrugDataStore store = new DrugDataStore();
			// Indexes 0 to 13 follow the order of the select list.
			store.setId(cursor.getString(0));
			store.setDataType(cursor.getString(1));
			store.setCreateDate(cursor.getString(2));
			store.setUpdateDate(cursor.getString(3));
			store.setCreateUser(cursor.getString(4));
			store.setBeginDate(cursor.getString(5));
			store.setMedTime(cursor.getString(6));
			store.setRemindTime(cursor.getString(7));
			store.setMedicine(cursor.getString(8));
			store.setRepeatTime(cursor.getString(9));
			store.setContents(cursor.getString(10));
			store.setStatus(cursor.getString(11));
			store.setProjectId(cursor.getString(12));
			store.setAlarm(cursor.getString(13));
			stores.add(store);
		}
		cursor.close();
		return stores;
	}

	/**
	 * 按提醒ID修改，values的键为列名（Datatype、BeginDate、MedTime……）
	 */
	public void update(String remindYaoId, Map values) {
		ContentValues contentValues = new ContentValues();
		for (Object object : values.entrySet()) {
			Map.Entry entry = (Map.Entry) object;
			// Values are cast to String, so every value in the map must be a String, or the cast
			// throws before anything is written.
			contentValues.put((String) entry.getKey(), (String) entry.getValue());
		}
		helper.getWritableDatabase().update("remindyao", contentValues, "remindYaoID=?",
				new String[] { remindYaoId });
	}

	/**
	 * 打开（"1"）或关闭（"0"）提醒
	 */
	public void updateCheckState(String remindYaoId, String status) {
		ContentValues values = new ContentValues();
		values.put("Status", status);
		// Only the Status column changes, on every row with this ID.
		helper.getWritableDatabase().update("remindyao", values, "remindYaoID=?", new String[] { remindYaoId });
	}

	public void deleteById(String remindYaoId) {
		helper.getWritableDatabase().delete("remindyao", "remindYaoID=?", new String[] { remindYaoId });
	}

	public void clearAll() {
		// Deletes every medication reminder, whatever its project or user.
		helper.getWritableDatabase().delete("remindyao", null, null);
	}
}
