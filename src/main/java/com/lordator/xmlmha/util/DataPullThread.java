/*
 * Syncs case records from the server into the local database on a background thread. If the user
 * has no stored cases, it clears the case table and resets every project's last date to the
 * "1900-1-1 00:00:00" sentinel, then requests the changes since the stored last date. With the
 * sentinel date, records are bulk-saved through CaseLoader.saveAll; any other date goes through
 * HttpUtil.saveRecords. Both paths then delete the ids the server lists. Finally it sends a
 * broadcast action chosen by the target activity's class name and sets HttpUtil.loadSuccess.
 */
package com.lordator.xmlmha.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lordator.xmlmha.BaseActivity;
import com.lordator.xmlmha.CaseHistoryActivity;
import com.lordator.xmlmha.CaseHistoryFourActivity;
import com.lordator.xmlmha.HomeActivity;
import com.lordator.xmlmha.UserVerificationMyInfoActivity;
import com.lordator.xmlmha.model.CaseRecord;
import com.lordator.xmlmha.model.ProjectEntity;
import com.lordator.xmlmha.db.CaseLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 同步网络数据线程
 *
 */
class DataPullThread extends Thread
{
	private final Context context;
	private final String targetActivity;

	DataPullThread (Context context, String targetActivity)
	{
		this.context = context;
		this.targetActivity = targetActivity;
	}
    @Override
    public void run()
    {
        CaseLoader caseLoader = new CaseLoader(context);
        // A count of zero or less is treated as an empty local store. The resets below write the
        // same sentinel that later selects the saveAll branch.
        if (caseLoader.count(CommonUtils.getUserId(context)) <= 0)
        {// 如果数据库没有数据
        	caseLoader.deleteAll();
        	List l = BaseActivity.projectList;
    		if (l != null && l.size() > 0)
            {
                Iterator iterator = l.iterator();
                while (iterator.hasNext())
                {
                    ProjectEntity projectEntity = (ProjectEntity)iterator.next();
                    HttpUtil.saveLastDate(projectEntity.getProjectId(), context, "1900-1-1 00:00:00");
                }
            }
        }
        String lastDate = HttpUtil.getLastDate(context);
        String serverUrl = ApiConfig.appendCommonParams("https://api.example/User/GetData/");
        // Spaces in the date become '+', so "1900-1-1 00:00:00" is sent as "1900-1-1+00:00:00".
        String url = (new StringBuilder(String.valueOf(serverUrl))).append("&userid=").append(CommonUtils.getUserId(context)).append("&Project=").append(CommonUtils.getUserAttribute(context, "projectId")).append("&Lastdate=").append(lastDate.replace(' ', '+')).toString();
        Log.e("获取所有数据的URL：", url);
        List list = new ArrayList();
        try
        {
            HttpUtil httpUtil = new HttpUtil();
           	// 加载全部数据URL
            String json = httpUtil.httpPost(url, new ArrayList(), context);
            JSONObject jsonObject = new JSONObject(json);
            // When result is not 1, nothing is saved or broadcast and loadSuccess is left as it
            // was.
            if (jsonObject.getInt("result") == 1)
            {
                String jsonArr = jsonObject.getString("data");
                HttpUtil.parseRecords(new JSONArray(jsonArr), list, context, false);
                if (list.size() > 0)
                    HttpUtil.saveLastDate(CommonUtils.getUserAttribute(context, "projectId"), context, ((CaseRecord)list.get(-1 + list.size())).getUpdateTime());
                Log.d("date", lastDate);
                if ("1900-1-1 00:00:00".equals(lastDate))
                {
	                int len = caseLoader.saveAll(list);
	        		HttpUtil.deleteByIds(jsonObject.getString("delete"), context);
	        		Log.d("len", (new StringBuilder(String.valueOf(len))).toString());
                } else
                {
                	HttpUtil.saveRecords(list, context);
	        		HttpUtil.deleteByIds(jsonObject.getString("delete"), context);
                }
                // Each target activity gets its own broadcast action. A class name not listed here
                // gets no broadcast.
                if (HomeActivity.class.getName().equals(targetActivity))
                {
                	Log.d(HttpUtil.TAG, "pullData----sendBroadCast");
                    context.sendBroadcast(new Intent("com.aishist.pull.data.success"));
                } else
                if(CaseHistoryFourActivity.class.getName().equals(targetActivity))
                {
                	context.sendBroadcast(new Intent("histroy"));
                } else
                if(CaseHistoryActivity.class.getName().equals(targetActivity))
                {
                	context.sendBroadcast(new Intent("case_history_initData"));
                }else
                if(UserVerificationMyInfoActivity.class.getName().equals(targetActivity))
                {
                	context.sendBroadcast(new Intent("user_verification_myInfo_initData"));
                }
                HttpUtil.loadSuccess = true;
            }
        } catch(Exception e)
        {
	        Log.d(HttpUtil.TAG, String.valueOf(e.getMessage()));
			Log.d(HttpUtil.TAG, "数据没获取到，拿本地数据");
            // On any failure, including an unparsable response, only the HomeActivity and
            // CaseHistoryFourActivity targets get their broadcast. loadSuccess is still set and
            // the dialog is dismissed.
            if (HomeActivity.class.getName().equals(targetActivity))
                context.sendBroadcast(new Intent("com.aishist.pull.data.success"));
            else
            if(CaseHistoryFourActivity.class.getName().equals(targetActivity))
                context.sendBroadcast(new Intent("histroy"));
			HttpUtil.loadSuccess = true;
			CommonUtils.dismissDialog(context);
        }
        finally
        {
            if (null != list)
            {
                // Drops the parsed records once this run ends, on success or failure.
                list.clear();
                System.gc();
            }
        }
    }
}
