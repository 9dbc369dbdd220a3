/*
 * Data holder for one entry of the notification list, with a getter and setter for every field;
 * all values, including the times and the read flag, are stored as Strings.
 */
package com.lordator.xmlmha.model;

/**
 * A message of the notification list. read is "0" while unread and "1" once opened.
 */
public class NotificationMessage {
	private String id;
	private String title;
	private String body;
	private String messageType;
	private String createTime;
	private String date;
	/**
	 * Stored as text, so it must be compared as a string rather than a boolean; null means neither
	 * state has been set.
	 */
	private String read;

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

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getRead() {
		return read;
	}

	public void setRead(String read) {
		this.read = read;
	}
}
