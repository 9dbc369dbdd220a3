/*
 * Data holder for one question of a self-assessment questionnaire, sitting in JudgeRecord's
 * question list and holding its own answer list. Audit fields, sort order and the required flag
 * can only be set here, while id, text, type and answers can be read back.
 */
package com.lordator.xmlmha.model;

import java.util.List;

/**
 * A question of a self-assessment; answers holds its AnswerOption objects.
 */
public class JudgeQuestion {
	private String createDate;
	private String createUser;
	private String id;
	private String investigateId;
	private String questionName;
	private String questionType;
	/**
	 * Boxed, so it can be null when no order was given.
	 */
	private Integer sort;
	private String updateDate;
	private String updateUser;
	/**
	 * Primitive boolean, so a question counts as not required until setRequired(true) is called.
	 */
	private boolean required;
	private List answers;

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setInvestigateId(String investigateId) {
		this.investigateId = investigateId;
	}

	public String getQuestionName() {
		return questionName;
	}

	public void setQuestionName(String questionName) {
		this.questionName = questionName;
	}

	public String getQuestionType() {
		return questionType;
	}

	public void setQuestionType(String questionType) {
		this.questionType = questionType;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public void setUpdateUser(String updateUser) {
		this.updateUser = updateUser;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public List getAnswers() {
		return answers;
	}

	public void setAnswers(List answers) {
		this.answers = answers;
	}
}
