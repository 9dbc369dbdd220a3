/*
 * A long press on a row opens a menu built from R.array.oper_items, and the menu's choices go to
 * RemindEntryOperationListener along with the row's position.
 */
package com.lordator.xmlmha;

import android.app.AlertDialog;
import android.view.View;

class RemindEntryLongClickListener implements View.OnLongClickListener {
	RemindEntryLongClickListener(RemindEntryAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public boolean onLongClick(View view) {
		RemindEntryOperationListener operationListener = new RemindEntryOperationListener(this, this.position);
		new AlertDialog.Builder(adapter.activity).setTitle("操作").setItems(R.array.oper_items, operationListener)
				.setNegativeButton("取消", new RemindEntryCancelListener(this)).show();
		// Returning false leaves the long press unconsumed, so the row's click listener can also
		// fire when the touch ends.
		return false;
	}

	final RemindEntryAdapter adapter;
	private final int position;
}
