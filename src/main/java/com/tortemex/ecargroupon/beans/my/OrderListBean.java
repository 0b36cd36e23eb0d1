/*
 * Carries one order row between the order list and the evaluation screens. It is a plain holder
 * with no logic, so each getter returns exactly what the last setter stored, and a String field
 * never set reads null.
 */
package com.tortemex.ecargroupon.beans.my;

import java.io.Serializable;

/**
 * An order row of the evaluation list. It travels to the evaluation screens as the "ORDERBEAN"
 * extra, so it is Serializable; the order list screens also build one by hand from their own row.
 */
public class OrderListBean implements Serializable {
    /**
     * Every field is a String or an int, so the whole object can be serialized; a new field of a
     * type that is not Serializable would make writing the bean fail with
     * NotSerializableException.
     */
    private String enrolmentid;
    private String grouponid;
    private String name;
    private String carName;
    private String icon;
    /**
     * 0 means not yet evaluated; any other value means evaluated.
     */
    private int status;

    public String getEnrolmentid() {
        return enrolmentid;
    }

    public void setEnrolmentid(String enrolmentid) {
        this.enrolmentid = enrolmentid;
    }

    public String getGrouponid() {
        return grouponid;
    }

    public void setGrouponid(String grouponid) {
        this.grouponid = grouponid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getStatus() {
        return status;
    }

    /**
     * A bean built by hand that never calls this keeps the int default 0, so it reads as not yet
     * evaluated; for example, an OrderBean evaluation of "0" parsed with Integer.parseInt gives 0
     * and keeps that meaning.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
