/*
 * Opens a date dialog for a tapped date field after storing the field's et_tag_id tag in
 * activity.lastError, which DatePickerListener later uses to find the field to fill.
 */
package com.lordator.xmlmha;

import android.view.View;
import android.widget.EditText;

import com.lordator.xmlmha.util.CustomDialog;

class DatePickerClickListener implements View.OnClickListener {

    final UserVerificationMyInfoActivity activity;

    DatePickerClickListener(UserVerificationMyInfoActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        final EditText et = (EditText) v;
        activity.lastError = (String) et.getTag(R.id.et_tag_id);
        new CustomDialog(et, null, "日期", activity, 1, activity.lastError, activity.editTexts).showDialog();
    }
}
