/*
 * Runs on a worker thread and leaves list building to the handler. When the case field has a key
 * field and activity.localRecords is non-empty after the query, it sends message 18; a missing
 * field or key, or no records, sends 55555. Unlike the other loaders, it prepares no chart data.
 */
package com.lordator.xmlmha;

import android.os.Looper;
import android.os.Message;

import com.lordator.xmlmha.model.ChartConfig;

/**
 * Loads the records for the swipe list and passes caseField.getValueFields() along as the item id in message
 * 18.
 */
class SwipeListLoadThread extends Thread {
    final CaseHistoryThreeInfoActivity activity;
    private final ChartConfig caseField;
    private final String patient;

    SwipeListLoadThread(CaseHistoryThreeInfoActivity activity, ChartConfig caseField, String patient) {
        this.activity = activity;
        this.caseField = caseField;
        this.patient = patient;
    }

    @Override
    public void run() {
        Looper.prepare();
        if (caseField == null || caseField.getKeyField() == null) {
            activity.handler.sendEmptyMessage(55555);
        } else {
            activity.pendingList = activity.queryLocalData2(patient, caseField.getKeyField().split(",")[0]);
            if (activity.localRecords != null && activity.localRecords.size() > 0) {
                // obtainMessage takes a pooled Message already bound to this handler.
                Message msg = activity.handler.obtainMessage();
                msg.what = 18;
                msg.obj = caseField.getValueFields();
                activity.handler.sendMessage(msg);
            } else {
                activity.handler.sendEmptyMessage(55555);
            }
        }
    }
}
