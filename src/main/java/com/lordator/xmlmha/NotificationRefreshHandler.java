/*
 * Fills the notification detail screen on the main thread. It scans the activity's notifications
 * for notificationId, copies the match into a NotificationMessage marked read, caches it, and
 * inserts it into settingsStore. It then replaces the stored last-read time with the match's
 * create time. Afterwards the title, body, type and date views are filled from the detail fields
 * set during the scan.
 */
package com.lordator.xmlmha;

import android.net.ParseException;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lordator.xmlmha.model.NotificationMessage;
import com.lordator.xmlmha.model.MessageRecord;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.SessionValueHolder;

/**
 * 消息详情页的Handler
 */
class NotificationRefreshHandler extends Handler {
    final NotificationRigthItemActivity activity;

    NotificationRefreshHandler(NotificationRigthItemActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The loop does not stop at the first match, so duplicate ids each add a cached copy, a
        // store insert and a new time record, and the detail fields end up holding the last match;
        // with no match they keep their earlier values.
        for (int i = 0; i < activity.notifications.size(); i++) {
            if (activity.notificationId != null
                    && activity.notificationId.equals(activity.notifications
                    .get(i).getId())) {
                NotificationMessage message = new NotificationMessage();
                // 如果信箱ID相等
                message.setId(activity.notifications.get(i).getId());
                // 设置详情内容
                message.setBody(activity.notifications.get(i).getBody());

                // The setters are paired with other fields: detailType holds the body,
                // detailSource the create time, detailStatus the message type and detailId the
                // title, and the view updates below read them back in that pairing.
                activity.setDetailType(activity.notifications.get(i)
                        .getBody());
                message.setDate(activity.notifications.get(i)
                        .getDate());
                message.setCreateTime(activity.notifications.get(i)
                        .getCreateTime());
                activity.setDetailSource(activity.notifications.get(i)
                        .getCreateTime());
                message.setMessageType(activity.notifications.get(i)
                        .getMessageType());
                activity.setDetailStatus(activity.notifications.get(i)
                        .getMessageType());
                // 是否已读
                message.setRead("1");
                // 设置标题
                message.setTitle(activity.notifications.get(i)
                        .getTitle());
                activity.setDetailId(activity.notifications.get(i)
                        .getTitle());
                // 如果点击过就添加到已读的容器里面，缓存起来
                activity.cachedNotifications.add(message);
                // 添加点击过的消息列表单条消息显示
                activity.settingsStore.insert(message);
                // 获取点击过消息的dateTime，并将datetime保存在数据库中
                SessionValueHolder.setCurrentValue(message.getCreateTime());
                MessageRecord record = new MessageRecord();
                record.setLastTime(SessionValueHolder.getCurrentValue());
                Log.e("bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbgetDataTime",
                        String.valueOf(SessionValueHolder.getCurrentValue()));
                // deleteAll before insert leaves a single MessageRecord, holding the create time
                // of the notification opened most recently.
                activity.notificationStore.deleteAll();
                activity.notificationStore.insert(record);
            }
        }
        CommonUtils.dismissDialog(activity);
        activity.titleView.setText(activity.getDetailId());
        activity.bodyView.setText(activity.getDetailType());
        activity.titleFontView.setText(activity.getDetailStatus());
        // Both catch blocks only print the error, so a date that formatDate cannot handle leaves
        // the date view unchanged while the other views are already filled.
        try {
            activity.createDateView.setText(activity.formatDate(activity.getDetailSource()));
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.handleMessage(msg);
    }
}
