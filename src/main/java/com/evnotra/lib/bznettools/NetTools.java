/*
 * Assembles one Retrofit per api from an OkHttp client and two library factories. The client has
 * fixed timeouts, the app's BaseNetClient and a Stetho network interceptor. The factories are the
 * BaseFiled converter and a lifecycle-aware call adapter that also gets the custom error messages.
 */
package com.evnotra.lib.bznettools;

import android.support.annotation.Nullable;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/** Builds the Retrofit of an app's api: its client's interceptor, answers as BaseFiled, errors mapped. */
public class NetTools {

    /**
     * @param baseUrl           the url the api's paths are relative to (the client may move them)
     * @param lifecycleProvider ends the requests when it is destroyed; may be null
     * @param client            adds the app's parameters and hosts to each request
     * @param errorMessages     messages for error codes, in place of the default ones
     */
    public static Retrofit normal(String baseUrl, @Nullable LifecycleProvider lifecycleProvider,
                                  BaseNetClient client, @Nullable Map<Integer, String> errorMessages) {
        // Ten seconds to connect, fifteen to read and sixty to write. Network interceptors run
        // after application interceptors, so Stetho sees the URL and headers BaseNetClient
        // produced.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addNetworkInterceptor(new StethoInterceptor())
                .addInterceptor(client)
                .build();
        // A null lifecycleProvider or errorMessages is passed to the call adapter factory as it
        // is.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(BaseFileConverterFactory.createDefault())
                .addCallAdapterFactory(LifecycleCallAdapterFactory.create(lifecycleProvider, errorMessages))
                .build();
    }
}
