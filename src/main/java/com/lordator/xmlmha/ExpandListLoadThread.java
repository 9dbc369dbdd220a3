/*
 * Worker thread that loads a patient's records for one item key. For each configured group, it
 * stores the group's name as a period label and prepares that group's chart data from the same
 * records. It then sends message 1 so the handler sets up the list and tabs. An empty result sends
 * 55555 instead.
 */
package com.lordator.xmlmha;

import android.content.Context;
import android.os.Looper;
import android.widget.LinearLayout;

import com.lordator.xmlmha.model.ChartConfig;
import com.lordator.xmlmha.util.CommonUtils;

import java.util.List;

class ExpandListLoadThread extends Thread {
    final CaseHistoryThreeInfoActivity activity;
    private final String patient;
    private final String itemId;
    private final List groupList;
    private final LinearLayout.LayoutParams paramsMaeg;
    private final long[] times;

    ExpandListLoadThread(CaseHistoryThreeInfoActivity activity, String patient, String itemId, List groupList, LinearLayout.LayoutParams paramsMaeg, long[] times) {
        this.activity = activity;
        this.patient = patient;
        this.itemId = itemId;
        this.groupList = groupList;
        this.paramsMaeg = paramsMaeg;
        this.times = times;
    }

    @Override
    public void run() {
        Looper.prepare();
        // Only the part of itemId before the first comma selects the records.
        activity.pendingList = activity.queryLocalData2(patient, itemId.split(",")[0]);
        if (activity.pendingList != null && activity.pendingList.size() > 0) {
            if (activity.pendingList.size() > 0) {
                // A null caseInfo.getReports() closes the dialog and returns without sending any message.
                if (activity.caseInfo.getReports() == null) {
                    CommonUtils.dismissDialog((Context) activity);
                    return;
                }
                for (int i = 0, c = groupList.size(); i < c; i++) {
                    ChartConfig groupConfig = (ChartConfig) groupList.get(i);
                    if (null == groupConfig)
                        continue;
                    // Labels are stored at the group's position, so periodLabels must be at least
                    // as long as groupList. A null group leaves its slot unchanged.
                    activity.periodLabels[i] = groupConfig.getName();
                    activity.calculateShow2(groupConfig.getKeyField().split(",")[0], groupConfig.getValueFields(), activity.pendingList, paramsMaeg, times, groupConfig.getUnit());
                }
            }
            activity.handler.sendEmptyMessage(1);
        } else {
            activity.handler.sendEmptyMessage(55555);
        }
    }
}
