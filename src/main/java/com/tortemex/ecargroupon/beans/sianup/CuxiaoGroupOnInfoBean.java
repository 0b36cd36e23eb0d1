/*
 * Models the promotion group-buy detail as a wrapper whose data holds the offer's text, share
 * fields, sign-up count, end time and a two-level choice list of brands, each with its series. A
 * screen reads getData and passes the nested DataBean on, so only the nested classes implement
 * Serializable; the wrapper itself does not.
 */
package com.tortemex.ecargroupon.beans.sianup;

import java.io.Serializable;
import java.util.List;

/**
 * Group-buy detail (idx 4) for the promotion sign-up screen (groupontype 3); there the choice is a
 * brand or a series of a brand.
 */
public class CuxiaoGroupOnInfoBean {
    /**
     * data is null until set, so a caller chaining getData().getGrouponname() must check it first
     * or it throws NullPointerException.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Handed whole to the car picker as the "list" extra, so it is Serializable. endtime is in
     * epoch milliseconds.
     */
    public static class DataBean implements Serializable {
        /**
         * Being a static nested class, DataBean holds no hidden reference to
         * CuxiaoGroupOnInfoBean, which lets it serialize on its own even though the wrapper is not
         * Serializable.
         */
        private String grouponid;
        /**
         * groupontype is an int here, so 3 compares with ==; OrderBean keeps the same kind of
         * value as a String.
         */
        private int groupontype;
        private String grouponname;
        private String imgurl;
        private String superscript;
        private String brandname;
        private String lights;
        private String publishprice;
        private String address;
        private String helpline;
        /**
         * A long, because epoch milliseconds pass the int limit: Integer.MAX_VALUE milliseconds is
         * under 25 days. An endtime that is never set reads as 0L.
         */
        private long endtime;
        /**
         * Number of sign-ups, shown in the third tab's title.
         */
        private int number;
        private String sharetitle;
        private String sharecontent;
        private String shareurl;
        /**
         * Serializing DataBean walks this whole list and each brand's serials, so every element
         * class must stay Serializable, and the List object itself must be a Serializable
         * implementation at run time.
         */
        private List<SeriallistBean> seriallist;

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

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public String getSuperscript() {
            return superscript;
        }

        public void setSuperscript(String superscript) {
            this.superscript = superscript;
        }

        public String getBrandname() {
            return brandname;
        }

        public void setBrandname(String brandname) {
            this.brandname = brandname;
        }

        public String getLights() {
            return lights;
        }

        public void setLights(String lights) {
            this.lights = lights;
        }

        public String getPublishprice() {
            return publishprice;
        }

        public void setPublishprice(String publishprice) {
            this.publishprice = publishprice;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getHelpline() {
            return helpline;
        }

        public void setHelpline(String helpline) {
            this.helpline = helpline;
        }

        public long getEndtime() {
            return endtime;
        }

        public void setEndtime(long endtime) {
            this.endtime = endtime;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getSharetitle() {
            return sharetitle;
        }

        public void setSharetitle(String sharetitle) {
            this.sharetitle = sharetitle;
        }

        public String getSharecontent() {
            return sharecontent;
        }

        public void setSharecontent(String sharecontent) {
            this.sharecontent = sharecontent;
        }

        public String getShareurl() {
            return shareurl;
        }

        public void setShareurl(String shareurl) {
            this.shareurl = shareurl;
        }

        public List<SeriallistBean> getSeriallist() {
            return seriallist;
        }

        public void setSeriallist(List<SeriallistBean> seriallist) {
            this.seriallist = seriallist;
        }

        /**
         * One brand. type "1" is picked as a whole brand; type "2" opens its series.
         */
        public static class SeriallistBean implements Serializable {
            private String brandid;
            private String brandname;
            private String brandlogo;
            /**
             * type is a String, so "1" and "2" are tested with equals; any other value is neither
             * a whole-brand entry nor a series entry.
             */
            private String type;
            /**
             * Nothing here forces serials to be set, so it is null unless filled; check it before
             * iterating a brand's series.
             */
            private List<SerialsBean> serials;

            public String getBrandid() {
                return brandid;
            }

            public void setBrandid(String brandid) {
                this.brandid = brandid;
            }

            public String getBrandname() {
                return brandname;
            }

            public void setBrandname(String brandname) {
                this.brandname = brandname;
            }

            public String getBrandlogo() {
                return brandlogo;
            }

            public void setBrandlogo(String brandlogo) {
                this.brandlogo = brandlogo;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public List<SerialsBean> getSerials() {
                return serials;
            }

            public void setSerials(List<SerialsBean> serials) {
                this.serials = serials;
            }

            /**
             * One series of a brand. serialid is a String here, unlike the int serialid in
             * GroupOnInfoBean, so ids from the two beans need a conversion such as String.valueOf
             * before they are compared.
             */
            public static class SerialsBean implements Serializable {
                private String serialid;
                private String serialname;
                private String seriallogo;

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

                public String getSeriallogo() {
                    return seriallogo;
                }

                public void setSeriallogo(String seriallogo) {
                    this.seriallogo = seriallogo;
                }
            }
        }
    }
}
