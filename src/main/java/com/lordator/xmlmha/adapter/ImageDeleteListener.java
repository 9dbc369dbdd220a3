/*
 * Click handler that first records, through the adapter, that the first run is done, and then
 * sends the user to login.
 */
package com.lordator.xmlmha.adapter;

import android.view.View;

/**
 * 处理引导页最后一页的按钮：记下已运行过，进入登录
 * 
 */
class ImageDeleteListener implements View.OnClickListener {
	final ViewPagerAdapter viewPagerAdapter;

	ImageDeleteListener(ViewPagerAdapter viewpagerad) {
		viewPagerAdapter = viewpagerad;
	}

	@Override
	public void onClick(View v) {
		viewPagerAdapter.markFirstRunDone();
		viewPagerAdapter.goToLogin();
	}
}
