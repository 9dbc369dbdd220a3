/*
 * Background thread that posts the shipping form of a MailInfoActivity to the server and reports
 * the outcome through the activity's handler. It reads the activity's fields directly: express
 * type and mode, the time and code inputs, the image JSON and the joined image sources. Those
 * fields must therefore be filled before the thread starts. A reply with result 1 sends 51. Any
 * other result sends 52 carrying the server's msg text.
 */
package com.lordator.xmlmha;

import android.os.Message;

import com.lordator.xmlmha.util.ApiConfig;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class ExpressCommitThread extends Thread {
	ExpressCommitThread(MailInfoActivity activity) {
		this.activity = activity;

	}

	@Override
	public void run() {
		// 拼接公共参数
		final List<NameValuePair> params = ApiConfig.buildCommonParams();
		params.add(new BasicNameValuePair("_UserID", CommonUtils
				.getUserId(activity)));// ID
		params.add(new BasicNameValuePair("ExpressFaChuType", ""
				+ activity.expressType));// ExpressFaChuType
		params.add(new BasicNameValuePair("DataImages", activity
				.buildJsonValue()));// DataImages
		params.add(new BasicNameValuePair("ExpressFaChuTime", activity.timeEdit
				.getText().toString()));// ExpressFaChuTime
		params.add(new BasicNameValuePair("ExpressImagers", activity
				.joinImageSrc()));// ExpressImagers
		params.add(new BasicNameValuePair("ExpressName", "EMS邮政特快专递"));// ExpressName
		params.add(new BasicNameValuePair("ExpressAddress", "示例市000-000 示例项目组收"));// ExpressAddress
		params.add(new BasicNameValuePair("ExpressCode", activity.codeEdit
				.getText().toString()));// ExpressCode
		params.add(new BasicNameValuePair("ExpressModel", activity.expressMode
				+ ""));// ExpressModel

		// Msg is sent only when the type is 2. If the activity's msg is null or empty, the mode
		// value is sent in its place.
		if (activity.expressType == 2 ) {
			if ( activity. msg !=null && !"".equals(activity. msg)) {
				params.add(new BasicNameValuePair("Msg",activity.msg
						 + ""));
			}else
				params.add(new BasicNameValuePair("Msg", activity.expressMode
						+ ""));
		}
		final String result =HttpUtil.httpPost("http://api.example/UserExpress/SaveCommonData",
				params, activity);
		// A null or empty reply sends 52 with no obj, so MailInfoHandler shows no toast for it.
		if (!(result != null && !"".equals(result))) {
			activity.handler.sendEmptyMessage(52);
		} else {
			// The message is obtained before parsing so that the failure branch can fill in what
			// and obj.
			final Message msg = activity.handler.obtainMessage();
			try {
				final JSONObject object = new JSONObject(result);
				if (object.getInt("result") == 1) {
					activity.handler.sendEmptyMessage(51);
				} else {
					msg.what = 52;
					msg.obj = object.getString("msg");
					activity.handler.sendMessage(msg);
				}
			} catch (Exception e) {
				CommonUtils.logError(MailInfoActivity.class,
						"commitExpressCode", e);
			}
		}
	}

	final MailInfoActivity activity;
}
