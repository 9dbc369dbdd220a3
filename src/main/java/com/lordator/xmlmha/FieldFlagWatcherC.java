/*
 * Text watcher that resets activity.warnCount to 0 on each change and, once the field holds
 * non-blank text, sets it to 1 and sends message 13 to the activity's handler.
 */
package com.lordator.xmlmha;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class FieldFlagWatcherC implements TextWatcher  {

    final UserVerificationMyInfoActivity activity;
    private final EditText editText;

    FieldFlagWatcherC(final UserVerificationMyInfoActivity act, EditText et) {
        activity = act;
        editText = et;
    }

    @Override
    public void onTextChanged(CharSequence arg0, int start, int arg2, int arg3) {
        activity.warnCount = 0;
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void afterTextChanged(Editable arg0) {
        // Text of only spaces trims to length 0, so it neither sets the flag nor sends the
        // message.
        if (editText.getText() != null
                && !"".equals(editText.getText())
                && editText.getText().toString().trim().length() > 0) {
            activity.warnCount = 1;
            activity.handler.sendEmptyMessage(13);
        }
    }
}
