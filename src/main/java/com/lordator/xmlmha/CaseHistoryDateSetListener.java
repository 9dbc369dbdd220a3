/*
 * Takes the date chosen in a date picker, stores it in the activity's calendar and writes it into
 * the day field as year-month-day.
 */
package com.lordator.xmlmha;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class CaseHistoryDateSetListener implements DatePickerDialog.OnDateSetListener
{
    final CaseHistoryFiveAddOneActivity activity;
    
    CaseHistoryDateSetListener(CaseHistoryFiveAddOneActivity activity)
    {
        this.activity = activity;
    }
    
    public void onDateSet(DatePicker datePicker, int year, int month,
            int day)
    {
        this.activity.calendar.set(Calendar.YEAR, year);
        this.activity.calendar.set(Calendar.MONTH, month);
        this.activity.calendar.set(Calendar.DAY_OF_MONTH, day);
        // DatePicker months are zero-based, hence month + 1: picking March arrives as month 2 and
        // is written as 3 through padTwoDigits.
        String date = this.activity.padTwoDigits(year) + "-"
                + this.activity.padTwoDigits(month + 1) + "-"
                + this.activity.padTwoDigits(day);
        this.activity.dayValueEditText.setText(date);
    }
}
