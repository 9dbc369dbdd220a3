/*
 * Opens UseDrugControlActivity for a result with request code 1, so its reply returns to the
 * second case-history page's onActivityResult.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.view.View;

/**
 *   打开控制用药
 */
class OpenDrugControlClickListener implements View.OnClickListener
{
    /**
     * CaseHistoryFiveAddTwoActivity对象
     */
    final CaseHistoryFiveAddTwoActivity activity;

    /**
     * 构造函数
     * @param pActivity CaseHistoryFiveAddTwoActivity对象
     */
    OpenDrugControlClickListener(CaseHistoryFiveAddTwoActivity pActivity)
    {
        this.activity = pActivity;
    }

    /**
     * 打开用药控制界面
     * @param view 被点击的控件
     */
    public void onClick(View view)
    {
        Intent intent = new Intent(activity, UseDrugControlActivity.class);
        // Request code 1 tells this reply apart from the emergency-medicine screen, which uses 2.
        activity.startActivityForResult(intent, 1);
    }
}
