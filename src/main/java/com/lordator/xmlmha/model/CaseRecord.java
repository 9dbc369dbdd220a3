/*
 * Mutable holder for one stored record and the values parsed from its data. userId, userName,
 * result, judgeId, createUser and updateUser can only be written here. fieldValues starts as null
 * and is replaced as a whole. imageUrls starts empty, has no setter, and is filled by adding to
 * the list that getImageUrls returns.
 */
package com.lordator.xmlmha.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A case, form or self-assessment record: the local row, and the <item> parsed from its Data XML.
 * configType is the form or module the record belongs to; dataType is A (add), E (edit) or D (delete).
 * fieldValues holds FieldValue objects and imageUrls the <img> texts.
 */
public class CaseRecord {
	private String id;
	private String configType;
	private String userId;
	private String userName;
	private String projectId;
	private String content;
	private String dataType;
	private String date;
	private String nextDate;
	private String result;
	/**
	 * Score is kept as text and must be parsed before any arithmetic.
	 */
	private String score;
	private String judgeId;
	private String createTime;
	private String updateTime;
	/**
	 * The creating and updating users are ints, unlike the string ids, and default to 0 when never
	 * set.
	 */
	private int createUser;
	private int updateUser;
	/**
	 * Null until setFieldValues is called, so readers must handle null separately from an empty
	 * list.
	 */
	private List fieldValues;
	/**
	 * Created up front, so getImageUrls never returns null.
	 */
	private List imageUrls = new ArrayList();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getConfigType() {
		return configType;
	}

	public void setConfigType(String configType) {
		this.configType = configType;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getNextDate() {
		return nextDate;
	}

	public void setNextDate(String nextDate) {
		this.nextDate = nextDate;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setJudgeId(String judgeId) {
		this.judgeId = judgeId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setCreateUser(int createUser) {
		this.createUser = createUser;
	}

	public void setUpdateUser(int updateUser) {
		this.updateUser = updateUser;
	}

	public List getFieldValues() {
		return fieldValues;
	}

	public void setFieldValues(List fieldValues) {
		this.fieldValues = fieldValues;
	}

	/**
	 * Returns the live list; adding to it is the only way images get into the record.
	 */
	public List getImageUrls() {
		return imageUrls;
	}
}
