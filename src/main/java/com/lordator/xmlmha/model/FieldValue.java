/*
 * Mutable holder for one form field's value in a record. The value stays a string even when it is
 * numeric, with the unit stored separately.
 */
package com.lordator.xmlmha.model;

/**
 * The value of one form field in a record (<field id title unit>value</field>).
 */
public class FieldValue {
	private String fieldId;
	private String name;
	private String unit;
	private String value;

	public String getFieldId() {
		return fieldId;
	}

	public void setFieldId(String fieldId) {
		this.fieldId = fieldId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
