/*
 * Cancels the toast shared through BaseActivity when message 0 arrives; any other message code is
 * ignored before the base handling runs.
 */
package com.lordator.xmlmha;

import android.os.Handler;
import android.os.Message;

class CancelMessageHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                BaseActivity.toast.cancel();
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
