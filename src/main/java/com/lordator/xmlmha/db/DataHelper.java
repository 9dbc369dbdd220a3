/*
 * Keeps a queue of pending uploads in the sync table: insert appends a row, getSyncRecords reads
 * one type in id order, and markSynced deletes a row once the server has it. loadJson merges
 * unsynced case data that has no row in casedata, so charts can show it before it is uploaded.
 */
package com.lordator.xmlmha.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lordator.xmlmha.model.SyncRecord;
import com.lordator.xmlmha.util.SyncDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 离线上传队列（表sync）：没有网络或上传失败时保存要提交的数据，
 * 由SynServiceDataToServer按类型取出重新提交（1 病例数据，2 随访提醒，3 用药提醒）。
 */
public class DataHelper {

	private final SyncDatabaseHelper helper;

	public DataHelper(Context context) {
		helper = new SyncDatabaseHelper(context);
	}

	/**
	 * 保存一条待同步的记录
	 */
	public void insert(SyncRecord record) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		// Model fields map to differently named columns: createTime goes to updatetime and dataId
		// to examineId, and getSyncRecords maps them back.
		values.put("type", record.getType());
		values.put("data", record.getData());
		values.put("updatetime", record.getCreateTime());
		values.put("Datatype", record.getDataType());
		values.put("projectId", record.getProjectId());
		values.put("examineId", record.getDataId());
		db.insert("sync", null, values);
	}

	/**
	 * 取出某一类型的待同步记录，按保存的先后排列
	 */
	public List<SyncRecord> getSyncRecords(int type, Context context) {
		List<SyncRecord> records = new ArrayList<SyncRecord>();
		SQLiteDatabase db = helper.getWritableDatabase();
		// The type is passed as text because rawQuery takes only String selection arguments.
		Cursor cursor = db.rawQuery(
				"select id,type,data,updatetime,Datatype,projectId,examineId from sync where type=? order by id",
				new String[] { String.valueOf(type) });
		while (cursor.moveToNext()) {
			SyncRecord record = new SyncRecord();
			// Cursor indexes follow the select list, so a new column means changing both together.
			record.setId(cursor.getString(0));
			record.setType(cursor.getString(1));
			record.setData(cursor.getString(2));
			record.setCreateTime(cursor.getString(3));
			record.setDataType(cursor.getString(4));
			record.setProjectId(cursor.getString(5));
			record.setDataId(cursor.getString(6));
			records.add(record);
		}
		cursor.close();
		return records;
	}

	/**
	 * 服务器已接收，删除该条记录
	 */
	public void markSynced(String id, Context context) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("sync", "id=?", new String[] { id });
	}

	/**
	 * 尚未同步、本地病例表里也没有的病例数据，合并成一个JSON数组（格式与服务器GetData的data相同），
	 * 供图表显示
	 */
	public String loadJson(Context context) {
		JSONArray result = new JSONArray();
		SQLiteDatabase db = helper.getWritableDatabase();
		// ifnull keeps rows with a NULL examineId, since NULL NOT IN (...) is never true and would
		// drop them; rows whose examineId is already in casedata are left out so they are not
		// shown twice.
		Cursor cursor = db.rawQuery(
				"select data from sync where type=? and ifnull(examineId,'') not in (select ID from casedata) order by id",
				new String[] { "1" });
		while (cursor.moveToNext()) {
			try {
				// Each data value must itself be a JSON array; its elements are appended one by
				// one into one flat array, and a value that fails to parse is logged and skipped.
				JSONArray items = new JSONArray(cursor.getString(0));
				for (int i = 0; i < items.length(); i++) {
					result.put(items.get(i));
				}
			} catch (JSONException e) {
				Log.d("error", "DataHelper--loadJson" + e.getMessage());
			}
		}
		cursor.close();
		return result.toString();
	}

	public void close() {
		helper.close();
	}
}
