/*
 * Caches one result row's title and answer views for reuse.
 */
package com.lordator.xmlmha;

import android.widget.TextView;

class JudgeResultViewHolder {

	TextView titleView;
	TextView answerView;

}
