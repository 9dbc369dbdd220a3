/*
 * Holds the fixed views of one inflated chart row and is stored as the row's tag for reuse in
 * getView.
 */
package com.lordator.xmlmha;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ChartItemViewHolder {
	TextView dateView;
	TextView hospitalView;	
	RelativeLayout rightLayout;
	LinearLayout leftLayout;
	LinearLayout chartContainer;	
}
