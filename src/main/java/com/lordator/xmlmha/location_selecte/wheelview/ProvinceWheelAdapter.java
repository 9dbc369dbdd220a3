/*
 * Feeds the province wheel from the shared CommonUtils.checkItems list and casts each element to
 * Province on every read. As a side effect, the constructor fills CommonUtils.dataMap with name to
 * position. That map is therefore complete only after an adapter has been built.
 */
package com.lordator.xmlmha.location_selecte.wheelview;

import android.content.Context;

import com.lordator.xmlmha.model.Province;
import com.lordator.xmlmha.util.CommonUtils;

import java.util.List;

/**
 * 省份滚轮适配器，数据来自CommonUtils.checkItems；同时把省名和位置存入CommonUtils.dataMap，
 * 供AreasWheel按省名定位
 */
public class ProvinceWheelAdapter implements WheelAdapter {
	/**
	 * A raw list: every element must be a Province, or the casts below throw ClassCastException.
	 */
	private List provinces;

	public ProvinceWheelAdapter(Context context) {
		provinces = CommonUtils.checkItems;
		for (int i = 0; i < provinces.size(); i++) {
			// With duplicate names the later position overwrites the earlier one, and entries from
			// earlier lists are never removed.
			CommonUtils.dataMap.put(((Province) provinces.get(i)).name, Integer.valueOf(i));
		}
	}

	@Override
	public int getItemsCount() {
		return provinces.size();
	}

	@Override
	public String getItem(int index) {
		return ((Province) provinces.get(index)).name;
	}

	@Override
	public String getItemId(int index) {
		return String.valueOf(((Province) provinces.get(index)).id);
	}
}
