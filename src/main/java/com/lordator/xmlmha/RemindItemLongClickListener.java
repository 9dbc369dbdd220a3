package com.lordator.xmlmha;

import android.app.AlertDialog;
import android.view.View;

/**
 * A long press offers edit or delete; true consumes it so the normal click handling does not run.
 */
class RemindItemLongClickListener implements View.OnLongClickListener {
	RemindItemLongClickListener(RemindListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public boolean onLongClick(View view) {
		new AlertDialog.Builder(adapter.activity).setTitle("操作").setItems(R.array.oper_items, new RemindOperationListener(this, this.position))
				.setNegativeButton("取消", new CancelDialogListener(this)).show();
		return true;
	}

	final RemindListAdapter adapter;
	private final int position;
}
