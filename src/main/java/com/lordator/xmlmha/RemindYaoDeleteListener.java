/*
 * Deletes the reminder at a list position once the dialog is confirmed. It removes the local
 * record, broadcasts the alarm's request code to cancel its notification and builds itemsJson for
 * the server. With a network, that JSON is posted as "Data" through RemindYaoDeleteTask. Without
 * one, a type "3" SyncRecord holding the JSON and its first "ID" is stored and the list is
 * reloaded.
 */
package com.lordator.xmlmha;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.lordator.xmlmha.model.DrugDataStore;
import com.lordator.xmlmha.model.SyncRecord;
import com.lordator.xmlmha.util.ApiConfig;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除监听器
 *
 */
class RemindYaoDeleteListener implements DialogInterface.OnClickListener {
	private final int position;
	final RemindYaoActivity activity; // 包含此内部类的外部对象

	RemindYaoDeleteListener(final RemindYaoActivity activity, final int position) {
		super();
		this.activity = activity;
		this.position = position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		String requestCode;
		// Set first because RemindYaoDeleteTask reads pendingIndex after the post to find the
		// alarm to cancel.
		activity.pendingIndex = position;
		final DrugDataStore store = CommonUtils.projectList.get(position);
		// The reminder ID is used for the local delete; the server record ID is read from
		// itemsJson below.
		final String id = store.getId();// 唯一标识

		// 先从集合中删除
		activity.reminderRepository.deleteById(id);
		requestCode = store.getAlarm();// 请求代码，标记用药提醒，以便取消提醒通知
		// The cancel broadcast goes out before the server answers; the delete task sends the same
		// broadcast again when the result is 1.
		final Intent intent = new Intent("alarmalertCallBroadcast");
		intent.putExtra("requestCode", requestCode);
		activity.sendBroadcast(intent);// 发送广播取消
		// 再删除网络记录
		activity.buildItemJson(position);
		// Both branches read itemsJson, which buildItemJson has just filled for the same position.
		if (HttpUtil.checkNetworkAndToast(RemindYaoActivity.currentActivity)) {
			// A new list replaces any earlier parameters, so the task posts only this deletion.
			activity.reminders = new ArrayList<BasicNameValuePair>();
			activity.reminders.add(new BasicNameValuePair("Data",
					activity.itemsJson));
			final String urlStr = ApiConfig.appendCommonParams("http://api.example/MedRemind/Syn/");
			Log.e("删除用药提醒的地址", urlStr + "");

			final RemindYaoDeleteTask task = new RemindYaoDeleteTask(activity);
			task.execute(new String[]{urlStr});
		} else {

			// Offline, success is shown at once because the local record and its alarm are already
			// gone.
			activity.toast = Toast.makeText(activity, "删除成功",
					Toast.LENGTH_SHORT);
			activity.toast.setGravity(Gravity.CENTER, 0, 0);
			activity.toast.show();
			final SyncRecord record = new SyncRecord();
			record.setType("3");
			record.setData(activity.itemsJson);// 记录
			record.setCreateTime(BaseActivity.getCurrentTime());// 此时记录创建的日期
			record.setDataType("A");
			record.setProjectId(CommonUtils
					.getUserAttribute(activity, "projectId"));
			try {
				// Only the first array element's "ID" becomes the record's data ID; if parsing
				// fails the record is not inserted, but the list is still reloaded below.
				final JSONArray array = new JSONArray(activity.itemsJson);
				final JSONObject object = array.getJSONObject(0);
				final String recordId = object.getString("ID");
				record.setDataId(recordId);
				activity.reminderHelper.insert(record);
			} catch (final JSONException e) {
				e.printStackTrace();
			}
			activity.loadReminders();
		}
	}

}
