/*
 * Handles a long press on a book. Only for a downloaded book does it reveal the delete overlay and
 * mark the book for deletion.
 */
package com.lordator.xmlmha;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.lordator.xmlmha.model.BookItem;
import com.lordator.xmlmha.util.CommonUtils;

/**
 * 图书长按点击事件，显示删除布局
 */
class BookLongClickListener implements View.OnLongClickListener {
    /**
     * @param adapter  外部类参数
     * @param position 位置
     */
    BookLongClickListener(HealthTipsBookAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    final HealthTipsBookAdapter adapter;

    private final int position;

    @Override
    public boolean onLongClick(View view) {
        // The adapter tags each row view with its delete overlay under R.id.threemap_delete.
        RelativeLayout deletePoint = (RelativeLayout) view.getTag(R.id.threemap_delete);
        BookItem bean = CommonUtils.recordList.get(position);
        Log.e("1212121212121212121321321313213213131323131321321323123213213213", "vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv" + position);
        // Flag "1" means downloaded. For a book with flag "0", nothing changes, but the long press
        // is still consumed.
        if (bean.getDownloadFlag().equals("1")) {
            deletePoint.setVisibility(View.VISIBLE);
            // Marks the shared record as being in delete mode. The flag lives on the BookItem in
            // CommonUtils.recordList, not on the view.
            bean.setDeleteFlag("1");
        }
        // Returning true consumes the long press, so the normal click listener does not also fire
        // when the finger lifts.
        return true;
    }
}
