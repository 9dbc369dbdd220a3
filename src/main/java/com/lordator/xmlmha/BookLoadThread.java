/*
 * Fetches health tips from the given URL on a background thread, then passes the raw response to
 * the activity's parseTips on the UI thread.
 */
package com.lordator.xmlmha;

import com.lordator.xmlmha.util.HttpUtil;

class BookLoadThread extends Thread { // 请求服务器获取tips的线程

	final HealthTipsActivity activity;

	private final String url;

	BookLoadThread(HealthTipsActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void run() {
		BaseActivity.canShowHttpError = true;
		final String response = HttpUtil.httpGet(url, activity);
		// 列表数据由界面线程更新，与GridView的布局不相冲突
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.parseTips(response);
			}
		});
	}
}
