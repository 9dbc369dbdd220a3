/*
 * Holds a JudgeItemAdapter row's date text, score text and right-hand area, so a recycled row
 * skips the findViewById lookups.
 */
package com.lordator.xmlmha;

import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder {
	TextView dateText;
	
	RelativeLayout rightLayout;
	
	TextView scoreText;
}
