/*
 * Runs signed POST and upload calls through NetClient and turns the JSON replies into callbacks or
 * screen actions. Work runs on the io scheduler and results arrive on the main thread, where
 * handleResponse reads the status field. A status of "0" goes to onSuccess. Several listed codes
 * show the message as a toast, close CommonDialog or open a sign-repeat screen chosen by
 * groupontype. Any other non-empty status goes to onStatusError. Subscriptions meant to stop with
 * the screen are kept in a lazily made CompositeDisposable, which dispose() clears.
 */
package com.tortemex.ecargroupon.net;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;
import com.tortemex.ecargroupon.base.BaseApplication;
import com.tortemex.ecargroupon.home.signup.bijia.BijiaSignRepeatActivity;
import com.tortemex.ecargroupon.home.signup.cuxiao.CuxiaoSignRepeatActivity;
import com.tortemex.ecargroupon.home.signup.zhekou.ZhekouSignRepeatActivity;
import com.tortemex.ecargroupon.util.AppUtils;
import com.tortemex.ecargroupon.util.CommonDialog;
import com.tortemex.ecargroupon.util.Logger;
import com.tortemex.ecargroupon.util.ToastUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

@Instrumented
public class RequestHelper {
    /**
     * Created only when the first tracked subscription is added. It holds the calls that dispose()
     * cancels.
     */
    private CompositeDisposable disposables;

    /**
     * This call is not tracked for disposal, so it runs to completion even after the screen goes
     * away. Both handlers stay on an io thread and write through the application context rather
     * than the passed one.
     */
    public void fetchGuid(Context context, int namePos) {
        final String deviceId = AppUtils.getAndroidId(context);
        Map<String, String> params = new HashMap<>();
        params.put("os", "1");
        params.put("device", deviceId);
        params.put("osv", Build.VERSION.RELEASE);
        Observable<String> ao = NetClient.getInstance().post(context,
                ApiUrls.urls.valueAt(namePos),
                params);
        ao.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        Logger.logInfo("=============net success guid======");
                        Logger.logTrace(s);
                        JSONObject jsonObject = JSONObjectInstrumentation.init(s);
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data != null) {
                            // A reply with no data object leaves the stored guid as it was. A data
                            // object without a guid key stores an empty string, because optString
                            // returns "" for a missing key.
                            AppUtils.saveGuid(BaseApplication.appContext, data.optString("guid"));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.logInfo("=============net error guid======" + throwable.getMessage());
                        // An exception thrown while parsing in the success consumer is also routed
                        // here by RxJava. A malformed reply therefore replaces the guid with this
                        // device-derived value, just as a network failure does.
                        AppUtils.saveGuid(BaseApplication.appContext, "1" + deviceId);
                    }
                });
    }


    /**
     * pause decides whether the subscription is tracked. Only tracked calls are cancelled by
     * dispose(); untracked ones still deliver to callback after the caller has gone.
     */
    public void request(final Context context, int namePos, Map<String, String> params, boolean pause, final ResultCallback callback) {
        Observable<String> ao = NetClient.getInstance().post(context,
                ApiUrls.urls.valueAt(namePos),
                params);
        Disposable disposable = ao.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        Logger.logInfo("=============net success======");
                        Logger.logTrace(s);
                        handleResponse(context, s, callback);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.logInfo("=============net error======" + throwable.getMessage());
                        if (callback != null) {
                            callback.onError();
                        }
                    }
                });
        if (pause) {
            addDisposable(disposable);
        }

    }

    private void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    /**
     * clear(), unlike dispose() on the composite, leaves the CompositeDisposable usable, so the
     * same helper can track new calls afterwards.
     */
    public void dispose() {
        if (disposables != null) {
            disposables.clear();
        }
    }

    public interface ResultCallback {
        void onSuccess(String response);
        void onError();
        void onStatusError(String response);
    }

    /**
     * An empty or missing status invokes nothing. The toast and sign-repeat codes do not invoke
     * the callback either. Only a reply that is not a JSON object reaches onError from here.
     */
    private void handleResponse(Context context, String s, ResultCallback callback) {
        try {
            JSONObject json = JSONObjectInstrumentation.init(s);
            String status = json.optString("status");
            if (!TextUtils.isEmpty(status)) {
                if (status.equals("0")) {
                    if (callback != null)
                        callback.onSuccess(s);
                } else if (status.equals("10008")) {
                    CommonDialog.dismiss();
                    jumpToSignRepeat(context,json.optJSONObject("data"));
                } else if (status.equals("10005")) {
                    ToastUtil.showToast(context, json.optString("message"));
                } else if (status.equals("10006")) {
                    ToastUtil.showToast(context, json.optString("message"));
                } else if (status.equals("10007")) {
                    ToastUtil.showToast(context, json.optString("message"));
                } else if(status.equals("10009")){
                    ToastUtil.showToast(context, json.optString("message"));
                    CommonDialog.dismiss();
                }else {
                    if (callback != null)
                        callback.onStatusError(s);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError();
            }
        }
    }

    /**
     * Chooses the screen from groupontype in the data object. Value 2 also passes carInfo as the
     * raw string extra SIGNREPEAT, and any value other than 1, 2 or 3 starts nothing.
     */
    private  void jumpToSignRepeat(Context context,JSONObject jsonObject) {
        String groupontype=jsonObject.optString("groupontype");
        if(groupontype.equals("1")){
            context.startActivity(new Intent(context,ZhekouSignRepeatActivity.class));
        }else if(groupontype.equals("2")){
            Intent intent=new Intent(context,BijiaSignRepeatActivity.class);
            intent.putExtra("SIGNREPEAT",jsonObject.optString("carInfo"));
            context.startActivity(intent);
        }else if(groupontype.equals("3")){
            context.startActivity(new Intent(context,CuxiaoSignRepeatActivity.class));
        }
    }

    /**
     * Unlike request, this always tracks the subscription, so dispose() cancels an upload in
     * progress. Replies go through the same status handling as request.
     */
    public void upload(final Context context, int namePos, File file, Map<String, String> params, final ResultCallback callback) {
        Observable<String> ao = NetClient.getInstance().multiPost(context,
                ApiUrls.urls.valueAt(namePos),
                file,
                params);
        Disposable disposable = ao.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        Logger.logInfo("=============net upload success======");
                        Logger.logTrace(s);
                        handleResponse(context, s, callback);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.logInfo("=============net upload error======" + throwable.getMessage());
                        if (callback != null) {
                            callback.onError();
                        }
                    }
                });
        addDisposable(disposable);

    }
}
