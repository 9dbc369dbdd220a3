/*
 * Handles a tap on a health tip book. It reads the task id and the book from tags that
 * HealthTipsBookAdapter set on the tapped view. When the device is not on Wi-Fi and the book is
 * not yet downloaded, it asks before continuing. Otherwise it passes the tap straight to the
 * activity's handleTipClick.
 */
package com.lordator.xmlmha;

import android.app.AlertDialog;
import android.view.View;

import com.lordator.xmlmha.model.BookItem;
import com.lordator.xmlmha.util.HttpUtil;

class BookClickListener implements View.OnClickListener {
    BookClickListener(HealthTipsBookAdapter adapter, BookItem bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    final HealthTipsBookAdapter adapter;
    /**
     * The same BookItem the adapter stored under R.id.id_health_bean on the row view, so it
     * normally equals clickedBean.
     */
    private final BookItem bean;

    @Override
    public void onClick(final View view) {
        // 获取任务id
        final int taskId = (Integer) view.getTag(R.id.task_completed_view_id);
        // Both tags are set in HealthTipsBookAdapter.getView, so this listener only works on views
        // that method built.
        final BookItem clickedBean = (BookItem) view.getTag(R.id.id_health_bean);
        // Download flag "0" means not downloaded. Already-downloaded books, or any book on Wi-Fi,
        // skip the data warning.
        if (!HttpUtil.isWifiConnected(adapter.activity) && clickedBean.getDownloadFlag().equals("0")) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(adapter.activity);
            // DownloadConfirmListener receives the two books in swapped parameter order and swaps
            // them back when calling handleTipClick. The call it makes therefore matches the
            // direct call below.
            dialog.setTitle("网络提示").setMessage("您正在使用非wifi网络，会产生流量费用，是否继续?").setPositiveButton("是", new DownloadConfirmListener(this, view, taskId, clickedBean, bean))
                    .setNegativeButton("否", new CancelDownloadListener(this)).show();
        } else {
            adapter.activity.handleTipClick(view, taskId, clickedBean, bean);
        }

    }
}
