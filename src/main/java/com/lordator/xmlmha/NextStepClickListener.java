/*
 * Handles the next button of the first case-history page. When itemList is set, it copies the five
 * typed counts into the Primary to Quinary slots of StringStore. It then checks the required
 * counts in a fixed order and, if all pass, opens CaseHistoryFiveAddTwoActivity. That page
 * receives these counts plus the four second-page values this activity holds as fields. With no
 * itemList the second page opens with no extras. In both cases this page is finished after the
 * next one starts.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.lordator.xmlmha.util.StringStore;

/**
 *
 *   下一步，进入CaseHistoryFiveAddTwoActivity界面
 */
class NextStepClickListener implements View.OnClickListener
{
    /**
     * CaseHistoryFiveAddOneActivity对象
     */
    final CaseHistoryFiveAddOneActivity activity;

    /**
     * 构造函数
     * @param pActivity CaseHistoryFiveAddOneActivity对象
     */
    NextStepClickListener(CaseHistoryFiveAddOneActivity pActivity)
    {
        this.activity = pActivity;
    }

    /**
     * 下一步按钮监听函数，检查必填项，并进入CaseHistoryFiveAddTwoActivity
     */
    public void onClick(View view)
    {
        // A null itemList skips saving, validation and extras and goes straight to the bare intent
        // below.
        if (activity.itemList != null)
        {
            // The values are stored before validation, so StringStore holds the latest input even
            // when a check below fails.
            StringStore.setPrimary(activity.dayValueEditText.getText().toString());
            StringStore.setSecondary(activity.breatheValueEditText.getText().toString());
            StringStore.setTertiary(activity.coughValueEditText.getText().toString());
            StringStore.setQuaternary(activity.morionValueEditText.getText().toString());
            StringStore.setQuinary(activity.nightValueEditText.getText().toString());
            // Only the first empty required field is reported, and the day value is never checked
            // here. Example: breathe optional, cough required and empty gives the cough toast.
            if ((activity.getBreatheFlag()) && (activity.breatheValueEditText.getText().toString().equals("")))
            {
                activity.toast = Toast.makeText(activity, "请填写喘息次数", 0);
                activity.toast.setGravity(17, 0, 0);
                activity.toast.show();
            }
            else if ((activity.getCoughFlag()) && (activity.coughValueEditText.getText().toString().equals("")))
            {
                activity.toast = Toast.makeText(activity, "请填写咳嗽次数", 0);
                activity.toast.setGravity(17, 0, 0);
                activity.toast.show();
            }
            else if ((activity.getMotionFlag()) && (activity.morionValueEditText.getText().toString().equals("")))
            {
                activity.toast = Toast.makeText(activity, "请填写活动受限次数", 0);
                activity.toast.setGravity(17, 0, 0);
                activity.toast.show();
            }
            else if ((activity.getNightFlag()) && (activity.nightValueEditText.getText().toString().equals("")))
            {
                activity.toast = Toast.makeText(activity, "请填写夜间憋醒次数", 0);
                activity.toast.setGravity(17, 0, 0);
                activity.toast.show();
            }
            else
            {
                Intent intent = new Intent(activity, CaseHistoryFiveAddTwoActivity.class);
                // Keys without the 2 suffix are the ones this page sends; the second page sends
                // back "Day2", "Contributor2" and so on.
                intent.putExtra("Day", StringStore.getPrimary());
                intent.putExtra("Breathe", StringStore.getSecondary());
                intent.putExtra("Cough", StringStore.getTertiary());
                intent.putExtra("Motion", StringStore.getQuaternary());
                intent.putExtra("Night", StringStore.getQuinary());
                // contributorExtra and the three after it are passed on unchanged, so the second
                // page gets back what it held before.
                intent.putExtra("Contributor", activity.contributorExtra);
                intent.putExtra("Command", activity.commandExtra);
                intent.putExtra("Emergency", activity.emergencyExtra);
                intent.putExtra("Remark", activity.remarkExtra);
                activity.startActivity(intent);
                activity.finish();
            }
        }
        else
        {
            Intent intent = new Intent(activity, CaseHistoryFiveAddTwoActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
