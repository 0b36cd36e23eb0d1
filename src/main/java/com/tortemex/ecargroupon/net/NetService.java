/*
 * Declares the two POST calls. Each takes its target through @Url, which Retrofit resolves against
 * the base URL, and posts either form fields or multipart parts.
 */
package com.tortemex.ecargroupon.net;

import io.reactivex.Observable;
import okhttp3.RequestBody;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

public interface NetService {
    @FormUrlEncoded
    @POST
    Observable<String> post(@Url String url, @FieldMap Map<String, String> args);

    @Multipart
    @POST
    Observable<String> multiPost(@Url String url, @PartMap Map<String, RequestBody> args);
}
