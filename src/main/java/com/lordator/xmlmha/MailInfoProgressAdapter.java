/*
 * Draws the rows of the mail progress list from the MailProgressItem list the activity passes in.
 * getView reuses rows through a MailInfoProgressViewHolder kept as the view tag, fills in date and
 * title, then sets icons and a message area from the item's status. For position 0 only, it also
 * sets them from the item's type. Rows with status 4 ask the activity's progressTask for the
 * options still to complete and show each as a button.
 */
package com.lordator.xmlmha;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordator.xmlmha.model.CommonDataOption;
import com.lordator.xmlmha.model.MailProgressItem;

import java.util.List;

class MailInfoProgressAdapter extends BaseAdapter {
	final MailInfoProgressActivity activity;
	LayoutInflater inflater;
	/**
	 * Raw list; getView casts each element to MailProgressItem.
	 */
	List items;
	MailProgressItem currentItem;

	public MailInfoProgressAdapter(MailInfoProgressActivity activity,
			Context context, List list) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
		this.items = list;
	}

	public int getCount() {
		return this.items.size();
	}

	/**
	 * Returns the position boxed as an Integer, not the list element.
	 */
	public Object getItem(int position) {
		return Integer.valueOf(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View contentView, ViewGroup parent) {

		MailInfoProgressViewHolder holder = null;
		// A null contentView means there is no recycled row. A new row is inflated, its children
		// are found once and the holder is stored as its tag; a recycled row gets its holder back
		// from the tag.
		if (contentView == null) {
			holder = new MailInfoProgressViewHolder();
			contentView = this.inflater.inflate(
					R.layout.mail_info_progress_list_item, null);
			holder.titleText = ((TextView) contentView
					.findViewById(R.id.mail_info_progress_text_title));
			holder.itemLayout = ((RelativeLayout) contentView
					.findViewById(R.id.mail_info_list_item));
			holder.dateText = ((TextView) contentView
					.findViewById(R.id.text_date));
			holder.statusIcon = ((ImageView) contentView
					.findViewById(R.id.success_or_error_icon));
			holder.typeIcon = ((ImageView) contentView
					.findViewById(R.id.image_icon));
			holder.messageLayout = ((LinearLayout) contentView
					.findViewById(R.id.line_layot_msg));
			holder.indicatorIcon = ((ImageView) contentView
					.findViewById(R.id.image_indictor));
			contentView.setTag(holder);
		} else {
			holder = (MailInfoProgressViewHolder) contentView.getTag();
		}
		currentItem = (MailProgressItem) items.get(position);
		holder.dateText.setText(currentItem.date);

		// Title and detail are joined with five spaces and trimmed, so title "A" with an empty
		// detail shows just "A".
		String temp = (new StringBuilder(String.valueOf(currentItem.title)))
				.append("     ").append(currentItem.detail).toString().trim();

		holder.titleText.setText(temp);

		int status = currentItem.status;

		// Each branch sets visibility explicitly, so icons left over from a recycled row are
		// always overwritten.
		if ((currentItem.status == 1) || (currentItem.status == 0)
				|| (currentItem.status == 3)) {

			if (currentItem.status == 1) {
				holder.statusIcon
						.setImageResource(R.drawable.mail_info_progress_success);
				holder.statusIcon.setVisibility(View.VISIBLE);
			} else if ((currentItem.status == 0) || (currentItem.status == 3)) {
				holder.statusIcon.setVisibility(View.INVISIBLE);
			}
			holder.messageLayout.setVisibility(View.INVISIBLE);

		} else {

			// Other statuses show the error icon and an emptied message area, so buttons added for
			// an earlier item on this row are dropped.
			holder.messageLayout.setVisibility(View.VISIBLE);
			holder.messageLayout.removeAllViews();
			holder.statusIcon
					.setImageResource(R.drawable.mail_info_progress_error);
			holder.statusIcon.setVisibility(View.VISIBLE);

			if (currentItem.status == 4) {
				// 列出仍需补全的项
				holder.messageLayout.removeAllViews();
				// With no progressTask, a status 4 row shows only the error icon and an empty
				// message area.
				if (this.activity.progressTask != null) {
					List options = this.activity.progressTask
							.getSelectedItems(currentItem.data);
					if (!options.isEmpty() && options.size() > 0) {

						int len = options.size();

						// Adds a header line, then one inflated tab_btn per option, labelled with
						// its dataName; two options give three children.
						TextView header = new TextView(this.activity);
						header.setText("请补全");
						holder.messageLayout.addView(header);

						for (int i = 0; i < len; i++) {
							View button = inflater.inflate(R.layout.tab_btn, null);
							button.setBackgroundResource(R.drawable.tab);
							((Button) button.findViewById(R.id.btn_tab))
									.setText(((CommonDataOption) options.get(i)).dataName);
							button.setPadding(0, 0, 0, 0);
							holder.messageLayout.addView(button);
						}

					}
				}

			}
		}

		// Types 3, 13, 2 and 8 at position 0 are the rows that MailInfoProgressItemClickListener
		// acts on, and they get the error background, error icon and indicator.
		if (position == 0) {
			if (currentItem.type == 3 || currentItem.type == 13
					|| currentItem.type == 2 || currentItem.type == 8) {
				holder.indicatorIcon.setVisibility(View.VISIBLE);
				holder.itemLayout
						.setBackgroundResource(R.drawable.mail_progress_item_background_error);
				holder.typeIcon
						.setImageResource(R.drawable.mail_info_progress_icon_error);
			} else {
				holder.indicatorIcon.setVisibility(View.INVISIBLE);
				holder.itemLayout
						.setBackgroundResource(R.drawable.mail_progress_item_background);
				holder.typeIcon
						.setImageResource(R.drawable.mail_info_progress_icon);
			}
		} else {
			// Later rows are reset to the plain look, which also clears the error look a row
			// recycled from position 0 may carry.
			holder.itemLayout
					.setBackgroundResource(R.drawable.mail_progress_item_background);
			holder.typeIcon.setImageResource(R.drawable.mail_info_progress_icon);
			holder.indicatorIcon.setVisibility(View.INVISIBLE);
		}

		return contentView;
	}
}
