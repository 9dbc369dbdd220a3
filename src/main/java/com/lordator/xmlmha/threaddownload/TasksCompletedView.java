/*
 * Custom view drawing a round progress badge: a filled circle, a ring on its outer edge whose arc
 * grows with the percent, and the percent text, or two pause bars instead. Size, stroke and
 * colours come from XML attributes, with density-scaled defaults when they are missing.
 * setProgress may be called from any thread because it redraws through postInvalidate.
 */
package com.lordator.xmlmha.threaddownload;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lordator.xmlmha.Styleable;

/**
 * 圆形下载进度：实心圆外画一圈进度环，中间写百分比。进度-1为未开始，-2为暂停（画暂停符号）。
 */
public class TasksCompletedView extends View {
	private float radius;
	private float strokeWidth;
	private int circleColor;
	private int ringColor;
	private int progress = -1;

	private final Paint circlePaint;
	private final Paint ringPaint;
	private final Paint textPaint;
	private final RectF ringRect = new RectF();

	public TasksCompletedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, Styleable.TasksCompletedView, 0, 0);
		radius = a.getDimension(Styleable.TasksCompletedView_radius, 20 * density);
		strokeWidth = a.getDimension(Styleable.TasksCompletedView_strokeWidth, 4 * density);
		circleColor = a.getColor(Styleable.TasksCompletedView_circleColor, 0x88000000);
		ringColor = a.getColor(Styleable.TasksCompletedView_ringColor, Color.WHITE);
		a.recycle();

		circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		circlePaint.setColor(circleColor);
		circlePaint.setStyle(Paint.Style.FILL);
		ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		ringPaint.setColor(ringColor);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(strokeWidth);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(ringColor);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(radius / 2);
	}

	/**
	 * @param progress 0到100；-1未开始，-2暂停
	 */
	public void setProgress(int progress) {
		this.progress = progress;
		postInvalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Leaves room for the circle plus the whole stroke on each side: radius 40 px and stroke 8
		// px give ceil(2 × 48) = 96 px.
		int size = (int) Math.ceil(2 * (radius + strokeWidth));
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		canvas.drawCircle(cx, cy, radius, circlePaint);
		// Pause draws two bars of width radius/5 and height 0.8 × radius, one on each side of the
		// centre, and returns before the ring, so no ring or text is shown.
		if (progress == -2) {
			float barWidth = radius / 5;
			float barHeight = radius * 0.8f;
			canvas.drawRect(cx - barWidth * 2, cy - barHeight / 2, cx - barWidth, cy + barHeight / 2, textPaint);
			canvas.drawRect(cx + barWidth, cy - barHeight / 2, cx + barWidth * 2, cy + barHeight / 2, textPaint);
			return;
		}
		// Clamping maps -1 and any other out-of-range value into 0..100, so a badge that has not
		// started shows an empty ring and 0%.
		int percent = Math.max(0, Math.min(progress, 100));
		float ringRadius = radius + strokeWidth / 2;
		ringRect.set(cx - ringRadius, cy - ringRadius, cx + ringRadius, cy + ringRadius);
		// Starts at the top (-90°) and sweeps clockwise; 25% gives a 90° arc.
		canvas.drawArc(ringRect, -90, 360f * percent / 100, false, ringPaint);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Moving the baseline by half of ascent plus descent centres the text vertically on cy.
		canvas.drawText(percent + "%", cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
	}
}
