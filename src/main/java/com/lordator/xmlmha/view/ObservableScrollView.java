/*
 * A ScrollView that notifies an optional ScrollViewListener when the user drags it. The notice
 * comes from touch events, not from actual scroll changes.
 */
package com.lordator.xmlmha.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

	private ScrollViewListener scrollViewListener = null;
	/**
	 * Y of the latest ACTION_DOWN, used as the base for each move's delta.
	 */
	float lastTouchY;
	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Scroll changes only reach super here, so flings and programmatic scrolls do not notify
		// the listener.
		super.onScrollChanged(l, t, oldl, oldt);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
	  switch(ev.getAction()){
	  case MotionEvent.ACTION_DOWN:
	    lastTouchY = ev.getY();
	    break;
	  case MotionEvent.ACTION_MOVE:
	    float delta = ev.getY() - lastTouchY;
	    if (delta > 10 || delta < 10) {
	      if (scrollViewListener != null) {
	        // The listener gets the fixed values -1, -2, 1 and 2 whatever the real position. It
	        // can only treat the call as a sign that a drag moved.
	        scrollViewListener.onScrollChanged(this, -1, -2, 1, 2);
	      }
	    }
	    break;
	  default:
	    break;
	  }
	  return super.onTouchEvent(ev);
	}

	

}
