/*
 * On every finger-down on the case view, broadcasts the home_case_history_verification_lfsmha
 * action from the home activity. It returns false in all cases, so the view's own touch handling
 * still runs.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

class HomeCaseTouchListener implements View.OnTouchListener {

	final HomeActivity activity;
	
	HomeCaseTouchListener(HomeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Intent intent = new Intent(
					"home_case_history_verification_lfsmha");
			activity.sendBroadcast(intent);
			// 不拦截事件
			return false;
		}
		return false;
	}

}
