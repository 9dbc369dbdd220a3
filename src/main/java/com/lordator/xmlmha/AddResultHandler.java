/*
 * Receives messages for the case-history add screen and, for message code 1, shows a toast
 * confirming that the record was added.
 */
package com.lordator.xmlmha;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class AddResultHandler extends Handler {

    final CaseHistoryFourAddActivity activity;

    AddResultHandler(CaseHistoryFourAddActivity activity) {
        super();
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Code 1 is the message SubmitThread sends after the server's reply has result "1".
            case 1:
                Toast.makeText(activity, "添加成功", 1000).show();
                break;
        }
        super.handleMessage(msg);
    }
}
