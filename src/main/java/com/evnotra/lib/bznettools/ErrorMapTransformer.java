/*
 * Turns a stream of BaseFiled envelopes into a stream of their data, with every failure brought
 * into one form. Transport failures are first replaced by an envelope holding a mapped code and
 * message. After that, any envelope with a nonzero code, or with a zero code and null data, is
 * thrown as CustomerExection, and results are delivered on the Android main thread. The wrapped
 * Call is used only to describe the request in log lines.
 */
package com.evnotra.lib.bznettools;

import android.content.Context;
import android.support.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

import retrofit2.Call;
import retrofit2.HttpException;

public class ErrorMapTransformer<T> implements ObservableTransformer<BaseFiled<T>, T> {
    private Call call;
    /**
     * Messages supplied by the caller, which take precedence over the built-in ones for the same
     * code; may be null.
     */
    private Map<Integer, String> errorMessages;
    /**
     * Optional; when null, the network check in mapErrorCode is skipped.
     */
    private Context context;

    public <R> ErrorMapTransformer(Call<R> call, Map<Integer, String> errorMessages) {
        this(call, errorMessages, null);
    }

    public <R> ErrorMapTransformer(Call<R> call, Map<Integer, String> errorMessages, Context context) {
        this.call = call;
        this.errorMessages = errorMessages;
        this.context = context;
    }

    @Override
    public ObservableSource<T> apply(Observable<BaseFiled<T>> upstream) {
        return upstream
                .onErrorReturn(new Function<Throwable, BaseFiled<T>>() {
                    @Override
                    public BaseFiled<T> apply(@NonNull Throwable throwable)
                            throws Exception {
                        // Every code mapErrorCode returns is nonzero, so an error replaced here is
                        // always thrown again by the map step below, this time as
                        // CustomerExection.
                        int errorCode = mapErrorCode(context, throwable);
                        String message = getErrorMessage(errorCode);
                        if (errorCode == -1) {
                            // Code -1 means no known cause, so the message becomes the exception's
                            // class name, such as SocketException.
                            message = "" + throwable.getClass().getSimpleName();
                        }
                        NetUtils.logError(formatLog(throwable.toString()));
                        return new BaseFiled<T>(errorCode, message);
                    }
                })
                .map(new Function<BaseFiled<T>, T>() {
                    @Override
                    public T apply(@NonNull BaseFiled<T> baseFiled)
                            throws Exception {
                        if (baseFiled.error_code != 0) { //返回状态错误!
                            NetUtils.logError(formatLog(baseFiled.jsonX));
                            throw new CustomerExection(baseFiled);
                        } else {
                            if (baseFiled.data == null) { //返回数据为空, 服务器出错
                                NetUtils.logError(formatLog(baseFiled.jsonX));
                                // -2000 marks a success code with no data, which is reported the
                                // same way as a server error code.
                                baseFiled.error_code = -2000;
                                baseFiled.error_message = "服务器出错, data数据为空";
                                throw new CustomerExection(baseFiled);
                            } else {
                                NetUtils.logInfo(formatLog(baseFiled.jsonX));

                                return baseFiled.data;
                            }
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @NonNull
    private String formatLog(String message) {
        // Formats the request's method, URL and body; a body that cannot be read appears as "did
        // not work".
        return call.request().toString() + ",body=" + NetUtils.readBody(call.request().body()) + "\nmessage:\n" + message;
    }

    @SuppressWarnings("WeakerAccess")
    private static int mapErrorCode(Context context, Throwable throwable) {
        // Order matters: an unavailable network wins over the exception type, so a timeout while
        // offline reports -9998.
        if (context != null && !NetUtils.isNetworkAvailable(context)) {//没有网
            return -9998;
        } else if (throwable instanceof ConnectTimeoutException || throwable instanceof SocketTimeoutException) {
            return 1701;
        } else if (throwable instanceof UnknownHostException) {
            return 1702;  //表示域名解析失败
        } else if (throwable instanceof HttpException) {
            // The HTTP status is offset by 1000, so 404 becomes 1404 and 503 becomes 1503.
            return 1000 + ((HttpException) throwable).code();
        } else {
            return -1;
        }
    }

    private String getErrorMessage(int errorCode) {
        String errorMessage;
        // containsKey is checked first, so a caller entry whose value is null still overrides the
        // built-in text.
        if (errorMessages != null && errorMessages.containsKey(errorCode)) {
            errorMessage = errorMessages.get(errorCode);
        } else {
            switch (errorCode) {
                case 1701:
                    errorMessage = "";
                    break;

                case 1702:
                    errorMessage = "";
                    break;

                case 1703:
                    errorMessage = "服务器暂时负荷过重，请稍后重试!";
                    break;

                case 1704:
                    errorMessage = "";
                    break;

                case 1705:
                    errorMessage = "";
                    break;

                default:
                    // This range holds the HTTP 4xx and 5xx codes from mapErrorCode, for example
                    // 1503 for status 503.
                    if (errorCode >= 1400 && errorCode < 1600) {
                        errorMessage = "";
                    } else if (errorCode == -9998) {
                        errorMessage = "对不起,无法连接到服务器,请检查网络";
                    } else {
                        errorMessage = "对不起,发生未知错误!";
                    }
                    break;
            }
        }
        return errorMessage;
    }
}
