/*
 * Holds one brand filter entry as id and name strings with unchecked accessors; both stay null
 * until set.
 */
package com.tortemex.ecargroupon.fastjson.model;

/**
 * A brand of the old join list's brand filter; a null brandid stands for all brands.
 */
public class CarBrandJson {
    private String brandid;
    private String brandname;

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
}
