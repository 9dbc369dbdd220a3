/*
 * Worker thread that loads a patient's records for a case field's key and prepares the detail list
 * data from activity.localRecords. It then sends message 2 so the handler shows the detail list,
 * or 55555 for the no-data view.
 */
package com.lordator.xmlmha;

import android.os.Looper;
import android.widget.LinearLayout;

import com.lordator.xmlmha.model.ChartConfig;

class DetailLoadThread extends Thread {
    final CaseHistoryThreeInfoActivity activity;
    private final ChartConfig caseField;
    private final String patient;
    private final LinearLayout.LayoutParams paramsMaeg;
    private final long[] times;

    DetailLoadThread(CaseHistoryThreeInfoActivity activity, ChartConfig caseField, String patient, LinearLayout.LayoutParams paramsMaeg, long[] times) {
        this.activity = activity;
        this.caseField = caseField;
        this.patient = patient;
        this.paramsMaeg = paramsMaeg;
        this.times = times;
    }

    @Override
    public void run() {
        Looper.prepare();
        // A missing case field, key field or value fields skips the query and goes straight to the
        // no-data view.
        if (caseField == null || caseField.getKeyField() == null || caseField.getValueFields() == null) {
            activity.handler.sendEmptyMessage(55555);
        } else {
            // Only the text before the first comma of the key field is used; for a key of "a,b",
            // the query uses "a".
            activity.pendingList = activity.queryLocalData2(patient, caseField.getKeyField().split(",")[0]);
            if (activity.localRecords != null && activity.localRecords.size() > 0) {
                activity.calculateShow2(caseField.getKeyField().split(",")[0], caseField.getValueFields(), activity.localRecords, paramsMaeg, times, null);
                activity.handler.sendEmptyMessage(2);
            } else {
                activity.handler.sendEmptyMessage(55555);
            }
        }

    }
}
