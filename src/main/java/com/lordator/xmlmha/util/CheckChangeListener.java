/*
 * Keeps the dialog's checked and 其他 (other) selections in step with each row checkbox in
 * DialogListAdapter2. The row position comes from the checkbox tag set during binding. The title
 * and input views are found in the checkbox's parent row.
 */
package com.lordator.xmlmha.util;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.lordator.xmlmha.R;
import com.lordator.xmlmha.model.FormItem;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

	final DialogListAdapter2 adapter;

	CheckChangeListener(DialogListAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int pos = (Integer) buttonView.getTag();
		View view = (View) buttonView.getParent();
		TextView textView = (TextView) view.findViewById(R.id.textTitle);
		if (isChecked) {
			// A position counts as the 其他 entry only when both the shown title and the item's name
			// are 其他; getView then shows its input box on the next bind.
			adapter.customDialog.checkedPositions.put(pos, isChecked);
			String name = ((FormItem) adapter.items.get(pos)).getName();
			if (textView != null && textView.getText() != null
					&& "其他".equals(textView.getText().toString())
					&& "其他".equals(name)) {
				adapter.customDialog.otherPositions.put(pos, true);
			}
		} else {
			adapter.customDialog.checkedPositions.remove(Integer.valueOf(pos));
			// Unchecking 其他 empties and hides its input box at once and drops the mark, so a
			// rebind does not reopen it.
			if (textView != null && textView.getText() != null
					&& "其他".equals(textView.getText().toString())) {
				EditText et = (EditText) view.findViewById(R.id.et_text);
				et.setText("");
				et.setVisibility(View.GONE);
				adapter.customDialog.otherPositions.remove(Integer.valueOf(pos));
			}
		}
	}

}
