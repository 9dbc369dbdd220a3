/*
 * Takes the date chosen in the dialog, stores it on the activity and writes it as yyyy-MM-dd into
 * the field in activity.editTexts whose et_tag_id tag equals activity.lastError, set when the
 * dialog was opened.
 */
package com.lordator.xmlmha;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

class DatePickerListener implements DatePickerDialog.OnDateSetListener {

    final UserVerificationMyInfoActivity activity;

    DatePickerListener (UserVerificationMyInfoActivity act) {
        activity = act;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        String sm;
        String sd;
        activity.dialogYear = year;

        // monthOfYear is zero-based, so 1 is added; values below 9 (January to September) get a
        // leading zero, e.g. 2 becomes "03" while 10 becomes "11".
        if (monthOfYear < 9) {
            activity.dialogMonth = monthOfYear + 1;
            sm = "0" + activity.dialogMonth;
        } else {
            activity.dialogMonth = monthOfYear + 1;
            sm = String.valueOf(activity.dialogMonth);
        }

        // Days 1 to 9 are zero-padded, e.g. 7 gives "07" and 12 stays "12".
        if (dayOfMonth <= 9) {
            activity.dialogDay = dayOfMonth;
            sd = "0" + activity.dialogDay;
        } else {
            activity.dialogDay = dayOfMonth;
            sd = String.valueOf(activity.dialogDay);
        }

        int etSize = activity.editTexts.size();

        for (int i = 0; i < etSize; i++) {
            EditText et = (EditText) activity.editTexts.get(i);
            String parentId = (String) et.getTag(R.id.et_tag_id);

            if (parentId.equals(activity.lastError)) {

                et.setText(new StringBuilder().append(activity.dialogYear)
                        .append("-")
                        .append(sm)
                        .append("-")
                        .append(sd)
                        .toString());

                // Stops at the first matching field, so only one field is filled.
                break;
            }
        }
    }
}
