/*
 * Turns horizontal flings on the home screen into flipper page changes. onDown returns true so the
 * gesture detector keeps tracking the touch and can report the fling. The other callbacks do
 * nothing.
 */
package com.lordator.xmlmha;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.lordator.xmlmha.util.CommonUtils;

class HomeGestureListener implements GestureDetector.OnGestureListener {

	final HomeActivity activity;
	
	HomeGestureListener(HomeActivity activity) {
		super();
		this.activity = activity;
	}

	public boolean onDown(MotionEvent e) {
		return true;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		// Flings slower than the platform's scaled minimum fling velocity change nothing.
		if (Math.abs(velocityX) > ViewConfiguration.get(activity)
				.getScaledMinimumFlingVelocity()) {
			// A rightward fling shows the next page and hides the popup. A leftward fling shows
			// the previous page and shows the popup only when neither CommonUtils.isChecked nor
			// HomeActivity.suppressPopup is set. isCaseShown is set to false for the first and
			// true for the second.
			if (velocityX > 0) {

				activity.flipperView.showNext();

				activity.dismissLoadingPopup();

				activity.isCaseShown = false;

				HomeActivity.isCaseShown = false;
			}
			else if (velocityX < 0) {

				if (!CommonUtils.isChecked) {
					if (!HomeActivity.suppressPopup) {
						activity.showLoadingPopup();
					}
				}

				activity.isCaseShown = true;

				activity.flipperView.showPrevious();
				HomeActivity.isCaseShown = true;

			}
		}

		return true;
	}

	public void onLongPress(MotionEvent e) {

	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {

		return false;
	}

}
