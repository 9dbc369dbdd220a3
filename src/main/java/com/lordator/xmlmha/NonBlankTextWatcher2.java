/*
 * Text watcher that posts message 8 to the activity's handler after an edit, but only when the
 * text has at least one non-whitespace character. The other two callbacks do nothing.
 */
package com.lordator.xmlmha;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class NonBlankTextWatcher2 implements TextWatcher {
    private final EditText editText;
    final CaseHistoryThreeInfoAddActivity activity;

    NonBlankTextWatcher2(CaseHistoryThreeInfoAddActivity activity, EditText editText) {
        super();
        this.activity = activity;
        this.editText = editText;

    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
        // For example, "  " trims to length 0 and posts nothing, while " a " trims to length 1 and
        // posts.
        if(this.editText.getText() != null && !"".equals(this.editText.getText()) && this.editText.getText().toString().trim().length() > 0) {
            this.activity.handler.sendEmptyMessage(8);
        }
    }
}
