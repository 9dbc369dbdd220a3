/*
 * Worker thread that queries a patient's records for a group's key and prepares the chart data
 * from those records with the group's unit. It then sends message 3 so the handler adds the chart
 * tabs, or 55555 when nothing was found.
 */
package com.lordator.xmlmha;

import android.os.Looper;
import android.widget.LinearLayout;

import com.lordator.xmlmha.model.ChartConfig;

class TabLoadThread extends Thread {
    final CaseHistoryThreeInfoActivity activity;
    private final String patient;
    private final ChartConfig groupField;
    private final LinearLayout.LayoutParams paramsMaeg;
    private final long[] times;

    TabLoadThread(CaseHistoryThreeInfoActivity activity, String patient, ChartConfig groupField, LinearLayout.LayoutParams paramsMaeg, long[] times) {
        this.activity = activity;
        this.patient = patient;
        this.groupField = groupField;
        this.paramsMaeg = paramsMaeg;
        this.times = times;
    }

    @Override
    public void run() {
        Looper.prepare();
        // Only the text before the first comma of the key field is used as the query key.
        activity.pendingList = activity.queryLocalData2(patient, groupField.getKeyField().split(",")[0]);
        if (activity.pendingList != null && activity.pendingList.size() > 0) {
            activity.calculateShow2(groupField.getKeyField().split(",")[0], groupField.getValueFields(), activity.pendingList, paramsMaeg, times, groupField.getUnit());
            activity.handler.sendEmptyMessage(3);
        } else {
            activity.handler.sendEmptyMessage(55555);
        }

    }
}
