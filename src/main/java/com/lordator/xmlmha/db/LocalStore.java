/*
 * Adapts SyncTimeStore to FeedbackRecord: each record's value is one row of the updateTime column,
 * and queryAll wraps each stored value back into a record, oldest first.
 */
package com.lordator.xmlmha.db;

import android.content.Context;

import com.lordator.xmlmha.model.FeedbackRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈最后一次同步的时间（表opiniontime）
 */
public class LocalStore extends SyncTimeStore {

	public LocalStore(Context context) {
		super(context, "opiniontime", "updateTime");
	}

	public void insert(FeedbackRecord record) {
		insertValue(record.getValue());
	}

	public List<FeedbackRecord> queryAll() {
		List<FeedbackRecord> records = new ArrayList<FeedbackRecord>();
		for (String value : queryValues()) {
			FeedbackRecord record = new FeedbackRecord();
			record.setValue(value);
			records.add(record);
		}
		return records;
	}
}
