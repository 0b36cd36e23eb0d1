/*
 * Holds the city list split into two groups, open cities and coming-soon cities, each a list of
 * PositionCities. A group missing from the response stays null rather than empty, so check it
 * before iterating.
 */
package com.tortemex.ecargroupon.fastjson.model;

import java.util.List;

/**
 * The old city list (ApiUrls.CITY_LIST): cities already open and cities coming soon.
 */
public class PositionJson {
    private List<PositionCities> openingList;
    private List<PositionCities> comingsoonList;

    public List<PositionCities> getOpeningList() {
        return openingList;
    }

    public void setOpeningList(List<PositionCities> openingList) {
        this.openingList = openingList;
    }

    public List<PositionCities> getComingsoonList() {
        return comingsoonList;
    }

    public void setComingsoonList(List<PositionCities> comingsoonList) {
        this.comingsoonList = comingsoonList;
    }
}
