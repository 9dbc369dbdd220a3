/*
 * Acts on the results CheckTypeThread sends to HolderTomorrowActivity. Every message first closes
 * the progress dialog. Message 65 closes the mail info dialog, opens the mail info progress screen
 * and records the enter and exit animation pair. Message 66 shows the server's text when there is
 * some.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.IntPairHolder;

/**
 * 处理异步消息
 */
class HolderMessageHandler extends Handler {

    /**
     * 构造函数
     * @param activity 当前活动对象
     */
    HolderMessageHandler(HolderTomorrowActivity activity) {
        this.activity = activity;
    }

    /**
     * 当前活动
     */
    final HolderTomorrowActivity activity;

    /**
     * 异步消息的类型
     * @param msg 获取到的异步消息对象
     */
    @Override
    public void
    handleMessage(Message msg) {
        // 异步消息处理后关闭进度框
        CommonUtils.closeDialog2();
        // The dialog is closed before the switch, so it also closes for unknown what values.
        switch (msg.what) {
            case 65:
                // 关闭对话框
                if (activity.mailInfoDialog != null) {
                    activity.mailInfoDialog.closeDialog();
                }
                // 跳转到邮寄信息进度页面
                Intent intent = new Intent(activity, MailInfoProgressActivity.class);
                activity.startActivity(intent);
                // The animation pair is stored in IntPairHolder after the activity is started, not
                // passed to overridePendingTransition here.
                IntPairHolder.set(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
                break;
            case 66:
                // 显示消息
                if (msg.obj != null && !"".equals(msg.obj)) {
                    CommonUtils.showToast(activity, (String) msg.obj);
                }
                break;
            default:
                break;
        }
    }
}
