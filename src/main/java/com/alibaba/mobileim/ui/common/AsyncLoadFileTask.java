/*
 * Resolves a URL into a decoded result on a background thread. It first tries a file under
 * Constants.rootPath, using the plain file name if that file exists and the MD5-based name if not.
 * If that yields nothing, it downloads through HttpChannel, provided the URL is valid and external
 * storage is mounted. Subclasses supply both decode variants, and the task is its own download
 * callback so progress reaches publishProgress. The static inLoadPaths set is shared by every
 * instance: isPathInLoading marks a path, and onPostExecute removes this task's url.
 */
package com.alibaba.mobileim.ui.common;

import android.os.AsyncTask;
import android.os.Environment;
import android.webkit.URLUtil;

import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.utility.Constants;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * 异步执行文件加载的任务，包括了获取Http Channel来下载文件的工作
 * <br> 
 */
public abstract class AsyncLoadFileTask<T> extends AsyncTask<String, Integer, T>  implements IWxCallback{
	
    private static final String TAG = AsyncLoadFileTask.class.getSimpleName();
    
    protected String id;
    private String url;
    protected String md5Name;
	
    protected int preProgress;//上一次progress
	
	protected static int progressStep = 10;//10/100
	
	protected static Set<String> inLoadPaths = new HashSet<String>(8);
	/**
	 * 在异步加载队列中加入一个路径，如果已经在队列中存在了，就返回true
	 * @param path
	 * @return
	 */
	public static boolean isPathInLoading(String path){
		// This checks and then adds the path: the first call for "a.jpg" returns false and
		// registers it, and later calls return true until onPostExecute removes it.
		if(inLoadPaths.contains(path))
			return true;
		inLoadPaths.add(path);
		return false;
	}
	
	/**
     *
     * @param cacheName cache中的键值（文件url）
     * @param fileName 文件相对名
     * @return
     */
    protected abstract T decode(String cacheName, String fileName);
    /**
     * Receives the raw bytes downloaded from the URL, as opposed to a file name relative to
     * rootPath.
     */
    protected abstract T decode(String cacheName, byte[] data);//下载到内存进行处理
    public void onSuccess(Object... arg0) {
    }

    public void onError(int arg0, String arg1) {
    	
    }

    /**
     * Download progress from HttpChannel is forwarded to publishProgress, which AsyncTask delivers
     * to onProgressUpdate on the UI thread.
     */
    public void onProgress(int arg0) {
        publishProgress(arg0);
    }

    /**
     * 
     * @param url cache中键值
     */
    public AsyncLoadFileTask(String url) {
        this.id = url;
    }
    
    @Override
    protected T doInBackground(String... arg0) {
        // The task expects exactly one argument, the URL; any other count returns null without
        // touching inLoadPaths.
        if (arg0 == null || arg0.length != 1) {
            return null;
        }
        url = arg0[0];
        String fileName = WXUtil.getFileName(url);
        md5Name = WXUtil.getMD5FileName(url);
        String cachName = null;
        T t = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
        	cachName = fileName;
        	File f = new File(Constants.rootPath, cachName);
        	// Example: if rootPath/a.jpg is missing, the MD5 name is tried instead; decode runs
        	// even when neither file exists, so it must cope with a missing file.
        	if (!f.exists()) {
        		cachName = md5Name;
        	}
            t = decode(url,cachName);
            // A null result or one equal to Boolean false counts as a miss and falls through to
            // the download.
            if (t != null && !t.equals(false)) {
            	return t;
            }
        }
        
        if(!URLUtil.isValidUrl(url))
        	return null;
        
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // Passing this as the callback routes progress into onProgress; a null or empty
            // download returns null.
            byte[] imgData = HttpChannel.getInstance().downloadFile(null, url, this);
            if (imgData == null || imgData.length <= 0) {
                return null;
            }
            return decode(url, imgData);
        } else {
            return null;
        }
    }

    @Override
    protected void onPostExecute(T result) {
        super.onPostExecute(result);
        // Clearing the url lets a later isPathInLoading call for the same path return false again.
        inLoadPaths.remove(url);
    }
}
