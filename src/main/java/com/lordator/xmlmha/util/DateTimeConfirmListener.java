/*
 * Handles the confirm button of the date and time dialog: it reads the picker chosen by mode,
 * formats its value and writes it to each target it was given, then closes the owning dialog. Mode
 * 1 writes a date as year-month-day and mode 2 a time as hour:minute, both padded with the owner's
 * padTwoDigits; any other mode writes nothing and only closes.
 */
package com.lordator.xmlmha.util;

import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lordator.xmlmha.R;

import java.util.List;

class DateTimeConfirmListener implements View.OnClickListener
{
    final CustomDialog owner;
    private final EditText editText;
    private final DatePicker datePicker;
    private final TimePicker timePicker;
    private final TextView valueView;
    private final List editTexts;
    private final String tagId;
    private final int mode;

    DateTimeConfirmListener(CustomDialog dialog, int i, EditText edittext, DatePicker datepicker, TextView textview, 
            List list, String s, TimePicker timepicker)
    {
        owner = dialog;
        mode = i;
        editText = edittext;
        datePicker = datepicker;
        valueView = textview;
        editTexts = list;
        tagId = s;
        timePicker = timepicker;
    }

    @Override
    public void onClick(View view)
    {
        if (mode == 1)
        {
            if (editText != null)
            {
                // DatePicker months start at 0, so 1 is added: month index 0 becomes "01", and day
                // 5 becomes "05".
                editText.setText((new StringBuilder()).append(owner.padTwoDigits(datePicker.getYear())).append("-").append(owner.padTwoDigits(1 + datePicker.getMonth())).append("-").append(owner.padTwoDigits(datePicker.getDayOfMonth())).toString());
            }
            if (valueView != null)
            {
                valueView.setText((new StringBuilder()).append(owner.padTwoDigits(datePicker.getYear())).append("-").append(owner.padTwoDigits(1 + datePicker.getMonth())).append("-").append(owner.padTwoDigits(datePicker.getDayOfMonth())).toString());
            }
            if (editTexts != null)
            {
                int i = editTexts.size();
                int j = 0;
                while (j < i) 
                {
                    EditText edittext = (EditText)editTexts.get(j);
                    // Only list fields whose et_tag_id tag equals tagId get the date; each element
                    // must be an EditText carrying a String tag.
                    if (((String)edittext.getTag(R.id.et_tag_id)).equals(tagId))
                    {
                        edittext.setText((new StringBuilder()).append(owner.padTwoDigits(datePicker.getYear())).append("-").append(owner.padTwoDigits(1 + datePicker.getMonth())).append("-").append(owner.padTwoDigits(datePicker.getDayOfMonth())).toString());
                    }
                    j++;
                }
            }
        } else
        if (mode == 2)
        {
            // Uses the picker's 24-hour values, e.g. 9 and 5 give "09:05"; the EditText list is
            // not updated in this mode.
            if (editText != null)
            {
                editText.setText((new StringBuilder()).append(owner.padTwoDigits(timePicker.getCurrentHour().intValue())).append(":").append(owner.padTwoDigits(timePicker.getCurrentMinute().intValue())).toString());
            }
            if (valueView != null)
            {
                valueView.setText((new StringBuilder()).append(owner.padTwoDigits(timePicker.getCurrentHour().intValue())).append(":").append(owner.padTwoDigits(timePicker.getCurrentMinute().intValue())).toString());
            }
        }
        // The dialog closes whatever the mode, after any targets are written.
        owner.dialog.cancel();
        owner.dialog.dismiss();
    }
}
