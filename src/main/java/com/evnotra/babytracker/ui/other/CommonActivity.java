/*
 * Hosts any fragment class as a full screen. launch and getCommonIntent put the class into the
 * intent, and onCreate creates it once by reflection in R.id.fl_content. Later results and finish
 * calls are then routed to that fragment. The caller and the fragment share the one intent, so the
 * extras given to launch are the ones the fragment reads.
 */
package com.evnotra.babytracker.ui.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.base.BaseFragment;

/**
 * A screen that shows one fragment, whose class is in the extra "CommonActivity"; the fragment
 * reads the screen's intent and is asked (onFinish) before the screen closes.
 */
public class CommonActivity extends BaseActivity {

    private static final String EXTRA_FRAGMENT = "CommonActivity";

    private Fragment fragment;

    public static void launch(Context context, Class fragmentClass) {
        launch(context, fragmentClass, new Intent());
    }

    public static void launch(Context context, Class fragmentClass, Intent extras) {
        context.startActivity(getCommonIntent(context, fragmentClass, extras));
    }

    public static void launchActivityForResult(Activity activity, Class fragmentClass, Intent extras, int requestCode) {
        activity.startActivityForResult(getCommonIntent(activity, fragmentClass, extras), requestCode);
    }

    /**
     * Writes into the given extras intent, not a copy, so the caller's extras and the routing data
     * end up in one object. A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK,
     * because Android refuses to start an activity from it without that flag.
     */
    public static Intent getCommonIntent(Context context, Class fragmentClass, @Nullable Intent extras) {
        Intent intent = extras != null ? extras : new Intent();
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClass(context, CommonActivity.class);
        intent.putExtra(EXTRA_FRAGMENT, fragmentClass);
        return intent;
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_tracker_common;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the fragment manager has already restored the fragment into the
        // container, so a new one is made only when none is there; this keeps two copies from
        // being stacked.
        fragment = getSupportFragmentManager().findFragmentById(R.id.fl_content);
        if (fragment == null) {
            try {
                // newInstance needs a public no-argument constructor; a class without one fails
                // here, and the screen stops with an IllegalStateException that names the class.
                fragment = (Fragment) ((Class) getIntent().getSerializableExtra(EXTRA_FRAGMENT)).newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot show " + getIntent().getSerializableExtra(EXTRA_FRAGMENT), e);
            }
            // commitNow attaches the fragment before onCreate returns, so fragment is already live
            // when onActivityResult or finish is called.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, fragment).commitNow();
        }
    }

    /** Results of screens started through this screen for its fragment (the web page's payment, 1274). */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // FragmentActivity puts requests started by a fragment into the upper 16 bits and delivers
        // those itself in super. Only codes started directly through this activity have 0 there
        // and are forwarded, so no result arrives twice; a code such as 0x10005 gives 1 and is
        // left to super.
        if (fragment != null && (requestCode >> 16) == 0) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void finish() {
        // When a BaseFragment returns false from onFinish, the screen stays open; any other
        // fragment lets the screen close at once.
        if (fragment instanceof BaseFragment && !((BaseFragment) fragment).onFinish()) {
            return;
        }
        super.finish();
    }
}
