/*
 * Handler for the CheckType reply posted by CheckTypeThread2. The loading dialog is closed for
 * every message. Message 66 shows the server's text when there is any. Message 65 closes the
 * selection dialog and moves on to MailInfoProgressActivity.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lordator.xmlmha.util.CommonUtils;

class OwnToJoinToHandler extends Handler {
    final OwnToJoinToActivity activity;

    OwnToJoinToHandler(OwnToJoinToActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        CommonUtils.closeDialog2();
        switch (msg.what) {
            case 66:
                if (msg.obj != null && !"".equals(msg.obj))
                    CommonUtils.showToast(activity, (String) msg.obj);
                break;
            case 65:
                if (activity.selectDialog != null)
                    activity.selectDialog.closeDialog();
                Intent intent = new Intent(activity, MailInfoProgressActivity.class);
                activity.startActivity(intent);
                CommonUtils.skipActivity(activity);
                break;
        }
    }
}
