/*
 * Draws one block, plus the record's name, for each treatment record at the x pixel of the first
 * chart label that the record's date starts with. Callers fill the public fields, and onDraw reads
 * them at every draw, doing nothing while items, dates or xPositions is null. Records that land on
 * the same label stack downward in the order of items.
 */
package com.lordator.xmlmha.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.lordator.xmlmha.model.CaseRecord;
import com.lordator.xmlmha.util.CommonUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 画在档案曲线图下面的治疗条：每条治疗记录的日期对上图的某个横坐标时，在该横坐标处画一个色块
 * 和治疗名称；同一天的多条记录往下排。
 */
public class TreatMedicineView extends View {
	/** 治疗记录（CaseRecord），按日期排好 */
	public List items;
	/** 治疗名称的字段id */
	public String labelField;
	/** 日期的字段id，记录里没有这个字段时用记录的日期 */
	public String dateField;
	/** 曲线图的横坐标 */
	public String[] dates;
	/** 横坐标 -> 它在图上的x像素 */
	public HashMap xPositions;

	private final Paint blockPaint;
	private final Paint textPaint;
	private final float density;

	public TreatMedicineView(Context context) {
		super(context);
		// The display density turns the dp sizes used in onDraw into pixels.
		density = context.getResources().getDisplayMetrics().density;
		blockPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		blockPaint.setColor(Color.rgb(0x4c, 0xaf, 0x50));
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.DKGRAY);
		// The text size uses scaledDensity, so it follows the user's font scale, while the block
		// sizes do not.
		textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (items == null || dates == null || xPositions == null) {
			return;
		}
		float blockSize = 8 * density;
		// Row pitch is one text height plus 6 dp. For example, at density 2 with 24 px text, rows
		// are 36 px apart, so the third record on a label starts at 8 + 2*36 = 80 px.
		float rowHeight = textPaint.getTextSize() + 6 * density;
		// Counts the records already drawn on each label, rebuilt on every draw, to give each
		// record its row.
		HashMap rowsByLabel = new HashMap();
		for (Object item : items) {
			CaseRecord record = (CaseRecord) item;
			HashMap values = CommonUtils.getDataMap(record);
			String date = (String) values.get(dateField);
			if (date == null) {
				date = record.getDate();
			}
			if (date == null) {
				continue;
			}
			for (String label : dates) {
				// Matching is by prefix, so a shorter label matches any date it begins. dates is
				// scanned in order, and the break below stops at the first matching label that has
				// an x position.
				if (label == null || !date.startsWith(label) || xPositions.get(label) == null) {
					continue;
				}
				// Values in xPositions may be any Number type.
				float x = ((Number) xPositions.get(label)).floatValue();
				Integer row = (Integer) rowsByLabel.get(label);
				int rowIndex = row == null ? 0 : row.intValue();
				rowsByLabel.put(label, Integer.valueOf(rowIndex + 1));
				float top = 4 * density + rowIndex * rowHeight;
				canvas.drawRect(x - blockSize / 2, top, x + blockSize / 2, top + blockSize, blockPaint);
				String name = (String) values.get(labelField);
				if (name != null) {
					// The text baseline sits at the bottom of the block and starts half a block to
					// the right of the block's right edge.
					canvas.drawText(name, x + blockSize, top + blockSize, textPaint);
				}
				break;
			}
		}
	}
}
