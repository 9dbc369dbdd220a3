/*
 * Two-page sliding container. The first child is laid out off-screen to the left at 935/1080 of
 * the view's width, and the second child fills the view. showNext and showPrevious animate the
 * scroll over 100 ms to reveal or hide the first child, with flipped tracking which page is in
 * view. computeScroll steps the Scroller on each frame until the animation ends.
 */
package com.lordator.xmlmha.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class FlipperView extends ViewGroup {


	private int pageWidth;
	public boolean flipped = false;

	private Scroller scroller;
	public int leftScrollX;
	public int rightScrollX;
	private View leftView, rightView;

	public FlipperView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
	}


	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Integer arithmetic: a 1080 px wide view gives 935 and a 720 px one gives 623. Layout
		// requires at least two children.
		pageWidth = getWidth() * 935 / 1080;

		leftView = getChildAt(0);
		leftView.setVisibility(View.VISIBLE);
		leftView.measure(MeasureSpec.makeMeasureSpec(pageWidth,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getHeight(),
				MeasureSpec.EXACTLY));
		leftView.layout(-pageWidth, 0, 0, getHeight());

		rightView = getChildAt(1);
		rightView.setVisibility(View.VISIBLE);
		rightView.measure(MeasureSpec.makeMeasureSpec(getWidth(),
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getHeight(),
				MeasureSpec.EXACTLY));
		rightView.layout(0, 0, getWidth(), getHeight());

		
	}

	public void showNext() {
		leftScrollX = getScrollX();
		if (flipped == false) {
			// A negative dx moves the scroll position left of zero, which brings the off-screen
			// first child into view.
			scroller.startScroll(0, 0, -pageWidth, 0, 100);
			invalidate();
			flipped = true;
		}
	}

	public void showPrevious() {
		rightScrollX = getScrollX();
		if (flipped == true) {
			scroller.startScroll(rightScrollX, 0, pageWidth, 0, 100);
			invalidate();
			flipped = false;
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}
}
