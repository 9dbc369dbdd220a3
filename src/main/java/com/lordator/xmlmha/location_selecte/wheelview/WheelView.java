/*
 * Draws a vertical wheel of adapter items with the current item in a shaded centre band. Drag
 * moves go to doScroll, which adds up scrollOffset and moves currentItem by whole item heights,
 * notifying listeners. On release, either a Scroller fling or a justify snap starts, and
 * computeScroll feeds the scroller's progress back into doScroll. The justifying flag tells a
 * finished snap from a finished fling, so every fling ends with a snap.
 */
package com.lordator.xmlmha.location_selecte.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚动的选择滚轮，中间一行为当前项。手指拖动或甩动后停在最近的一项上。
 */
public class WheelView extends View {
	/** 甩动的最小速度（像素/秒），低于它只对齐到最近一项 */
	private static final int MIN_FLING_VELOCITY = 300;
	/** 对齐动画的时长（毫秒） */
	private static final int JUSTIFY_DURATION = 300;

	private WheelAdapter adapter;
	/**
	 * Index into the adapter, kept within 0 to count-1 whenever the adapter has items.
	 */
	private int currentItem = 0;
	private int visibleItems = 5;
	private boolean cyclic = false;
	/** 各项相对当前位置被拖动的像素，正数表示向下 */
	private int scrollOffset = 0;
	/**
	 * Row height, 2.2 times the text size: 18sp at scaledDensity 2 gives 36px text and int(79.2) =
	 * 79px rows.
	 */
	private final int itemHeight;

	private final TextPaint textPaint;
	private final Paint centerPaint;
	private final Paint linePaint;
	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	/**
	 * Scroller positions are absolute from 0, so the last position read is kept to turn each new
	 * reading into a delta; it is reset to 0 before every fling or snap.
	 */
	private int lastScrollY;
	/**
	 * Advanced only by the whole pixels applied, so fractional finger movement carries over to the
	 * next move.
	 */
	private float lastTouchY;
	/**
	 * True while a snap animation runs, so its end is not followed by another snap.
	 */
	private boolean justifying = false;

	private List<OnWheelChangedListener> changedListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(18 * scaledDensity);
		textPaint.setTextAlign(Paint.Align.CENTER);
		itemHeight = (int) (textPaint.getTextSize() * 2.2f);
		centerPaint = new Paint();
		// Translucent fill for the centre band.
		centerPaint.setColor(0x220000FF);
		linePaint = new Paint();
		linePaint.setColor(Color.GRAY);
		scroller = new Scroller(context);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Drops any partial drag and clamps currentItem into the new range (an empty adapter gives
		// 0). Listeners are not notified here.
		scrollOffset = 0;
		if (currentItem >= getItemsCount()) {
			currentItem = Math.max(getItemsCount() - 1, 0);
		}
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		// Measured height depends on visibleItems, so a new layout pass is needed.
		requestLayout();
		invalidate();
	}

	public void addChangedListener(OnWheelChangedListener listener) {
		changedListeners.add(listener);
	}

	/**
	 * 设置当前项并通知监听者（即使位置没变也通知，以便联动的滚轮按它刷新）
	 */
	public void setCurrentItem(int index) {
		if (getItemsCount() == 0) {
			return;
		}
		// Clamps even when cyclic: with 7 items, 10 becomes 6 and -2 becomes 0.
		index = Math.max(0, Math.min(index, getItemsCount() - 1));
		// Stops a running fling or snap so it cannot move the wheel off the newly set item.
		scroller.forceFinished(true);
		justifying = false;
		scrollOffset = 0;
		int old = currentItem;
		currentItem = index;
		notifyChanged(old, index);
		invalidate();
	}

	public String getCurrentItemValue() {
		if (getItemsCount() == 0) {
			return null;
		}
		return adapter.getItem(currentItem);
	}

	public String getCurrentItemId() {
		if (getItemsCount() == 0) {
			return null;
		}
		return adapter.getItemId(currentItem);
	}

	/**
	 * A null adapter counts as empty, which guards every public getter.
	 */
	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private void notifyChanged(int oldValue, int newValue) {
		// Iterates over a copy, so a listener may add listeners during notification without a
		// ConcurrentModificationException.
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changedListeners)) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		// Asks for exactly visibleItems rows, for example 79 × 5 = 395px, unless the parent's spec
		// forces another size.
		int height = resolveSize(itemHeight * visibleItems, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int centerY = getHeight() / 2;
		int top = centerY - itemHeight / 2;
		canvas.drawRect(0, top, width, top + itemHeight, centerPaint);
		canvas.drawLine(0, top, width, top, linePaint);
		canvas.drawLine(0, top + itemHeight, width, top + itemHeight, linePaint);

		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Ascent is negative, so this moves the baseline down by half the glyph height, which
		// centres the text on y.
		float baseOffset = -(fm.ascent + fm.descent) / 2;
		// Draws one extra row beyond each edge so rows sliding in during a drag are already
		// painted: visibleItems 5 gives rows -3 to 3.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				// Double modulo keeps negative indices in range: with count 10, index -2 becomes
				// (-2 + 10) % 10 = 8.
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			float y = centerY + i * itemHeight + scrollOffset;
			boolean centered = Math.abs(y - centerY) < itemHeight / 2f;
			textPaint.setColor(centered ? Color.BLACK : Color.GRAY);
			CharSequence text = TextUtils.ellipsize(adapter.getItem(index), textPaint, width,
					TextUtils.TruncateAt.END);
			canvas.drawText(text.toString(), width / 2f, y + baseOffset, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are consumed even when empty, so they never pass to views underneath.
		if (getItemsCount() == 0) {
			return true;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			justifying = false;
			lastTouchY = event.getY();
			if (getParent() != null) {
				// Stops a scrolling parent from taking over vertical moves in the middle of a
				// drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// The cast truncates toward zero; the untaken fraction stays in the gap to lastTouchY.
			int delta = (int) (event.getY() - lastTouchY);
			if (delta != 0) {
				lastTouchY += delta;
				doScroll(delta);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 1000 gives the velocity in pixels per second, the unit MIN_FLING_VELOCITY uses.
			velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			if (Math.abs(velocity) > MIN_FLING_VELOCITY) {
				lastScrollY = 0;
				// The fling starts at 0 with bounds of ±1000 rows; computeScroll turns its
				// positions into deltas for doScroll.
				scroller.fling(0, 0, 0, velocity, 0, 0, -itemHeight * 1000, itemHeight * 1000);
				invalidate();
			} else {
				justify();
			}
			break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			int delta = y - lastScrollY;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			if (scroller.isFinished()) {
				// A finished snap simply ends, while a finished fling is followed by a snap onto
				// the nearest row.
				if (justifying) {
					justifying = false;
				} else {
					justify();
				}
			} else {
				// Keeps frames coming while the scroller is still running.
				invalidate();
			}
		}
	}

	/**
	 * 把各项移动delta像素，越过整项时改变当前项；不循环时停在第一项和最后一项
	 */
	private void doScroll(int delta) {
		int count = getItemsCount();
		scrollOffset += delta;
		// Whole rows passed, truncated toward zero. With itemHeight 80, currentItem 5 and offset
		// 170: shift 2, pos 3, offset left at 10. A positive (downward) drag moves to earlier
		// items.
		int shift = scrollOffset / itemHeight;
		int pos = currentItem - shift;
		if (cyclic) {
			pos = ((pos % count) + count) % count;
		} else if (pos < 0) {
			// When not cyclic, the shift is cut so the wheel lands exactly on the first item.
			shift = currentItem;
			pos = 0;
		} else if (pos >= count) {
			// Likewise cut so pos lands on the last item.
			shift = currentItem - count + 1;
			pos = count - 1;
		}
		scrollOffset -= shift * itemHeight;
		// At either end, an offset pointing past the edge is cleared, so the list cannot be pulled
		// beyond its first or last item.
		if (!cyclic && ((pos == 0 && scrollOffset > 0) || (pos == count - 1 && scrollOffset < 0))) {
			scrollOffset = 0;
		}
		// Listeners hear only real changes here, unlike setCurrentItem.
		if (pos != currentItem) {
			int old = currentItem;
			currentItem = pos;
			notifyChanged(old, pos);
		}
		invalidate();
	}

	/**
	 * 滚动结束后对齐到离中间最近的一项
	 */
	private void justify() {
		int distance;
		// More than half a row dragged finishes the move into the next row. With itemHeight 80,
		// offset 50 gives distance 30, and doScroll then reaches 80 and shifts one item. Offset 30
		// gives -30, sliding back.
		if (scrollOffset > itemHeight / 2) {
			distance = itemHeight - scrollOffset;
		} else if (scrollOffset < -itemHeight / 2) {
			distance = -itemHeight - scrollOffset;
		} else {
			distance = -scrollOffset;
		}
		// Already aligned: no animation starts, and justifying stays false.
		if (distance == 0) {
			return;
		}
		justifying = true;
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, distance, JUSTIFY_DURATION);
		invalidate();
	}
}
