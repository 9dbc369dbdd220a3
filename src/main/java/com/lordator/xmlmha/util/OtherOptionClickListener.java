/*
 * Confirm button for a CustomDialog: it closes the dialog and turns the checked options into
 * selectedValue. It passes that value to triggerByValue and writes it, with otherData as a tag,
 * into the text view, or into the edit text when there is no text view. checkedValues and
 * selectedValue are then reset so the next confirm starts empty.
 */
package com.lordator.xmlmha.util;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lordator.xmlmha.R;
import com.lordator.xmlmha.model.OptionData;

class OtherOptionClickListener implements View.OnClickListener {

	final CustomDialog customDialog;
	private final Context context;
	private final TextView textView;
	private final EditText editText;

	OtherOptionClickListener(CustomDialog customDialog, Context context, TextView textView, EditText editText) {
		this.customDialog = customDialog;
		this.context = context;
		this.textView = textView;
		this.editText = editText;
	}

	@Override
	public void onClick(View v) {
		customDialog.dialog.cancel();
		customDialog.dialog.dismiss();
		if (customDialog.multiSelect) {
			String temString = customDialog.joinCheckedValues();
			if (customDialog.rootView != null) {
				EditText et = (EditText) customDialog.rootView.findViewById(R.id.et_text);
				// A non-empty 其他 box replaces the otherText entry with the label 其他 after the
				// rest, so a join of "A,B," gives "A,B,其他".
				if (et.getText().toString() != null
						&& !"".equals(et.getText().toString())) {
					customDialog.checkedValues.remove(customDialog.otherText);
					if (customDialog.otherText != null && !"".equals(customDialog.otherText))
						temString = customDialog.joinCheckedValues();
					customDialog.selectedValue = "其他";
					// 把其他值的内容放在对应的数据对象里面
					customDialog.otherData = (OptionData) customDialog.rootView
							.getTag(R.id.other_data_obj);
					if (customDialog.otherData != null)
						customDialog.otherData.value = et.getText().toString();
					customDialog.selectedValue = temString + customDialog.selectedValue;
				} else if (temString != null && temString.lastIndexOf(",") != -1) {
					customDialog.selectedValue = temString.substring(0, temString.lastIndexOf(","));
				}
			} else {
				// Without a root view there is no 其他 box, so otherData is cleared.
				customDialog.otherData = null;
				if (temString != null && temString.lastIndexOf(",") != -1) {
					customDialog.selectedValue = temString.substring(0, temString.lastIndexOf(","));
				}
			}
		} else {
			// For a single choice, only a root view lets the typed text reach otherData and makes
			// the value 其他.
			if (customDialog.rootView != null) {
				EditText et = (EditText) customDialog.rootView.findViewById(R.id.et_text);
				if (customDialog.otherData != null)
					customDialog.otherData.value = et.getText().toString();
				customDialog.selectedValue = "其他";
			}
		}
		customDialog.triggerByValue(customDialog.selectedValue, context);
		if (textView != null) {
			textView.setText(customDialog.selectedValue);
			textView.setTag(R.id.other_data_obj, customDialog.otherData);
		} else {
			if (editText != null) {
				editText.setText(customDialog.selectedValue);
				editText.setTag(R.id.other_data_obj, customDialog.otherData);
			}
		}
		if (customDialog.checkedValues != null) {
			customDialog.checkedValues.clear();
		}
		customDialog.selectedValue = "";
	}

}
