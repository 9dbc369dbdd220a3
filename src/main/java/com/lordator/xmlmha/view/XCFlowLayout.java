/*
 * A ViewGroup that places its children left to right and wraps to a new line when the next child
 * would exceed the width. onMeasure runs this wrapping to size the group. onLayout repeats it to
 * fill lines and lineHeights, then positions each child. Both passes use margins, so every child
 * needs MarginLayoutParams, which generateLayoutParams supplies for inflated children.
 */
package com.lordator.xmlmha.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class XCFlowLayout extends ViewGroup {

	/**
	 * Children of each line, paired by index with each line's tallest height. Both lists are
	 * rebuilt on every layout pass.
	 */
	private List lines = new ArrayList();
	private List lineHeights = new ArrayList();

	public XCFlowLayout(Context context) {
		this(context, null);
	}

	public XCFlowLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public XCFlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// Super's onMeasure runs first; the sizes computed below then replace its default size.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
		int selfWidthMode = MeasureSpec.getMode(widthMeasureSpec);
		int selfHeight = MeasureSpec.getSize(heightMeasureSpec);
		int selfHeightMode = MeasureSpec.getMode(heightMeasureSpec);
		int specWidth = 0;
		int specHeight = 0;
		int lineWidth = 0;
		int lineheight = 0;
		int cCount = getChildCount();
		
		for (int i = 0; i < cCount; i++) {
			View child = getChildAt(i);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			// Margins here are read from the child's params, as in onLayout.
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int cW = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int cH = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// Example: width 300 with children 120x40, 120x50 and 100x30. The first two share a
			// line of width 240 and height 50, and the third wraps, giving a size of 240 by 80.
			if (lineWidth + cW > selfWidth) {
				specWidth = Math.max(specWidth, lineWidth);
				lineWidth = cW;
				specHeight += lineheight;
				lineheight = cH;
			} else {
				lineWidth += cW;
				lineheight = Math.max(lineheight, cH);
			}
			// The last line is only added after its final child, so with no children the computed
			// size is 0 by 0.
			if (i == cCount - 1) {
				specWidth = Math.max(specWidth, lineWidth);
				specHeight += lineheight;
			}
		}
		// An EXACTLY spec is kept as given. AT_MOST and UNSPECIFIED specs use the wrapped size.
		setMeasuredDimension((selfWidthMode == MeasureSpec.EXACTLY) ? selfWidth : specWidth,
				(selfHeightMode == MeasureSpec.EXACTLY) ? selfHeight : specHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		lines.clear();
		lineHeights.clear();
		int width = getWidth();
		int lineWidth = 0;
		int lineHeight = 0;
		List lineView = new ArrayList();
		int cCount = getChildCount();
		for (int i = 0; i < cCount; i++) {
			View child = getChildAt(i);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int cW = child.getMeasuredWidth();
			int cH = child.getMeasuredHeight();
			// A child that does not fit starts a new line, and the line just finished is stored
			// with its tallest height.
			if (cW + lineWidth + lp.leftMargin + lp.rightMargin > width) {
				lineHeights.add(lineHeight);
				lines.add(lineView);
				lineWidth = 0;
				lineHeight = cH + lp.topMargin + lp.bottomMargin;
				lineView = new ArrayList();
			}
			lineWidth += cW + lp.leftMargin + lp.rightMargin;
			lineHeight = Math.max(lineHeight, cH + lp.topMargin + lp.bottomMargin);
			lineView.add(child);
		}
		// The loop stores only finished lines, so the last one is added here.
		lineHeights.add(lineHeight);
		lines.add(lineView);
		
		int top = 0;
		int lineNums = lines.size();
		for (int i = 0; i < lineNums; i++) {
			lineView = (List) lines.get(i);
			lineHeight = (Integer) lineHeights.get(i);
			int left = 0;
			
			for (int j = 0; j < lineView.size(); j++) {
				View child = (View) lineView.get(j);
				// GONE children are skipped when placing, but they still counted when the lines
				// were split.
				if (child.getVisibility() == View.GONE) {
					continue;
				}
				MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
				int lc = left + lp.leftMargin;
				int tc = top + lp.topMargin;
				int rc = lc + child.getMeasuredWidth();
				int bc = tc + child.getMeasuredHeight();
				child.layout(lc, tc, rc, bc);
				// left advances by the child's full width plus margins, matching the widths used
				// to split the lines.
				left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			}
			// Each line starts below the previous one by that line's tallest child, margins
			// included.
			top += lineHeight;
		}
	}
	
	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		// Inflated children get margin-aware params, which the casts in onMeasure and onLayout
		// rely on.
		return new MarginLayoutParams(getContext(), attrs);
	}
}
