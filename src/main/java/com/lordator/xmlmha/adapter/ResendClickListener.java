/*
 * Retries sending one feedback message. On a click it records the row position from the view's tag
 * and builds a fresh parameter list with the message text, user id and project id. It then starts
 * a SubmitOpinionTask for the item and its retry icon.
 */
package com.lordator.xmlmha.adapter;

import android.view.View;
import android.widget.ImageView;

import com.lordator.xmlmha.model.OpinionData;
import com.lordator.xmlmha.util.ApiConfig;
import com.lordator.xmlmha.util.CommonUtils;

import org.apache.http.message.BasicNameValuePair;

class ResendClickListener implements View.OnClickListener{
    final FeedbackAdapter adapter;
    private final OpinionData item;
    private final ImageView icon;

    ResendClickListener(FeedbackAdapter feedbackAdapter, OpinionData item, ImageView icon) {
        this.adapter = feedbackAdapter;
        this.item = item;
        this.icon = icon;
    }

    @Override
    public void onClick(View v) {
        adapter.pendingPosition = (Integer)(v.getTag()) ;
        // params is replaced, not appended to, so each resend posts only this message's values. It
        // must be set before execute, because the task reads it in the background.
        adapter.params = ApiConfig.buildCommonParams();
        adapter.params.add(new BasicNameValuePair("message", item.getMessage())) ;
        adapter.params.add(new BasicNameValuePair("userID", CommonUtils.getUserId(adapter.context)));
        adapter.params.add(new BasicNameValuePair("projectid", CommonUtils.getUserAttribute(adapter.context, "projectId"))) ;

        SubmitOpinionTask task = new SubmitOpinionTask(adapter, item, icon) ;
        task.execute(new OpinionData[]{}) ;
    }
}
