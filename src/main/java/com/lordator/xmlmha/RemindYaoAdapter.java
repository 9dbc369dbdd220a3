/*
 * Renders the shared CommonUtils.projectList as reminder rows showing the time, the medicine and
 * an on/off button. Each row is inflated fresh with the activity's inflater. The button carries
 * its DrugDataStore as a tag and gets a RemindYaoCheckListener. The row gets click and long-click
 * listeners bound to its position.
 */
package com.lordator.xmlmha;

import android.net.ParseException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lordator.xmlmha.model.DrugDataStore;
import com.lordator.xmlmha.util.CommonUtils;

class RemindYaoAdapter extends BaseAdapter {
	final RemindYaoActivity activity;

	RemindYaoAdapter(final RemindYaoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// The count comes straight from the static list, so any change to that list must be
		// followed by notifyDataSetChanged before the next redraw.
		return CommonUtils.projectList.size();
	}

	@Override
	public Object getItem(final int position) {
		return null;
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, final View convertView,
						final ViewGroup parent) {

		final View view = activity.inflater.inflate(R.layout.select_item, null);
		final TextView tvItemTime = (TextView) view
				.findViewById(R.id.tv_select_item_time);
		final TextView tvMedicine = (TextView) view
				.findViewById(R.id.tv_select_medicine);
		final RadioButton statusRB = (RadioButton) view
				.findViewById(R.id.select_item_btn);

		final DrugDataStore store = CommonUtils.projectList.get(position);
		// The reminder rides on the button as its tag, and the same button is handed to
		// RemindYaoCheckListener below.
		statusRB.setTag(store);
		final String timeStr = store.getRemindTime(); // 获取时间

		final String status = store.getStatus(); // 提醒状态
		// Status "1" shows the checked background; any other value shows the unchecked one.
		// dataLoaded is overwritten on every row drawn, so it ends up reflecting the last row
		// rendered; for example, rows with statuses 1 then 0 leave it false.
		if (status.equals("1")) {
			statusRB.setBackgroundResource(R.drawable.verification_tv_btnbg_checked);
			activity.dataLoaded = true;
		} else {

			statusRB.setBackgroundResource(R.drawable.verification_tv_btnbg_unchecked);
			activity.dataLoaded = false;
		}
		try {
			tvItemTime.setText(timeStr);
		} catch (final ParseException e1) {
			e1.printStackTrace();
		}
		tvMedicine.setText(store.getMedicine());
		statusRB.setOnClickListener(new RemindYaoCheckListener(this, statusRB));
		view.setOnClickListener(new RemindYaoItemClickListener2(this, position));
        view.setOnLongClickListener(new RemindYaoItemLongClickListener(this, position));
		return view;
	}

}
