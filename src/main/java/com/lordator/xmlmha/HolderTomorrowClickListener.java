/*
 * Sets the shared edit flag and then starts the server check on HolderTomorrowActivity. The
 * check's reply later reaches HolderMessageHandler.
 */
package com.lordator.xmlmha;

import android.view.View;

import com.lordator.xmlmha.util.CommonUtils;

class HolderTomorrowClickListener implements View.OnClickListener
{
    /**
     * 构造函数
     *
     * @param activity 所在的活动页面
     */
    HolderTomorrowClickListener(HolderTomorrowActivity activity)
    {
        // Keeps the activity so its commitDataToServer can be called on tap.
        this.activity = activity;
    }

    /**
     * 所在的活动页面
     */
    final HolderTomorrowActivity activity;

    /**
     * @param v 当前视图
     */
    @Override
    public void onClick(View v)
    {
        // 控制权限
        CommonUtils.isEditable = true;
        // 查询权限
        activity.commitDataToServer();
    }
}
