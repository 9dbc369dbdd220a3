/*
 * Bean for one treatment row with seven String fields. It is read by the expandable list adapter
 * and its click listener: treat time feeds the group header, the medicine fields and note feed
 * each child, and the doctor value is the key passed to queryByRowId.
 */
package com.lordator.xmlmha.model;

public class TreatRow implements Comparable {
	private String treatTime;
	private String treatMedicine;
	private String treatMedicineInfo;
	private String treatMedicineInfoA;
	private String treatMedicineInfoB;
	private String treatNote;
	private String doctor;

	
	/**
	 * Casts its argument, so comparing with anything other than a TreatRow throws
	 * ClassCastException.
	 */
	public int compareTo(Object another) {
		return compareValue((TreatRow) another);
	}

	
	public int compareValue(TreatRow another) {
		return -1;
	}

	
	public String getTreatNote() {
		return treatNote;
	}


	public void setTreatNote(String treatNote) {
		this.treatNote = treatNote;
	}


	public String getDoctor() {
		return doctor;
	}


	public void setDoctor(String doctor) {
		this.doctor = doctor;
	}


	public String getTreatMedicineInfoA() {
		return treatMedicineInfoA;
	}


	public void setTreatMedicineInfoA(String treatMedicineInfoA) {
		this.treatMedicineInfoA = treatMedicineInfoA;
	}


	public String getTreatMedicineInfoB() {
		return treatMedicineInfoB;
	}


	public void setTreatMedicineInfoB(String treatMedicineInfoB) {
		this.treatMedicineInfoB = treatMedicineInfoB;
	}


	public String getTreatTime() {
		return treatTime;
	}

	public void setTreatTime(String treatTime) {
		this.treatTime = treatTime;
	}

	public String getTreatMedicine() {
		return treatMedicine;
	}

	public void setTreatMedicine(String treatMedicine) {
		this.treatMedicine = treatMedicine;
	}

	public String getTreatMedicineInfo() {
		return treatMedicineInfo;
	}

	public void setTreatMedicineInfo(String treatMedicineInfo) {
		this.treatMedicineInfo = treatMedicineInfo;
	}

	/**
	 * The string leaves out treatNote and doctor.
	 */
	public String toString() {
		return "treatBean [treatTime=" + treatTime + ", treatMedicine="
				+ treatMedicine + ", treatMedicineinfo=" + treatMedicineInfo
				+ ", treatMedicineinfoA=" + treatMedicineInfoA
				+ ", treatMedicineinfoB=" + treatMedicineInfoB + "]";
	}

}
