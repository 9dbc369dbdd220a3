/*
 * Opens a follow-up screen when the first row of the mail progress list is tapped; other rows do
 * nothing. The item's type picks the screen. Types 3 or 13 with status 0 open MailInfoActivity, 2
 * opens PrePareInfoActivity and 8 opens ReceiveMedecineActivity. Each starts for result with
 * request code 300 and is followed by CommonUtils.skipActivity.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lordator.xmlmha.model.MailProgressItem;
import com.lordator.xmlmha.util.CommonUtils;

class MailInfoProgressItemClickListener implements AdapterView.OnItemClickListener {
	final MailInfoProgressActivity activity;

	MailInfoProgressItemClickListener(MailInfoProgressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		MailProgressItem item = (MailProgressItem) activity.infoList
				.get(position);

		if (position == 0) {
			if (item != null
					&& (item.type == 3 || item.type == 13)
					&& item.status == 0) {

				Intent intent = new Intent(activity, MailInfoActivity.class);
				// expressMode is the integer before the first colon of data, so "5:abc" gives 5.
				// The whole data string goes out as dataType and msg.
				intent.putExtra("expressMode", Integer
						.parseInt(((MailProgressItem) activity.infoList
								.get(position)).data.split(":")[0]));
				intent.putExtra("dataType",
						((MailProgressItem) activity.infoList.get(position)).data);
				intent.putExtra("msg",
						((MailProgressItem) activity.infoList.get(position)).data);
				intent.putExtra("msg",
						((MailProgressItem) activity.infoList.get(position)).data);
				activity.startActivityForResult(intent, 300);
				CommonUtils.skipActivity(activity);

			} else if (item != null && item.type == 2) {

				// Here data must be a plain integer, since parseInt reads all of it. A failure is
				// logged and no screen opens.
				try {
					Intent intent = new Intent(activity,
							PrePareInfoActivity.class);
					intent.putExtra("dataType", item.data);
					intent.putExtra("expressMode", Integer.parseInt(item.data));
					activity.startActivityForResult(intent, 300);
					CommonUtils.skipActivity(activity);
				} catch (Exception e) {
					CommonUtils.logError(MailInfoProgressActivity.class,
							"initList", e);
				}
			} else if (item != null && item.type == 8) {

				Intent intent = new Intent(activity,
						ReceiveMedecineActivity.class);
				intent.putExtra("imageUrl", item.data);
				activity.startActivityForResult(intent, 300);
				CommonUtils.skipActivity(activity);
			}
		}

	}
}
