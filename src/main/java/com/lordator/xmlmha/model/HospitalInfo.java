/*
 * Mutable bean of five String values, name, code, unit, id and cooperation, each with a plain
 * getter and setter and no validation.
 */
package com.lordator.xmlmha.model;

public class HospitalInfo {
	private String name, code, unit;
	private String id;
	/**
	 * Stored as text, not as a boolean.
	 */
	private String cooperation;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCooperation() {
		return cooperation;
	}

	public void setCooperation(String cooperation) {
		this.cooperation = cooperation;
	}
}
