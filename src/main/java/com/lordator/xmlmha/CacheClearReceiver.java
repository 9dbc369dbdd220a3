/*
 * Handles every broadcast it receives by emptying the shared CommonUtils.pendingList and then
 * asking the health tips activity to load its tips again.
 */
package com.lordator.xmlmha;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lordator.xmlmha.util.CommonUtils;

class CacheClearReceiver extends BroadcastReceiver { // 广播接收器-->清空待处理列表后重新加载
	final HealthTipsActivity activity;

	CacheClearReceiver(HealthTipsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		CommonUtils.pendingList.clear();
		activity.loadTips();
	}
}
