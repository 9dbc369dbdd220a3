/*
 * Mutable bean for one node of the parsed project tree. A node can nest further nodes through
 * groups, so the tree is recursive, and it carries field and chart settings beside display data
 * such as name, image and sort. All values, including sort, x and y, are kept as strings, so
 * callers parse them where numbers are needed.
 */
package com.lordator.xmlmha.model;

import java.util.List;

/**
 * A page, group or form of the project XML (XmlParser). groups holds child CaseHistory objects,
 * fields the FormField list of a form, reports and lists the ChartConfig lists of its charts and tables.
 */
public class CaseHistory {
	private String id;
	private String name;
	private String imageUrl;
	/**
	 * Set-only in this class: there is no getter for defaultImage.
	 */
	private String defaultImage;
	private String apiUrl;
	private String template;
	private String type;
	/**
	 * x and y likewise have setters only.
	 */
	private String x;
	private String y;
	/**
	 * Raw lists, so element types are not checked by the compiler and readers must cast. Each list
	 * stays null until set, which is different from an empty list.
	 */
	private List groups;
	private List fields;
	private List reports;
	private List lists;
	private String code;
	private String formId;
	private String description;
	/**
	 * Kept as text: if compared as strings, "10" sorts before "9".
	 */
	private String sort;
	private String createTime;
	private String updateTime;
	private String date;
	private List imageList;
	private String userId;
	private String remark;
	private String hospital;
	private String doctor;
	/**
	 * startDate and endDate have getters but no setters here.
	 */
	private String startDate;
	private String endDate;
	private String parentId;
	private String status;
	private String level;
	/**
	 * Getter only; nothing in this class assigns categoryId.
	 */
	private String categoryId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setDefaultImage(String defaultImage) {
		this.defaultImage = defaultImage;
	}

	public void setApiUrl(String apiUrl) {
		this.apiUrl = apiUrl;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setX(String x) {
		this.x = x;
	}

	public void setY(String y) {
		this.y = y;
	}

	/**
	 * Returns the stored list itself, so a caller's changes alter this node.
	 */
	public List getGroups() {
		return groups;
	}

	public void setGroups(List groups) {
		this.groups = groups;
	}

	public List getFields() {
		return fields;
	}

	public void setFields(List fields) {
		this.fields = fields;
	}

	public List getReports() {
		return reports;
	}

	public void setReports(List reports) {
		this.reports = reports;
	}

	public List getLists() {
		return lists;
	}

	public void setLists(List lists) {
		this.lists = lists;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getFormId() {
		return formId;
	}

	public void setFormId(String formId) {
		this.formId = formId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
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

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public List getImageList() {
		return imageList;
	}

	public void setImageList(List imageList) {
		this.imageList = imageList;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public String getDoctor() {
		return doctor;
	}

	public void setDoctor(String doctor) {
		this.doctor = doctor;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getApiUrl() {
		return apiUrl;
	}

	public String getTemplate() {
		return template;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getCategoryId() {
		return categoryId;
	}
}
