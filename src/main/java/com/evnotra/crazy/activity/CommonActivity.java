/*
 * A generic host activity that creates the Fragment whose Class arrives in the CLAZ extra and adds
 * it to R.id.container. Static launch helpers build the intents: each names the fragment class,
 * and the web-view helpers also put url, customTitle and imgs extras. onActivityResult passes
 * results to the hosted fragment, getFragment exposes it, and leaving a PrenatalChartFragment by
 * Back records an event.
 */
package com.evnotra.crazy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.evnotra.bury.BzAgent;
import com.evnotra.crazy.R;
import com.evnotra.crazy.fragments.webview.StoreWebViewFragment;
import com.evnotra.crazy.fragments.webview.WebViewFragment;
import com.evnotra.crazy.prenatalchart.PrenatalChartFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class CommonActivity extends SimpleBaseActivity {

    /**
     * The value stored under this key is a Class object, carried as a Serializable extra.
     */
    public static final String CLAZ = "clas";

    /**
     * Set once in onCreate. It stays null if reflection fails.
     */
    Fragment fragment = null;

    @Override
    public void initUI() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<?> clas = (Class<?>) getIntent().getSerializableExtra(CLAZ);
        try {
            // The class is loaded by name and built with newInstance, which needs an accessible
            // no-argument constructor. Any failure is only printed.
            fragment = (Fragment) Class.forName(clas.getName()).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // commitAllowingStateLoss does not throw if state was already saved. Instead, the change
        // may be lost on restore.
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_common;
    }

    public static void launch(Context context, Class<?> clas, Intent it) {
        // The caller's intent is reused. Its other extras are kept, while its target class and
        // CLAZ are overwritten.
        it.setClass(context, CommonActivity.class);
        it.putExtra(CLAZ, clas);
        context.startActivity(it);
    }

    public static void launchForActivityResult(Activity activity,
            Class<?> clas, Intent it, int requestCode) {
        it.setClass(activity, CommonActivity.class);
        it.putExtra(CLAZ, clas);
        activity.startActivityForResult(it, requestCode);
    }

    public static void launch(Context context, Class<?> clas, String title) {
        Intent it = new Intent();
        // The title travels under the "title" extra for the hosted fragment to read.
        it.putExtra("title", title);
        it.setClass(context, CommonActivity.class);
        it.putExtra(CLAZ, clas);
        context.startActivity(it);
    }

    public static void launchForFragmentResult(Fragment fragment, Class<?> claz,
                                               int requestCode, Intent intent) {
        intent.setClass(fragment.getActivity(), CommonActivity.class);
        intent.putExtra(CommonActivity.CLAZ, claz);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void launchWebView(Context context, String url) {
        // Delegates with an empty custom title and no image list.
        launchWebView(context, url, "", null);
    }

    public static void launchStoreWebView(Context context, String url) {
        launchStoreWebView(context, url, "", null);
    }

    public static void launchWebView(Context context, String url, String customTitle, ArrayList<String> imgs) {
        Intent intent = new Intent();
        intent.setClass(context, CommonActivity.class);
        intent.putExtra(CLAZ, WebViewFragment.class);
        intent.putExtra("url", url);
        intent.putExtra("customTitle", customTitle);
        intent.putStringArrayListExtra("imgs", imgs);
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws
        // at runtime, so the flag is added only for such contexts.
        if(!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launchStoreWebView(Context context, String url, String customTitle, ArrayList<String> imgs) {
        Intent intent = new Intent();
        intent.setClass(context, CommonActivity.class);
        intent.putExtra(CLAZ, StoreWebViewFragment.class);
        intent.putExtra("url", url);
        intent.putExtra("customTitle", customTitle);
        intent.putStringArrayListExtra("imgs", imgs);
        if(!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launchWebViewForActivityResult(Activity activity, String url, String customTitle,
                                                      ArrayList<String> imgs, int requestCode) {
        // No task flag is needed here, because the caller is always an Activity.
        Intent intent = new Intent();
        intent.setClass(activity, CommonActivity.class);
        intent.putExtra(CLAZ, WebViewFragment.class);
        intent.putExtra("url", url);
        intent.putExtra("customTitle", customTitle);
        intent.putStringArrayListExtra("imgs", imgs);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        // Every result reaching this activity is passed to the hosted fragment before the default
        // dispatch runs.
        fragment.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The event is recorded after the default back handling, and only when the hosted fragment
        // is a PrenatalChartFragment.
        if (fragment instanceof PrenatalChartFragment) {
            BzAgent.onEvent(this, "产检表", "返回");
        }
    }

    public Fragment getFragment() {
        return fragment;
    }
}
