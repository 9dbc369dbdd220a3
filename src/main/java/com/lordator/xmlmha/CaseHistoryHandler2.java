/*
 * Runs on the case history screen's handler. Message 8 reloads the case list. Message 9 closes the
 * progress dialog, but only once refreshCount is above 1.
 */
package com.lordator.xmlmha;

import android.os.Handler;
import android.os.Message;

import com.lordator.xmlmha.util.CommonUtils;

/**
 * 病历页面异步消息
 */
class CaseHistoryHandler2 extends Handler {

    final CaseHistoryActivity activity;

    /**
     * 构造函数
     *
     * @param activity 当前活动
     */
    CaseHistoryHandler2(CaseHistoryActivity activity) {
        this.activity = activity;
    }

    /**
     * 消息活动处理
     *
     * @param msg 获取到异步消息对象
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 8:
                activity.loadCases();
                break;
            case 9:
                // With refreshCount at 0 or 1 the dialog stays open. For example, a count of 2
                // dismisses it.
                if (activity.refreshCount > 1)
                    CommonUtils.dismissDialog(activity);
                break;
            default:
                break;
        }
        // Runs after the switch for every message, including unknown what values.
        super.handleMessage(msg);
    }
}
