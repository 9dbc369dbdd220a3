/*
 * Text watcher that sends message 12 to the activity's handler after every edit, with no check of
 * the text, unlike the FieldFlagWatcher classes that need non-blank input.
 */
package com.lordator.xmlmha;

import android.text.Editable;
import android.text.TextWatcher;

class RefreshOnEditWatcher implements TextWatcher {

    final UserVerificationMyInfoActivity activity;

    RefreshOnEditWatcher(final UserVerificationMyInfoActivity act) {
        activity = act;
    }

    @Override
    public void onTextChanged(CharSequence arg0, int start, int arg2, int arg3) {
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable arg0) {
        activity.handler.sendEmptyMessage(12);
    }
}
