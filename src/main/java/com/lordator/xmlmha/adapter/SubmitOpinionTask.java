/*
 * Posts one feedback message in the background and updates its row from the response. onPreExecute
 * shows a loading dialog, and doInBackground sends adapter.params to adapter.url. onPostExecute
 * dismisses the dialog and reads the JSON reply. A result of "1" marks the item submitted, hides
 * its retry icon and removes the pending position from the adapter's submittedMap. Any other
 * result shows the server's msg and keeps the icon visible. The adapter's params and
 * pendingPosition must be set before execute.
 */
package com.lordator.xmlmha.adapter;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.lordator.xmlmha.BaseActivity;
import com.lordator.xmlmha.R;
import com.lordator.xmlmha.model.OpinionData;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

class SubmitOpinionTask extends AsyncTask<OpinionData, Integer, String> {
    final FeedbackAdapter adapter;
    private OpinionData item;
    private ImageView icon;

    public SubmitOpinionTask(FeedbackAdapter feedbackAdapter, OpinionData item, ImageView icon) {
        this.adapter = feedbackAdapter;
        this.item = item ;
        this.icon = icon;
    }

    @Override
    protected void onPreExecute() {
        CommonUtils.showLoadingDialog(adapter.context, R.string.submit_message, false);
    }

    protected String submitOpinion(OpinionData... params) {
        String respStr = null ;
        try{
            BaseActivity.canShowHttpError = true ;
            respStr = HttpUtil.httpPost(adapter.url, adapter.params, adapter.context);
        }catch (Exception e){
            // A thrown exception marks the item unsent and leaves respStr null.
            item.setSubmitStatus("false");
        }
        return  respStr ;
    }

    @Override
    protected String doInBackground(OpinionData... params) {
        return submitOpinion(params) ;
    }

    @Override
    protected void onPostExecute(String result) {
        handleResponse(result) ;
    }

    protected void handleResponse(String succStr) {
        CommonUtils.dismissDialog(adapter.context);
        // The request failed; the item is already marked as not submitted
        if (succStr == null) {
            return;
        }
        try {
            JSONObject result = new JSONObject(succStr);
            if (result.getString("result").equals("1")) {
                CommonUtils.showToast(this.adapter.context, "提交成功！");
                item.setSubmitStatus("true");
                icon.setVisibility(View.GONE);
                // pendingPosition is autoboxed to an Integer key, so submittedMap must be keyed by
                // Integer positions for this removal to match.
                adapter.submittedMap.remove(adapter.pendingPosition);
            } else {
                CommonUtils.showToast(adapter.context, result.getString("msg"));
                item.setSubmitStatus("false");
                icon.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A reply that is not valid JSON, or that lacks the result key, also marks the item
            // unsent, without changing the icon.
            item.setSubmitStatus("false");
        }
    }
}
