/*
 * Data holder for one message of the question-and-answer conversation: its text and sender type,
 * when it was written, who receives it, and two state flags.
 */
package com.lordator.xmlmha.model;

/**
 * A message of the question-and-answer conversation. qaType "1" marks the user's questions.
 */
public class QaMessage {
	private String id;
	private String content;
	private String qaType;
	private String createDate;
	private String avatarUrl;
	private String receiveName;
	/**
	 * Receiver and creator ids are write-only here; only the displayed name and avatar have
	 * getters.
	 */
	private String receiveUserId;
	private String createUserId;
	/**
	 * Primitive boolean, false for a new message.
	 */
	private boolean marked;
	/**
	 * Public field, read and written directly rather than through accessors; false for a new
	 * message.
	 */
	public boolean failed;

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getQaType() {
		return qaType;
	}

	public void setQaType(String qaType) {
		this.qaType = qaType;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getReceiveName() {
		return receiveName;
	}

	public void setReceiveName(String receiveName) {
		this.receiveName = receiveName;
	}

	public void setReceiveUserId(String receiveUserId) {
		this.receiveUserId = receiveUserId;
	}

	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}

	public boolean isMarked() {
		return marked;
	}
}
