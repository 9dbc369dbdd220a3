/*
 * A ScrollView whose own scrolling can be switched off by a static field of
 * CaseHistoryThreeInfoActivity.
 */
package com.lordator.xmlmha.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.lordator.xmlmha.CaseHistoryThreeInfoActivity;

public class InterceptScrollView extends ScrollView {

	public InterceptScrollView(Context context) {
		super(context);

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// For any value other than -1, returning false passes every gesture on to the child views.
		if(CaseHistoryThreeInfoActivity.selectedTab==(-1)){
			return super.onInterceptTouchEvent(ev);
		}
		return false;
	}

}
