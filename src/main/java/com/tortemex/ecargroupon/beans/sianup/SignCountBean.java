/*
 * Holds one page of sign-up entries as a wrapper, a data object and a list of rows, each row
 * holding a name, a phone and a car name. A reader goes through getData, then getList, then each
 * row, and any level is null until set, so each step must be checked.
 */
package com.tortemex.ecargroupon.beans.sianup;

import java.util.List;

/**
 * One page of the people signed up for a group buy (idx 6).
 */
public class SignCountBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Nothing here records a page number or a total, so which page this is can be known only
         * from the request that fetched it.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private String name;
            /**
             * phone is kept as a String, so leading zeros and separators stay exactly as sent.
             */
            private String phone;
            private String carname;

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

            public String getCarname() {
                return carname;
            }

            public void setCarname(String carname) {
                this.carname = carname;
            }
        }
    }
}
