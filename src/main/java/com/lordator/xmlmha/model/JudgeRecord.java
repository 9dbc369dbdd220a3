/*
 * Top of the self-assessment tree: one record owns a list of questions, each with its answers, and
 * a list of score bands that a total is matched against.
 */
package com.lordator.xmlmha.model;

import java.util.List;

/**
 * A self-assessment questionnaire: its questions (JudgeQuestion) and score bands (JudgeIntegral).
 */
public class JudgeRecord {
	private String createDate;
	private String createUser;
	private String id;
	/**
	 * Boxed Integer, as is status, so both stay null until set.
	 */
	private Integer integral;
	private Integer status;
	private String updateUser;
	/**
	 * Raw Lists; elements need a cast when read.
	 */
	private List integrals;
	private List questions;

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

	public void setIntegral(Integer integral) {
		this.integral = integral;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setUpdateUser(String updateUser) {
		this.updateUser = updateUser;
	}

	public List getIntegrals() {
		return integrals;
	}

	public void setIntegrals(List integrals) {
		this.integrals = integrals;
	}

	public List getQuestions() {
		return questions;
	}

	public void setQuestions(List questions) {
		this.questions = questions;
	}
}
