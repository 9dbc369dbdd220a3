/*
 * Broadcast receiver for the my-info screen with two actions: initData sends message 8 to the
 * activity's handler and dismisses the dialog, while isVisibility shows or hides the group layouts
 * keyed by the given parentid.
 */
package com.lordator.xmlmha;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lordator.xmlmha.util.CommonUtils;

import java.util.Map;
import java.util.Set;

class MyInfoReceiver extends BroadcastReceiver {

    final UserVerificationMyInfoActivity activity;

    MyInfoReceiver(final UserVerificationMyInfoActivity act) {
        this.activity = act;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("user_verification_myInfo_initData")) {
            activity.handler.sendEmptyMessage(8);
            CommonUtils.dismissDialog(activity);
        } else if (action.equals("user_verification_myInfo_isVisibility")) {
            String isstate = intent.getStringExtra("isVisibility");
            String parentid = intent.getStringExtra("parentid");
            String id = intent.getStringExtra("id");

            // Nothing changes when either extra is an empty string.
            if (!"".equals(isstate) && !"".equals(parentid)) {
                for (Map.Entry entry : (Set<Map.Entry>) activity.groupLayouts.entrySet()) {
                    View view = (View) entry.getValue();
                    String key = (String) entry.getKey();
                    // Among layouts keyed by parentid, the one whose tag_id equals id is shown
                    // when isVisibility is "有"; every other match is hidden, so any other value
                    // hides them all.
                    if (key.equals(parentid) && isstate.equals("有")
                            && view.getTag(R.id.tag_id).equals(id)) {
                        /*如果有子选项进行显示view*/
                        view.setVisibility(View.VISIBLE);
                    } else if (key.equals(parentid)) {
                        view.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

}
