/*
 * Plain data holder for one order, with a getter and setter for each of its twelve string fields.
 * Every value is text, including dates and statuses, so callers must parse numbers themselves.
 * Nothing here checks or converts a value.
 */
package com.tortemex.ecargroupon.order;

/**
 * 旧版订单列表与待评价列表的一条订单。日期为毫秒数的文字。
 */
public class GradeOrder {
	/**
	 * Every field starts null, and its getter returns null until the field is set, so callers must
	 * check before using a value.
	 */
	private String name;
	private String icon;
	private String startDate;
	private String endDate;
	private String expecteDate;
	private String startTime;
	private String payStatus;
	private String endForPay;
	private String stage;
	private String enrolmentId;
	private String grouponId;
	private String evaluation;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getExpecteDate() {
		return expecteDate;
	}

	public void setExpecteDate(String expecteDate) {
		this.expecteDate = expecteDate;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public String getEndForPay() {
		return endForPay;
	}

	public void setEndForPay(String endForPay) {
		this.endForPay = endForPay;
	}

	public String getStage() {
		return stage;
	}

	public void setStage(String stage) {
		this.stage = stage;
	}

	public String getEnrolmentId() {
		return enrolmentId;
	}

	public void setEnrolmentId(String enrolmentId) {
		this.enrolmentId = enrolmentId;
	}

	public String getGrouponId() {
		return grouponId;
	}

	public void setGrouponId(String grouponId) {
		this.grouponId = grouponId;
	}

	public String getEvaluation() {
		return evaluation;
	}

	public void setEvaluation(String evaluation) {
		this.evaluation = evaluation;
	}
}
