/*
 * Join-success callback for PrePareInfoActivity. It opens MailInfoActivity, passes the activity's
 * expressMode and dataType, and then finishes the current screen.
 */
package com.lordator.xmlmha;

import android.content.Intent;

import com.lordator.xmlmha.util.CommonUtils;

class JoinCallback implements JoinListener {
    final PrePareInfoActivity activity;

    JoinCallback(PrePareInfoActivity activity) {
        this.activity = activity;
    }

    public void onJoinSuccess() {
        Intent intent = new Intent(activity, MailInfoActivity.class);
        intent.putExtra("expressMode", activity.expressMode);
        // dataType is converted to a String before it is put as an extra, so the receiving screen
        // reads it as a string.
        intent.putExtra("dataType", new StringBuilder(String.valueOf(activity.dataType)).toString());
        activity.startActivity(intent);
        activity.finish();
        CommonUtils.skipActivity(activity);
    }
}
