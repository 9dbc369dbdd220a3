/*
 * Handler that turns JoinThread results into UI work. On 53 it notifies the listener, if one is
 * set, and on 54 it shows any message text as a toast. Both cases close the loading dialog.
 */
package com.lordator.xmlmha;

import android.os.Handler;
import android.os.Message;

import com.lordator.xmlmha.util.CommonUtils;

class JoinToHandler extends Handler {
    final JoinToManager manager;

    JoinToHandler(JoinToManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 53:
                if (manager.listener != null)
                    manager.listener.onJoinSuccess();
                CommonUtils.closeDialog2();
                break;
            case 54:
                if (msg.obj != null && !"".equals(msg.obj))
                    CommonUtils.showToast(manager.context, (String) msg.obj);
                CommonUtils.closeDialog2();
                break;
        }
    }
}
