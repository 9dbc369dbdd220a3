/*
 * Runs on the main thread after judges are loaded. It dismisses the progress dialog, attaches an
 * OwnJudgeAdapter, sorts the list with DateTimeDescComparator, and shows the next date of the last
 * entry after sorting. A null or empty list leaves the views untouched, and any exception is only
 * logged.
 */
package com.lordator.xmlmha;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lordator.xmlmha.adapter.DateTimeDescComparator;
import com.lordator.xmlmha.util.CommonUtils;

import java.util.Collections;
import java.util.Date;

class OwnJudgeHandler extends Handler {
    final OwnJudgeActivity activity;

    OwnJudgeHandler(OwnJudgeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            CommonUtils.dismissDialog(activity);
            if (activity.judges != null) {
                if (activity.judges.size() > 0) {
                    activity.listView.setAdapter(new OwnJudgeAdapter(activity, activity));
                    Collections.sort(activity.judges, new DateTimeDescComparator());
                    if (activity.judges != null && activity.judges.size() > 0) {
                        // The shown date is taken from the last element of the list after sorting.
                        activity.nextJudgeDate.setText("下次评估时间："
                                + activity.judges.get(activity.judges.size() - 1).getNextDate());
                    } else {
                        activity.nextJudgeDate.setText("下次评估时间："
                                + new Date().toLocaleString());
                    }
                }
            }
        } catch (Exception e) {
            Log.d("error", "OwnJudgeActivity---handleMessage" + e.getMessage());
        }
    }
}
