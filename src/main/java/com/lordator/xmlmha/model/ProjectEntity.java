/*
 * Data holder for a project and its department; only the project id and name can be read back,
 * while the code number and department fields are set only. Implementing Serializable lets an
 * instance travel in an Intent or Bundle extra.
 */
package com.lordator.xmlmha.model;

import java.io.Serializable;

/**
 * A project the user belongs to, with the department attached to it; the registration loaders
 * also list departments with it.
 */
public class ProjectEntity implements Serializable {
	private String projectId;
	private String name;
	private String codeNo;
	private String departmentId;
	private String departmentName;

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCodeNo(String codeNo) {
		this.codeNo = codeNo;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}
}
