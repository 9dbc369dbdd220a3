/*
 * Posts form fields to a URL off the UI thread. When the JSON reply has result "1", it tells the
 * add screen's handler to show success, resets the shared page index to 1 and closes the screen.
 */
package com.lordator.xmlmha;

import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 提交http线程
 */
class SubmitThread extends Thread{

    final CaseHistoryFourAddActivity activity;
    private final List nameValuePairs;
    private final String url;
    
     SubmitThread(CaseHistoryFourAddActivity activity, String url, List nameValuePairs) {
        super();
        this.activity = activity;
        this.url = url;
        this.nameValuePairs = nameValuePairs;
    }
    
    public void run() {
        BaseActivity.canShowHttpError = true;
        
        // Any other result value does nothing, and a reply that is not valid JSON only prints a
        // stack trace. In both cases the screen stays open.
        String result = HttpUtil.httpPost(url, nameValuePairs, this.activity);
        JSONObject js = null;
        try {
            js = new JSONObject(result);
            if ("1".equals(js.getString("result"))) {
                this.activity.handler.sendEmptyMessage(1);
                CommonUtils.pageIndex = 1;
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
