/*
 * Data holder for one message of the feedback conversation; the id and creation date can only be
 * set, while the text, sender type and submit status can be read back.
 */
package com.lordator.xmlmha.model;

/**
 * A message of the feedback conversation. opinionType is "1" for the user's messages and "2" for
 * the replies; submitStatus is "false" until the server accepted the message.
 */
public class OpinionData {
	private String id;
	private String message;
	private String opinionType;
	private String createDate;
	/**
	 * Held as the text "false" rather than a boolean, so checks compare strings.
	 */
	private String submitStatus;

	public void setId(String id) {
		this.id = id;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getOpinionType() {
		return opinionType;
	}

	public void setOpinionType(String opinionType) {
		this.opinionType = opinionType;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getSubmitStatus() {
		return submitStatus;
	}

	public void setSubmitStatus(String submitStatus) {
		this.submitStatus = submitStatus;
	}
}
