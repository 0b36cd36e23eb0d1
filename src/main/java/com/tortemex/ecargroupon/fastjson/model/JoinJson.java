/*
 * Holds one join-list response: the brands offered as a filter and the group buys of the current
 * page. Both lists stay null when absent.
 */
package com.tortemex.ecargroupon.fastjson.model;

import java.util.List;

/**
 * The old join list (ApiUrls.GROUPON_LIST): the brand filter and one page of group buys.
 */
public class JoinJson {
    /**
     * May include the all-brands entry, whose brandid is null, so compare ids null-safely.
     */
    private List<CarBrandJson> brandlist;
    private List<GroupOnJson> grouponlist;

    public List<CarBrandJson> getBrandlist() {
        return brandlist;
    }

    public void setBrandlist(List<CarBrandJson> brandlist) {
        this.brandlist = brandlist;
    }

    public List<GroupOnJson> getGrouponlist() {
        return grouponlist;
    }

    public void setGrouponlist(List<GroupOnJson> grouponlist) {
        this.grouponlist = grouponlist;
    }
}
