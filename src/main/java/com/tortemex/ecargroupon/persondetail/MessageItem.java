/*
 * Plain data holder for one message: its content, date and type fields, plus the ids and url it
 * may point to. Each field is a string that stays null until it is set.
 */
package com.tortemex.ecargroupon.persondetail;

/**
 * 旧版消息列表的一条消息。
 */
public class MessageItem {
	/**
	 * Write-only: there is no getter, so nothing can read messageId back through this class.
	 */
	private String messageId;
	private String content;
	private String date;
	private String type;
	private String enrolmentType;
	private String activeType;
	private String grouponId;
	private String enrolmentId;
	private String url;

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getEnrolmentType() {
		return enrolmentType;
	}

	public void setEnrolmentType(String enrolmentType) {
		this.enrolmentType = enrolmentType;
	}

	public String getActiveType() {
		return activeType;
	}

	public void setActiveType(String activeType) {
		this.activeType = activeType;
	}

	public String getGrouponId() {
		return grouponId;
	}

	public void setGrouponId(String grouponId) {
		this.grouponId = grouponId;
	}

	public String getEnrolmentId() {
		return enrolmentId;
	}

	public void setEnrolmentId(String enrolmentId) {
		this.enrolmentId = enrolmentId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
