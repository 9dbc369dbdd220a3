/*
 * A ListView whose rows can be dragged left to uncover a panel rightViewWidth pixels wide on their
 * right. onInterceptTouchEvent records the touched row and takes over diagonal moves. onTouchEvent
 * decides the swipe direction and scrolls the row. showRightView and hideRightView hand the final
 * slide to a SwipeScrollHandler. Touching another row, or the area left of the panel, closes the
 * row that was open.
 */
package com.lordator.xmlmha.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.lordator.xmlmha.Styleable;
import com.lordator.xmlmha.util.CommonUtils;

public class SwipeListView extends ListView {

	private final int minMoveDistance = 10;
	private final int maxScrollDistance = 100;
	
	/**
	 * 右侧View的宽度
	 */
	private int rightViewWidth = 0;
	
	/**
	 * Set when a slide-open is posted and cleared when a slide-back is posted, not when the
	 * animation ends.
	 */
	private boolean rightShown = false;
	
	/**
	 * 水平滑动、竖直滑动、忽略此次触摸
	 */
	private Boolean swipeDirection = null;

	/**
	 * 本次down和上次down事件的view不一致，说明此次按的是新的view
	 */
	private View touchedView;
	private View lastTouchedView;
	private float downX, downY;

	public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray array = context.obtainStyledAttributes(attrs, Styleable.swipelistviewstyle);
		// Read from the first attribute of Styleable.swipelistviewstyle as a pixel dimension, with
		// a default of 200.
		rightViewWidth = (int) array.getDimension(0, 200);
		array.recycle();
	}

	public SwipeListView(Context context) {
		this(context, null);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float x = ev.getX(), y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			swipeDirection = null;
			downX = x;
			downY = y;
			int position = pointToPosition((int) downX, (int) downY);
			if (position >= 0) {
				// The child index is the adapter position minus the first visible position. The
				// previous row moves to lastTouchedView so an open row can still be found and
				// closed.
				View currentTouchedView = getChildAt(position - getFirstVisiblePosition());
				lastTouchedView = touchedView;
				touchedView = currentTouchedView;
			}
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The open row is closed when the new tap hit a different row or landed left of the
			// panel. Taps on the panel itself keep it open.
			if (rightShown && (lastTouchedView != touchedView || isXBeforeRightView(x))) {
				hideRightView(lastTouchedView);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = x - downX, dy = y - downY;
			// The gesture is taken over only once both axes have moved at least 5 px, which sends
			// it to this view's onTouchEvent. Until then the children keep it.
			if (Math.abs(dx) >= 5 && Math.abs(dy) >= 5) {
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	private boolean isXBeforeRightView(float x) {
		return x < (getWidth() - rightViewWidth);
	}

	private boolean updateSwipeDirection(float dx, float dy) {
		// A direction is chosen only past 30 px, and only when one axis moved more than twice as
		// far as the other. dx 40, dy 15 counts as horizontal. dx 40, dy 25 stays undecided, and
		// the move goes to the ListView.
		if ((Math.abs(dx) > 30 && Math.abs(dx) > Math.abs(dy) * 2)) {
			swipeDirection = true;
		} else if (Math.abs(dy) > 30 && Math.abs(dy) > Math.abs(dx) * 2) {
			swipeDirection = false;
		} else {
			return false;
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float x = ev.getX(), y = ev.getY();
		boolean handled;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE: {
			float dx = x - downX, dy = y - downY;
			if (swipeDirection == null && !updateSwipeDirection(dx, dy)) {
				break;
			}
			if (swipeDirection) {
				if (rightShown && lastTouchedView != touchedView) {
					hideRightView(lastTouchedView);
				}

				// If this row is already open, the offset starts from the open position. With a
				// width of 200, a 50 px drag right gives dx -150 and a scroll of 150.
				if (rightShown && lastTouchedView == touchedView) {
					dx = dx - rightViewWidth;
				}

				// The row follows only leftward drags shorter than the full panel width. Beyond
				// that it keeps its last position.
				if (dx < 0 && dx > -rightViewWidth && touchedView != null) {
					touchedView.scrollTo((int) (-dx), 0);
				}
				// Consuming the move stops the ListView from scrolling vertically during a
				// horizontal swipe.
				return true;
			} else {
				if (rightShown) {
					hideRightView(lastTouchedView);
				}
				break;
			}
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			resetPressedState();
			if (rightShown) {
				hideRightView(lastTouchedView);
			}
			
			if (swipeDirection != null && swipeDirection) {
				// A leftward move of more than half the panel width opens it. With a width of 200,
				// a 120 px move opens the panel and an 80 px move slides it back.
				if ((downX - x) > rightViewWidth / 2) {
					showRightView(touchedView);
				} else {
					hideRightView(touchedView);
				}
				// Returning true keeps the ListView from handling the release, so a swipe does not
				// also click the row.
				return true;
			} else {
				break;
			}
		}
		}
		handled = super.onTouchEvent(ev);
		return handled;
	}

	private void resetPressedState() {
		if (touchedView != null) {
			touchedView.setPressed(false);
			setPressed(false);
			refreshDrawableState();
		}
	}

	private void showRightView(View view) {
		try {
			// Each call builds its own handler, which animates from the row's current scroll to
			// the panel width.
			SwipeScrollHandler handler = new SwipeScrollHandler(this);
			Message message = handler.obtainMessage();
			message.obj = view;
			message.arg1 = view.getScrollX();
			message.arg2 = rightViewWidth;
			message.sendToTarget();
			rightShown = true;
		} catch (Exception e) {
			CommonUtils.logError(SwipeListView.class, "showRight", e);
		}
	}

	public void hideRightView(View view) {
		try {
			// Nothing is posted before any row has been touched. The view passed in is the one
			// that slides back to 0.
			if (touchedView != null) {
				SwipeScrollHandler handler = new SwipeScrollHandler(this);
				Message message = handler.obtainMessage();
				message.obj = view;
				message.arg1 = view.getScrollX();
				message.arg2 = 0;
				message.sendToTarget();
				rightShown = false;
			}
		} catch (Exception e) {
			Log.d("error", "SwipeListView-- hiddenRight(View view) "+e.toString());
		}

	}

	public int getRightViewWidth() {
		return rightViewWidth;
	}

	public void setRightViewWidth(int rightViewWidth) {
		this.rightViewWidth = rightViewWidth;
	}
}
