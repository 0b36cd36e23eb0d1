/*
 * Plain holder for the history response; data is null until set, so check it before looping over
 * the records.
 */
package com.tortemex.ecargroupon.beans.my;

import java.util.List;

/**
 * Browsing history response (idx 50); data is a plain list of History records.
 */
public class HistoryNewBean {
    private List<History> data;

    public List<History> getData() {
        return data;
    }

    public void setData(List<History> data) {
        this.data = data;
    }
}
