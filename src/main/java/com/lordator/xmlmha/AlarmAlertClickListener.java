/*
 * Dialog button handler for AlarmAlert. Whichever button is pressed, it stops the alert's player,
 * cancels its timer and closes the screen.
 */
package com.lordator.xmlmha;

import android.content.DialogInterface;

class AlarmAlertClickListener implements DialogInterface.OnClickListener {

    final AlarmAlert alert;

    AlarmAlertClickListener(AlarmAlert alarmAlert) {
        this.alert = alarmAlert;
    }

    //  DialogInterface这是一个接口、对话框监听接口
    public void onClick(DialogInterface dialog, int witch) {
        alert.player.stop();
        alert.timer.cancel();
        alert.finish();
    }
}
