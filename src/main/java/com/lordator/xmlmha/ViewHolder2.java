/*
 * Holds a judge row's date, content and score views so recycled rows can reuse them.
 */
package com.lordator.xmlmha;

import android.widget.TextView;

class ViewHolder2 {
    TextView date;
    TextView content;
    TextView score;
}
