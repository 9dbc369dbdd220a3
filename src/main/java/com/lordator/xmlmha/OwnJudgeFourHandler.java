/*
 * Handler for OwnJudgeFourActivity that saves and uploads the built record, then closes the flow.
 * Message 16 stores the text built in xmlBuilder in both the upload object and the local record,
 * and adds the upload object as the Data post parameter. It then inserts or updates the local
 * case, clears the unsaved flag and starts the sync thread. Messages 1 and 2 both report success:
 * they reset the selection and page index, set result 200 and close all activities. Only message 1
 * also dismisses the loading dialog.
 */
package com.lordator.xmlmha;

import android.os.Handler;
import android.os.Message;

import org.apache.http.message.BasicNameValuePair;

import com.lordator.xmlmha.db.CaseLoader;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;

class OwnJudgeFourHandler extends Handler {
    final OwnJudgeFourActivity activity;

    OwnJudgeFourHandler(OwnJudgeFourActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 16:
                activity.uploadData.setData(activity.xmlBuilder.toString());
                activity.transferRecord.setContent(activity.xmlBuilder.toString());
                activity.postParams.add(new BasicNameValuePair("Data", CommonUtils.recordToJson(activity.uploadData)));
                CaseLoader caseLoader = new CaseLoader(activity);
                // With no currentRecord the record is new and is inserted. Otherwise the existing
                // row with the same id is updated.
                if (BaseActivity.currentRecord == null)
                    caseLoader.insert(activity.transferRecord);
                else
                    caseLoader.update(activity.transferRecord.getId(), HttpUtil.recordToMap(activity.transferRecord));
                BaseActivity.hasUnsavedData = false;
                activity.startSyncThread(activity.uploadUrl, activity.postParams);
                break;

            case 1:
                CommonUtils.dismissDialog(activity);
                CommonUtils.showToastResId(activity, R.string.data_add_success);
                OwnJudgeFourActivity.selectedPosition = -1;
                CommonUtils.pageIndex = 1;
                activity.setResult(200);
                CommonUtils.finishAllActivities();
                CommonUtils.exitActivity(activity);
                BaseActivity.needRefresh = true;
                break;
            case 2:
                CommonUtils.showToastResId(activity, R.string.data_add_success);
                OwnJudgeFourActivity.selectedPosition = -1;
                CommonUtils.pageIndex = 1;
                activity.setResult(200);
                CommonUtils.finishAllActivities();
                CommonUtils.exitActivity(activity);
                BaseActivity.needRefresh = true;
                break;
        }
    }
}
