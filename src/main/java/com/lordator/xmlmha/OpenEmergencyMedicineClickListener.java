/*
 * Opens EmergencyMedicineActivity for a result with request code 2, so its reply returns to the
 * second case-history page's onActivityResult.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.view.View;

/**
 *   打开急救用药
 */
class OpenEmergencyMedicineClickListener implements View.OnClickListener
{
    /**
     * CaseHistoryFiveAddTwoActivity对象
     */
    final CaseHistoryFiveAddTwoActivity activity;

    /**
     * 构造函数
     * @param pActivity CaseHistoryFiveAddTwoActivity对象
     */
    OpenEmergencyMedicineClickListener(CaseHistoryFiveAddTwoActivity pActivity)
    {
        this.activity = pActivity;
    }

    /**
     * 打开急救用药界面
     * @param view 被点击的控件
     */
    public void onClick(View view)
    {
        Intent intent = new Intent(activity, EmergencyMedicineActivity.class);
        // Request code 2 tells this reply apart from the drug-control screen, which uses 1.
        activity.startActivityForResult(intent, 2);
    }
}
