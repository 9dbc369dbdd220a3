/*
 * Routes messages to the hospital screen on the thread this handler is bound to. Message code 1
 * calls setUserDepartment, and other codes are ignored.
 */
package com.lordator.xmlmha;

import android.os.Handler;
import android.os.Message;

class ActivityHandler extends Handler {

    final RegisterSetHospitalActivity activity;

    ActivityHandler(RegisterSetHospitalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            activity.setUserDepartment();
            break;
        }
    }
}
