/*
 * Feeds the city wheel from a List of City. Each item shows City.name and is identified by
 * City.id. The list can be swapped with setCities when another province is chosen.
 */
package com.lordator.xmlmha.location_selecte.wheelview;

import android.content.Context;

import com.lordator.xmlmha.model.City;

import java.util.List;

/**
 * 城市滚轮适配器，省份改变时用setCities换成该省的城市
 */
public class CityWheelAdapter implements WheelAdapter {
	private List<City> cities;

	public CityWheelAdapter(Context context, List<City> cities) {
		this.cities = cities;
	}

	/**
	 * Holds the list exactly as given; later changes to it show on the next read.
	 */
	public void setCities(List<City> cities) {
		this.cities = cities;
	}

	/**
	 * 按城市名查找位置，找不到时返回0
	 */
	public int getItemIndex(String name) {
		// Linear search that stops at the first matching name. A missing name and an empty list
		// both return 0, the same as a match in first place.
		for (int i = 0; i < cities.size(); i++) {
			if (cities.get(i).name.equals(name)) {
				return i;
			}
		}
		return 0;
	}

	@Override
	public int getItemsCount() {
		return cities.size();
	}

	@Override
	public String getItem(int index) {
		return cities.get(index).name;
	}

	@Override
	public String getItemId(int index) {
		return String.valueOf(cities.get(index).id);
	}
}
