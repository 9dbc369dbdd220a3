/*
 * Bean wrapping a single text String with a getter and setter.
 */
package com.lordator.xmlmha.model;

public class TipRecord {
	
	private String text;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

}
