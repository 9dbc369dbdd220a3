/*
 * Handles the back button of the second case-history page and returns to
 * CaseHistoryFiveAddOneActivity. When fields is set, the four values typed here are saved into the
 * Senary to Nonary slots of StringStore and read back out as extras. The first page's five values,
 * held on this activity as extras, are passed straight back with them.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.view.View;

import com.lordator.xmlmha.util.StringStore;

/**
 *  返回CaseHistoryFiveAddOneActivity界面的按钮监听器，有已填写的数据时把这些数据一并带回，
 *   否则直接跳转到CaseHistoryFiveAddOneActivity界面
 */
class CaseHistoryFiveAddTwoNextClickListener implements View.OnClickListener
{
    /**
     *  CaseHistoryFiveAddTwoActivity对象
     */
    final CaseHistoryFiveAddTwoActivity activity;

    /**
     * 构造函数
     * @param pActivity CaseHistoryFiveAddTwoActivity对象
     */
    CaseHistoryFiveAddTwoNextClickListener(CaseHistoryFiveAddTwoActivity pActivity)
    {
        this.activity = pActivity;
    }

    /**
     * 返回上一步
     */
    public void onClick(View view)
    {
        // When fields is null a bare intent is sent, so the first page receives no extras at all.
        if (activity.fields != null)
        {
            StringStore.setSenary(activity.contributorEditText.getText().toString());
            StringStore.setSeptenary(activity.controlDrugEditText.getText().toString());
            StringStore.setOctonary(activity.emergencyDrugEditText.getText().toString());
            StringStore.setNonary(activity.remarkEditText.getText().toString());
            Intent intent = new Intent(activity, CaseHistoryFiveAddOneActivity.class);
            // Extra keys end in 2, which keeps them apart from the keys the first page sends
            // forward ("Day", "Contributor" and the rest).
            intent.putExtra("Day2", activity.dayExtra);
            intent.putExtra("Breathe2", activity.breatheExtra);
            intent.putExtra("Cough2", activity.coughExtra);
            intent.putExtra("Motion2", activity.motionExtra);
            intent.putExtra("Night2", activity.nightExtra);
            intent.putExtra("Contributor2", StringStore.getSenary());
            intent.putExtra("Command2", StringStore.getSeptenary());
            intent.putExtra("Emergency2", StringStore.getOctonary());
            intent.putExtra("Remark2", StringStore.getNonary());
            activity.startActivity(intent);
            // finish() removes this page once the first page is started, so the two pages swap
            // rather than pile up.
            activity.finish();
        }
        else
        {
            Intent intent = new Intent(activity, CaseHistoryFiveAddOneActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
