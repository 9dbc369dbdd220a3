/*
 * Data holder for one score band of a self-assessment questionnaire. The audit fields (creator,
 * dates, owning questionnaire id) can only be set here, while the name, description and the two
 * limits can also be read back.
 */
package com.lordator.xmlmha.model;

/**
 * A score band of a self-assessment: a total between minLimit and maxLimit gives this result.
 */
public class JudgeIntegral {
	private String createDate;
	private String createUser;
	private String description;
	private String id;
	private String integralName;
	private String investigateId;
	/**
	 * Boxed Integer, like minLimit, so a missing limit stays null; comparing it with a total needs
	 * a null check first, because unboxing null throws NullPointerException.
	 */
	private Integer maxLimit;
	private Integer minLimit;
	private String updateDate;
	private String updateUser;

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIntegralName() {
		return integralName;
	}

	public void setIntegralName(String integralName) {
		this.integralName = integralName;
	}

	public void setInvestigateId(String investigateId) {
		this.investigateId = investigateId;
	}

	public Integer getMaxLimit() {
		return maxLimit;
	}

	public void setMaxLimit(Integer maxLimit) {
		this.maxLimit = maxLimit;
	}

	public Integer getMinLimit() {
		return minLimit;
	}

	public void setMinLimit(Integer minLimit) {
		this.minLimit = minLimit;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public void setUpdateUser(String updateUser) {
		this.updateUser = updateUser;
	}
}
