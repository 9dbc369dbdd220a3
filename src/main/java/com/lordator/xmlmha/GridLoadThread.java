/*
 * Worker thread that queries a patient's records for a group's key and prepares the table data
 * from activity.localRecords without a unit. It then sends message 4 so the handler builds the
 * table, or 55555 when localRecords is null or empty.
 */
package com.lordator.xmlmha;

import android.os.Looper;
import android.widget.LinearLayout;

import com.lordator.xmlmha.model.ChartConfig;

class GridLoadThread extends Thread {
    final CaseHistoryThreeInfoActivity activity;
    private final String patient;
    private final ChartConfig groupField;
    private final LinearLayout.LayoutParams paramsMaeg;
    private final long[] times;

    GridLoadThread(CaseHistoryThreeInfoActivity activity, String patient, ChartConfig groupField, LinearLayout.LayoutParams paramsMaeg, long[] times) {
        this.activity = activity;
        this.patient = patient;
        this.groupField = groupField;
        this.paramsMaeg = paramsMaeg;
        this.times = times;
    }

    @Override
    public void run() {
        Looper.prepare();
        activity.pendingList = activity.queryLocalData2(patient, groupField.getKeyField().split(",")[0]);
        // Whether the table is shown depends on localRecords, which the next call also uses as its
        // data.
        if (activity.localRecords != null && activity.localRecords.size() > 0) {
            activity.calculateShow2(groupField.getKeyField().split(",")[0], groupField.getValueFields(), activity.localRecords, paramsMaeg, times, null);
            activity.handler.sendEmptyMessage(4);
        } else {
            activity.handler.sendEmptyMessage(55555);
        }

    }
}
