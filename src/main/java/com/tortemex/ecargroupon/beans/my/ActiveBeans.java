/*
 * Plain holder for the promotion response: a list of DataBean entries, each with a title, picture
 * url, target page and end time.
 */
package com.tortemex.ecargroupon.beans.my;

import java.util.List;

/**
 * Promotion list response (idx 45); data is a plain list of promotions.
 */
public class ActiveBeans {
    /**
     * Null until set, so check it before looping.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One promotion. endtime is in epoch milliseconds; 0 means the promotion has no end.
     */
    public static class DataBean {
        private String title;
        private String imgurl;
        private String activityurl;
        /**
         * A primitive, so a missing value also reads as 0, which is the no-end case. An expiry
         * test must check for 0 first, or every promotion without an end would look long expired.
         */
        private long endtime;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public String getActivityurl() {
            return activityurl;
        }

        public void setActivityurl(String activityurl) {
            this.activityurl = activityurl;
        }

        public long getEndtime() {
            return endtime;
        }

        public void setEndtime(long endtime) {
            this.endtime = endtime;
        }
    }
}
