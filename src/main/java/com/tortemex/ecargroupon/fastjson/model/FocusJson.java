/*
 * Holds the icon string of one banner; getIcon returns null until setIcon is called.
 */
package com.tortemex.ecargroupon.fastjson.model;

/**
 * A banner (focus picture) of the old home page.
 */
public class FocusJson {
    private String icon;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
