/*
 * Carries one group-buy's detail as a tree of plain holders. A wrapper holds a single DataBean,
 * which keeps the group-buy's own values and three lists: gift lines, ways of buying, and series,
 * where each series lists its models and each model lists its colours. No member computes, checks
 * or converts anything, and each getter hands back exactly what its setter last stored. Unset
 * references therefore read as null and unset numbers as 0, so a reader of any list or string must
 * allow for both. A colour is reached by walking data, then seriallist, carlist and color in turn.
 */
package com.tortemex.ecargroupon.beans.sianup;

import java.io.Serializable;
import java.util.List;

/**
 * Group-buy detail (idx 4) for the discount (groupontype 1) and price-compare (2) sign-up screens.
 */
public class GroupOnInfoBean {
    /**
     * The wrapper's only state, null until setData runs. The wrapper itself does not implement
     * Serializable, so only the DataBean, not this object, can travel as a Serializable extra or
     * argument.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Replaces the whole DataBean reference; null is accepted, and getData then returns null.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Times are epoch milliseconds. The series, buy-way and colour lists are handed to the picker
     * screens as Serializable extras, and the whole is kept in the form page's arguments, so the
     * classes are Serializable.
     */
    public static class DataBean implements Serializable {
        /**
         * The id is kept as text, not a number, so any numeric use has to parse it first.
         */
        private String grouponid;
        /**
         * The kind of group-buy is a bare int with no range check; any value, including the 0 an
         * unset field reads as, is stored unchanged.
         */
        private int groupontype;
        private String grouponname;
        private String imgurl;
        private String superscript;
        private String brandname;
        private String lights;
        /**
         * Prices here and in CarlistBean.guideprice are Strings, so they stay exactly as received
         * and nothing in these classes does arithmetic on them.
         */
        private String publishprice;
        /**
         * A time that was never set reads as 0, which as epoch milliseconds is the epoch itself
         * rather than a sign that the value is absent.
         */
        private long starttime;
        private long endtime;
        private long expectedtime;
        /**
         * Number of sign-ups, shown in the third tab's title.
         */
        private int number;
        /**
         * A plain count with no link to the size of any list here; nothing keeps it in step with
         * the other data.
         */
        private int dealercount;
        /**
         * City id and city name are stored separately and never checked against each other.
         */
        private String buycityid;
        private String buycityname;
        /**
         * The sharing title, text and link are stored as given; null stays null.
         */
        private String sharetitle;
        private String sharecontent;
        private String shareurl;
        /**
         * Each of the three lists is kept by reference: the getter returns the very list passed to
         * the setter, so a change made through either one reaches the other. An unset list is null
         * rather than empty.
         */
        private List<PreferentialBean> preferential;
        /**
         * Series are the top level of the series, model and colour nesting.
         */
        private List<SeriallistBean> seriallist;
        private List<BuywaylistBean> buywaylist;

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

        public long getStarttime() {
            return starttime;
        }

        public void setStarttime(long starttime) {
            this.starttime = starttime;
        }

        public long getEndtime() {
            return endtime;
        }

        public void setEndtime(long endtime) {
            this.endtime = endtime;
        }

        public long getExpectedtime() {
            return expectedtime;
        }

        public void setExpectedtime(long expectedtime) {
            this.expectedtime = expectedtime;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public int getDealercount() {
            return dealercount;
        }

        public void setDealercount(int dealercount) {
            this.dealercount = dealercount;
        }

        public String getBuycityid() {
            return buycityid;
        }

        public void setBuycityid(String buycityid) {
            this.buycityid = buycityid;
        }

        public String getBuycityname() {
            return buycityname;
        }

        public void setBuycityname(String buycityname) {
            this.buycityname = buycityname;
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

        public List<PreferentialBean> getPreferential() {
            return preferential;
        }

        public void setPreferential(List<PreferentialBean> preferential) {
            this.preferential = preferential;
        }

        public List<SeriallistBean> getSeriallist() {
            return seriallist;
        }

        public void setSeriallist(List<SeriallistBean> seriallist) {
            this.seriallist = seriallist;
        }

        public List<BuywaylistBean> getBuywaylist() {
            return buywaylist;
        }

        public void setBuywaylist(List<BuywaylistBean> buywaylist) {
            this.buywaylist = buywaylist;
        }

        /**
         * One gift line.
         */
        public static class PreferentialBean implements Serializable {
            /**
             * One line of gift text; null when unset.
             */
            private String content;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }

        /**
         * One way of buying (full payment, loan...).
         */
        public static class BuywaylistBean implements Serializable {
            /**
             * The id and its label are separate Strings; nothing ties one to the other beyond
             * sitting in the same object.
             */
            private String buyid;
            private String buyway;

            public String getBuyid() {
                return buyid;
            }

            public void setBuyid(String buyid) {
                this.buyid = buyid;
            }

            public String getBuyway() {
                return buyway;
            }

            public void setBuyway(String buyway) {
                this.buyway = buyway;
            }
        }

        /**
         * One series of the group-buy. brandid is a String while serialid is an int, so the two
         * ids need different handling when they are compared or passed on.
         */
        public static class SeriallistBean implements Serializable {
            private String brandid;
            private int serialid;
            private String serialname;
            private String seriallogo;
            /**
             * Models of this series, stored and returned by reference like the outer lists; null
             * when unset.
             */
            private List<CarlistBean> carlist;

            public String getBrandid() {
                return brandid;
            }

            public void setBrandid(String brandid) {
                this.brandid = brandid;
            }

            public int getSerialid() {
                return serialid;
            }

            public void setSerialid(int serialid) {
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

            public List<CarlistBean> getCarlist() {
                return carlist;
            }

            public void setCarlist(List<CarlistBean> carlist) {
                this.carlist = carlist;
            }

            /**
             * One model. carid is an int and defaults to 0 when absent.
             */
            public static class CarlistBean implements Serializable {
                private int carid;
                private String carname;
                private String info;
                /**
                 * Kept as received text, like publishprice.
                 */
                private String guideprice;
                /**
                 * The colours this model comes in, the innermost list of the tree; null when
                 * unset.
                 */
                private List<ColorBean> color;

                public int getCarid() {
                    return carid;
                }

                public void setCarid(int carid) {
                    this.carid = carid;
                }

                public String getCarname() {
                    return carname;
                }

                public void setCarname(String carname) {
                    this.carname = carname;
                }

                public String getInfo() {
                    return info;
                }

                public void setInfo(String info) {
                    this.info = info;
                }

                public String getGuideprice() {
                    return guideprice;
                }

                public void setGuideprice(String guideprice) {
                    this.guideprice = guideprice;
                }

                public List<ColorBean> getColor() {
                    return color;
                }

                public void setColor(List<ColorBean> color) {
                    this.color = color;
                }

                /**
                 * value is a colour string that Color.parseColor reads, e.g. #ffffff.
                 */
                public static class ColorBean implements Serializable {
                    /**
                     * The id and the name are free text, stored unchecked.
                     */
                    private String colorid;
                    private String name;
                    private String value;

                    public String getColorid() {
                        return colorid;
                    }

                    public void setColorid(String colorid) {
                        this.colorid = colorid;
                    }

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public String getValue() {
                        return value;
                    }

                    public void setValue(String value) {
                        this.value = value;
                    }
                }
            }
        }
    }
}
