/*
 * Holds one price notice: icon, series and model names, sell price, subsidy, pay deadline flag,
 * expected date, pay status, sale window dates and enrolment id. All are strings with unchecked
 * accessors. The caller must parse numbers and times, and any field the response left out reads as
 * null.
 */
package com.tortemex.ecargroupon.fastjson.model;

/**
 * The old price notice (ApiUrls.PRICE_NOTICE_URL). Dates are epoch milliseconds as strings;
 * endforpay and paystatus are numbers as strings (0 = pay tonight / not paid).
 */
public class PriceNoticeJson {
    private String icon;
    private String serialname;
    private String carname;
    private String sellprice;
    private String subsidy;
    /**
     * Compare as text, e.g. "0".equals(endforpay), which is false for null, so a missing value is
     * not taken as 0.
     */
    private String endforpay;
    private String expecteddate;
    /**
     * Same rule as endforpay: "0".equals(paystatus) tests for not paid and stays false when the
     * field is missing.
     */
    private String paystatus;
    /**
     * Like sellenddate, this is text; parse both with Long.parseLong before comparing, since
     * string order of numbers of different length is not numeric.
     */
    private String sellstartdate;
    private String sellenddate;
    private String enrolmentid;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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

    public String getSubsidy() {
        return subsidy;
    }

    public void setSubsidy(String subsidy) {
        this.subsidy = subsidy;
    }

    public String getEndforpay() {
        return endforpay;
    }

    public void setEndforpay(String endforpay) {
        this.endforpay = endforpay;
    }

    public String getExpecteddate() {
        return expecteddate;
    }

    public void setExpecteddate(String expecteddate) {
        this.expecteddate = expecteddate;
    }

    public String getPaystatus() {
        return paystatus;
    }

    public void setPaystatus(String paystatus) {
        this.paystatus = paystatus;
    }

    public String getSellstartdate() {
        return sellstartdate;
    }

    public void setSellstartdate(String sellstartdate) {
        this.sellstartdate = sellstartdate;
    }

    public String getSellenddate() {
        return sellenddate;
    }

    public void setSellenddate(String sellenddate) {
        this.sellenddate = sellenddate;
    }

    public String getEnrolmentid() {
        return enrolmentid;
    }

    public void setEnrolmentid(String enrolmentid) {
        this.enrolmentid = enrolmentid;
    }
}
