/*
 * Click handler that copies the clicked view's et_tag_id tag into the activity's dateText and then
 * passes the view to closeDialogFromView.
 */
package com.lordator.xmlmha;

import android.view.View;

import com.lordator.xmlmha.util.CommonUtils;

class TagCaptureClickListener implements View.OnClickListener {
    final CaseHistoryThreeInfoAddActivity activity;

    TagCaptureClickListener(CaseHistoryThreeInfoAddActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.dateText = ((String) v.getTag(R.id.et_tag_id));
        CommonUtils.closeDialogFromView(v);
    }
}
