/*
 * Signs and sends the app's POST requests through one shared Retrofit service. Form and multipart
 * calls both get the same extra fields: uid and token when a user is logged in, a stored guid when
 * one exists, the current time in milliseconds, and a fixed os value. A sign field is then
 * computed from every non-empty field, so a field added after signing is not covered by it.
 */
package com.tortemex.ecargroupon.net;

import android.content.Context;
import android.text.TextUtils;

import com.tortemex.ecargroupon.beans.my.login.UserInfoBean;
import com.tortemex.ecargroupon.util.AppUtils;
import com.tortemex.ecargroupon.util.Md5Util;
import com.tortemex.ecargroupon.util.UserSession;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class NetClient {
    private static NetClient instance;
    private NetService service;

    /**
     * Creates the single instance lazily under a class lock. The Retrofit service is built only
     * once, so the base URL and client settings in effect at first use stay for the life of the
     * process.
     */
    public static NetClient getInstance() {
        synchronized (NetClient.class) {
            if (instance == null) {
                instance = new NetClient();
            }
        }
        return instance;
    }

    private NetClient() {
        service = RetrofitFactory.createRetrofit().create(NetService.class);
    }

    /**
     * The args map is filled in place with the common fields and the signature, so the caller's
     * map changes and must accept puts.
     */
    public Observable<String> post(Context ctx, String url, Map<String, String> args) {
        return service.post(url, addCommonParams(ctx, args));
    }

    public Observable<String> multiPost(Context ctx, String url, File file,Map<String, String> args) {
        return service.multiPost(url, buildMultipartParams(ctx, file,args));
    }

    /**
     * Every other field must already be in params before the sign line runs. filterParams drops
     * any earlier sign entry, so a reused map is not signed over its own old signature.
     */
    private static Map<String, String> addCommonParams(Context context, Map<String, String> params) {
        if (UserSession.isLoggedIn(context)) {
            params.put("uid", UserSession.getUser(context).getUid());
            params.put("token", UserSession.getUser(context).getToken());
        }
        String guid = AppUtils.getGuid(context);
        if (!TextUtils.isEmpty(guid)) {
            params.put("guid", guid);
        }
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("os", "1");
        params.put("sign", sign(filterParams(params)));

        return params;
    }

    private static Map<String, RequestBody> buildMultipartParams(Context context,  File file,Map<String, String> params) {
        Map<String, RequestBody> requestBodyMap = new HashMap<>();
        // The part key closes the name quote and appends a filename, which Retrofit writes into
        // the part's Content-Disposition header. The file bytes never take part in the signature.
        if(file!=null){
            RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
            requestBodyMap.put("av\"; filename=\"avatar.png\"", body);
        }
        // Caller values become parts before the session fields are added to params. Those fields
        // are therefore written to both maps one by one below, so the parts that are sent match
        // the values that are signed.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), entry.getValue());
            requestBodyMap.put(entry.getKey(), requestBody);
        }
        if (UserSession.isLoggedIn(context)) {
            UserInfoBean userInfoBean = UserSession.getUser(context);
            String uid = userInfoBean.getUid();
            requestBodyMap.put("uid", RequestBody.create(MediaType.parse("text/plain"), uid));
            params.put("uid", uid);
            String token = userInfoBean.getToken();
            requestBodyMap.put("token", RequestBody.create(MediaType.parse("text/plain"), token));
            params.put("token", token);
        }
        String guid = AppUtils.getGuid(context);
        if (!TextUtils.isEmpty(guid)) {
            requestBodyMap.put("guid", RequestBody.create(MediaType.parse("text/plain"), guid));
            params.put("guid", guid);
        }
        String timestamp = String.valueOf(System.currentTimeMillis());
        requestBodyMap.put("timestamp", RequestBody.create(MediaType.parse("text/plain"), timestamp));
        params.put("timestamp", timestamp);
        requestBodyMap.put("os", RequestBody.create(MediaType.parse("text/plain"), "1"));
        params.put("os", "1");
        // Empty text values are still sent as parts, but filterParams leaves them out of the
        // signature.
        requestBodyMap.put("sign", RequestBody.create(MediaType.parse("text/plain"), sign(filterParams(params))));
        return requestBodyMap;
    }

    /**
     * Returns a new map and leaves origin untouched. It drops entries with a null or empty value,
     * and the key sign in any letter case.
     */
    private static Map<String, String> filterParams(Map<String, String> origin) {
        Map<String, String> filtered = new HashMap<>();
        if (origin != null && origin.size() > 0) {
            Set<String> keys = origin.keySet();
            for (String key : keys) {
                String value = origin.get(key);
                if (value != null && !value.equals("")) {
                    if (!key.equalsIgnoreCase("sign")) {
                        filtered.put(key, value);
                    }
                }
            }
        }
        return filtered;
    }

    /**
     * Example: {timestamp=17, os=1, guid=ab} sorts to guid, os, timestamp and joins to
     * guid=ab&os=1&timestamp=17, with no trailing ampersand. That string is passed through
     * Md5Util.md5 twice. An empty map hashes the empty string.
     */
    private static String sign(Map<String, String> params) {
        List<String> keys = new ArrayList<>(params.keySet());
        // 排序
        Collections.sort(keys);
        String prestr = "";
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = params.get(key);
            if (i == keys.size() - 1) {// 拼接时，不包括最后一个&字符
                prestr = prestr + key + "=" + value;
            } else {
                prestr = prestr + key + "=" + value + "&";
            }
        }
        return Md5Util.md5(Md5Util.md5(prestr));
    }
}
