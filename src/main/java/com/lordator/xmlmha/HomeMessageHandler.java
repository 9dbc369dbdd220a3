/*
 * Runs the home activity's UI-thread reactions to numbered messages. Message 1 starts ChartService
 * and empties the pager pages. Message 2 loads pager data and starts SynServiceDataToServer.
 * Message 49 routes a successful load by the current user's priority, and message 50 handles a
 * failed load. Other codes are ignored.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lordator.xmlmha.service.ChartService;
import com.lordator.xmlmha.service.SynServiceDataToServer;
import com.lordator.xmlmha.util.CommonUtils;

class HomeMessageHandler extends Handler {


	final HomeActivity activity;
	
	HomeMessageHandler( HomeActivity activity) {
		super();
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// 启动本地服务检查并画出动态曲线图

			Intent chartIntent = new Intent(activity, ChartService.class);
			activity.startService(chartIntent);
			
			// The adapter is notified after clearing so the pager stops showing pages no longer in
			// pageItems.
			if (activity.pageItems != null) {
				activity.pageItems.clear();
				if (activity.viewPagerAdapter != null) {
					activity.viewPagerAdapter.notifyDataSetChanged();
				}
			}
			activity.retryCount = 0;
			break;
		case 2:
			// 加载曲线图数据

			activity.loadViewPageData();
			Intent intent3 = new Intent(activity,
					SynServiceDataToServer.class);
			activity.startService(intent3);
			break;

		case 49: /*
				 * 加载数据成功
				 */
			if (activity.loadingRequested)
				CommonUtils.closeDialog2();

			if (CommonUtils.currentUser != null) {

				// Priority 0 switches to tab 2. Priorities 1, 2 and 3 open
				// MailInfoProgressActivity with the user's code and name. Any other priority does
				// nothing more.
				if (CommonUtils.currentUser.priority == 0) {
					if (activity.tabHost != null) {
						activity.tabHost.setCurrentTab(2);
					}
				} else if (CommonUtils.currentUser.priority == 2
						|| CommonUtils.currentUser.priority == 3
						|| CommonUtils.currentUser.priority == 1) {
					// 添加跳转到邮件置顶
					Intent ib = new Intent(activity,
							MailInfoProgressActivity.class);
					ib.putExtra("consultantMobile", CommonUtils.currentUser.code);
					ib.putExtra("consultantName", CommonUtils.currentUser.name);

					activity.startActivity(ib);
					CommonUtils.skipActivity(activity);

				}
			} else {
				if (activity.tabHost != null) {
					// With no current user, msg.what becomes the tab index, so the request is for
					// tab 49.
					activity.tabHost.setCurrentTab(msg.what);
				}
			}

			break;
		case 50: /* 加载数据失败 */
			if (activity.tabHost != null) {
				activity.tabHost.setCurrentTab(2);
			}
			
			// Only a non-null, non-empty message object is shown as a toast. The tab switch and
			// dialog close happen either way.
			if (msg.obj != null && !"".equals(msg.obj))
			{
				CommonUtils.showToast(activity, (String)msg.obj);
			}

			CommonUtils.closeDialog2();
			break;
		default:
			break;
		}
	}
}
