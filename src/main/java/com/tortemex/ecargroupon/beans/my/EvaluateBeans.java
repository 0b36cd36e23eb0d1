/*
 * Plain holder for the evaluation list response, with the order list nested one level down inside
 * DataBean.
 */
package com.tortemex.ecargroupon.beans.my;

import java.util.List;

/**
 * Evaluation list response (idx 35); the orders sit in data.orderList.
 */
public class EvaluateBeans {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * data and orderList may each be null until set, so check both levels before looping.
     */
    public static class DataBean {
        private List<OrderListBean> orderList;

        public List<OrderListBean> getOrderList() {
            return orderList;
        }

        public void setOrderList(List<OrderListBean> orderList) {
            this.orderList = orderList;
        }
    }
}
