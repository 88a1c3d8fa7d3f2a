/*
 * Builds Retrofit instances that share one lazily created OkHttpClient. Each Retrofit gets the
 * envelope converter and a call adapter bound to the given lifecycle provider and special
 * messages.
 */
package com.evnotra.lib.bznettools;

import android.support.annotation.Nullable;

import com.facebook.stetho.okhttp3.StethoInterceptor;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class RetrofitFactory {
    private static OkHttpClient client = null;

    public static Retrofit createRetrofit(String baseUrl, com.trello.rxlifecycle2.LifecycleProvider lifecycleProvider,
                                     BaseParamInterceptor bParamInterceptor,
                                     @Nullable Map<Integer, String> specialMessages) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getClient(bParamInterceptor))
                .addConverterFactory(com.evnotra.lib.bznettools.BaseFileConverterFactory.createDefault())
                .addCallAdapterFactory(LifecycleCallAdapterFactory.create(lifecycleProvider, specialMessages))
                .build();
        return retrofit;
    }

    /**
     * Synchronized so that concurrent first calls build only one client. Later calls reuse it, and
     * the interceptor passed on those calls is not used.
     */
    private static synchronized OkHttpClient getClient(BaseParamInterceptor bParamInterceptor) {
        if (client == null) {
            client = buildClient(bParamInterceptor);
        }
        return client;
    }

    private static OkHttpClient buildClient(BaseParamInterceptor bParamInterceptor) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Timeouts are 10 s to connect, 15 s to read and 60 s to write. Network interceptors run
        // after application ones, so Stetho sees the URL and headers as the parameter interceptor
        // rewrote them.
        builder
                .connectTimeout(10, TimeUnit.SECONDS)
                .hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String s, SSLSession sslSession) {
                        // Delegates to the platform's default hostname check.
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
                    }
                })
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addNetworkInterceptor(new StethoInterceptor())
                .addInterceptor(bParamInterceptor);
        return builder.build();
    }
}
