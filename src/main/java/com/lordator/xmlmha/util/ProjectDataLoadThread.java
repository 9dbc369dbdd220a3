/*
 * A background thread that fetches the common mailing-data groups from the server. It rebuilds the
 * three-level JSON as CommonDataGroup groups, each with CommonDataGroup sub-groups holding
 * CommonDataOption options, and swaps them into CommonUtils.messageList. It then reports back
 * through the loader's handler with successWhat, or with failWhat and a message text in obj.
 */
package com.lordator.xmlmha.util;

import android.os.Message;

import com.lordator.xmlmha.model.CommonDataGroup;
import com.lordator.xmlmha.model.CommonDataOption;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取邮寄资料公共数据的线程：[{DataType, SubGroups:[{Kind, Options:[{DataID, DataName}]}]}]
 */
class ProjectDataLoadThread extends Thread {

	private final ProjectDataLoader loader;
	private final int successWhat;
	private final int failWhat;

	ProjectDataLoadThread(ProjectDataLoader loader, int successWhat, int failWhat) {
		this.loader = loader;
		this.successWhat = successWhat;
		this.failWhat = failWhat;
	}

	@Override
	public void run() {
		String url = ApiConfig.appendCommonParams("http://api.example/UserExpress/GetCommonData/")
				+ "&UserID=" + CommonUtils.getUserId(loader.activity);
		// httpGet returns an empty string when the network fails. new JSONObject rejects that
		// string, so this case ends in the catch with the generic failure text.
		String result = HttpUtil.httpGet(url, loader.activity);
		// The message starts as a failure and switches to successWhat only after the whole tree
		// has parsed.
		Message msg = loader.handler.obtainMessage(failWhat);
		try {
			JSONObject json = new JSONObject(result);
			if (json.getInt("result") == 1) {
				List groups = new ArrayList();
				JSONArray data = json.getJSONArray("data");
				for (int i = 0; i < data.length(); i++) {
					JSONObject groupJson = data.getJSONObject(i);
					CommonDataGroup group = new CommonDataGroup();
					group.dataType = groupJson.getInt("DataType");
					group.subGroups = new ArrayList();
					JSONArray subGroups = groupJson.getJSONArray("SubGroups");
					for (int j = 0; j < subGroups.length(); j++) {
						JSONObject subGroupJson = subGroups.getJSONObject(j);
						CommonDataGroup subGroup = new CommonDataGroup();
						subGroup.kind = subGroupJson.getInt("Kind");
						subGroup.options = new ArrayList();
						JSONArray options = subGroupJson.getJSONArray("Options");
						for (int k = 0; k < options.length(); k++) {
							JSONObject optionJson = options.getJSONObject(k);
							CommonDataOption option = new CommonDataOption();
							option.dataId = optionJson.getInt("DataID");
							option.dataName = optionJson.getString("DataName");
							subGroup.options.add(option);
						}
						group.subGroups.add(subGroup);
					}
					groups.add(group);
				}
				// The shared list is replaced only after every group has parsed, so a JSON error
				// anywhere leaves the previous contents as they were.
				CommonUtils.messageList.clear();
				CommonUtils.messageList.addAll(groups);
				msg.what = successWhat;
			} else {
				// When result is not 1, the server's own msg text is passed to the screen in obj.
				msg.obj = json.getString("msg");
			}
		} catch (JSONException e) {
			CommonUtils.logError(ProjectDataLoadThread.class, "run", e);
			msg.obj = "获取数据失败";
		}
		// Exactly one message is sent on every path, success or failure.
		loader.handler.sendMessage(msg);
	}
}
