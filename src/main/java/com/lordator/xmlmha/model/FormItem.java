/*
 * Data holder for one choice of a form field or picker list; its sub-fields hang the next level of
 * the form tree below this choice, so FormItem and FormField alternate in that tree.
 */
package com.lordator.xmlmha.model;

import java.util.List;

/**
 * An option of a form field, or an id/name/value entry of a picker list. subFields holds the
 * FormField objects shown when the option is chosen.
 */
public class FormItem {
	private String id;
	private String name;
	private String value;
	private String parentId;
	/**
	 * Raw List, so each element needs a cast when read.
	 */
	private List subFields;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public List getSubFields() {
		return subFields;
	}

	public void setSubFields(List subFields) {
		this.subFields = subFields;
	}
}
