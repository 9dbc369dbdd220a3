/*
 * Handles a tap on a search result. It copies the chosen hospital's name, cooperation value and ID
 * into a new HospitalInfo and saves it through the screen's hospitalDao. It then returns the same
 * three extras with RESULT_OK and closes the search screen.
 */
package com.lordator.xmlmha;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lordator.xmlmha.model.HospitalInfo;

class HospitalResultClickListener implements View.OnClickListener {
	private final int position;
	final HospitalAdapter owner;

	HospitalResultClickListener(HospitalAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		HospitalInfo hInfo = new HospitalInfo();
		String name = ((HospitalInfo) owner.hospitalSearch.hospitalList.get(position)).getName();
		String cooperation = ((HospitalInfo) owner.hospitalSearch.hospitalList.get(position)).getCooperation();
		String hospiatalID = ((HospitalInfo) owner.hospitalSearch.hospitalList.get(position)).getId();

		hInfo.setName(name);
		hInfo.setCooperation(cooperation);
		hInfo.setId(hospiatalID);

		// The insert comes before finish, so the pick is saved even though the screen closes right
		// after. The extra keys match those used by the history row listener.
		owner.hospitalSearch.hospitalDao.insert(hInfo);
		Intent intent = new Intent();
		intent.putExtra("name", name);
		intent.putExtra("Cooperation", cooperation);
		intent.putExtra("hospitalID", hospiatalID);
		owner.hospitalSearch.setResult(Activity.RESULT_OK, intent);
		owner.hospitalSearch.finish();

	}

}
