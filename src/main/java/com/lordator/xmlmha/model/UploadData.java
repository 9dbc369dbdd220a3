/*
 * Data holder for one record sent to the server. Besides the fields named in the class note, it
 * carries creator, updater, operator, device and record-date details that only have setters here.
 */
package com.lordator.xmlmha.model;

/**
 * One record as sent to the server in the "Data" parameter; CommonUtils.recordToJson writes
 * ID, CreateDate, UpdateDate, UserID, Data, ConfigType, ProjectID and DataType (A, E or D).
 */
public class UploadData {
	private String id;
	private String createDate;
	private String updateDate;
	private String userId;
	/**
	 * The record's own payload, itself a String, which ends up nested in the outgoing JSON under
	 * Data.
	 */
	private String data;
	private String configType;
	private String projectId;
	/**
	 * Any String is accepted; nothing here restricts it to the three codes.
	 */
	private String dataType;
	/**
	 * Creator, updater and operator ids are primitive ints that default to 0, while userId is kept
	 * as text.
	 */
	private int createUser;
	private int updateUser;
	private String userName;
	private String doctorId;
	private int operatorId;
	private String deviceId;
	private String deviceType;
	private String recordDate;

	/**
	 * Int overload that stores the decimal text, so setUserId(42) leaves userId as "42", the same
	 * as setUserId("42"); getUserId always returns the String form.
	 */
	public void setUserId(int userId) {
		this.userId = String.valueOf(userId);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getConfigType() {
		return configType;
	}

	public void setConfigType(String configType) {
		this.configType = configType;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public void setCreateUser(int createUser) {
		this.createUser = createUser;
	}

	public void setUpdateUser(int updateUser) {
		this.updateUser = updateUser;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public void setOperatorId(int operatorId) {
		this.operatorId = operatorId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public void setRecordDate(String recordDate) {
		this.recordDate = recordDate;
	}
}
