/*
 * Runs on the add screen's handler and dispatches by message code. Codes 4 and 8 recompute a
 * derived EditText from two other EditTexts looked up in viewsByKey. Code 16 closes the XML record
 * held in xmlBuilder, stores it through CaseLoader and starts the photo upload. Codes 1 and 2 end
 * the screen after a successful save, and 32 shows a failure toast. An exception in any case is
 * caught, handed to finishOrConfirm(true) and logged.
 */
package com.lordator.xmlmha;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.lordator.xmlmha.db.CaseLoader;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

class AddActivityHandler extends Handler {
	/**
	 * Owning activity; every case reads or writes its views, builders, lists or handler.
	 */
	final CaseHistoryThreeInfoAddActivity activity;
	AddActivityHandler(final CaseHistoryThreeInfoAddActivity caseHistoryThreeInfoAddActivity) {
		activity = caseHistoryThreeInfoAddActivity;
	}

	@Override
	public void handleMessage(final Message msg) {
		try {
			switch (msg.what) {
			// Case 4 computes the first view's value as weight-field × factor-field × 0.8 / 100.
			// All three views must be EditTexts, or nothing is written and only the queued
			// requests are cleared.
			case 4:
					View view_maxBloodPressure = (View) activity.viewsByKey.get(
							"a65b187c-7eb4-4d95-9c09-346077cf5479");
					View view_factor = (View) activity.viewsByKey.get(
							"a4a76e2d-0275-4e26-b38e-b6180886e5d3");
					View view_weight = (View) activity.viewsByKey.get(
							"17799bfc-713d-4748-8703-78de7c46c080");

					// 当前对象是EditText类的实例
					boolean bool_circle = EditText.class
							.isInstance(view_maxBloodPressure);
					boolean bool_cishu = EditText.class.isInstance(view_factor);
					boolean bool_danwei = EditText.class.isInstance(view_weight);
					String pv = "";
					if (bool_circle && bool_cishu && bool_danwei) {
						EditText editText_cishudanwei = (EditText) view_maxBloodPressure;
						String qty = ((EditText) view_factor).getText()
								.toString();
						EditText editText_danwei = (EditText) view_weight;
						String qty1 = editText_danwei.getText().toString();
						// With both inputs non-empty the value is computed; otherwise the result
						// field gets a single space. Text that is not a number makes parseDouble
						// throw, and that lands in the catch below.
						if (((EditText) view_factor).getText().length() > 0
								&& !((EditText) view_factor).getText().equals("")
								&& editText_danwei.getText().length() > 0
								&& !editText_danwei.getText().equals("")) {
							double num1 = Double.parseDouble(qty);
							double num2 = Double.parseDouble(qty1);
							// Example: factor 50 and weight 60 give 60 × 50 × 0.8 / 100 = 24.0,
							// shown as "24.0".
							double bmi = num2 * num1 * 0.8 / 100.0;
							pv = String.valueOf(bmi);
							// Keeps the digits up to one place after the point and truncates
							// without rounding, so 12.3456 becomes "12.3".
							pv = pv.substring(0, pv.indexOf(".") + 2);
							editText_cishudanwei.setText(pv);
							// Puts the cursor after the new value.
							editText_cishudanwei
									.setSelection(editText_cishudanwei
											.getText().length());
						} else
							editText_cishudanwei.setText(" ");
					}
					// The result field's own watcher asks again for message 4; the value is
					// already set, so that request is dropped.
					activity.handler.removeMessages(4);
					break;
			
			// Case 8 computes BMI as weight × 10000 / height / height. For example, height 170 and
			// weight 65 give 650000 / 170 / 170 = 22.49…, which the truncation below shows as
			// "22.4".
			case 8:
					// 身高体重字段值监听事件
					View view_bmi = (View) activity.viewsByKey.get(
							"6f9b94ec-99df-4efe-939d-16f54f3e904d");
					View edit_heightvalue = (View) activity.viewsByKey.get(
							"a0d633f4-2c3c-4f09-8def-cde170fd10fd");
					View edit_weightvalue = (View) activity.viewsByKey.get(
							"4333cb64-e68c-41da-a34e-027880214d4f");

					boolean b_heightvalue = EditText.class.isInstance(edit_heightvalue);
					boolean b_weightvalue = EditText.class.isInstance(edit_weightvalue);
					boolean b_bmi = EditText.class.isInstance(view_bmi);
					pv = "";
					if (b_heightvalue && b_weightvalue && b_bmi) {
						EditText editText_bmi = (EditText) view_bmi;
						EditText editText_heightvalue = (EditText) edit_heightvalue;
						EditText editText_weightvalue = (EditText) edit_weightvalue;

						// Any empty input, or a height typed exactly as "0", takes the blank
						// branch instead of dividing.
						if (editText_heightvalue.getText().length() > 0
								&& !editText_heightvalue.getText().equals("")
								&& !editText_heightvalue.getText().toString().equals("0")
								&& editText_weightvalue.getText().length() > 0
								&& !editText_weightvalue.getText().equals("")) {
							double num1 = Double.parseDouble(editText_heightvalue
									.getText().toString());
							double num2 = Double.parseDouble(editText_weightvalue
									.getText().toString());
							double bmi = num2 * 10000 / num1 / num1;

							pv = String.valueOf(bmi);
							pv = pv.substring(0, pv.indexOf(".") + 2);
							editText_bmi.setText(pv);
							editText_bmi.setSelection(editText_bmi.getText()
									.length());
						} else
							editText_bmi.setText(" ");
					}
					// The BMI field's own watcher asks again for message 8; the value is already
					// set, so that request is dropped.
					activity.handler.removeMessages(8);
					break;
			// Case 16 finishes the record. Server photos are merged into photoPaths, each path
			// becomes an img element inside one images element, and the item element is closed.
			// For that to work, xmlBuilder must already hold the open item with its fields.
			case 16:
					// Drops any further queued 16, so a second copy cannot append the closing tags
					// again.
					activity.handler.removeMessages(16);
					activity.photoPaths.addAll(activity.serverPhotos);
					activity.xmlBuilder.append("<images id=\"c31184c4-30bb-4aa7-952d-eb45a4426f19\">");
					for (String p: (List<String>) activity.photoPaths)
						activity.xmlBuilder.append("<img>" + p + "</img>");
					activity.xmlBuilder.append("</images>");
					activity.xmlBuilder.append("</item>");
					Log.d("builderbuilderbuilderbuilderbuilderbuilderbuilder", "" + activity.xmlBuilder);
					// The finished XML goes into postBean, which is serialised to JSON as the Data
					// upload parameter, and into dataRequest, which is stored locally.
					activity.postBean.setData(activity.xmlBuilder.toString());
					activity.dataRequest.setContent(activity.xmlBuilder.toString());
					activity.postParams.add(new BasicNameValuePair("Data",CommonUtils.recordToJson(activity.postBean)));
					CaseLoader loader = new CaseLoader(activity);
					// With no current record the entry is new and is inserted; otherwise the
					// stored row with dataRequest's id is updated from its field map.
					if (BaseActivity.currentRecord == null)
						loader.insert(activity.dataRequest);
					else
						loader.update(activity.dataRequest.getId(), HttpUtil.recordToMap(activity.dataRequest));
					BaseActivity.hasUnsavedData = false;
					// Upload comes last, after the local copy is saved and the unsaved flag is
					// cleared.
					activity.uploadPhotos(activity.uploadUrl, activity.postParams);
					break;
			// Case 2 is success with no dialog to close; case 1 does the same after dismissing the
			// dialog. Both reset selectedPosition to -1 and pageIndex to 1, return result 200,
			// close the screen and set needRefresh.
			case 2:
					CommonUtils.showToastResId(activity, R.string.data_add_success);
					CaseHistoryThreeInfoAddActivity.selectedPosition = -1;
					CommonUtils.pageIndex = 1;
					activity.setResult(200);
					activity.finish();
					CommonUtils.exitActivity(activity);
					BaseActivity.needRefresh = true;
					break;
			// Case 32 only informs the user; the screen stays open.
			case 32:
					CommonUtils.showToast(activity, "图片地址获取失败");
					break;
			case 1:
					CommonUtils.dismissDialog(activity);
					CommonUtils.showToastResId(activity, R.string.data_add_success);
					CaseHistoryThreeInfoAddActivity.selectedPosition = -1;
					CommonUtils.pageIndex = 1;
					activity.setResult(200);
					activity.finish();
					CommonUtils.exitActivity(activity);
					BaseActivity.needRefresh = true;
					break;
			default:
					break;
			}
		} catch (Exception e) {
			// finishOrConfirm(true) runs before the error is logged.
			activity.finishOrConfirm(true);
			CommonUtils.logError(CaseHistoryThreeInfoAddActivity.class, "handlermessage", e);
		}
	}
}
