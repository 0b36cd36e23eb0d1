/*
 * Holds one discount's type and text. promotionType can only be set, and content is the only field
 * that can be read back.
 */
package com.tortemex.ecargroupon.order;

/**
 * 旧版订单详情里的一条优惠。
 */
public class Preferential {
	private String promotionType;
	private String content;

	public void setPromotionType(String promotionType) {
		this.promotionType = promotionType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
