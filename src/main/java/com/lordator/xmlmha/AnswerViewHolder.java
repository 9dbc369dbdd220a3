/*
 * Caches an answer row's text view and checkbox so a recycled row needs no new lookups.
 */
package com.lordator.xmlmha;

import android.widget.CheckBox;
import android.widget.TextView;

class AnswerViewHolder {
	TextView content;
	CheckBox checkBox;
}
