/*
 * Caches the child views of one mail progress row. MailInfoProgressAdapter then looks them up only
 * once per inflated row and reads them back from the view tag.
 */
package com.lordator.xmlmha;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class MailInfoProgressViewHolder {
	TextView titleText;
	TextView dateText;
	ImageView statusIcon;
	ImageView typeIcon;
	ImageView indicatorIcon;
	RelativeLayout itemLayout;
	LinearLayout messageLayout;
}
