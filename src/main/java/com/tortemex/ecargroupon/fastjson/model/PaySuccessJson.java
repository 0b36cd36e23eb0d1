/*
 * Holds the summary of a paid order: order id, buyer name and phone, series and model names, sell
 * price, dealer name and address, and a start and end time. Every field is a string with a plain
 * accessor and no checks. Callers convert numbers and times themselves and must allow null for
 * anything the response left out.
 */
package com.tortemex.ecargroupon.fastjson.model;

/**
 * The old paid-order summary (ApiUrls.PAY_SUCCESS_URL). starttime and endtime are epoch
 * milliseconds as strings.
 */
public class PaySuccessJson {
    private String orderid;
    private String name;
    private String phone;
    private String serialname;
    private String carname;
    /**
     * Kept as text, so parse it before comparing or summing; as strings, "9" sorts after "10".
     */
    private String sellprice;
    private String dealername;
    private String dealeraddress;
    /**
     * Parse with Long.parseLong before formatting; a null or non-numeric value throws
     * NumberFormatException.
     */
    private String starttime;
    private String endtime;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSerialname() {
        return serialname;
    }

    public void setSerialname(String serialname) {
        this.serialname = serialname;
    }

    public String getCarname() {
        return carname;
    }

    public void setCarname(String carname) {
        this.carname = carname;
    }

    public String getSellprice() {
        return sellprice;
    }

    public void setSellprice(String sellprice) {
        this.sellprice = sellprice;
    }

    public String getDealername() {
        return dealername;
    }

    public void setDealername(String dealername) {
        this.dealername = dealername;
    }

    public String getDealeraddress() {
        return dealeraddress;
    }

    public void setDealeraddress(String dealeraddress) {
        this.dealeraddress = dealeraddress;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }
}
