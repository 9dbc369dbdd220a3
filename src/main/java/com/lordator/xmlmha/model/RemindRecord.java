/*
 * Read-only holder for a stored visit reminder as the reminder list shows it; only getters are
 * shown, and every value, including the request code, is a String.
 */
package com.lordator.xmlmha.model;

/**
 * A stored visit reminder as the reminder entry list shows it.
 */
public class RemindRecord {
	private String id;
	private String title;
	private String dateTime;
	private String remindTime;
	private String contents;
	private String requestCode;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDateTime() {
		return dateTime;
	}

	public String getRemindTime() {
		return remindTime;
	}

	public String getContents() {
		return contents;
	}

	public String getRequestCode() {
		return requestCode;
	}
}
