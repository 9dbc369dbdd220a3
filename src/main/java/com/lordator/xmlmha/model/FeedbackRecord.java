/*
 * Bean wrapping a single String value with a getter and setter.
 */
package com.lordator.xmlmha.model;

public class FeedbackRecord {
	
	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
	

}
