/*
 * A Handler that slides one row's horizontal scroll to a target by reposting itself every 10 ms.
 * The first message carries the view, start and target. Later empty messages reuse the stored
 * fields.
 */
package com.lordator.xmlmha.view;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

@SuppressLint("HandlerLeak")
class SwipeScrollHandler extends Handler {

	private boolean animating = false;

	View targetView;
	int startX;
	int targetX;
	int step = 0;
	final SwipeListView swipeListView;

	SwipeScrollHandler(SwipeListView swipeListView) {
		super();
		this.swipeListView = swipeListView;
	}

	private void resetScrollState() {
		animating = false;
		step = 0;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		boolean isLast = false;
		// A step of 0 means no slide is running, so this message is the first one and carries the
		// parameters.
		if (step == 0) {
			if (animating) {
				return;
			}
			animating = true;
			targetView = (View) msg.obj;
			startX = msg.arg1;
			targetX = msg.arg2;
			// Each frame moves a tenth of the distance. Slides shorter than 10 px jump straight to
			// the target.
			step = (int) (10d * (targetX - startX) / 100);
			if (step < 0 && step > -1) {
				step = -1;
			} else if (step > 0 && step < 1) {
				step = 1;
			}
			if (Math.abs(targetX - startX) < 10) {
				targetView.scrollTo(targetX, 0);
				resetScrollState();
				return;
			}
		}
		startX += step;
		// From 0 to 200 the step is 20, and the frames reach 200. One more step gives 220, which
		// passes the target, so it is clamped to 200 and the slide ends.
		if (step > 0 && startX > targetX || step < 0 && startX < targetX) {
			isLast = true;
		}
		if (isLast) {
			startX = targetX;
		}
		targetView.scrollTo(startX, 0);
		swipeListView.invalidate();
		if (!isLast) {
			sendEmptyMessageDelayed(0, 10);
		} else {
			resetScrollState();
		}
	}
}
