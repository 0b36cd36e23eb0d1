/*
 * Holds one tag's kind and text as strings. It is Serializable so a GroupOnJson carrying it in its
 * preferential list can still be written into an extra.
 */
package com.tortemex.ecargroupon.fastjson.model;

import java.io.Serializable;

/**
 * One preferential tag of an old group buy: its kind and its text.
 */
public class PreferentialJson implements Serializable {
    private String promotionType;
    private String content;

    public String getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
