/*
 * The contract a WheelView reads from: item count, display text and an id string, all by
 * zero-based index.
 */
package com.lordator.xmlmha.location_selecte.wheelview;

/**
 * 滚轮的数据源：项数、每项显示的文字和每项的id
 */
public interface WheelAdapter {
	int getItemsCount();

	String getItem(int index);

	String getItemId(int index);
}
