/*
 * Handles the "是" button of the non-Wi-Fi download prompt. It forwards the saved view, task id and
 * books to the activity's handleTipClick.
 */
package com.lordator.xmlmha;

import android.content.DialogInterface;
import android.view.View;

import com.lordator.xmlmha.model.BookItem;

class DownloadConfirmListener implements DialogInterface.OnClickListener {


	/**
	 * Holds the value the caller passed as its last argument, which is BookClickListener's bean
	 * field.
	 */
	private final  BookItem clickedBean;
    private final BookItem bean;
    /**
     * Receives the task id, not a list position.
     */
    private final int position;
    private final View view;
	/**
     * 点击同意下载
     */
    DownloadConfirmListener(BookClickListener listener, View view, int position, BookItem bean, BookItem clickedBean) {
        // BookClickListener passes clickedBean then bean into parameters named bean then
        // clickedBean. The fields therefore hold them swapped.
        this.listener = listener;
        this.view = view;
        this.position = position;
        this.bean = bean;
        this.clickedBean = clickedBean;
    }

    final BookClickListener listener;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 同意使用非Wi-Fi下载，不弹窗
        listener.adapter.activity.handleTipClick(view, position, bean, clickedBean);
    }
}
