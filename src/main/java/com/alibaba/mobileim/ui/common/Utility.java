/*
 * Static Android helpers that answer questions about the device and how the current screen was
 * started: whether an activity was launched with the "action_thirdApp" action, whether any
 * activity can handle a given intent action, whether the task behind the current one was started
 * from one of two fixed packages, and whether a package is installed. The only shared state is the
 * public QIANNIU_PACKAGE field. isNotInstalledQianNiu passes that field to isAppAvilible.
 */
package com.alibaba.mobileim.ui.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.util.WxLog;

import java.util.List;

public class Utility {
    
    /**
     * Public and non-final, so any caller can reassign it and change which package
     * isNotInstalledQianNiu checks.
     */
    public static String QIANNIU_PACKAGE  = "com.taobao.qianniu";
    
    public static boolean isThirdAppActivity(Activity context) {
        // A null activity, an empty action or any other action all give false.
        if (context != null) {
            String action = context.getIntent().getAction();
            if (!TextUtils.isEmpty(action) && action.equals("action_thirdApp"))
                return true;
        }
        return false;
    }

    public static boolean isIntentAvailable(Context context, String action) {

        final PackageManager packageManager = context.getPackageManager();

        final Intent intent = new Intent(action);

        // MATCH_DEFAULT_ONLY counts only activities that accept the default category, which are
        // the ones an implicit startActivity could reach.
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent,

        PackageManager.MATCH_DEFAULT_ONLY);

        if (resolveInfo.size() > 0) {
            return true;
        }
        return false;
    }
    
    @SuppressWarnings("deprecation")
    public static boolean lastTaskIsTaobaoOrTmall(Context context){
        boolean result = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		 List<ActivityManager.RunningTaskInfo> taskInfos = null;
		 try{
			  // Asks for at most two tasks: index 0 is the current task and index 1 the one behind
			  // it. If the call throws, taskInfos stays null and the method returns false.
			  taskInfos = am.getRunningTasks(2);
		 } catch(Exception ex){
			 //有可能手机禁止了getRunningTasks api
		 }
        
        // With fewer than two tasks there is no previous task to inspect.
        if(taskInfos!=null && taskInfos.size()==2){
            ActivityManager.RunningTaskInfo lastTaskInfo = taskInfos.get(1);
            if(lastTaskInfo!=null && lastTaskInfo.baseActivity!=null){
                WxLog.d("Utility", lastTaskInfo.baseActivity.getPackageName());
                String pname = lastTaskInfo.baseActivity.getPackageName();
                // TextUtils.equals accepts a null package name without throwing.
                if(TextUtils.equals(pname, "com.taobao.taobao")||
                        TextUtils.equals(pname, "com.tmall.wireless")){
                    result = true;
                }
            }
        }
        return result;
    }
    
    public static boolean isNotInstalledQianNiu(Context context) {
        return !isAppAvilible(context,QIANNIU_PACKAGE);
    }
    
    public static boolean isAppAvilible(Context context, String packagename) {
        PackageInfo packageInfo = null;
        try {
            // Flags 0 asks for no extra package details. A missing package throws
            // NameNotFoundException, which leaves packageInfo null and so gives false.
            packageInfo= context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            
        }
        return packageInfo!=null ? true : false;
    }
}
