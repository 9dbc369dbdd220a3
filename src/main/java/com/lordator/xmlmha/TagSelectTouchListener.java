/*
 * Touch handler that stores the touched view's et_tag_id tag in the activity's dateText on each
 * touch event, returning false so the view still handles the touch.
 */
package com.lordator.xmlmha;

import android.view.MotionEvent;
import android.view.View;

class TagSelectTouchListener implements View.OnTouchListener {
    final CaseHistoryThreeInfoAddActivity activity;

    TagSelectTouchListener(CaseHistoryThreeInfoAddActivity activity) {
        super();
        this.activity = activity;
    }

    public boolean onTouch(View v, MotionEvent event) {
        this.activity.dateText = ((String) v.getTag(R.id.et_tag_id));
        return false;
    }
}
