/*
 * Stores follow-up reminders in the remind table, one row per RemindItem, addressed by remindId
 * for update, status change and delete. insert and findAll map each field to a column and back, so
 * the two lists must stay in step; findAll returns rows in _id order.
 */
package com.lordator.xmlmha.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lordator.xmlmha.model.RemindItem;
import com.lordator.xmlmha.util.SyncDatabaseHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 随访提醒（表remind），每行以提醒ID（remindId）为准
 */
public class FollowUpDao {

	private final SyncDatabaseHelper helper;

	public FollowUpDao(Context context) {
		helper = new SyncDatabaseHelper(context);
	}

	public void insert(RemindItem item) {
		ContentValues values = new ContentValues();
		// Several columns differ from the field names: visitDate goes to day2, visitTime to time3,
		// alarm to Alarms and dataType to types; update callers must use the column names as keys.
		values.put("remindId", item.getId());
		values.put("Subject", item.getSubject());
		values.put("day2", item.getVisitDate());
		values.put("time3", item.getVisitTime());
		values.put("RemindTime", item.getRemindTime());
		values.put("Contents", item.getContents());
		values.put("projectID", item.getProjectId());
		values.put("Alarms", item.getAlarm());
		values.put("types", item.getDataType());
		values.put("Createdate", item.getCreateDate());
		values.put("UpdateDate", item.getUpdateDate());
		values.put("CreateUser", item.getCreateUser());
		values.put("Status", item.getStatus());
		// Plain insert with no conflict handling, so whether a second row with the same remindId
		// is allowed depends on the table's constraints.
		helper.getWritableDatabase().insert("remind", null, values);
	}

	public List<RemindItem> findAll() {
		List<RemindItem> items = new ArrayList<RemindItem>();
		Cursor cursor = helper.getWritableDatabase().rawQuery(
				"select remindId,Subject,day2,time3,RemindTime,Contents,projectID,Alarms,types,Createdate,UpdateDate,CreateUser,Status from remind order by _id",
				null);
		while (cursor.moveToNext()) {
			RemindItem item = new RemindItem();
			// Index i reads the i-th name in the select list above.
			item.setId(cursor.getString(0));
			item.setSubject(cursor.getString(1));
			item.setVisitDate(cursor.getString(2));
			item.setVisitTime(cursor.getString(3));
			item.setRemindTime(cursor.getString(4));
			item.setContents(cursor.getString(5));
			item.setProjectId(cursor.getString(6));
			item.setAlarm(cursor.getString(7));
			item.setDataType(cursor.getString(8));
			item.setCreateDate(cursor.getString(9));
			item.setUpdateDate(cursor.getString(10));
			item.setCreateUser(cursor.getString(11));
			item.setStatus(cursor.getString(12));
			items.add(item);
		}
		cursor.close();
		return items;
	}

	/**
	 * 按提醒ID修改，values的键为列名（Subject、day2、time3……）
	 */
	public void update(String remindId, Map values) {
		ContentValues contentValues = new ContentValues();
		for (Object object : values.entrySet()) {
			Map.Entry entry = (Map.Entry) object;
			// Each value is cast to String, so a non-String value throws ClassCastException before
			// anything is written.
			contentValues.put((String) entry.getKey(), (String) entry.getValue());
		}
		// Every row with this remindId is changed; if nothing matches, nothing changes and nothing
		// is reported.
		helper.getWritableDatabase().update("remind", contentValues, "remindId=?", new String[] { remindId });
	}

	/**
	 * 打开（"1"）或关闭（"0"）提醒
	 */
	public void updateStatus(String remindId, String status) {
		ContentValues values = new ContentValues();
		values.put("Status", status);
		helper.getWritableDatabase().update("remind", values, "remindId=?", new String[] { remindId });
	}

	public void deleteById(String remindId) {
		helper.getWritableDatabase().delete("remind", "remindId=?", new String[] { remindId });
	}

	public void clearAll() {
		helper.getWritableDatabase().delete("remind", null, null);
	}

	public void close() {
		helper.close();
	}
}
