/*
 * A callback that receives a chosen province, city and area as three strings.
 */
package com.lordator.xmlmha.location_selecte;

public interface OnAreaSelectedListener {
	public void onAreaSelected(String province,String city,String area);
}
