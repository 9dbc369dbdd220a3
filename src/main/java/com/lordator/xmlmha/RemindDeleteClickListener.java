/*
 * Deletes the reminder at a given position when its dialog button is clicked. It removes the row
 * from the local store, builds the record JSON and broadcasts the entry's alarm code. With a
 * network, it posts that JSON through VisitRemindDeleteTask. Without one, it shows a success
 * toast, queues a SyncRecord of type "2" and reloads the list.
 */
package com.lordator.xmlmha;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.widget.Toast;

import com.lordator.xmlmha.model.RemindItem;
import com.lordator.xmlmha.model.SyncRecord;
import com.lordator.xmlmha.util.ApiConfig;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RemindDeleteClickListener implements DialogInterface.OnClickListener {

    final RemindActivity activity;

    private final int position;

    RemindDeleteClickListener(RemindActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface arg0, int i) {
        // position indexes CommonUtils.departmentList, so that list must not change between
        // showing the dialog and this click.
        activity.lastRequestCode = position;
        RemindItem entity = CommonUtils.departmentList.get(position);
        String id = entity.getId();
        activity.followUpDao.deleteById(id);
        // Runs before either branch below reads recordJsonText.
        activity.buildRecordJson(position);
        String requestcode = entity.getAlarm();
        BaseActivity.reminderEnabled = false;
        // The alarm code travels as the requestCodeFollowUp extra on this named broadcast.
        Intent intent = new Intent("alarmalertCallTimePickBroadcast");
        intent.putExtra("requestCodeFollowUp", requestcode);
        activity.sendBroadcast(intent);
        if (HttpUtil.checkNetworkAndToast(RemindActivity.currentContext)) {
            // VisitRemindDeleteTask reads remindList when it posts, so the list is rebuilt before
            // execute.
            activity.remindList = new ArrayList<NameValuePair>();
            activity.remindList.add(new BasicNameValuePair("Data", activity.recordJsonText));
            String Url = ApiConfig.appendCommonParams("http://remind-api.example/VisitRemind/Syn/");
            new VisitRemindDeleteTask(activity).execute(Url);
        } else {
            activity.toast = Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT);
            activity.toast.setGravity(Gravity.CENTER, 0, 0);
            activity.toast.show();
            // Only the first element of the record JSON supplies the queued record's ID. A parse
            // failure skips the queueing, but the list is still reloaded.
            try {
                JSONArray array = new JSONArray(activity.recordJsonText);
                JSONObject object = array.getJSONObject(0);
                SyncRecord record = new SyncRecord();
                record.setType("2");
                record.setData(activity.recordJsonText);
                record.setCreateTime(BaseActivity.getCurrentTime());
                record.setDataType("A");
                record.setProjectId(CommonUtils.getUserAttribute(activity, "projectId"));
                record.setDataId(object.getString("ID"));
                activity.followUpStore.insert(record);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            activity.reloadData();
        }
    }
}
