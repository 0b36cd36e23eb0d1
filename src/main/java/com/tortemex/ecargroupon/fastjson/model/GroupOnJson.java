/*
 * Carries one group buy: ids, names, icon, stage, start and end time, finished flag, discount
 * rate, count, preferential tags and its series. Server fields arrive through the setters.
 * indexChexi and indexChexing are instead written on the device as the user picks, the first as a
 * position in serialList. Everything reachable from here must stay Serializable, or putting it
 * into the extra fails at runtime.
 */
package com.tortemex.ecargroupon.fastjson.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A group buy as the old screens get it. It is handed to the car pickers as the "SERIALLIST" extra,
 * so it and everything it holds are Serializable. Dates are epoch milliseconds as strings.
 */
public class GroupOnJson implements Serializable {
    private String grouponid;
    private String grouponname;
    private String icon;
    private String stage;
    /**
     * Parse with Long.parseLong before turning the value into a time; a null or non-numeric value
     * throws NumberFormatException.
     */
    private String startDate;
    private String endDate;
    /**
     * "0" while the group buy is running.
     */
    private String finished;
    /**
     * A fraction such as "0.85", shown as 8.5折.
     */
    private String discountrate;
    private String number;
    /**
     * Declared as List, so the runtime list must be Serializable (as ArrayList is) for this object
     * to travel as an extra.
     */
    private List<PreferentialJson> preferential;
    /**
     * An ArrayList, because it is put into a Bundle as a Serializable.
     */
    private ArrayList<ChexiJson> serialList;
    /**
     * Series and model the user picked on the device (never sent by the server); -1 means nothing
     * picked yet.
     */
    private int indexChexi = -1;
    /**
     * Starts at -1 like indexChexi; the setters accept any int without a range check, so callers
     * must keep both inside the lists they index.
     */
    private int indexChexing = -1;

    public String getGrouponid() {
        return grouponid;
    }

    public void setGrouponid(String grouponid) {
        this.grouponid = grouponid;
    }

    public String getGrouponname() {
        return grouponname;
    }

    public void setGrouponname(String grouponname) {
        this.grouponname = grouponname;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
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

    public String getFinished() {
        return finished;
    }

    public void setFinished(String finished) {
        this.finished = finished;
    }

    public String getDiscountrate() {
        return discountrate;
    }

    public void setDiscountrate(String discountrate) {
        this.discountrate = discountrate;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public List<PreferentialJson> getPreferential() {
        return preferential;
    }

    public void setPreferential(List<PreferentialJson> preferential) {
        this.preferential = preferential;
    }

    public ArrayList<ChexiJson> getSerialList() {
        return serialList;
    }

    public void setSerialList(ArrayList<ChexiJson> serialList) {
        this.serialList = serialList;
    }

    public int getIndexChexi() {
        return indexChexi;
    }

    public void setIndexChexi(int indexChexi) {
        this.indexChexi = indexChexi;
    }

    public int getIndexChexing() {
        return indexChexing;
    }

    public void setIndexChexing(int indexChexing) {
        this.indexChexing = indexChexing;
    }
}
