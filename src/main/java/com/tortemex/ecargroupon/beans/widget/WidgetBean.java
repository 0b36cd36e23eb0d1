/*
 * Single flat, serializable record that can describe live broadcasts, group-buy entries and cars
 * alike. Every field is a String with a pass-through getter and setter, so nothing is parsed,
 * validated or defaulted. Which fields are filled for a given entry is not enforced here; the type
 * string is only stored. Callers fill the fields they know about and must null-check the rest,
 * since unset fields stay null.
 */
package com.tortemex.ecargroupon.beans.widget;

import java.io.Serializable;

public class WidgetBean implements Serializable {
    /**
     * Despite its groupon name, this field sits with the live fields; its accessors behave the
     * same as all the others.
     */
    private String grouponSuperscript;
    /**
     * Start, end and create times are kept as raw strings, so no parsing, time zone handling or
     * ordering happens in this class; any comparison must be done by the reader.
     */
    private String liveStartTime;
    /**
     * Share and wap URLs, images and texts are stored exactly as given, with no URL or length
     * checks.
     */
    private String liveShareUrl;
    private String liveTitle;
    private String liveId;
    private String liveEndTime ;
    private String liveCreateTime;
    private String liveShareImg;
    /**
     * A free-form kind marker; no code in this class reads it, and setting it does not clear or
     * require any other field.
     */
    private String type;
    private String liveArea ;
    private String liveWapUrl;
    private String liveImg;
    private String liveShareTitle ;
    private String liveShareContent ;


    /**
     * Group-buy descriptors; grouponId is declared separately below but belongs with these.
     */
    private String grouponName ;
    private String grouponType ;
    private String grouponImg  ;


    /**
     * Car descriptors; carPrice is a string, so no numeric formatting, rounding or currency
     * handling happens here.
     */
    private String carBrand;
    private String carSerial ;
    private String carName ;
    private String carImg;
    private String carPrice ;

    /**
     * Brand and serial ids are strings, so compare them with equals rather than ==, and expect
     * null when unset.
     */
    private String carBrandId ;
    private String carSerialId;

    /**
     * Identifier of the group-buy entry, kept apart from the other groupon fields in the
     * declaration order only.
     */
    private String grouponId;


    /**
     * Accessors from here on are symmetric: each setter assigns its argument, null included, and
     * the matching getter returns it unchanged.
     */
    public String getGrouponSuperscript() {
        return grouponSuperscript;
    }

    public void setGrouponSuperscript(String grouponSuperscript) {
        this.grouponSuperscript = grouponSuperscript;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLiveCreateTime() {
        return liveCreateTime;
    }

    public void setLiveCreateTime(String liveCreateTime) {
        this.liveCreateTime = liveCreateTime;
    }

    public String getLiveEndTime() {
        return liveEndTime;
    }

    public void setLiveEndTime(String liveEndTime) {
        this.liveEndTime = liveEndTime;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getLiveTitle() {
        return liveTitle;
    }

    public void setLiveTitle(String liveTitle) {
        this.liveTitle = liveTitle;
    }

    public String getLiveShareUrl() {
        return liveShareUrl;
    }

    public void setLiveShareUrl(String liveShareUrl) {
        this.liveShareUrl = liveShareUrl;
    }

    public String getLiveStartTime() {
        return liveStartTime;
    }

    public void setLiveStartTime(String liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    public String getLiveShareContent() {
        return liveShareContent;
    }

    public void setLiveShareContent(String liveShareContent) {
        this.liveShareContent = liveShareContent;
    }

    public String getLiveShareImg() {
        return liveShareImg;
    }

    public void setLiveShareImg(String liveShareImg) {
        this.liveShareImg = liveShareImg;
    }

    public String getLiveArea() {
        return liveArea;
    }

    public void setLiveArea(String liveArea) {
        this.liveArea = liveArea;
    }

    public String getLiveWapUrl() {
        return liveWapUrl;
    }

    public void setLiveWapUrl(String liveWapUrl) {
        this.liveWapUrl = liveWapUrl;
    }

    public String getLiveImg() {
        return liveImg;
    }

    public void setLiveImg(String liveImg) {
        this.liveImg = liveImg;
    }

    public String getLiveShareTitle() {
        return liveShareTitle;
    }

    public void setLiveShareTitle(String liveShareTitle) {
        this.liveShareTitle = liveShareTitle;
    }

    public String getGrouponId() {
        return grouponId;
    }

    public void setGrouponId(String grouponId) {
        this.grouponId = grouponId;
    }

    public String getGrouponName() {
        return grouponName;
    }

    public void setGrouponName(String grouponName) {
        this.grouponName = grouponName;
    }

    public String getGrouponType() {
        return grouponType;
    }

    public void setGrouponType(String grouponType) {
        this.grouponType = grouponType;
    }

    public String getGrouponImg() {
        return grouponImg;
    }

    public void setGrouponImg(String grouponImg) {
        this.grouponImg = grouponImg;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public String getCarSerial() {
        return carSerial;
    }

    public void setCarSerial(String carSerial) {
        this.carSerial = carSerial;
    }

    public String getCarImg() {
        return carImg;
    }

    public void setCarImg(String carImg) {
        this.carImg = carImg;
    }

    public String getCarPrice() {
        return carPrice;
    }

    public void setCarPrice(String carPrice) {
        this.carPrice = carPrice;
    }

    public String getCarBrandId() {
        return carBrandId;
    }

    public void setCarBrandId(String carBrandId) {
        this.carBrandId = carBrandId;
    }

    public String getCarSerialId() {
        return carSerialId;
    }

    public void setCarSerialId(String carSerialId) {
        this.carSerialId = carSerialId;
    }
}
