/*
 * Fetches notifications in three steps: onPreExecute clears the activity's list and shows a
 * loading dialog, doInBackground performs the HTTP GET, and onPostExecute parses the JSON on the
 * UI thread. Parsing deletes the IDs listed under "delete" from readStateDao, stores each new
 * message there and saves the newest CreateDate through SessionValueHolder and notificationDao.
 * The shown list is CommonUtils.tempList, shared with the adapter; it is rebuilt from the new
 * batch plus the stored messages, checked for unread entries and sorted by MessageTimeComparator.
 */
package com.lordator.xmlmha;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.lordator.xmlmha.adapter.MessageTimeComparator;
import com.lordator.xmlmha.model.MessageRecord;
import com.lordator.xmlmha.model.NotificationMessage;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;
import com.lordator.xmlmha.util.SessionValueHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.ParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads notifications from the URL in params[0], merges them with stored read states, updates the
 * unread broadcast and refreshes the shared list.
 */
class NotificationTask extends AsyncTask<String, Integer, String> {
	/**
	 * Supplies the message list, both DAOs, the adapter, the date formatter and the two
	 * broadcasts.
	 */
	final NotificationActivity activity;

	NotificationTask(NotificationActivity activity) {
		this.activity = activity;
	}
	@Override
	protected void onPreExecute() {

		// Cleared before the request so messages from an earlier run are not shown again when
		// results are merged.
		activity.notificationList.clear();
		CommonUtils.showLoadingDialog(activity, R.string.huoquxiaoxi, false);
		super.onPreExecute();
	}

	protected String fetchNotifications(String... params) {
		// Re-enabled so that an error from this foreground request is reported to the user.
		BaseActivity.canShowHttpError = true;
		String result = HttpUtil.httpGet(params[0], activity);
		return result;
	}

	protected void handleResponse(String response) {
		// Closed first so the dialog goes away on every path, including JSON errors that are only
		// printed.
		CommonUtils.dismissDialog((Context) activity);
		try {
			// Expected keys are result and msg, plus the arrays data and delete on success; a
			// missing key throws JSONException, which ends processing with only a stack trace.
			JSONObject oRes = new JSONObject(response);
			// Any result other than "0" counts as success; "0" shows the server's msg as a toast.
			if (!oRes.getString("result").equals("0")) {

				List<NotificationMessage> dbTempList = new ArrayList<NotificationMessage>();
				activity.notificationDao.open();
				// Stays empty when data has no entries, in which case the saved fetch time is left
				// as it was.
				String settingNewDataTime = "";
				JSONArray messageArray = oRes.getJSONArray("data");
				JSONArray deletedArray = oRes.getJSONArray("delete");

				// Stored entries the server reports deleted are removed first, so the queryAll
				// below does not bring them back.
				if (deletedArray.length() > 0) {
					for (int i = 0; i < deletedArray.length(); i++) {
						JSONObject obj = (JSONObject) deletedArray.opt(i);
						String id = obj.getString("ID");
						activity.readStateDao.deleteById(id);
					}

				}

				// Stored messages are read before this batch is inserted, so new messages appear
				// only once in tempList.
				List<NotificationMessage> readStateTempList = activity.readStateDao
						.queryAll();
				if (messageArray.length() > 0) {

					// The first entry's CreateDate is saved as the latest fetch time, which
					// assumes the server returns newest first.
					settingNewDataTime = messageArray.getJSONObject(0)
							.getString("CreateDate");

					for (int i = 0; i < messageArray.length(); i++) {
						JSONObject obj = (JSONObject) messageArray.opt(i);
						NotificationMessage message = new NotificationMessage();
						// Each message keeps both forms of CreateDate: the formatted date for
						// display and the raw string as its create time.
						String createDate = obj.getString("CreateDate");
						message.setDate(activity.formatDate(createDate));
						message.setCreateTime(obj.getString("CreateDate"));
						message.setId(obj.getString("ID"));
						// For example, with items holding IDs 7 and 9, a message with ID 9 is
						// stored as read "1" and one with ID 8 as "0".
						boolean result = false;
						String id = obj.getString("ID");
						// A message counts as read only if its ID is in SessionValueHolder.items;
						// otherwise it is marked "0".
						if (SessionValueHolder.items.size() > 0) {
							for (int j = 0; j < SessionValueHolder.items.size(); j++) {
								if (id.equals(SessionValueHolder.items.get(j))) {
									result = true;
									break;
								}
							}
							if (result) {
								message.setRead("1");
							} else {
								message.setRead("0");
							}
						} else {
							message.setRead("0");
						}

						message.setTitle(obj.getString("Title"));
						message.setBody(obj.getString("Body"));
						message.setMessageType(obj.getString("MessageType"));

						// Each message goes into this batch's list and into readStateDao, so on
						// the next run it comes back through queryAll.
						activity.notificationList.add(message);

						// 数据库中保存从服务器中获得的消息

						activity.readStateDao.insert(message);
					}

					SessionValueHolder.setCurrentValue(settingNewDataTime);
					MessageRecord messageRecord = new MessageRecord();
					messageRecord.setLastTime(SessionValueHolder
							.getCurrentValue());
					Log.d("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaagetDataTime",
							new StringBuilder(String
									.valueOf(SessionValueHolder
											.getCurrentValue())).toString());
					// deleteAll before insert keeps exactly one MessageRecord, holding the latest
					// fetch time.
					activity.notificationDao.deleteAll();
					activity.notificationDao.insert(messageRecord);

					activity.notificationDao.open();

				}

				// tempList backs the list adapter, so it is rebuilt from this batch plus the
				// stored messages before notifying.
				CommonUtils.tempList.clear();
				// This batch comes first and stored messages after; the sort below sets the shown
				// order.
				CommonUtils.tempList.addAll(activity.notificationList);

				CommonUtils.tempList.addAll(readStateTempList);

				// One unread message is enough to send the unread broadcast; an empty list counts
				// as all read.
				boolean isAllMessageRead = true;
				for (int i = 0; i < CommonUtils.tempList.size(); i++) {
					// getRead must be non-null for every entry, since equals is called on it; new
					// messages always get "0" or "1" above.
					if (((NotificationMessage) CommonUtils.tempList.get(i)).getRead().equals("0")) {
						isAllMessageRead = false;
						break;
					}
				}
				if (isAllMessageRead) {
					activity.sendClearBroadcast();
				} else {
					activity.sendUnreadBroadcast();
				}

				// Sorted before notifying the adapter, because the adapter shows tempList in
				// stored order.
				Collections.sort(CommonUtils.tempList,
						new MessageTimeComparator());
				activity.adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(activity.getApplicationContext(),
						oRes.getString("msg"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}

		super.onPostExecute(response);
	}

	@Override
	protected String doInBackground(String... params) {
		// Runs on the background thread; the raw response string goes to onPostExecute unchanged.
		return fetchNotifications(params);
	}

	@Override
	protected void onPostExecute(String result) {
		// Runs on the UI thread, which is why the list, adapter and broadcast work all sits in
		// handleResponse.
		handleResponse(result);
	}
}
