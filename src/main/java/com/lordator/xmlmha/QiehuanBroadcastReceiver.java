/*
 * Handles the UserVerificationQiehuanActivity_lv_setAdapter action by building a new
 * SelectableListAdapter from the static BaseActivity.projectList. It sets that adapter on the
 * activity's list. Any other action is ignored.
 */
package com.lordator.xmlmha;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lordator.xmlmha.adapter.SelectableListAdapter;

/**
 *  广播接收者
 */
class QiehuanBroadcastReceiver extends BroadcastReceiver {
	/**
	 * 项目切换界面对象
	 */
	final UserVerificationQiehuanActivity activity;

	/**
	 * 广播接收者
	 * @param activity  项目切换界面对象
	 */
	QiehuanBroadcastReceiver(UserVerificationQiehuanActivity activity) {
		this.activity = activity;
	}

	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("UserVerificationQiehuanActivity_lv_setAdapter")) {
			Log.d("short", "qiehuanBroadcastReceiver," + BaseActivity.projectList.size());
			// A new adapter replaces the old one, so a selected position set on the old adapter
			// does not carry over.
			activity.adapter = new SelectableListAdapter(activity, BaseActivity.projectList);
			activity.listView.setAdapter(activity.adapter);
		}
	}
}
