/*
 * Holds one order as flat strings: its ids, group-buy type, progress stage, payment and
 * cancellation state, timestamps, evaluation flag and quote count. Because every field is a
 * String, checks on stage, type or counts are string comparisons unless parsed first, and a time
 * must be turned into a number before any date arithmetic. The bean has no logic of its own; each
 * getter returns the string last stored.
 */
package com.tortemex.ecargroupon.beans.order;

/**
 * One row of the order list, filled field by field from the idx 28 response with optString, so
 * every value is a non-null string. Times are epoch milliseconds as strings.
 */
public class OrderBean {
    /**
     * The order's groupontype: "1" discount, "2" price compare, "6" buy together.
     */
    private String type;
    /**
     * enrolmentId, orderId and grouponId are independent strings; nothing here checks that they
     * belong to the same order.
     */
    private String enrolmentId;
    private String orderId;
    private String grouponId;
    private String grouponName;
    private String carName;
    private String logo;
    private String superSale;
    /**
     * "1"-"6" progress stages; "7" cancelled, "8" expired.
     */
    private String stage;
    private String cancelStatus;
    /**
     * createTime and the other *Time fields hold epoch milliseconds as text. Parse them with
     * Long.parseLong, not Integer.parseInt: a value such as "3000000000" fits a long, but it is
     * out of int range and makes parseInt throw NumberFormatException, as does any value that is
     * not all digits.
     */
    private String createTime;
    private String expectedTime;
    private String cancelTime;
    private String appointDate;
    private String appointTime;
    /**
     * Two payment pairs, endPay and pay, each with a status string and its own time; they are
     * stored separately and nothing here links one to the other.
     */
    private String endPayStatus;
    private String endPayTime;
    private String payStatus;
    private String payTime;
    private String finishTime;
    /**
     * "0" means not yet evaluated.
     */
    private String evaluation;
    /**
     * Number of dealer quotes; "0" means none yet.
     */
    private String shopCount;

    /**
     * Compare with equals: a type outside the listed values matches none of them and falls through
     * every branch.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEnrolmentId() {
        return enrolmentId;
    }

    public void setEnrolmentId(String enrolmentId) {
        this.enrolmentId = enrolmentId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getGrouponId() {
        return grouponId;
    }

    public void setGrouponId(String grouponId) {
        this.grouponId = grouponId;
    }

    public String getGrouponName() {
        return grouponName;
    }

    public void setGrouponName(String grouponName) {
        this.grouponName = grouponName;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getSuperSale() {
        return superSale;
    }

    public void setSuperSale(String superSale) {
        this.superSale = superSale;
    }

    public String getStage() {
        return stage;
    }

    /**
     * Stages are strings, so an ordering test such as "before stage 7" needs Integer.parseInt
     * first; compared as strings, "10".compareTo("7") is negative, so "10" would sort before "7".
     */
    public void setStage(String stage) {
        this.stage = stage;
    }

    public String getCancelStatus() {
        return cancelStatus;
    }

    public void setCancelStatus(String cancelStatus) {
        this.cancelStatus = cancelStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getExpectedTime() {
        return expectedTime;
    }

    public void setExpectedTime(String expectedTime) {
        this.expectedTime = expectedTime;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public void setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
    }

    public String getAppointDate() {
        return appointDate;
    }

    public void setAppointDate(String appointDate) {
        this.appointDate = appointDate;
    }

    public String getAppointTime() {
        return appointTime;
    }

    public void setAppointTime(String appointTime) {
        this.appointTime = appointTime;
    }

    public String getEndPayStatus() {
        return endPayStatus;
    }

    public void setEndPayStatus(String endPayStatus) {
        this.endPayStatus = endPayStatus;
    }

    public String getEndPayTime() {
        return endPayTime;
    }

    public void setEndPayTime(String endPayTime) {
        this.endPayTime = endPayTime;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public String getEvaluation() {
        return evaluation;
    }

    /**
     * Only the exact text "0" means not evaluated; under an equals("0") test, "00" or " 0" would
     * read as evaluated.
     */
    public void setEvaluation(String evaluation) {
        this.evaluation = evaluation;
    }

    public String getShopCount() {
        return shopCount;
    }

    /**
     * Use equals("0") rather than == to test for no quotes, since these strings come from parsing
     * and need not be the same instance; Integer.parseInt("3") gives 3 when a count is needed.
     */
    public void setShopCount(String shopCount) {
        this.shopCount = shopCount;
    }
}
