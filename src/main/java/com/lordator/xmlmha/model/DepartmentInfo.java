/*
 * Mutable holder for one entry of the registration pickers; parentId links it to its parent entry.
 */
package com.lordator.xmlmha.model;

/**
 * A hospital, department or doctor of the registration pickers (server Key/Value/ParentID).
 */
public class DepartmentInfo {
	private String id;
	private String name;
	private String parentId;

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

	/**
	 * parentId is set-only here, with no getter.
	 */
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
}
