/*
 * Holds the browsing history as one list of HistoryBean entries; each entry is either a car series
 * or a group buy, told apart by type. Callers read and edit the list returned by the getter, then
 * write the whole object back.
 */
package com.tortemex.ecargroupon.beans.my;

import java.util.ArrayList;
import java.util.List;

/**
 * Browsing history kept on the device as JSON (prefs ECAR_HISTORY/HISTORY) by AppUtils.saveHistory.
 * The list starts empty, not null, so a fresh instance can be added to at once.
 */
public class HistoryBeans {
    private List<HistoryBean> historyBeenList = new ArrayList<HistoryBean>();

    /**
     * Returns the live list, not a copy, so adding or removing through it changes this object.
     */
    public List<HistoryBean> getHistoryBeenList() {
        return historyBeenList;
    }

    /**
     * Accepts null; after that the getter returns null and the empty-list default no longer holds.
     */
    public void setHistoryBeenList(List<HistoryBean> historyBeenList) {
        this.historyBeenList = historyBeenList;
    }

    /**
     * One history entry. type 1 is a car series (serialid, serialname, guideprice, logo); type 2 is
     * a group buy (grouponid, groupontype, grouponname, endtime, superscript, logo). Entries are
     * matched on serialid or grouponid, so both stay strings.
     */
    public static class HistoryBean {
        /**
         * A primitive int, so an entry with no type reads as 0, which is neither kind.
         */
        private int type;
        private String logo;
        /**
         * Fields that belong to the other kind stay null, or 0 for groupontype and endtime, so
         * read only the fields that match type.
         */
        private String serialid;
        private String serialname;
        private String guideprice;
        /**
         * grouponid and serialid are compared as text, so "07" and "7" count as different entries.
         */
        private String grouponid;
        private int groupontype;
        private String grouponname;
        /**
         * endtime is a long and stays 0 on series entries.
         */
        private long endtime;
        private String superscript;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getSerialid() {
            return serialid;
        }

        public void setSerialid(String serialid) {
            this.serialid = serialid;
        }

        public String getSerialname() {
            return serialname;
        }

        public void setSerialname(String serialname) {
            this.serialname = serialname;
        }

        public String getGuideprice() {
            return guideprice;
        }

        public void setGuideprice(String guideprice) {
            this.guideprice = guideprice;
        }

        public String getGrouponid() {
            return grouponid;
        }

        public void setGrouponid(String grouponid) {
            this.grouponid = grouponid;
        }

        public int getGroupontype() {
            return groupontype;
        }

        public void setGroupontype(int groupontype) {
            this.groupontype = groupontype;
        }

        public String getGrouponname() {
            return grouponname;
        }

        public void setGrouponname(String grouponname) {
            this.grouponname = grouponname;
        }

        public long getEndtime() {
            return endtime;
        }

        public void setEndtime(long endtime) {
            this.endtime = endtime;
        }

        public String getSuperscript() {
            return superscript;
        }

        public void setSuperscript(String superscript) {
            this.superscript = superscript;
        }
    }
}
