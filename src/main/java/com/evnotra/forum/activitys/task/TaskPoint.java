/*
 * Polls the server for a notification count and toggles unread-indicator dots on the main screen,
 * and can also ask the server to clear one kind of notification. Each public method starts an
 * AsyncTask. onPreExecute attaches the cached auth cookie, doInBackground runs the HTTP call off
 * the UI thread, and onPostExecute updates views back on the UI thread. PointDelete posts to the
 * same endpoint that PointRemind reads, marking the POST with a "__method" DELETE field. On a zero
 * error code it immediately starts a fresh PointRemind, so the dots reflect the server's new
 * state.
 */
package com.evnotra.forum.activitys.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.evnotra.forum.activitys.MainActivity;
import com.evnotra.forum.http.HttpRequestClients;
import com.evnotra.forum.http.HttpUrlParas;
import com.evnotra.forum.utils.ResponseUtils;
import com.evnotra.forum.utils.cache.CachePreferences;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class TaskPoint
{
    private final static String TAG = "TaskPoint";
    
    /**
     * A new task is created on every call because an AsyncTask instance can be executed only once;
     * the empty array fills the unused String varargs.
     */
    public void executeGetPoint(Activity mActivity)
    {
        TaskPoint.PointRemind pointTask = new TaskPoint.PointRemind(mActivity);
        pointTask.execute(new String[0]);
    }
    
    /**
     * type is sent unchanged as the "type" form field of the delete request.
     */
    public void executeDeletePoint(Activity mActivity, String type)
    {
        TaskPoint.PointDelete pointTask = new TaskPoint.PointDelete(mActivity, type);
        pointTask.execute(new String[0]);
    }
    
    public class PointRemind extends AsyncTask<String, Void, String>
    {
        HttpRequestClients httpClients = new HttpRequestClients(this.mActivity);
        
        private Activity mActivity;
        
        public PointRemind(Activity mActivity)
        {
            this.mActivity = mActivity;
            // The field initializer runs before this constructor body assigns mActivity, so the
            // client is built again here with the real activity.
            httpClients = new HttpRequestClients(mActivity);
        }
        
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // The cookie is set on the UI thread before doInBackground runs, so the GET carries
            // the stored auth.
            httpClients.setStrCookies(CachePreferences.getAuth(mActivity));
        }
        
        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            if (result != null)
            {
                Log.i(TAG, "PointRemind :" + result);
                // Only a zero error code is parsed; any other code leaves every dot as it was, and
                // so does a null result.
                if (ResponseUtils.getErrorCode(result) == 0)
                {
                    try
                    {
                        JSONObject job = new JSONObject(result);
                        // num picks the dots: 1 shows the message dot, 2 shows the remind dot, any
                        // nonzero value shows the main dot, and 0 hides all three. Example: num=2
                        // makes remindDot and mainDotView visible but leaves msgDot untouched, so
                        // a message dot shown earlier stays visible.
                        int tempNum = job.getJSONObject("data").getInt("num");
                        if (tempNum == 1)
                        {
                            // messageFragment can be null, in which case only the static
                            // mainDotView is updated.
                            if (MainActivity.getInstance().messageFragment != null)
                            {
                                MainActivity.getInstance().messageFragment.msgDot.setVisibility(View.VISIBLE);
                            }
                        }
                        else if (tempNum == 2)
                        {
                            if (MainActivity.getInstance().messageFragment != null)
                            {
                                MainActivity.getInstance().messageFragment.remindDot.setVisibility(View.VISIBLE);
                            }
                        }
                        if (tempNum != 0)
                        {
                            MainActivity.mainDotView.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            if (MainActivity.getInstance().messageFragment != null)
                            {
                                MainActivity.getInstance().messageFragment.remindDot.setVisibility(View.GONE);
                                MainActivity.getInstance().messageFragment.msgDot.setVisibility(View.GONE);
                            }
                            MainActivity.mainDotView.setVisibility(View.GONE);
                        }
                    }
                    catch (Exception e)
                    {
                        // Parse failures, such as a missing "data" or "num", are only printed, and
                        // the views keep their previous state.
                        e.printStackTrace();
                    }
                }
            }
        }
        
        @Override
        protected String doInBackground(String... params)
        {
            // Runs on the background thread; a null result is handled in onPostExecute.
            String result = httpClients.doGet(HttpUrlParas.POINT_REMIND);
            return result;
        }
    }
    
    public class PointDelete extends AsyncTask<String, Void, String>
    {
        HttpRequestClients httpClients = new HttpRequestClients(this.mActivity);
        ArrayList<NameValuePair> httpParams = new ArrayList<NameValuePair>();
        
        private Activity mActivity;
        private String type = "0";
        
        public PointDelete(Activity mActivity, String type)
        {
            this.mActivity = mActivity;
            this.type = type;
        }
        
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            httpClients.setStrCookies(CachePreferences.getAuth(mActivity));
            // The form fields are added in onPreExecute, just before the request is sent from
            // doInBackground.
            httpParams.add(new BasicNameValuePair("type", type));
            httpParams.add(new BasicNameValuePair("__method", "DELETE"));
        }
        
        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            // On success the counts are re-queried, so the dots are recomputed from the server
            // rather than cleared locally.
            if (null != result && ResponseUtils.getErrorCode(result) == 0)
            {
                PointRemind remind = new PointRemind(mActivity);
                remind.execute(new String[0]);
            }
        }
        
        @Override
        protected String doInBackground(String... params)
        {
            // Posts to the same POINT_REMIND URL that PointRemind reads with GET.
            String result = httpClients.doPost(HttpUrlParas.POINT_REMIND, httpParams);
            Log.d(TAG, " PointDelete :" + result);
            return result;
        }
    }
}
