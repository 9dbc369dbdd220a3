/*
 * Date picker callback that stores the chosen year, month and day on CaseHistoryFourAddActivity
 * and writes them into its date field as year-MM-dd.
 */
package com.lordator.xmlmha;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DateSetListener implements DatePickerDialog.OnDateSetListener{

    final CaseHistoryFourAddActivity activity;
    
    DateSetListener(CaseHistoryFourAddActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
            int dayOfMonth) {
        String stringMonth = "0" + "0";
        String stringDay = "0" + "0";
        activity.year = year;
        // The picker's month is zero-based, so one is added, and months 1 to 9 get a leading zero.
        // For example, monthOfYear 2 becomes month 3 and the text "03", while monthOfYear 10 gives
        // "11".
        if (monthOfYear < 9) {
            activity.month = monthOfYear + 1;
            stringMonth = "0" + activity.month;
        } else {
            activity.month = monthOfYear + 1;
            stringMonth = activity.month + "";
        }
        // Days up to 9 are padded the same way: 5 gives "05", while 15 stays "15".
        if (dayOfMonth <= 9) {
            activity.day = dayOfMonth;
            stringDay = "0" + activity.day;
        } else {
            activity.day = dayOfMonth;
            stringDay = activity.day + "";
        }

        activity.dateEdit.setText(activity.year + "-" + stringMonth + "-" + stringDay);
    }
}
