/*
 * Plain data holder for one field of a form read from the project XML, with getters and setters
 * and no logic of its own. Every attribute, including the numeric bounds and the flags, is kept as
 * the String it was read as, so any comparison or parsing is left to the caller. Fields and
 * options nest: a field's options can carry sub-fields of their own, so one top-level field may
 * stand for a whole tree of fields.
 */
package com.lordator.xmlmha.model;

import java.util.List;

/**
 * A form field of the project XML. options holds FormItem objects, subFields FormField objects.
 * min/max bound the accepted value, reasonableMin/reasonableMax the normal range.
 */
public class FormField {
	private String id;
	private String title;
	private String type;
	private String unit;
	private String required;
	/**
	 * Kept as text like the other bounds, so an empty or non-numeric value passes through here
	 * unchecked.
	 */
	private String max;
	private String min;
	private String reasonableMin;
	private String reasonableMax;
	private String hidden;
	private String logic;
	private String isColumn;
	/**
	 * Raw List: elements come back as Object and need a cast; null until setOptions is called.
	 */
	private List options;
	private List subFields;
	private String parentId;
	private String value;
	private String defaultValue;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getRequired() {
		return required;
	}

	public void setRequired(String required) {
		this.required = required;
	}

	public String getMax() {
		return max;
	}

	public void setMax(String max) {
		this.max = max;
	}

	public String getMin() {
		return min;
	}

	public void setMin(String min) {
		this.min = min;
	}

	public String getReasonableMin() {
		return reasonableMin;
	}

	public void setReasonableMin(String reasonableMin) {
		this.reasonableMin = reasonableMin;
	}

	public String getReasonableMax() {
		return reasonableMax;
	}

	public void setReasonableMax(String reasonableMax) {
		this.reasonableMax = reasonableMax;
	}

	public void setHidden(String hidden) {
		this.hidden = hidden;
	}

	public void setLogic(String logic) {
		this.logic = logic;
	}

	public void setIsColumn(String isColumn) {
		this.isColumn = isColumn;
	}

	public List getOptions() {
		return options;
	}

	public void setOptions(List options) {
		this.options = options;
	}

	public List getSubFields() {
		return subFields;
	}

	public void setSubFields(List subFields) {
		this.subFields = subFields;
	}

	public String getParentId() {
		return parentId;
	}

	public String getValue() {
		return value;
	}

	public String getDefaultValue() {
		return defaultValue;
	}
}
