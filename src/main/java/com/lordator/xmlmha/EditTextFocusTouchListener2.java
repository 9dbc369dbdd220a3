/*
 * Touch handler that makes its EditText focusable, focuses it, moves the cursor to the end of the
 * text and opens the soft keyboard for it. It returns false, so the touch is not consumed and the
 * view's normal touch handling still runs.
 */
package com.lordator.xmlmha;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class EditTextFocusTouchListener2 implements View.OnTouchListener {
    private final EditText editText;
    final CaseHistoryThreeInfoAddActivity activity;

    EditTextFocusTouchListener2(CaseHistoryThreeInfoAddActivity activity, EditText editText) {
        super();
        this.activity = activity;
        this.editText = editText;
    }

    public boolean onTouch(View v, MotionEvent event) {
        this.editText.setFocusable(true);
        this.editText.setFocusableInTouchMode(true);
        this.editText.requestFocus();
        this.editText.setSelection(this.editText.getText().length());
        ((InputMethodManager) this.activity.getSystemService("input_method")).showSoftInput(this.editText, 0);
        return false;
    }
}
