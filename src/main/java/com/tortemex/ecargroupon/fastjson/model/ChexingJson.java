/*
 * Holds one model of a series: name, info text, guide price and id, all as strings. It is
 * Serializable so it can be written as part of a ChexiJson's carList.
 */
package com.tortemex.ecargroupon.fastjson.model;

import java.io.Serializable;

/**
 * A car model (车型) of a series in the old group-buy data.
 */
public class ChexingJson implements Serializable {
    private String carName;
    private String info;
    /**
     * The price is kept as text; parse it before any arithmetic, and allow for null when the field
     * was not sent.
     */
    private String guidePrice;
    private String carId;

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getGuidePrice() {
        return guidePrice;
    }

    public void setGuidePrice(String guidePrice) {
        this.guidePrice = guidePrice;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }
}
