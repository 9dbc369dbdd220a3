/*
 * Click handler that hands the clicked view to CommonUtils.closeDialogFromView; the activity
 * reference it keeps is not used.
 */
package com.lordator.xmlmha;

import android.view.View;

import com.lordator.xmlmha.util.CommonUtils;

class ViewHideClickListener implements View.OnClickListener {
    final CaseHistoryThreeInfoAddActivity activity;

    ViewHideClickListener(CaseHistoryThreeInfoAddActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View v) {
        CommonUtils.closeDialogFromView(v);
    }
}
