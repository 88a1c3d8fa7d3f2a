/*
 * Downloads one URL into a file asynchronously with OkHttp and reports progress, success or
 * failure through a DownloadCallback. download enqueues a GET, and OkHttp's callback thread then
 * either writes the body to disk or reports the error. Every callback call is posted to
 * mainHandler, so it runs on the Android main thread. A null callback is allowed because every
 * post is guarded by a null check; the notify helpers rely on that check, since they call the
 * callback directly.
 */
package com.evnotra.babytracker.utils;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {

    /**
     * Bound to the main looper, so each posted notification runs on the UI thread whichever thread
     * posted it.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface DownloadCallback {
        /**
         * fileSize is the body's content length, which OkHttp reports as -1 when unknown;
         * currentPosition is the number of bytes written so far.
         */
        void onProgress(long fileSize, long currentPosition);
        void onSuccess(File file);
        void onFailure(String errorInfo);
    }

    /**
     * Returns at once. Errors thrown while building the request, such as a malformed URL, are
     * caught below and reported as failures.
     */
    public static void download(@NonNull String url, final String dirPath, final String saveFileName, @Nullable final DownloadCallback callback) {
        try {
            Request.Builder builder = new Request.Builder();
            Request request = builder.url(url).get().build();
            new OkHttpClient()
                    .newCall(request)
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(@NonNull Call call, @NonNull IOException e) {
                            if (callback != null) {
                                mainHandler.post(() -> notifyFailure(callback, e));
                            }
                        }

                        @Override
                        public void onResponse(@NonNull Call call, @NonNull Response response) {
                            // Only successful (2xx) responses are written. Other codes are
                            // reported as the status code joined directly to the message, e.g.
                            // 404Not Found.
                            if (response.isSuccessful()) {
                                writeResponseToFile(response, dirPath, saveFileName, callback);
                            } else {
                                if (callback != null) {
                                    mainHandler.post(() -> notifyHttpError(callback, response));
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            if (callback != null) {
                mainHandler.post(() -> notifyException(callback, e));
            }
        }
    }

    private static void writeResponseToFile(Response response, String dirPath, String saveFileName, @Nullable DownloadCallback callback) {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len;
        FileOutputStream fos = null;
        try {
            is = response.body().byteStream();
            final long total = response.body().contentLength();
            long sum = 0;
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            final File file = new File(dirPath, saveFileName);
            // An existing file whose length equals the advertised content length counts as already
            // downloaded. Success is then reported without reading the body, which the finally
            // block still closes.
            if (file.length() == total && file.getName().equals(saveFileName)) {        //已经下载
                if (callback != null) {
                    mainHandler.post(() -> notifyFileReady(callback, file));
                }
                return;
            }
            // Any existing file of a different length is overwritten from the start.
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                sum += len;
                fos.write(buf, 0, len);
                final long finalSum = sum;
                if (callback != null) {
                    // One progress post per read of up to 2048 bytes. finalSum freezes the running
                    // total, so each posted lambda reports the count of its own iteration.
                    mainHandler.post(() -> notifyProgress(callback, total, finalSum));
                }
            }
            fos.flush();
            if (callback != null) {
                mainHandler.post(() -> notifyFileCompleted(callback, file));
            }
        } catch (Exception e) {
            // Bytes already written before the failure stay in the file.
            e.printStackTrace();
            if (callback != null) {
                mainHandler.post(() -> notifyFailure(callback, e));
            }
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                is.close();
                response.body().close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void notifyHttpError(@Nullable DownloadCallback callback, @NonNull Response response) {
        callback.onFailure(response.code() + response.message());
    }

    private static void notifyException(@Nullable DownloadCallback callback, Exception e) {
        callback.onFailure(e.getMessage());
    }

    private static void notifyFileReady(@Nullable DownloadCallback callback, File file) {
        callback.onSuccess(file);
    }

    private static void notifyFileCompleted(@Nullable DownloadCallback callback, File file) {
        callback.onSuccess(file);
    }

    private static void notifyFailure(@Nullable DownloadCallback callback, Exception e) {
        callback.onFailure(e.getMessage());
    }

    static void notifyProgress(@Nullable DownloadCallback callback, long total, long finalSum) {
        callback.onProgress(total, finalSum);
    }
}
