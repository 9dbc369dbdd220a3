/*
 * Clear button for a dialog: it closes the dialog, then empties the input fields tied to it.
 */
package com.lordator.xmlmha.util;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lordator.xmlmha.R;

import java.util.List;

class ClearInputListener implements View.OnClickListener {

	final CustomDialog customDialog;
	private final List editTexts;
	private final String tagValue;
	private final EditText editText;
	private final TextView textView;
	/**
	 * Only mode 1 clears matching fields in editTexts; any other value skips that list.
	 */
	private final int mode;

	ClearInputListener(CustomDialog customDialog, int mode, List editTexts, String tagValue, EditText editText,
			TextView textView) {
		this.customDialog = customDialog;
		this.mode = mode;
		this.editTexts = editTexts;
		this.tagValue = tagValue;
		this.editText = editText;
		this.textView = textView;
	}

	@Override
	public void onClick(View v) {
		customDialog.dialog.cancel();
		customDialog.dialog.dismiss();
		// Each entry must be an EditText whose et_tag_id tag is a String; only fields whose tag
		// equals tagValue are emptied, so other groups keep their text.
		if (this.mode == 1 && editTexts != null) {
			int size = editTexts.size();
			for (int i = 0; i < size; i++) {
				EditText et = (EditText) editTexts.get(i);
				String tag = (String) et.getTag(R.id.et_tag_id);
				if (tag.equals(tagValue))
					et.setText("");
			}
		}

		// The single field and label passed in are cleared in every mode, each only if non-null.
		if (editText != null) {
			editText.setText("");
		}
		if (textView != null) {
			textView.setText("");
		}
	}
}
