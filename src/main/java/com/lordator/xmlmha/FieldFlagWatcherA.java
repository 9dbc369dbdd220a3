/*
 * Text watcher that resets activity.pendingCount to 0 on each change and, once the field holds
 * non-blank text, sets it to 1 and sends message 12 to the activity's handler.
 */
package com.lordator.xmlmha;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class  FieldFlagWatcherA  implements TextWatcher {

    final UserVerificationMyInfoActivity activity;
    private final EditText editText;

    FieldFlagWatcherA(UserVerificationMyInfoActivity act, EditText editText2) {
        activity = act;
        editText = editText2;
    }

    @Override
    public void onTextChanged(CharSequence arg0, int start, int arg2, int arg3) {
        activity.pendingCount = 0;
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable arg0) {
        // A field cleared or filled with spaces trims to length 0, so the count stays 0 and
        // nothing is sent.
        if (editText.getText() != null
                && !"".equals(editText.getText())
                && editText.getText().toString().trim().length() > 0) {
            activity.pendingCount = 1;
            activity.handler.sendEmptyMessage(12);
        }
    }
}
