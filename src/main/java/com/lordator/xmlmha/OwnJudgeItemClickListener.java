/*
 * Opens JudgeContentDetailActivity for a tapped row and passes the chosen entry through the static
 * CommonUtils.caseData instead of intent extras. position indexes activity.judges directly, so the
 * list order must match the adapter's rows.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lordator.xmlmha.util.CommonUtils;

class OwnJudgeItemClickListener implements AdapterView.OnItemClickListener {
    final OwnJudgeActivity activity;

    OwnJudgeItemClickListener(OwnJudgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CommonUtils.caseData = activity.judges.get(position);
        Intent intent = new Intent();
        intent.setClass(activity, JudgeContentDetailActivity.class);
        activity.startActivity(intent);
    }
}
