/*
 * Mutable holder for one answer of a self-assessment question, filled through setters. Only
 * answerText, id and integral can be read back.
 */
package com.lordator.xmlmha.model;

/**
 * An answer of a self-assessment question and the score it adds.
 */
public class AnswerOption {
	private String createDate;
	private String createUser;
	private Integer answerIndex;
	private String answerText;
	private String id;
	/**
	 * Boxed, so it is null when never set; callers that add up scores must check for null before
	 * unboxing.
	 */
	private Integer integral;
	private String questionId;
	private String updateDate;
	private String updateUser;

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public void setAnswerIndex(Integer answerIndex) {
		this.answerIndex = answerIndex;
	}

	public String getAnswerText() {
		return answerText;
	}

	public void setAnswerText(String answerText) {
		this.answerText = answerText;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Integer getIntegral() {
		return integral;
	}

	public void setIntegral(Integer integral) {
		this.integral = integral;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public void setUpdateUser(String updateUser) {
		this.updateUser = updateUser;
	}
}
