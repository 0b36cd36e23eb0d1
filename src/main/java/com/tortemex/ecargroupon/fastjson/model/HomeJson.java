/*
 * Holds one home-page response: the group buys of this page and the banner list, each null until
 * set.
 */
package com.tortemex.ecargroupon.fastjson.model;

import java.util.List;

/**
 * The old home page (ApiUrls.HOME): one page of group buys and the banners.
 */
public class HomeJson {
    private List<GroupOnJson> list;
    private List<FocusJson> focus;

    public List<GroupOnJson> getList() {
        return list;
    }

    public void setList(List<GroupOnJson> list) {
        this.list = list;
    }

    public List<FocusJson> getFocus() {
        return focus;
    }

    public void setFocus(List<FocusJson> focus) {
        this.focus = focus;
    }
}
