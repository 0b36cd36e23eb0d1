/*
 * Holds the signed-in user's identity, token, profile and region as plain strings, with no logic.
 * It carries no Serializable marker, so it leaves memory only in the JSON form described below,
 * and every field reads null until its setter runs.
 */
package com.tortemex.ecargroupon.beans.my.login;

/**
 * The signed-in user, stored as JSON by UserSession (prefs ECAR_USER/USERINFO). uid and token are
 * added to every request by NetClient.
 */
public class UserInfoBean {
    /**
     * uid and token are set independently, so after a sign-in both must be set before the bean is
     * stored; nothing here checks that either one is present.
     */
    private String uid;
    private String token;
    private String phone;
    private String nickname;
    private String avatar;
    /**
     * "0" male, "1" female.
     */
    private String sex;
    /**
     * province and city are kept apart from their provincename and cityname labels; each is set on
     * its own, and nothing here keeps a pair in step.
     */
    private String province;
    private String provincename;
    private String city;
    private String cityname;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    /**
     * sex is a String, so test it with equals("0") or equals("1") rather than against an int; any
     * other value, including null, matches neither case.
     */
    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvincename() {
        return provincename;
    }

    public void setProvincename(String provincename) {
        this.provincename = provincename;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }
}
