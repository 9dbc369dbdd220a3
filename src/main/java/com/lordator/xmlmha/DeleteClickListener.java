/*
 * Deletes one notification row when its delete button is clicked. It removes the entry at the
 * captured position from the shared CommonUtils.tempList, deletes the message id through
 * readStateDao, then refreshes the adapter.
 */
package com.lordator.xmlmha;

import android.view.View;

import com.lordator.xmlmha.model.NotificationMessage;
import com.lordator.xmlmha.util.CommonUtils;

class DeleteClickListener implements View.OnClickListener {
	final NotificationListActivity adapter;
	private final int position;
	private final NotificationMessage message;

	DeleteClickListener(NotificationListActivity adapter, int position,
			NotificationMessage message) {
		this.adapter = adapter;
		this.position = position;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		CommonUtils.tempList.remove(position);
		adapter.activity.readStateDao.deleteById(message.getId());
		// The adapter's getCount reads tempList directly, so this refresh draws the shortened
		// list.
		adapter.notifyDataSetChanged();
	}
}
