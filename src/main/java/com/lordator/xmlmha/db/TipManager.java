/*
 * Adapts SyncTimeStore to TipRecord: the text field is written as one row of the date column, and
 * queryAll wraps each value back into a record, oldest first.
 */
package com.lordator.xmlmha.db;

import android.content.Context;

import com.lordator.xmlmha.model.TipRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康提示最后一次同步的时间（表tiptime）
 */
public class TipManager extends SyncTimeStore {

	public TipManager(Context context) {
		super(context, "tiptime", "date");
	}

	public void insert(TipRecord record) {
		insertValue(record.getText());
	}

	public List<TipRecord> queryAll() {
		List<TipRecord> records = new ArrayList<TipRecord>();
		for (String value : queryValues()) {
			TipRecord record = new TipRecord();
			record.setText(value);
			records.add(record);
		}
		return records;
	}
}
