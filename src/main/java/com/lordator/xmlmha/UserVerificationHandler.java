package com.lordator.xmlmha;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.lordator.xmlmha.util.CommonUtils;

/**
 * 用户验证信息修改界面handler
 *
 */
class UserVerificationHandler extends Handler {
	/**
	 * 用户验证信息修改界面
	 */
	final UserVerificationMyInfoActivity activity;

	/**
	 * 用户验证信息修改界面handler
	 * @param pActivity 用户验证信息修改界面
	 */
	UserVerificationHandler(UserVerificationMyInfoActivity pActivity) {
		// Keeps the screen whose views, counters and data-loading methods the messages act on.
		this.activity = pActivity;
	}

    public void handleMessage(Message message) {
		// Messages 12 and 13 fill a derived field from two other inputs. The other codes only call
		// screen methods.
		switch (message.what) {
			case 1:
				// Queues a reload before closing the screen, so message 7 is handled after finish
				// has been called.
				activity.handler.sendEmptyMessage(7);
				CommonUtils.dismissDialog(activity);
				CommonUtils.showToast(activity.getApplicationContext(), activity.toastMessage);
				activity.finish();
				break;
			case 6:
				activity.refresh();
				break;
			case 7:
				activity.reloadData();
				break;
			case 8:
				activity.loadSavedValues();
				break;
			case 10:
				activity.fillSavedValues();
				break;
			case 12:
				// 由两个输入值计算结果，保留一位小数
				if (activity.errorCount + activity.pendingCount > 1) {
					View resultView = (View) activity.viewsById.get("a65b187c-7eb4-4d95-9c09-346077cf5479");
					View firstView = (View) activity.viewsById.get("a4a76e2d-0275-4e26-b38e-b6180886e5d3");
					View secondView = (View) activity.viewsById.get("17799bfc-713d-4748-8703-78de7c46c080");
					// All three views must be EditTexts. Otherwise the message does nothing.
					if (((EditText.class.isInstance(resultView))
							&& (EditText.class.isInstance(firstView)) && (EditText.class.isInstance(secondView)))) {
						EditText resultText = (EditText) resultView;
						// An empty or non-numeric input (such as a lone ".") computes nothing and
						// leaves the result as it was.
						try {
							double firstValue = Double.parseDouble(((EditText) firstView).getText().toString());
							double product = Double.parseDouble(
									((EditText) secondView).getText().toString())
									* firstValue * 0.8 / 100.0D;
							String valueText = String.valueOf(product);
							// Cuts the text to one decimal place without rounding. For example 50 × 30
							// × 0.8 / 100 = 12.0 gives "12.0".
							String shortText = valueText
									.substring(0, valueText.indexOf(".") + 2);
							resultText.setText(shortText);
							resultText.setSelection(resultText.getText()
									.length());
							// The result field's own watcher asks again for message 12; the value is
							// already set, so that request is dropped.
							removeMessages(12);
						} catch (NumberFormatException e) {
						}
					}
				}
				break;
			case 13:
				// 由两个输入值计算结果，保留一位小数
				if (activity.warnCount + activity.skipCount > 1) {
					View resultView = (View) activity.viewsById.get("6f9b94ec-99df-4efe-939d-16f54f3e904d");
					View firstView = (View) activity.viewsById.get("a0d633f4-2c3c-4f09-8def-cde170fd10fd");
					View secondView = (View) activity.viewsById.get("4333cb64-e68c-41da-a34e-027880214d4f");
					if (((EditText.class.isInstance(resultView)) && (EditText.class.isInstance(firstView)) && (EditText.class.isInstance(secondView)))) {
						EditText resultText = (EditText) resultView;
						// An empty or non-numeric input computes nothing and leaves the result as it
						// was.
						try {
							double value = Double.parseDouble(((EditText) firstView).getText().toString());
							// second × 10000 / first². For example first 170 and second 65 give
							// 22.49…, shown as "22.4". A first value of 0 gives Infinity.
							value = Double.parseDouble(((EditText) secondView).getText().toString()) * 10000.0D / value / value;
							String valueText = String.valueOf(value);
							String shortText = valueText.substring(0, valueText.indexOf(".") + 2);
							resultText.setText(shortText);
							resultText.setSelection(resultText.getText().length());
							// The result field's own watcher asks again for message 13; the value is
							// already set, so that request is dropped.
							removeMessages(13);
						} catch (NumberFormatException e) {
						}
					}
				}
				break;
			default:
				break;
		}
	}
}
