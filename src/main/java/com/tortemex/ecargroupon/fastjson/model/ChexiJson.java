/*
 * Holds one series: name, image string, id and its list of models. It is Serializable so it can
 * travel inside a GroupOnJson extra. Writing succeeds only if every ChexingJson in carList can be
 * serialized too, which it can.
 */
package com.tortemex.ecargroupon.fastjson.model;

import java.io.Serializable;
import java.util.List;

/**
 * A car series (车系) of an old group buy, with its models.
 */
public class ChexiJson implements Serializable {
    private String serialName;
    private String serialImg;
    private String serialId;
    /**
     * Declared as List, so the runtime list must itself be Serializable (an ArrayList is) for this
     * object to be written.
     */
    private List<ChexingJson> carList;

    public String getSerialName() {
        return serialName;
    }

    public void setSerialName(String serialName) {
        this.serialName = serialName;
    }

    public String getSerialImg() {
        return serialImg;
    }

    public void setSerialImg(String serialImg) {
        this.serialImg = serialImg;
    }

    public List<ChexingJson> getCarList() {
        return carList;
    }

    public void setCarList(List<ChexingJson> carList) {
        this.carList = carList;
    }

    public String getSerialId() {
        return serialId;
    }

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }
}
