/*
 * Opens the record behind a tapped row. The record at the same position in localRecords is placed
 * in the shared BaseActivity.currentRecord, then one of two screens is started with request code
 * 200, chosen by the case name.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lordator.xmlmha.model.CaseRecord;
import com.lordator.xmlmha.util.CommonUtils;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final CaseHistoryThreeInfoActivity activity;

    ItemClickListener(CaseHistoryThreeInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A case name equal to this literal opens the answer screen and also sets the reload flag
        // in CommonUtils. Any other name opens the add screen.
        if (activity.caseInfo.getName().equals("自我评估")) {
            Intent intent = new Intent(activity, JudgeAnswerOneActivity.class);
            CommonUtils.isReloading = true;
            BaseActivity.currentRecord = (CaseRecord) activity.localRecords.get(position);
            activity.startActivityForResult(intent, 200);
        } else {
            Intent intent = new Intent(activity, CaseHistoryThreeInfoAddActivity.class);
            BaseActivity.currentRecord = (CaseRecord) activity.localRecords.get(position);
            activity.startActivityForResult(intent, 200);
        }
    }
}
