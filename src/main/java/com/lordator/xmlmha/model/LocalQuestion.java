/*
 * Bean holding one String content with a getter and setter.
 */
package com.lordator.xmlmha.model;

public class LocalQuestion {
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
