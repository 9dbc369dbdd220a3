/*
 * Turns message 1 into closing the progress dialog and showing a centred short "added" toast.
 * CaseHistoryFiveAddTwoSubmitThread sends message 1 once the server answers with result "1". Any
 * other message code is ignored.
 */
package com.lordator.xmlmha;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 病例信息添加界面Handler
 */
class CaseHistoryFiveAddTwoHandler extends Handler
{
    /**
     * CaseHistoryFiveAddTwoActivity对象
     */
    final CaseHistoryFiveAddTwoActivity activity;

    /**
     * CaseHistoryFiveAddTwoHandler对象构造函数
     * @param pActivity CaseHistoryFiveAddTwoActivity对象
     */
    CaseHistoryFiveAddTwoHandler(CaseHistoryFiveAddTwoActivity pActivity)
    {
        this.activity = pActivity;
    }

    /**
     * 根据不同的消息进行不同的处理
     */
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
            case 1:
                // The submit listener showed this dialog before starting the thread, so it closes
                // here only on success.
                activity.progressDialog.dismiss();
                activity.toast = Toast.makeText(activity, "添加成功", 0);
                activity.toast.setGravity(17, 0, 0);
                activity.toast.show();
                break;
            default:
                break;
        }
        super.handleMessage(message);
    }
}
