/*
 * Holds fixed settings for the app: server addresses for the API, payment notifications and mobile
 * payment, an app key, the distribution channel, two debug switches, and the build's version code,
 * version name, application id and build type.
 */
package com.tortemex.ecargroupon;

public final class AppConfig {

    public static final String payNotifyUrl = "https://api.example/ecar/pay/alipay/wapdirectpay/notify_url.php";
    public static final String baseUrl = "https://api.example/";
    public static final String apiUrl = "https://api.example/ecar/api/";
    public static final String appKey = "YOUR_APP_KEY";
    public static final boolean debugLogEnabled = false;
    public static final String wxPayUrl = "https://pay.example/ecar/pay/wxpay/app/pay.php";

    public static final String channel = "xiaomi";
    public static final boolean debug = false;
    public static final int versionCode = 20180201;
    public static final String versionName = "2.6.14";

    public static final String applicationId = "com.tortemex.ecargroupon";
    public static final String buildType = "release";
}
