/*
 * Downloads a URL into a local file using OkHttp. download enqueues a GET, and its callback either
 * reports a failure or hands the response to saveResponseToFile, which streams the body into
 * dirPath/fileName. Progress, success and failure all go to the optional listener. These calls run
 * on OkHttp's background callback thread, not on the caller's thread, so a listener that touches
 * views must switch threads itself.
 */
package com.evnotra.crazy.https;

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

public class OkhttpDownloader {

    /**
     * 文件下载
     *
     * @param url      下载链接
     * @param dirPath  文件存放目录
     * @param fileName 文件名
     * @param listener 回调
     */
    public static void download(@NonNull String url, final String dirPath, final String fileName,
                                @Nullable final DownloadListener listener) {
        // A new client is built for each call, so separate downloads share no connection pool or
        // settings.
        OkHttpClient client = new OkHttpClient();
        final Request request = new Request.Builder().url(url).get().build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onDownloadFail(e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A status outside 2xx writes no file. For example, a 404 is reported as "HTTP
                // 404" after the response is closed.
                if (!response.isSuccessful()) {
                    response.close();
                    if (listener != null) {
                        listener.onDownloadFail("HTTP " + response.code());
                    }
                    return;
                }
                saveResponseToFile(response, dirPath, fileName, listener);
            }
        });
    }

    private static void saveResponseToFile(Response response,
                                           String dirPath,
                                           String fileName,
                                           @Nullable DownloadListener listener) {
        //保存到本地
        InputStream in = null;
        FileOutputStream fos = null;
        try {
            in = response.body().byteStream();//流的形式
            // OkHttp returns -1 when the server sends no length, so listeners can receive -1 as
            // the total.
            long totalLength = response.body().contentLength();//获取总长度
            File destDir = new File(dirPath);
            if (!destDir.exists()) {
                destDir.mkdirs();//创建文件夹
            }
            File destFile = new File(dirPath, fileName);
            // An existing file with the same name is overwritten from the start.
            fos = new FileOutputStream(destFile);
            long sum = 0;
            // The body is copied in 2048-byte chunks and progress is reported after each chunk.
            // For a 5000-byte body the listener sees 2048, 4096 and then 5000.
            byte[] buf = new byte[2048];
            while (true) {
                int len = in.read(buf);
                if (len != -1) {
                    sum += len;
                    fos.write(buf, 0, len);
                    if (listener != null) {
                        listener.onDownloadProgress(totalLength, sum);
                    }
                } else {
                    break;
                }
            }
            fos.flush();

            if (listener != null) {
                listener.onDownloadSuccess(destFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onDownloadFail(e.getMessage());
            }
        } finally {
            // This block runs whether or not the copy succeeded, closing the file stream, the
            // input stream and then the body.
            try {
                if (null != fos) {
                    fos.close();
                }
                if (null != in) {
                    in.close();
                }
                if (null != response.body()) {
                    response.body().close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 下载回调接口
     */
    public interface DownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess(File file);

        /**
         * 下载进度
         *
         * @param totalLength 文件总长度
         * @param currentPos  当前进度
         */
        void onDownloadProgress(long totalLength, long currentPos);

        /**
         * 下载失败
         */
        void onDownloadFail(String msg);
    }

    /**
     * A listener that ignores every event, for callers that only want the file written.
     */
    public static class EmptyDownloadListener implements DownloadListener {

        @Override
        public void onDownloadSuccess(File file) {

        }

        @Override
        public void onDownloadProgress(long totalLength, long currentPos) {

        }

        @Override
        public void onDownloadFail(String msg) {

        }
    }
}
