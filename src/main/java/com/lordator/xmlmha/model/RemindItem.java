/*
 * Data holder for one follow-up visit reminder, mirroring the server's fields plus a local row id.
 * Every field except localId is a String, so dates and times are kept as text and must be parsed
 * before any arithmetic.
 */
package com.lordator.xmlmha.model;

/**
 * A follow-up visit reminder (server ID, Subject, VisitTime, RemindTime, Contents, Alarm, Status...).
 * localId is the local row; alarm, the creation time, is also the alarm's request code.
 */
public class RemindItem {
	private String id;
	/**
	 * Primitive int with only a getter, so it reads 0 on any instance filled through the shown
	 * setters.
	 */
	private int localId;
	private String subject;
	private String visitDate;
	private String visitTime;
	private String remindTime;
	private String contents;
	/**
	 * Stored as text; any numeric use as a request code needs it parsed first, and parsing throws
	 * NumberFormatException on non-numeric text.
	 */
	private String alarm;
	/**
	 * status and dataType are plain strings; no fixed set of values is checked here.
	 */
	private String status;
	private String dataType;
	private String createDate;
	private String updateDate;
	private String createUser;
	/**
	 * Ties the reminder to a project; there is no default, so it is null until set.
	 */
	private String projectId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getLocalId() {
		return localId;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getVisitDate() {
		return visitDate;
	}

	public void setVisitDate(String visitDate) {
		this.visitDate = visitDate;
	}

	public String getVisitTime() {
		return visitTime;
	}

	public void setVisitTime(String visitTime) {
		this.visitTime = visitTime;
	}

	public String getRemindTime() {
		return remindTime;
	}

	public void setRemindTime(String remindTime) {
		this.remindTime = remindTime;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public String getAlarm() {
		return alarm;
	}

	public void setAlarm(String alarm) {
		this.alarm = alarm;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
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

	public String getCreateUser() {
		return createUser;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
}
