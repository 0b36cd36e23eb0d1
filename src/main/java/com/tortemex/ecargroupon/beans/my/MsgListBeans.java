/*
 * Plain holders for the message screens. The outer class wraps one DataBean, which holds the three
 * unread counts and an optional page of messages. Each MessagelistBean is a flat record whose link
 * fields depend on activetype and enrolmentType. Only the innermost class is Serializable.
 */
package com.tortemex.ecargroupon.beans.my;

import java.io.Serializable;
import java.util.List;

/**
 * Message list response (idx 41) and mark-read response (idx 42). Both carry the unread counts per
 * message type; the list response also carries one page of messages.
 */
public class MsgListBeans {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Unread counts stay strings because they are broadcast as string extras.
     */
    public static class DataBean {
        /**
         * Counts for message types 0, 1 and 2 in that order. Each is null when the response leaves
         * it out, so guard before parsing or showing it.
         */
        private String unReadCountType0;
        private String unReadCountType1;
        private String unReadCountType2;
        /**
         * May be null, as in responses that carry no page, so check it before looping.
         */
        private List<MessagelistBean> messagelist;

        public String getUnReadCountType0() {
            return unReadCountType0;
        }

        public void setUnReadCountType0(String unReadCountType0) {
            this.unReadCountType0 = unReadCountType0;
        }

        public String getUnReadCountType1() {
            return unReadCountType1;
        }

        public void setUnReadCountType1(String unReadCountType1) {
            this.unReadCountType1 = unReadCountType1;
        }

        public String getUnReadCountType2() {
            return unReadCountType2;
        }

        public void setUnReadCountType2(String unReadCountType2) {
            this.unReadCountType2 = unReadCountType2;
        }

        public List<MessagelistBean> getMessagelist() {
            return messagelist;
        }

        public void setMessagelist(List<MessagelistBean> messagelist) {
            this.messagelist = messagelist;
        }

        /**
         * One message; passed to the detail screen as the "MSGLIST" extra, so it is Serializable.
         * activetype 1 links a group buy, 2 a web page; enrolmentType 0 links an order of a group
         * buy.
         */
        public static class MessagelistBean implements Serializable {
            /**
             * A static nested class, so serializing one message writes only its own fields, not
             * the enclosing DataBean or list.
             */
            private String messageid;
            private String messageDesc;
            private String content;
            /**
             * Kept as a long number; it is 0 when the field was not set.
             */
            private long createDate;
            /**
             * 0 means unread, 1 read.
             */
            private int status;
            /**
             * Primitive, so a missing value reads as 0, which matches neither link kind.
             */
            private int activetype;
            /**
             * grouponid is text and groupontype an int, so a missing grouponid is null while a
             * missing groupontype reads as 0.
             */
            private int groupontype;
            private String grouponid;
            private String url;
            /**
             * Because 0 is the order case, a message without enrolmentType also reads as an order
             * link; check enrolmentid for null before following it.
             */
            private int enrolmentType;
            private String enrolmentid;

            public String getMessageid() {
                return messageid;
            }

            public void setMessageid(String messageid) {
                this.messageid = messageid;
            }

            public String getMessageDesc() {
                return messageDesc;
            }

            public void setMessageDesc(String messageDesc) {
                this.messageDesc = messageDesc;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public long getCreateDate() {
                return createDate;
            }

            public void setCreateDate(long createDate) {
                this.createDate = createDate;
            }

            public int getStatus() {
                return status;
            }

            /**
             * setStatus(1) after opening a message only updates this local copy; it sends nothing
             * to the server.
             */
            public void setStatus(int status) {
                this.status = status;
            }

            public int getActivetype() {
                return activetype;
            }

            public void setActivetype(int activetype) {
                this.activetype = activetype;
            }

            public int getGroupontype() {
                return groupontype;
            }

            public void setGroupontype(int groupontype) {
                this.groupontype = groupontype;
            }

            public String getGrouponid() {
                return grouponid;
            }

            public void setGrouponid(String grouponid) {
                this.grouponid = grouponid;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getEnrolmentType() {
                return enrolmentType;
            }

            public void setEnrolmentType(int enrolmentType) {
                this.enrolmentType = enrolmentType;
            }

            public String getEnrolmentid() {
                return enrolmentid;
            }

            public void setEnrolmentid(String enrolmentid) {
                this.enrolmentid = enrolmentid;
            }
        }
    }
}
