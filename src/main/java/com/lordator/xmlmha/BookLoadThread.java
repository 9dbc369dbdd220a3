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
		String response = HttpUtil.httpGet(url, activity);
		activity.parseTips(response);
	}
}
