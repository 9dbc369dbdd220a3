package com.lordator.xmlmha.model;

/**
 * One treatment of the treatment strip under a chart: its name, and up to two detail lines.
 */
public class TreatBean {
	private String dataId;
	private String treatName;
	private String firstItem;
	private String secondItem;

	public String getDataId() {
		return dataId;
	}

	public void setDataId(String dataId) {
		this.dataId = dataId;
	}

	public String getTreatName() {
		return treatName;
	}

	public void setTreatName(String treatName) {
		this.treatName = treatName;
	}

	public String getFirstItem() {
		return firstItem;
	}

	public void setFirstItem(String firstItem) {
		this.firstItem = firstItem;
	}

	public String getSecondItem() {
		return secondItem;
	}

	public void setSecondItem(String secondItem) {
		this.secondItem = secondItem;
	}
}
