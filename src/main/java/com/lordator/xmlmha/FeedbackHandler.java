/*
 * Main-thread handler for the feedback screen that reacts to three message codes: 211 starts a
 * reload of opinions, 521 refreshes the list, and 1414 dismisses the progress dialog.
 * LoadOpinionsRunnable and SubmitOpinionTask send 521 after adding entries to feedbackList.
 */
package com.lordator.xmlmha;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lordator.xmlmha.model.FeedbackRecord;
import com.lordator.xmlmha.util.ApiConfig;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.SessionStore;

class FeedbackHandler extends Handler {

    final UserVerificationFeedbackActivity activity;

    FeedbackHandler(final UserVerificationFeedbackActivity act) {
        this.activity = act;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 211:
                // The last stored record's value becomes the session value; with no stored
                // records, or a null list, the activity's lastUpdateTime is used instead.
                activity.pendingList = activity.localStore.queryAll();
                if (activity.pendingList != null && activity.pendingList.size() != 0) {
                    SessionStore.setSessionValue(((FeedbackRecord) activity.pendingList.get(activity.pendingList.size() - 1)).getValue());
                } else {
                    SessionStore.setSessionValue(activity.lastUpdateTime);
                }

                activity.pendingUrl = ApiConfig.appendCommonParams("http://patientapi.example/Opinion/GetMyOpinion/");
                activity.pendingUrl += "&userID=" + CommonUtils.getUserId(activity) + "&projectid=" + CommonUtils.getUserAttribute(activity, "projectId");
                // lastupdatetime is fixed at 2001-01-01 here, apart from the session value set
                // above.
                activity.pendingUrl += ("&lastupdatetime=" + "2001-01-01");

                CommonUtils.showLoadingDialog((Context) activity, R.string.refresh_message, false);
                (new Thread(activity.loadRunnable)).start();
                break;

            case 521: {
                activity.contentEdit.setText("");
                activity.feedbackAdapter.notifyDataSetChanged();
                // Scrolls to the last row, count minus one, so the newest entry is in view.
                activity.listView.setSelection(activity.listView.getCount() - 1);
            }
            break;

            case 1414: {
                if (activity.progressDialog != null)
                    activity.progressDialog.dismiss();
                break;
            }

            default:
                break;
        }
        super.handleMessage(msg);
    }
}
