/*
 * Caches one row's checkbox, title and input views for recycled rows.
 */
package com.lordator.xmlmha.util;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

class ViewHolder {
	CheckBox checkBox;
	TextView titleView;
	EditText editText;
}
