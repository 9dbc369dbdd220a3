/*
 * Caches a row's title TextView so recycled rows skip findViewById.
 */
package com.lordator.xmlmha.util;

import android.widget.TextView;

// CustomDialog列表条目的ViewHolder，保存条目的显示控件
class ItemViewHolder
{
    TextView titleView;
}
