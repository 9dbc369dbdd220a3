/*
 * Handles a tap on a mail item row. The tap flips the row's checkbox and keeps two collections in
 * step: the uploadedImages map, keyed by the row's title text, and the itemsData list. The row's
 * CommonDataOption comes from the view's tag and becomes activity.currentItem. A later upload in
 * state 1 writes its server path to that item.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lordator.xmlmha.model.CommonDataOption;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.PhotoPicker;

class MailItemClickListener implements View.OnClickListener {

	MailItemClickListener(MailInfoActivity activity,
			PhotoPicker popup2) {
		this.activity = activity;
		popup = popup2;
	}

	@Override
	public void onClick(View v) {

		activity.currentItem = (CommonDataOption) v.getTag();
		final CheckBox checbox = (CheckBox) v
				.findViewById(R.id.ck_reservation_table);
		final TextView textview = (TextView) v.findViewById(R.id.text_title);
		activity.hintView = v.findViewById(R.id.image_pic_icon);
		// The toggle happens before the branch below, so every tap both changes the selection and
		// opens a screen.
		if (checbox.isChecked()) {// 表示选中
			checbox.setChecked(false);// 取消选中
			activity.uploadedImages.remove(textview.getText()
					.toString());
			activity.itemsData.remove(activity.currentItem);
		} else {
			checbox.setChecked(true);// 选中
			activity.uploadedImages.put(textview.getText()
					.toString(), true);
			activity.itemsData.add(activity.currentItem);
		}
		// 如果image_pic_icon不可见
		if (activity.hintView.getVisibility() != View.VISIBLE) {
			activity.showActionSheet(popup);
		} else {
			Intent intent = new Intent(activity,
					DataPhotoManagerActivity.class);
			intent.putExtra("imageSrc", activity.currentItem.imageSrc);
			activity.startActivityForResult(intent, 500);
			CommonUtils.skipActivity(activity);
		}

	}

	private final PhotoPicker popup;

	final MailInfoActivity activity;
}
