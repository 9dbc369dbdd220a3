/*
 * Data holder for one row of the offline upload queue. A queued item keeps its type, the JSON
 * payload to post again, and the identity needed to tell which record, project and data type it
 * belongs to.
 */
package com.lordator.xmlmha.model;

/**
 * A row of the offline upload queue. type is "1" (case data), "2" (visit reminder) or "3"
 * (medicine reminder); data is the JSON that is posted again; dataId is the id of the queued record,
 * id the row itself.
 */
public class SyncRecord {
	private String id;
	private String type;
	private String data;
	private String createTime;
	private String dataType;
	private String projectId;
	private String dataId;
	/**
	 * Primitive int with only a setter, so it reads 0 until set; the other fields are Strings and
	 * default to null.
	 */
	private int userId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getDataId() {
		return dataId;
	}

	public void setDataId(String dataId) {
		this.dataId = dataId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}
