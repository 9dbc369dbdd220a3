/*
 * Plain holder filled once by HistoryTableAdapter when a row view is inflated; the grid layout
 * uses only the date and value fields.
 */
package com.lordator.xmlmha;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Cached child views of one table_item row, stored as the row view's tag.
 */
class HistoryViewHolder {
	TextView dateText;

	TextView contentText1;
	TextView contentText2;
	TextView contentText3;
	TextView contentText4;
	TextView contentText5;

	TextView titleText1;
	TextView titleText2;
	TextView titleText3;
	TextView titleText4;
	TextView titleText5;

	RelativeLayout contentRow3;
	RelativeLayout contentRow4;
	RelativeLayout contentRow5;
}
