/*
 * Opens the HospitalSearch screen with startActivityForResult and request code 99, so the chosen
 * hospital returns through the activity's result callback; skipActivity runs after the launch.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.view.View;

import com.lordator.xmlmha.util.CommonUtils;

class HospitalSearchClickListener2 implements View.OnClickListener {
    final OwnInfoActivity activity;

    HospitalSearchClickListener2(OwnInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // 跳转到医院查询界面
        Intent intent = new Intent(activity, HospitalSearch.class);

        activity.startActivityForResult(intent, 99);
        CommonUtils.skipActivity(activity);
    }
}
