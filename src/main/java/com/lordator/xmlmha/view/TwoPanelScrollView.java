/*
 * A horizontal scroller holding one LinearLayout. setLeftView inserts a screen-wide view at index
 * 0, and setRightView appends a button of fixed width, so the scroll range equals the button's
 * width. When a drag ends, onTouchEvent snaps the row either fully open or fully closed.
 */
package com.lordator.xmlmha.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 列表中可左滑的一行：左边是占满屏宽的内容，向左滑出右边的删除按钮，松手时停在左边或右边。
 */
public class TwoPanelScrollView extends HorizontalScrollView {
	/** 右边按钮的宽度（dp） */
	private static final int RIGHT_WIDTH_DP = 80;

	private final LinearLayout container;
	private final int rightWidth;

	public TwoPanelScrollView(Context context) {
		super(context);
		setHorizontalScrollBarEnabled(false);
		setOverScrollMode(View.OVER_SCROLL_NEVER);
		// For example, 80 dp at density 2 gives 160 px, which is also the largest value getScrollX
		// can reach.
		rightWidth = (int) (RIGHT_WIDTH_DP * context.getResources().getDisplayMetrics().density);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		// A WRAP_CONTENT width lets the row grow wider than the screen, which is what makes it
		// scroll.
		addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 左边的内容，宽度为屏幕宽度
	 */
	public void setLeftView(View view) {
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		// Index 0 keeps the content first even if the button was added before it.
		container.addView(view, 0, new LinearLayout.LayoutParams(screenWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 右边滑出的按钮
	 */
	public void setRightView(Button button) {
		container.addView(button, new LinearLayout.LayoutParams(rightWidth,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** 左边内容完全显示（没有滑动） */
	public boolean isLeftShown() {
		return getScrollX() == 0;
	}

	/** 右边按钮已滑出 */
	public boolean isRightShown() {
		// This is the exact complement of isLeftShown. Any non-zero offset, even partway through a
		// snap, counts as shown.
		return getScrollX() > 0;
	}

	public void scrollToLeft() {
		smoothScrollTo(0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = super.onTouchEvent(ev);
		int action = ev.getAction();
		// Snapping runs after the superclass has handled the up or cancel event, and returning
		// true consumes it. For example, with a 160 px button the threshold is 80, so a release at
		// 81 opens the row and a release at 80 closes it.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// 滑过按钮一半就停在右边，否则回到左边
			if (getScrollX() > rightWidth / 2) {
				smoothScrollTo(rightWidth, 0);
			} else {
				smoothScrollTo(0, 0);
			}
			return true;
		}
		return handled;
	}
}
