/*
 * Base activity that measures creation time and page dwell time and reports both through
 * UTWrapper. It finishes itself when a local ACTION_CLEAR_ACTIVITY broadcast arrives; the receiver
 * is registered in onCreate and unregistered in onDestroy. System services are routed through the
 * application context, except window, search and, by default, the layout inflater. Resources and
 * the class loader are taken from YWChannel when it provides them.
 */
package com.alibaba.mobileim.ui.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.channel.util.UTWrapper;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.utility.WxMemoryManager;

import java.lang.reflect.Field;

/**
 * 所有Activity的基类
 * 提供了 onCreate 等生命周期方法
 * 可以在生命周期方法中加入统计的代码或者一些全局的comon的方法
 */
public class BaseActivity  extends TBSActivity {
  public static final String ACTION_THIRD_APP = "action_thirdApp";
  public static final String THIRD_APP_BUNDLE = "third_app_bundle";
  public static final String ACTION_CLEAR_ACTIVITY = "action_clear_activity";
  
  private static final String TAG = BaseActivity.class.getSimpleName();

  protected String mUrl;

  //标识是否经过了onSaveInstanceState
  public static final String ONSAVEINSTANCESTATE = "onSaveInstanceState";
  
  /**
   * Set in onCreate and read by mGetCreateTimeRunnable.
   */
  private long mStartTime;
  /**
   * Zero means no visit is being timed; onPause resets it and onResume restarts it.
   */
  private long mInPageStartTime;//进页面
  
  private Handler mHandler = new Handler();
  
  private Runnable mGetCreateTimeRunnable = new Runnable() {
    @Override
    public void run() {
      // The runnable is posted in onCreate, so this measures from onCreate until the main looper
      // reaches the posted message.
      long time = SystemClock.elapsedRealtime() - mStartTime;
      UTWrapper.commitCustomUTEvent(mPageName, 65135, false, "switch", mPageName, String.valueOf(time), null);
    }
  };
  
  protected DisplayMetrics getDisplayMetrics() {
    DisplayMetrics dm = new DisplayMetrics();
    this.getWindowManager().getDefaultDisplay().getMetrics(dm);
    return dm;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    mStartTime = SystemClock.elapsedRealtime();//统计create时间
    mHandler.post(mGetCreateTimeRunnable);
    //进页面时间
    mInPageStartTime = SystemClock.elapsedRealtime();
    //接收清除已经存在Activity的广播
    IntentFilter filter = new IntentFilter();
    filter.addAction(ACTION_CLEAR_ACTIVITY);
    // Every live instance registers through the application's LocalBroadcastManager, so one
    // ACTION_CLEAR_ACTIVITY broadcast finishes them all.
    LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mReceiver, filter);
    
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    // On the first resume this keeps the value set in onCreate; after onPause has zeroed it, a new
    // visit starts here.
    if (mInPageStartTime == 0)
        mInPageStartTime = SystemClock.elapsedRealtime();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    WxLog.d(TAG, "onDestroy");
    
  //反注册广播
    LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mReceiver);
  }
  
  //onSaveInstanceState中标记一下，表示经过了非正常退出前的保存
  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // The flag written below lets a recreated activity find the key in its savedInstanceState.
    WxLog.d(TAG, "onSaveInstanceState");
    //标记一下
    if(outState != null)
      outState.putBoolean(ONSAVEINSTANCESTATE, true);
    super.onSaveInstanceState(outState);
  }

  /**
   * 隐藏键盘
   */
  protected void hideKeyBoard() {
    View v = this.getCurrentFocus();
    // With nothing focused there is no window token, so nothing is hidden.
    if (v != null) {
      InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE); 
      imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
  }
  /**
   * 是否使用 ApplicationContext 来获取 systemService
   * @return
   */
  public boolean shouldUseApplicationContext() {
      // Subclasses return true to send the layout inflater through the application context as
      // well.
      return false;
  }
  
  @Override
  public Object getSystemService(String name) {
   // Window and search come from the activity, the layout inflater comes from the activity unless
   // shouldUseApplicationContext is true, and every other name goes to the application context.
   if(Context.WINDOW_SERVICE.equals(name) 
       || Context.SEARCH_SERVICE.equals(name)){
     return super.getSystemService(name);
   }else if(shouldUseApplicationContext() 
       || !Context.LAYOUT_INFLATER_SERVICE.equals(name)){
     return getApplicationContext().getSystemService(name);
   }else{
     return super.getSystemService(name);
   }
  }
  
  
  
  //接收actiivty清除的广播
  private BroadcastReceiver mReceiver = new BroadcastReceiver() {
    
    @Override
    public void onReceive(Context context, Intent intent) {
      if(ACTION_CLEAR_ACTIVITY.equals(intent.getAction()))//finish
        finish();
    }
  };
  
  @Override
  protected void onStop() {
    super.onStop();
    // Runs after each stop, when the activity is no longer visible.
    WxMemoryManager.getInstance().memoryCheck();
  }
  
    // 返回时出现异常则直接结束Activity
    @Override
    public void onBackPressed() {
        try {
            // An exception from the default back handling is printed, and the activity is finished
            // instead of the app failing.
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }



  @Override
    protected void onPause() {
        super.onPause();
        if (mInPageStartTime != 0) {
            long time = SystemClock.elapsedRealtime() - mInPageStartTime;
            // The query string is dropped before reporting: "page?x=1" becomes "page". A URL that
            // starts with "?" stays whole, because index 0 fails the check, and a null mUrl is
            // reported as null.
            String url = mUrl;
            if (url != null) {
                int index = url.indexOf("?");
                if (index > 0) {
                    url = url.substring(0, index);
                }
            }
            UTWrapper.commitCustomUTEvent(mPageName, 65137, false, url, mPageName, String.valueOf(time), null);
            // Zeroing prevents a second onPause without a resume from reporting the same visit
            // again.
            mInPageStartTime = 0;
        }
    }

  
  @Override
  protected void attachBaseContext(Context newBase) {
      // 替换外部Resources
      replaceResources(newBase, YWChannel.getResources());
      // The replacement runs before super.attachBaseContext, so the context being attached already
      // carries YWChannel's resources.
      super.attachBaseContext(newBase);
  }

  /**
   * 通过反射把Context的Resources对象替换成传入的Resources对象
   * @param base
   * @param res
   */
  protected void replaceResources(Context base, Resources res) {
      if (res != null) {
          try {
              // getDeclaredField looks only at base's exact runtime class. If that class has no
              // mResources field, the exception is logged and the context keeps its own resources.
              Field field = base.getClass().getDeclaredField("mResources");
              field.setAccessible(true);
              field.set(base, res);
          } catch (Exception e) {
              WxLog.e(TAG, "replaceResources failed e=" + e.getMessage());
          }
      }
  }

  @Override
  public ClassLoader getClassLoader() {
      ClassLoader classLoader = YWChannel.getClassLoader();
      // Falls back to the activity's own class loader when YWChannel returns null.
      return classLoader != null ? classLoader : super.getClassLoader();
  }

}
