/*
 * Stores case records in the local casedata table and reads them back as parsed CaseRecord
 * objects. Writes turn a record into a column map and then into ContentValues. Reads go through
 * queryJson, which turns rows into a JSON array so that HttpUtil.parseRecords can parse them, and
 * the query methods then filter the parsed list in memory by module, chart code or score.
 */
package com.lordator.xmlmha.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lordator.xmlmha.model.CaseRecord;
import com.lordator.xmlmha.model.ChartConfig;
import com.lordator.xmlmha.model.FieldValue;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;
import com.lordator.xmlmha.util.SyncDatabaseHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地病例数据（表casedata），一行一条记录，字段与服务器GetData返回的相同；
 * 读出时由HttpUtil.parseRecords解析Data中的XML。
 */
public class CaseLoader {

	/**
	 * Column order matters: queryJson reads cursor column i and stores it under COLUMNS[i].
	 */
	private static final String[] COLUMNS = { "ID", "UserID", "ConfigType", "Data", "CreateDate", "UpdateDate",
			"ProjectID", "DataType" };

	private final Context context;
	private final SyncDatabaseHelper helper;

	public CaseLoader(Context context) {
		this.context = context;
		helper = new SyncDatabaseHelper(context);
	}

	/**
	 * 保存一条记录（已有同ID的记录时替换），成功返回1
	 */
	public int insert(CaseRecord record) {
		ContentValues values = toContentValues(HttpUtil.recordToMap(record));
		// UserID is always overwritten with the signed-in user's ID, whatever recordToMap put
		// there, so count(userId) and loadJudges find the row.
		values.put("UserID", CommonUtils.getUserId(context));
		long row = helper.getWritableDatabase().insertWithOnConflict("casedata", null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
		// insertWithOnConflict returns -1 on failure and the new rowid otherwise, so the result is
		// 0 or 1, which saveAll sums.
		return row == -1 ? 0 : 1;
	}

	/**
	 * 按记录ID修改，返回修改的行数
	 */
	public int update(String id, Map values) {
		return helper.getWritableDatabase().update("casedata", toContentValues(values), "ID=?",
				new String[] { id });
	}

	/**
	 * 批量保存，返回保存的条数
	 */
	public int saveAll(List records) {
		int count = 0;
		SQLiteDatabase db = helper.getWritableDatabase();
		// One transaction around the loop gives a single commit; if an exception escapes,
		// endTransaction runs without the success mark and every insert of this call is rolled
		// back.
		db.beginTransaction();
		try {
			for (Object record : records) {
				// A failed insert returns 0 without throwing, so it does not roll back the rest:
				// with three records and one failure the result is 2, and those two are committed.
				count += insert((CaseRecord) record);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return count;
	}

	public void deleteAll() {
		helper.getWritableDatabase().delete("casedata", null, null);
	}

	/**
	 * 该用户在本地的记录条数
	 */
	public int count(String userId) {
		Cursor cursor = helper.getWritableDatabase().rawQuery("select count(*) from casedata where UserID=?",
				new String[] { userId });
		int count = 0;
		if (cursor.moveToFirst()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}

	/**
	 * 某个模块（页面）的记录：记录XML中&lt;item id&gt;即模块ID，不区分大小写；
	 * formId是日期字段的ID，给出时记录的日期取该字段的值
	 */
	public List queryRecords(String caseId, String formId, Context context) {
		List records = new ArrayList();
		HttpUtil.parseRecords(queryJson(null, null), records, context, false);
		for (Iterator iterator = records.iterator(); iterator.hasNext();) {
			CaseRecord record = (CaseRecord) iterator.next();
			// Every row of every user is read, oldest CreateDate first, and then filtered here;
			// caseId must not be null, and "abc" keeps a record whose config type is "ABC".
			if (!caseId.equalsIgnoreCase(record.getConfigType())) {
				iterator.remove();
				continue;
			}
			for (Object value : record.getFieldValues()) {
				// A null formId never matches, so the record's date stays as parsed; if several
				// fields match, the last one's value wins.
				if (((FieldValue) value).getFieldId() != null && ((FieldValue) value).getFieldId().equalsIgnoreCase(formId)) {
					record.setDate(((FieldValue) value).getValue());
				}
			}
		}
		return records;
	}

	/**
	 * 图表用的记录：属于所给图表配置（按code）的记录，并解析出检查日期
	 */
	public List loadRecords(List chartConfigs, Context context) {
		List codes = new ArrayList();
		for (Object config : chartConfigs) {
			codes.add(((ChartConfig) config).getCode());
		}
		List records = new ArrayList();
		HttpUtil.parseRecords(queryJson(null, null), records, context, true);
		for (Iterator iterator = records.iterator(); iterator.hasNext();) {
			// Unlike queryRecords, List.contains uses equals, so the code match here is
			// case-sensitive.
			if (!codes.contains(((CaseRecord) iterator.next()).getConfigType())) {
				iterator.remove();
			}
		}
		return records;
	}

	/**
	 * 自我评估的记录（带有评分的记录）
	 */
	public List loadJudges(String userId, String token, Context context) {
		List records = new ArrayList();
		// Only this query limits rows to one user in SQL; the score filter follows in memory.
		HttpUtil.parseRecords(queryJson("UserID=?", new String[] { userId }), records, context, false);
		for (Iterator iterator = records.iterator(); iterator.hasNext();) {
			String score = ((CaseRecord) iterator.next()).getScore();
			// Null and empty scores are dropped alike, so only records that carry a score reach
			// the caller.
			if (score == null || "".equals(score)) {
				iterator.remove();
			}
		}
		return records;
	}

	/**
	 * 按记录ID查询
	 */
	public List<CaseRecord> queryByRowId(String id, Context context) {
		List<CaseRecord> records = new ArrayList<CaseRecord>();
		HttpUtil.parseRecords(queryJson("ID=?", new String[] { id }), records, context, false);
		return records;
	}

	/**
	 * 按记录ID删除
	 */
	public void deleteLocalData(String id, Context context) {
		helper.getWritableDatabase().delete("casedata", "ID=?", new String[] { id });
	}

	public void close() {
		helper.close();
	}

	/**
	 * Turns matching casedata rows into a JSON array of objects keyed by COLUMNS, oldest
	 * CreateDate first; a null selection reads the whole table.
	 */
	private JSONArray queryJson(String selection, String[] selectionArgs) {
		JSONArray rows = new JSONArray();
		Cursor cursor = helper.getWritableDatabase().query("casedata", COLUMNS, selection, selectionArgs, null,
				null, "CreateDate");
		try {
			while (cursor.moveToNext()) {
				JSONObject row = new JSONObject();
				for (int i = 0; i < COLUMNS.length; i++) {
					row.put(COLUMNS[i], cursor.getString(i));
				}
				rows.put(row);
			}
		} catch (JSONException e) {
			CommonUtils.logError(CaseLoader.class, "queryJson", e);
		} finally {
			cursor.close();
		}
		return rows;
	}

	private ContentValues toContentValues(Map map) {
		ContentValues values = new ContentValues();
		for (Object object : map.entrySet()) {
			Map.Entry entry = (Map.Entry) object;
			// String.valueOf turns every value into text, so numbers are stored in decimal form
			// and a null value as the text "null".
			values.put((String) entry.getKey(), String.valueOf(entry.getValue()));
		}
		return values;
	}
}
