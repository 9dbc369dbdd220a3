/*
 * Text watcher that posts message 8 to the activity's handler after every edit, whatever the new
 * text is; the other two callbacks do nothing.
 */
package com.lordator.xmlmha;

import android.text.Editable;
import android.text.TextWatcher;

class ChangeNotifyTextWatcher implements TextWatcher {
    final CaseHistoryThreeInfoAddActivity activity;

    ChangeNotifyTextWatcher(CaseHistoryThreeInfoAddActivity activity) {
        super();
        this.activity = activity;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
        // Sent even when the edit leaves the field empty.
        this.activity.handler.sendEmptyMessage(8);
    }
}
