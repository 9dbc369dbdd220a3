/*
 * Touch handler that opens a CustomDialog with the option list and title stored in the touched
 * view's tags, plus the given titleView. When selectedMap holds entries, the map is passed along
 * and the boolean argument is true only for type "checkbox". When the map is empty, null is passed
 * and the flag is false. Every dialog also receives the activity's previousAnswers.
 */
package com.lordator.xmlmha;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lordator.xmlmha.util.CustomDialog;

import java.util.IdentityHashMap;
import java.util.List;

class OptionPickerTouchListener implements View.OnTouchListener {
    private final String type;
    final CaseHistoryThreeInfoAddActivity activity;
    private final IdentityHashMap selectedMap;

    private final TextView titleView;

    OptionPickerTouchListener(CaseHistoryThreeInfoAddActivity activity, IdentityHashMap selectedMap, String type, TextView titleView) {
        super();
        this.activity = activity;
        this.selectedMap = selectedMap;
        this.type = type;
        this.titleView = titleView;
    }

    public boolean onTouch(View v, MotionEvent event) {
        // Both tags must be set on the view beforehand: the option list under tag_spinner_select
        // and the title under tag_spinner_title.
        List selectList = (List) v.getTag(R.id.tag_spinner_select);
        String title = (String) v.getTag(R.id.tag_spinner_title);
        // The map is checked on each touch, so entries added after construction are counted.
        if(this.selectedMap.size() > 0) {

            if(this.type.equals("checkbox")) {
                CustomDialog customDialog = new CustomDialog(selectList, titleView, this.activity,
                        title, this.selectedMap, null, true, this.activity.previousAnswers);
                customDialog.showDialog();
            } else {
                CustomDialog customDialog;
                customDialog = new CustomDialog(selectList, titleView, this.activity,
                        title, this.selectedMap, null, false, this.activity.previousAnswers);
                customDialog.showDialog();
            }
        } else {
            CustomDialog customDialog;

            customDialog = new CustomDialog(selectList, titleView, this.activity,
                    title, null, null, false, this.activity.previousAnswers);
            customDialog.showDialog();
        }
        // Returning false lets the view handle the touch as well.
        return false;
    }
}
