/*
 * Runs an AsyncTaskCallable on Android's AsyncTask: onPre runs on the thread that calls doAsync,
 * before the work starts; onAsync runs on a background thread; onPost runs back on the UI thread
 * with the result. Each call builds and executes a fresh AsyncTask, so the same callable can be
 * started more than once.
 */
package com.evnotra.forum.utils.asynctask;

import android.os.AsyncTask;

public class AsyncTaskUtils {

    /**
     * 进行异步操作事务
     *
     * @param asyncTask Callable执行对象
     * @param <T>       返回值
     */
    public static <T> void doAsync(AsyncTaskCallable<T> asyncTask) {
        doAsync(asyncTask, null);
    }

    /**
     * 进行异步操作事务,设置进度条
     *
     * @param asyncTask          Callable
     * @param onProgressListener 进度条执行器
     * @param <T>                返回值
     */
    public static <T> void doAsync(final AsyncTaskCallable<T> asyncTask, final OnProgressListener onProgressListener) {

        new AsyncTask<Void, Long, T>() {

            @Override
            protected void onPreExecute() {
                asyncTask.onPre();

                super.onPreExecute();
            }

            @Override
            protected T doInBackground(Void... params) {
                T t = null;
                // Any exception from onAsync is printed and swallowed. onPost then receives null,
                // which cannot be told apart from a real null result.
                try {
                    t = asyncTask.onAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return t;
            }

            protected void onProgressUpdate(Long... progress) {
                // The listener is optional, and only the first value of each progress update is
                // forwarded to it.
                if (onProgressListener != null)
                    onProgressListener.onProgressUpdate(progress[0]);
            }

            protected void onPostExecute(T result) {
                asyncTask.onPost(result);
            }


        }.execute();
    }


    /**
     * 进度条执行器接口
     */
    public interface OnProgressListener {

        public void onProgressUpdate(Long progress);
    }


}
