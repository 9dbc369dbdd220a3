/*
 * Adapts SyncTimeStore to MessageRecord: the lastTime field is written as one row of the dataTime
 * column, and queryAll wraps each stored value back into a record, oldest first.
 */
package com.lordator.xmlmha.db;

import android.content.Context;

import com.lordator.xmlmha.model.MessageRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知消息最后一次同步的时间（表notificationtime）
 */
public class NotificationStore extends SyncTimeStore {

	public NotificationStore(Context context) {
		super(context, "notificationtime", "dataTime");
	}

	public void insert(MessageRecord record) {
		insertValue(record.getLastTime());
	}

	public List<MessageRecord> queryAll() {
		List<MessageRecord> records = new ArrayList<MessageRecord>();
		for (String value : queryValues()) {
			MessageRecord record = new MessageRecord();
			record.setLastTime(value);
			records.add(record);
		}
		return records;
	}
}
