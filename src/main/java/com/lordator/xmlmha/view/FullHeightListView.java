/*
 * A ListView that measures tall enough to show every row instead of scrolling inside itself.
 */
package com.lordator.xmlmha.view;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

/**
 * 高度随内容展开、显示全部item的ListView
 */
public class FullHeightListView extends ListView {

	public FullHeightListView(Context context) {
		super(context);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps its mode in the top two bits, so the size is shifted down to fit.
		// AT_MOST with that size lets the rows decide the height.
		heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
