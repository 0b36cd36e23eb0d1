/*
 * Holds one dealer's quote: where the dealer is, its mark, the price and the id used to pay it.
 * Every field is a String that reads null until set, and there is no logic.
 */
package com.tortemex.ecargroupon.beans.order;

/**
 * One dealer quote of a price-compare order, filled from dealerPriceInfos.
 */
public class ShopBean {
    private String area;
    private String mark;
    /**
     * Quoted price in yuan, or "无车" when the dealer has no car.
     */
    private String price;
    /**
     * The dealer order id (sorderid) used to pay this quote.
     */
    private String orderId;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Check for "无车" before parsing: Double.parseDouble throws NumberFormatException on that text,
     * so only the other values can be used as numbers.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
