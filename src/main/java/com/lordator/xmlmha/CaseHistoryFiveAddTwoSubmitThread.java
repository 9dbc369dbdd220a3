package com.lordator.xmlmha;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.lordator.xmlmha.model.SyncRecord;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;

/**
 *  用一个线程提交CaseHistoryFiveAddTwoActivity 的数据
 *
 */
class CaseHistoryFiveAddTwoSubmitThread extends Thread
{
    /**
     * 参数列表
     */
    private final List params;

    /**
     * CaseHistoryFiveAddTwoSubmitClickListener对象
     */
    final CaseHistoryFiveAddTwoSubmitClickListener submitListener;

    /**
     * 构造函数
     * @param pSubmitListener  CaseHistoryFiveAddTwoSubmitClickListener对象
     * @param pParams  参数列表
     */
    CaseHistoryFiveAddTwoSubmitThread(CaseHistoryFiveAddTwoSubmitClickListener pSubmitListener, List pParams)
    {
        this.submitListener = pSubmitListener;
        this.params = pParams;
    }

    /**
     * 向服务器提交数据
     */
    public void run()
    {
        BaseActivity.canShowHttpError = true;
        String result = HttpUtil.httpPost("http://api.example/User/SetData/", params, submitListener.activity);
        boolean success = false;
        try
        {
            // A null or non-JSON reply is treated as a failed submit, so the data is stored below.
            success = "1".equals(new JSONObject(result).getString("result"));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            if (success)
            {
                submitListener.activity.handler.sendEmptyMessage(1);
                submitListener.activity.finish();
            }
            else
            {
                SyncRecord record = new SyncRecord();
                // Index 4 is the data pair added by the submit listener (after the three common
                // params and projectid). Reordering the parameters breaks this.
                record.setData(((BasicNameValuePair)params.get(4)).getValue());
                record.setType("1");
                record.setUserId(BaseActivity.getUserCode());
                record.setDataType("A");
                record.setProjectId(CommonUtils.getUserAttribute(submitListener.activity, "projectId"));
                record.setDataId(submitListener.activity.historyData.getId());
                submitListener.activity.dataStore.insert(record);
                // The failure path stores the data quietly and sends no handler message, so no
                // toast is shown.
                submitListener.activity.progressDialog.dismiss();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
