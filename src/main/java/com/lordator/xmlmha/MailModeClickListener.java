package com.lordator.xmlmha;

import android.view.View;

import com.lordator.xmlmha.util.CommonUtils;

/**
 * Switches MailInfoActivity from the item list to the mail-info form by setting state to 2 and
 * swapping which layouts are visible. In state 1 the switch happens only when isAllSelected
 * returns true. In any other state the switch always happens and the title bar is set as well.
 */
class MailModeClickListener implements View.OnClickListener {

	MailModeClickListener(MailInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.state == 1) {
			if (activity.isAllSelected()) {
				activity.state = 2;
				activity.findViewById(R.id.express_scroll_view).setVisibility(
						View.GONE);
				activity.findViewById(R.id.include_fill_out_mail_info)
						.setVisibility(View.VISIBLE);
			}
		} else {
			activity.state = 2;
			CommonUtils.setupTitleBar("填写快递信息", true,
					activity);
			activity.findViewById(R.id.express_scroll_view).setVisibility(
					View.GONE);
			activity.findViewById(R.id.include_fill_out_mail_info)
					.setVisibility(View.VISIBLE);
		}
	}

	final MailInfoActivity activity;
}
