/*
 * Closes an activity after a delay: closeWaitingActivity starts an AsyncTask that sleeps for the
 * given milliseconds on a background thread, then finishes the activity.
 */
package com.evnotra.forum.utils;

import android.app.Activity;
import android.os.AsyncTask;

/**
 * 
 * 等待页工具类
 * 
 */
public class WaitingUtils
{
    
    /**
     * 等待 time 毫秒后关闭页面
     * 
     * @param mActivity
     */
    public static void closeWaitingActivity(Activity mActivity, int time)
    {
        ToTask task = new ToTask(mActivity, time);
        task.execute();
    }
    
    static class ToTask extends AsyncTask<Void, Void, String>
    {
        Activity mActivity;
        int time;
        
        public ToTask(Activity mActivity, int time)
        {
            this.mActivity = mActivity;
            this.time = time;
        }
        
        @Override
        protected String doInBackground(Void... params)
        {
            try
            {
                // An interrupt ends the wait early; the trace is printed and the activity is still
                // finished.
                Thread.sleep(time);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            return null;
        }
        
        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            // onPostExecute runs on the UI thread, so finish() is called there.
            mActivity.finish();
        }
    }
    
}
