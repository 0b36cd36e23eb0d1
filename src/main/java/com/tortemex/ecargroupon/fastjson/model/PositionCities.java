/*
 * Holds one city's name and code strings; both are null until set, and nothing here checks that a
 * code is unique.
 */
package com.tortemex.ecargroupon.fastjson.model;

/**
 * A city of the old city picker: its name and code.
 */
public class PositionCities {
    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
