/*
 * Handles a tap on a book's delete icon by asking the user to confirm removing that book's local
 * cache. The actual removal depends on which answer the CustomDialog reports back to the activity.
 */
package com.lordator.xmlmha;

import android.view.View;

import com.lordator.xmlmha.model.BookItem;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.CustomDialog;

/**
 * 删除按钮点击事件，弹出确认删除对话框
 */
class BookDeleteClickListener implements View.OnClickListener {

    /**
     * @param position 位置
     */
    BookDeleteClickListener(HealthTipsBookAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    final HealthTipsBookAdapter adapter;

    private final int position;

    @Override
    public void onClick(View view) {
        // 首先通过tag找到父布局
        View parentView = (View) view.getTag(R.id.delete_im);
        // 获取图书数据
        BookItem bean = CommonUtils.recordList.get(position);
        // The dialog is given the activity plus the names "ensureDelete" and "cancelDelete" as
        // strings. The position is passed twice.
        new CustomDialog("您确认要删除这本书的本地缓存吗？", adapter.activity, "删除", 0, adapter.activity, "ensureDelete", "cancelDelete", position, position, parentView).showDialog();
    }

}
