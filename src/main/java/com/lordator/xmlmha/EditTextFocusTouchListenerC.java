/*
 * Touch handler that makes its field focusable, focuses it, moves the cursor past the last
 * character of the current text and asks the input method to show the soft keyboard for that
 * field.
 */
package com.lordator.xmlmha;

import android.content.Context;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class EditTextFocusTouchListenerC implements View.OnTouchListener {

    final UserVerificationMyInfoActivity activity;
    private final EditText editText;

    EditTextFocusTouchListenerC(final UserVerificationMyInfoActivity act, EditText et) {
        activity = act;
        editText = et;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

        Editable spanable = editText.getText();
        int position = spanable.length();
        editText.setSelection(position);

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
        // Returning false leaves the touch unconsumed, so the field's own touch handling still
        // runs after this.
        return false;
    }
}
