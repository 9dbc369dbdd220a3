// Stand-in for the push service's PushManager (outside code that can't be had here).
// A plain stand-in: it starts and stops nothing and no message ever arrives; it lets OwnPushService run.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

	public static void startWork(Context context, int loginType, String apiKey) {
	}

	public static void stopWork(Context context) {
	}

	public static void setNotificationBuilder(Context context, int id, CustomPushNotificationBuilder notificationBuilder) {
	}
}
