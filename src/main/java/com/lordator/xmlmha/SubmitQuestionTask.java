/*
 * Submits one QaMessage through ApiClient.postQuestion in the background and reports the outcome
 * on the UI thread. doInBackground delegates to submitQuestion, and onPostExecute delegates to
 * handleResult. The message is kept in the question field so handleResult can set its failed flag,
 * which QuestionsAdapter reads to show the resend mark.
 */
package com.lordator.xmlmha;

import android.os.AsyncTask;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.lordator.xmlmha.api.ApiClient;
import com.lordator.xmlmha.model.QaMessage;
import com.lordator.xmlmha.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SubmitQuestionTask extends AsyncTask {

	final QuestionsActivity activity;
	private QaMessage question;

	@Override
	protected Object doInBackground(Object... params) {
		return submitQuestion((QaMessage) params[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((String) result);
	}

	SubmitQuestionTask(QuestionsActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		try {
			// skipLoading is a one-shot flag. QuestionMarkClickListener sets it to skip the dialog
			// for a resend, and it is cleared here so the next task shows the dialog again.
			if (!QuestionsActivity.skipLoading) {
				CommonUtils.showLoadingDialog(activity,
						R.string.submit_message, false);// 显示等待框
			}
			QuestionsActivity.skipLoading = false;
		} catch (Exception e) {

		}
		super.onPreExecute();
	}

	/**
	 * @Description 提交问题到服务器
	 * @Title: submitQuestion
	 * @param @param params
	 * @param @return
	 * @return String
	 * @throws
	 */
	protected String submitQuestion(QaMessage... params) {
		// Only the first argument is submitted; any further messages are ignored.
		question = params[0];

		BaseActivity.canShowHttpError = true;
		return ApiClient.postQuestion(activity.requestUrl,
				CommonUtils.getUserAttribute(activity, "departmentID"),
				CommonUtils.getUserId(activity), question.getContent(),
				activity.flagValue,
				CommonUtils.getUserAttribute(activity, "projectId"));// 提交问题
	}

	/**
	 * @Description 处理结果
	 * @Title: handleResult
	 * @param @param result
	 * @return void 返回类型
	 * @throws
	 */
	protected void handleResult(String result) {

		CommonUtils.dismissDialog(activity);

		try {
			JSONObject obj = new JSONObject(result);
			// A "0" result marks the message failed and shows the server text, and "1" clears the
			// flag. Both send sendSuccessWhat to the handler, even on failure; any other result
			// value sends nothing.
			if (obj.getInt("result") == 0) {// 发送消息失败
				activity.toast = Toast.makeText(activity,
						obj.getString("msg"), Toast.LENGTH_SHORT);
				activity.toast.setGravity(Gravity.CENTER, 0, 0);
				activity.toast.show();
				question.failed = true;
				activity.message = new Message();
				activity.message.what = activity.sendSuccessWhat;
				activity.handler.sendMessage(activity.message);
			}

			if (obj.getInt("result") == 1) {// 发送消息成功
				activity.toast = Toast.makeText(activity, "提交信息成功",
						Toast.LENGTH_SHORT);
				activity.toast.setGravity(Gravity.CENTER, 0, 0);
				activity.toast.show();
				question.failed = false;
				activity.message = new Message();
				activity.message.what = activity.sendSuccessWhat;
				activity.handler.sendMessage(activity.message);
			}
		} catch (JSONException e) {
			e.printStackTrace();

			// An unparseable reply counts as a failure and still notifies the handler.
			question.failed = true;
			activity.message = new Message();
			activity.message.what = activity.sendSuccessWhat;
			activity.handler.sendMessage(activity.message);
		}
		super.onPostExecute(result);
	}
}
