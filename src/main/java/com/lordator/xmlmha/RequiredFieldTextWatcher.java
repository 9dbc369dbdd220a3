/*
 * Text watcher that posts message 8 to the activity's handler after each edit whose text still has
 * a non-whitespace character. Blank text posts nothing, and the other two callbacks are empty.
 */
package com.lordator.xmlmha;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class RequiredFieldTextWatcher implements TextWatcher {
    private final EditText editText;
    final CaseHistoryThreeInfoAddActivity activity;

    RequiredFieldTextWatcher(CaseHistoryThreeInfoAddActivity activity, EditText editText) {
        super();
        this.activity = activity;
        this.editText = editText;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
        // The trim decides: "\t" gives length 0 and is skipped, while "x " gives 1 and sends the
        // message.
        if(this.editText.getText() != null && !"".equals(this.editText.getText()) && this.editText.getText().toString().trim().length() > 0) {
            this.activity.handler.sendEmptyMessage(8);
        }
    }
}
