/*
 * Flat mutable record that combines groupon fields (imgurl, groupontype, grouponname, grouponid)
 * with serial fields (serialname, guideprice, serialid, serialpic). Every accessor reads or writes
 * a single field with no checks. Fields are declared in several places between methods, which has
 * no effect on behavior.
 */
package com.tortemex.ecargroupon.beans.my;

public class History {
    private String imgurl;
    private int groupontype;
    private String grouponname;
    /**
     * Separate from the superscript field below; each has its own getter and setter, and setting
     * one leaves the other unchanged.
     */
    private String scuperscript;

    public String getScuperscript() {
        return scuperscript;
    }

    public void setScuperscript(String scuperscript) {
        this.scuperscript = scuperscript;
    }

    public String getSerialname() {
        return serialname;
    }

    public void setSerialname(String serialname) {
        this.serialname = serialname;
    }

    private String serialname;
    private String superscript;
    private String guideprice;
    private String serialpic;
    /**
     * An int here, while serialid in AttentionBeans and in the buycar and home serial records is a
     * String, so values must be converted when moving between them; when unset it reads 0.
     */
    private int serialid;

    public String getGrouponid() {
        return grouponid;
    }

    public void setGrouponid(String grouponid) {
        this.grouponid = grouponid;
    }

    private int type;
    private String grouponid;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    public String getGuideprice() {
        return guideprice;
    }

    public void setGuideprice(String guideprice) {
        this.guideprice = guideprice;
    }

    public String getSerialpic() {
        return serialpic;
    }

    public void setSerialpic(String serialpic) {
        this.serialpic = serialpic;
    }

    public int getSerialid() {
        return serialid;
    }

    public void setSerialid(int serialid) {
        this.serialid = serialid;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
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

    public String getSuperscript() {
        return superscript;
    }

    public void setSuperscript(String superscript) {
        this.superscript = superscript;
    }
}
