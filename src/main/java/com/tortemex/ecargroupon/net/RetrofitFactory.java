/*
 * Builds the Retrofit instance that NetClient uses. It takes its base URL from the api_base_url
 * string resource, uses an OkHttp client with fixed timeouts and a logging interceptor, and adds a
 * scalars converter so bodies arrive as plain Strings. An RxJava2 adapter makes the calls return
 * Observables.
 */
package com.tortemex.ecargroupon.net;

import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.base.BaseApplication;
import com.tortemex.ecargroupon.util.Logger;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;
import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitFactory {
    /**
     * One interceptor is shared by every client built here, and it forwards each log line to
     * Logger.logInfo.
     */
    private static HttpLoggingInterceptor logger;

    static {
        logger = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Logger.logInfo("==============net log========="+message);
            }
        });
    }

    /**
     * Reads BaseApplication.appContext, so that field must be set before the first call.
     */
    public static Retrofit createRetrofit() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BaseApplication.appContext.getString(R.string.api_base_url))
                .client(createHttpClient().build())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit;
    }

    public static OkHttpClient.Builder createHttpClient() {
        // BODY level logs headers and full request and response bodies. The level is set again on
        // the shared interceptor on every call.
        logger.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Allows 5 seconds to connect and 10 seconds each for a read or a write.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(5L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.SECONDS)
                .addInterceptor(logger);
        return builder;
    }

    private static String bodyToString(final RequestBody request){
        try {
            final Buffer buffer = new Buffer();
            if(request != null)
                request.writeTo(buffer);
            else
                return "";
            return buffer.readUtf8();
        }
        catch (final IOException e) {
            return "did not work";
        }
    }
}
