/*
 * Asks the server to delete the reminder at a position in CommonUtils.categoryList, sending its id
 * as the only parameter through VisitRemindDeleteTask. Nothing is removed on the device first; the
 * list reloads after the reply.
 */
package com.lordator.xmlmha;

import android.content.DialogInterface;
import android.util.Log;

import com.lordator.xmlmha.model.RemindRecord;
import com.lordator.xmlmha.util.ApiConfig;
import com.lordator.xmlmha.util.CommonUtils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class RemindDeleteRequestListener implements DialogInterface.OnClickListener {

    final RemindActivity activity;

    private final int position;

    RemindDeleteRequestListener(RemindActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface arg0, int i) {
        activity.lastRequestCode = position;
        RemindRecord entity = CommonUtils.categoryList.get(position);
        String requestID = entity.getId();
        activity.remindList = new ArrayList<NameValuePair>();
        // The task reads remindList when it runs, so the list is rebuilt before execute.
        activity.remindList.add(new BasicNameValuePair("ID", requestID));
        String url = ApiConfig.appendCommonParams("http://remind-api.example/VisitRemind/Delete/");
        Log.e("删除随访提醒的地址", url);
        new VisitRemindDeleteTask(activity).execute(url);
        BaseActivity.reminderEnabled = false;
    }
}
