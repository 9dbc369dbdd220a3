/*
 * Worker thread that queries a patient's local records for one configured group. It prepares the
 * chart data from them through calculateShow2, using the group's unit. It then sends message 5 so
 * the handler builds the table detail and chart, or 55555 when the query returned nothing.
 */
package com.lordator.xmlmha;

import android.os.Looper;
import android.widget.LinearLayout;

import com.lordator.xmlmha.model.ChartConfig;

class ChildDataLoadThread extends Thread {
    final CaseHistoryThreeInfoActivity activity;
    private final String patient;
    private final ChartConfig groupField;
    private final LinearLayout.LayoutParams paramsMaeg;
    private final long[] times;

    ChildDataLoadThread(CaseHistoryThreeInfoActivity activity, String patient, ChartConfig groupField, LinearLayout.LayoutParams paramsMaeg, long[] times) {
        this.activity = activity;
        this.patient = patient;
        this.groupField = groupField;
        this.paramsMaeg = paramsMaeg;
        this.times = times;
    }

    @Override
    public void run() {
        // Gives this worker a Looper so that code it calls which needs one can run. The loop
        // itself is never started.
        Looper.prepare();
        activity.pendingList = activity.queryLocalData2(patient, groupField.getKeyField().split(",")[0]);
        if (activity.pendingList != null && activity.pendingList.size() > 0) {
            activity.calculateShow2(groupField.getKeyField().split(",")[0], groupField.getValueFields(), activity.pendingList, paramsMaeg, times, groupField.getUnit());
            activity.handler.sendEmptyMessage(5);
        } else {
            activity.handler.sendEmptyMessage(55555);
        }

    }
}
