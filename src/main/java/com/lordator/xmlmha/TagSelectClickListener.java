/*
 * Stores the clicked view's et_tag_id tag string in the activity's dateText, then calls
 * closeDialogFromView with that view; the copy happens before the close call.
 */
package com.lordator.xmlmha;

import android.view.View;

import com.lordator.xmlmha.util.CommonUtils;

class TagSelectClickListener implements View.OnClickListener {
    final CaseHistoryThreeInfoAddActivity activity;

    TagSelectClickListener(CaseHistoryThreeInfoAddActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.dateText = ((String) v.getTag(R.id.et_tag_id));
        CommonUtils.closeDialogFromView(v);
    }
}
