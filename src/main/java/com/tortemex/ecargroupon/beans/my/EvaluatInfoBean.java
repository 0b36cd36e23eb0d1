/*
 * Plain holder for one evaluation response: a nested DataBean with the free-text comment and four
 * integer ratings.
 */
package com.tortemex.ecargroupon.beans.my;

/**
 * One submitted evaluation (idx 36): the comment and the four star ratings.
 */
public class EvaluatInfoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Ratings are whole stars, the same integers that the evaluation form sends.
     */
    public static class DataBean {
        /**
         * Text comment that is null when not set, so check it before showing or measuring it.
         */
        private String additionalinfo;
        /**
         * Primitive ints, so a rating that was never set reads as 0 and cannot be told apart from
         * a real zero. No range is enforced here, and any int is accepted.
         */
        private int price;
        private int experience;
        private int service;
        private int gift;

        public String getAdditionalinfo() {
            return additionalinfo;
        }

        public void setAdditionalinfo(String additionalinfo) {
            this.additionalinfo = additionalinfo;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getExperience() {
            return experience;
        }

        public void setExperience(int experience) {
            this.experience = experience;
        }

        public int getService() {
            return service;
        }

        public void setService(int service) {
            this.service = service;
        }

        public int getGift() {
            return gift;
        }

        public void setGift(int gift) {
            this.gift = gift;
        }
    }
}
