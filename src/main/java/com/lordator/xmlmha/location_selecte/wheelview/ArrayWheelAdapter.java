/*
 * Feeds a WheelView from a string-array resource read once in the constructor. An item's id is
 * only its position as text: index 3 gives "3".
 */
package com.lordator.xmlmha.location_selecte.wheelview;

import android.content.Context;

/**
 * 数据来自字符串数组资源的滚轮适配器，id为项的位置
 */
public class ArrayWheelAdapter implements WheelAdapter {
	private String[] items;

	public ArrayWheelAdapter(Context context, int arrayResId) {
		items = context.getResources().getStringArray(arrayResId);
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public String getItem(int index) {
		// There is no range check, so an index outside 0 to length-1 throws.
		return items[index];
	}

	@Override
	public String getItemId(int index) {
		return String.valueOf(index);
	}
}
