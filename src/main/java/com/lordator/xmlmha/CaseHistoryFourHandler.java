/*
 * Shows a centred short "deleted" toast when message 1 arrives on the activity's handler. Every
 * other message code gets only the base Handler processing.
 */
package com.lordator.xmlmha;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 *
 *   处理消息队列
 */
class CaseHistoryFourHandler extends Handler
{
    /**
     * 界面对象
     */
    final CaseHistoryFourActivity activity;

    /**
     * 构造函数
     * @param pActivity CaseHistoryFourActivity对象
     */
    CaseHistoryFourHandler(CaseHistoryFourActivity pActivity)
    {
        this.activity = pActivity;
    }

    public void handleMessage(Message message)
    {
        // The base Handler.handleMessage does nothing, so calling it first does not change what
        // the toast step does.
        super.handleMessage(message);
        if (message.what == 1)
        {
            activity.toast = Toast.makeText(activity, "删除成功", 0);
            activity.toast.setGravity(17, 0, 0);
            activity.toast.show();
        }
    }
}
