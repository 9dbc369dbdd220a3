/*
 * Handles only the case_history_initData broadcast: it posts message 9 to the activity's refresh
 * handler and counts the request in refreshCount. Other actions are ignored.
 */
package com.lordator.xmlmha;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CaseHistoryDataReceiver extends BroadcastReceiver { // 接收病例数据初始化广播,通知界面刷新
	final CaseHistoryActivity activity;

	CaseHistoryDataReceiver(CaseHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("case_history_initData")) {
			activity.refreshHandler.sendEmptyMessage(9);
			activity.refreshCount++;
		}
	}
}
