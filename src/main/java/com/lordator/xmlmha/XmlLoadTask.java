/*
 * Downloads the project's XML in the background and stores the text after its last marker in
 * shared preferences. It then either saves the fresh XML as projectId.xml and parses it, or falls
 * back to the saved copy. onPostExecute broadcasts the pull-success action that HomeDataReceiver
 * counts.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;
import com.lordator.xmlmha.util.TextFileWriter;

class XmlLoadTask extends AsyncTask<String, Integer, String> {

	final HomeActivity activity;
	

	XmlLoadTask(HomeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected String doInBackground(String... params) {

		return loadXml(params);
	}



	@Override
	protected void onPostExecute(String result) {
		onXmlLoaded(result);
	}

	protected String loadXml(String... params) {
		HttpUtil httpUtil = new HttpUtil();
		String xmlStr = httpUtil.httpGet(params[0],activity);
		String lastTime = null;
		// 解析xml的最后日期
		if (xmlStr.indexOf("^$^") != -1) {
			// For "data^$^a^b", the first substring gives "^$^a^b", and the second keeps the text
			// after the last caret, "b".
			lastTime = xmlStr.substring(xmlStr.indexOf("^$^"));
			lastTime = lastTime.substring(lastTime.lastIndexOf("^") + 1);
			Log.e("xml的 最后时间", lastTime + "");
		}
		// 保存最后更新修改时间的xml
		activity.getSharedPreferences(
				CommonUtils.getUserAttribute(activity,
						"projectId") + "", 0).edit()
				.putString("XMLDisease", lastTime).commit();

		// A reply that starts with the marker once trimmed is handled like an empty one, so the
		// saved XML is parsed instead.
		if (xmlStr == null || "".equals(xmlStr)
				|| xmlStr.trim().indexOf("^$^") == 0) {
			return activity.readSavedXml("false");
		} else {

			// 保存下载获取的xml
			TextFileWriter.writeTextFile(activity, CommonUtils
					.getUserAttribute(activity, "projectId")
					+ ".xml", xmlStr);
			return activity.parseXml(xmlStr) + "";
		}
	}

	protected void onXmlLoaded(String result) {
		super.onPostExecute(result);
		if (HttpUtil.checkNetworkAndToast(activity)) {
			if (result.equals("true")) {
				Log.d(activity.logTag, "解析xml成功---发送广播");
			}
		}
		activity.sendBroadcast(new Intent("com.aishist.pull.data.success"));
		Log.i("API15", "API15获取成功+xml保存OK");
	}

}
