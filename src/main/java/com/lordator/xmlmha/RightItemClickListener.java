/*
 * Handles a tap on a notification row that can slide open a right panel. If only the right panel
 * is showing, the tap just scrolls the row back. Otherwise it marks the message read in memory, in
 * readStateDao and in SessionValueHolder.items, then opens NotificationRigthItemActivity with the
 * message fields as extras.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.view.View;

import com.lordator.xmlmha.model.NotificationMessage;
import com.lordator.xmlmha.util.SessionValueHolder;
import com.lordator.xmlmha.view.TwoPanelScrollView;

class RightItemClickListener implements View.OnClickListener {
    private final TwoPanelScrollView itemView;
    private final NotificationMessage message;
    /**
     * Despite its type, this field is reached through adapter.activity for the list adapter, the
     * DAO and the context.
     */
    final NotificationListActivity adapter;

    RightItemClickListener(NotificationListActivity adapter, TwoPanelScrollView itemView, NotificationMessage message) {
        this.adapter = adapter;
        this.itemView = itemView;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        if (itemView.isRightShown() && !itemView.isLeftShown()) {
            itemView.scrollToLeft();
        } else {
            adapter.activity.adapter.notifyDataSetChanged();
            message.setRead("1");
            // 将未读的改成已读
            adapter.activity.readStateDao.markRead(message.getId(), "1");
            // The contains check keeps each id in SessionValueHolder.items only once, however
            // often the row is tapped.
            if (!SessionValueHolder.items.contains(message.getId())) {
                SessionValueHolder.items.add(message.getId());
            }
            // 进入消息详情页面之前先将该条消息变成已经读取过的状态再进入
            Intent intent = new Intent(adapter.activity, NotificationRigthItemActivity.class);
            intent.putExtra("title", message.getTitle());
            intent.putExtra("body", message.getBody());
            intent.putExtra("MessageType", message.getMessageType());
            intent.putExtra("CreateTimeDate", message.getCreateTime());
            intent.putExtra("NotificatFlag", message.getRead());
            intent.putExtra("activity_flag", 2);
            adapter.activity.startActivity(intent);
        }
    }
}
