/*
 * Holds the sign-up result inside data: how many dealers take part and two epoch times. Both the
 * wrapper and DataBean implement Serializable, because serializing the wrapper also writes its
 * data field.
 */
package com.tortemex.ecargroupon.beans.sianup;

import java.io.Serializable;

/**
 * Sign-up result (idx 5); passed to the success screen as the "SIGNSUCCESS" extra, so it is
 * Serializable. Times are epoch milliseconds.
 */
public class SignSuccessBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * An int; a dealerCount that is never set reads 0.
         */
        private int dealerCount;
        /**
         * Long milliseconds. Pass them to new Date(long) or a formatter without narrowing to int,
         * which would wrap: 3000000000L cast to int gives -1294967296.
         */
        private long publishPriceTime;
        private long expecteddate;

        public int getDealerCount() {
            return dealerCount;
        }

        public void setDealerCount(int dealerCount) {
            this.dealerCount = dealerCount;
        }

        public long getPublishPriceTime() {
            return publishPriceTime;
        }

        public void setPublishPriceTime(long publishPriceTime) {
            this.publishPriceTime = publishPriceTime;
        }

        public long getExpecteddate() {
            return expecteddate;
        }

        public void setExpecteddate(long expecteddate) {
            this.expecteddate = expecteddate;
        }
    }
}
