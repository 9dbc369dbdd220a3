/*
 * A sticky service that cannot be bound and ties the push library's lifetime to its own. onCreate
 * starts push work with the api_key meta value and registers a custom notification layout under
 * builder ID 1. onDestroy stops push work. onStartCommand does nothing except tell the system to
 * recreate the service if it is killed.
 */
package com.lordator.xmlmha.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.res.Resources;
import android.os.IBinder;
import android.util.Log;

import com.lordator.xmlmha.R;
import com.lordator.xmlmha.util.CommonUtils;
import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;

public class OwnPushService extends Service {

	public OwnPushService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY makes the system recreate the service after it is killed, which runs
		// onCreate again and so registers push again.
		return Service.START_STICKY;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("short", "OwnPushService---");
		Resources resource = this.getApplicationContext().getResources();
		String pkgName = this.getApplicationContext().getPackageName();

        String apiKey = CommonUtils.getMetaValue2(this.getApplicationContext(), "api_key");

        // 注册push服务
        PushManager.startWork(getApplicationContext(),
                0, apiKey);

        // The layout and view IDs are looked up by name at run time through getIdentifier, which
        // returns 0 when a name does not exist.
        CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(this.getApplicationContext(),
                resource.getIdentifier(
                        "notification_custom_builder", "layout",
                        pkgName),
                resource.getIdentifier("notification_icon", "id",
                        pkgName),
                resource.getIdentifier("notification_title", "id",
                        pkgName),
                resource.getIdentifier("notification_text", "id",
                        pkgName));
        // Auto-cancel removes the notification once it is tapped, and the defaults add sound and
        // vibration.
        cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
        cBuilder.setNotificationDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        cBuilder.setStatusbarIcon(this.getApplicationContext().getApplicationInfo().icon);
        cBuilder.setLayoutDrawable(R.drawable.icon_fin);
        // 推送高级设置，通知栏样式设置为下面的ID
        PushManager.setNotificationBuilder(this.getApplicationContext(), 1,
                cBuilder);
	}

	@Override
	public void onDestroy() {
		PushManager.stopWork(getApplicationContext());
		Log.d("short", "OwnpushService--onDestory");
	}
}
