/*
 * Handles three message codes for the result screen on the thread of the Looper it was created on.
 * Code 16 writes the built XML into the report and the local record, saves the record, and starts
 * the upload. Codes 1 and 2 both show the success toast, reset the shared selection and paging
 * state, and close the screens. Only code 1 also dismisses the progress dialog. Any other code is
 * ignored.
 */
package com.lordator.xmlmha;

import android.os.Handler;
import android.os.Message;

import com.lordator.xmlmha.db.CaseLoader;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;

import org.apache.http.message.BasicNameValuePair;

/**
 *
 * JudgeAnswerThreeActivity页面handler
 */
class JudgeAnswerThreeHandler extends Handler {
    private final JudgeAnswerThreeActivity activity;

    JudgeAnswerThreeHandler(JudgeAnswerThreeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                CommonUtils.dismissDialog(this.activity);
                CommonUtils.showToastResId(this.activity, R.string.data_add_success);
                // Resetting selectedPosition and pageIndex leaves no stale selection or paging behind
                // for the next entry.
                JudgeAnswerThreeActivity.selectedPosition = -1;

                CommonUtils.pageIndex = 1;

                // The result code is set before the activities are finished, because a result set
                // after finish would not be delivered.
                this.activity.setResult(200);
                
                CommonUtils.finishAllActivities();
                CommonUtils.exitActivity(this.activity);
                // needRefresh is static, so setting it after the screens close still leaves it set
                // for whichever screen checks it next.
                BaseActivity.needRefresh = true;
                break;
            case 2:
                CommonUtils.showToastResId(this.activity, R.string.data_add_success);
                JudgeAnswerThreeActivity.selectedPosition = -1;

                CommonUtils.pageIndex = 1;

                this.activity.setResult(200);
                CommonUtils.finishAllActivities();
                CommonUtils.exitActivity(this.activity);
                BaseActivity.needRefresh = true;
                break;
            case 16:
                // 写入XML内容, 保存本地记录后提交
                this.activity.reportData.setData(this.activity.xmlBuilder.toString());
                this.activity.submitRecord.setContent(this.activity.xmlBuilder.toString());

                // The Data parameter carries reportData as JSON, which is why setData must run
                // first so the XML is inside it.
                this.activity.postParams.add(new BasicNameValuePair("Data", CommonUtils.recordToJson(this.activity.reportData)));

                CaseLoader caseLoader = new CaseLoader(this.activity);

                // With no currentRecord, the submit record is inserted as a new row. Otherwise,
                // the row with its id is updated from the record turned into a map.
                if (BaseActivity.currentRecord == null) {
                    caseLoader.insert(this.activity.submitRecord);
                } else {
                    caseLoader.update(this.activity.submitRecord.getId(), HttpUtil.recordToMap(this.activity.submitRecord));
                }

                // Cleared after the local save and before the upload starts, so this code does not
                // depend on the upload succeeding.
                BaseActivity.hasUnsavedData = false;
                this.activity.uploadInBackground(this.activity.serverUrl, this.activity.postParams);
                break;
            default:
                break;
        }
    }
}
