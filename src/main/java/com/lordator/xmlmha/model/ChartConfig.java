/*
 * Holds six strings describing one chart or table. The comma-separated field lists are stored
 * unsplit, so whoever reads them splits keyField and valueFields.
 */
package com.lordator.xmlmha.model;

/**
 * A chart or table setting of the project XML (<reports> and <list> items). keyField (x) lists
 * the field ids of the date/key column, comma separated; valueFields (y) the field ids of the values;
 * code (modelid) names the form whose records it shows; type is line, logline, list, table, table01...
 */
public class ChartConfig {
	private String name;
	private String unit;
	private String type;
	private String code;
	/**
	 * Stored as one string: a value such as "f1,f2" must be split on commas to get each field id.
	 */
	private String keyField;
	private String valueFields;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getKeyField() {
		return keyField;
	}

	public void setKeyField(String keyField) {
		this.keyField = keyField;
	}

	public String getValueFields() {
		return valueFields;
	}

	public void setValueFields(String valueFields) {
		this.valueFields = valueFields;
	}
}
