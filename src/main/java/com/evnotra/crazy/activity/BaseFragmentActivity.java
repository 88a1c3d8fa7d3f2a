/*
 * Base activity for the app's screens. onCreate fetches the shared image loader, creates an
 * ApiClient, registers with the event manager, resets font scaling to defaults, starts push, and
 * in portrait sets up swipe-back with a short vibration on edge touch and past the threshold. The
 * lifecycle methods form a chain: onStop notes whether the app went to the background and switches
 * the sync alarm to its not-running interval, the next onStart shows the lock screen if a lock is
 * stored, and onResume switches the alarm back for a logged-in user. The other helpers color and
 * wire the title bar, tint the MIUI 6 status bar, show toasts and swap fragments; subclasses
 * supply initUI and onClick.
 */
package com.evnotra.crazy.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.R;
import com.evnotra.crazy.entity.Advertise;
import com.evnotra.crazy.entity.PoMenses;
import com.evnotra.crazy.https.ApiClient;
import com.evnotra.crazy.push.PushManager;
import com.evnotra.crazy.swipeback.lib.SwipeBackActivity;
import com.evnotra.crazy.swipeback.lib.SwipeBackLayout;
import com.evnotra.crazy.utils.AdvertiseManager;
import com.evnotra.crazy.utils.AlarmHelper;
import com.evnotra.crazy.utils.Constant;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.EventManager;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.NetworkUtil;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.views.AutoScrollADDisplayer;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 基类Activity,所有的Activity均继承此类.
 */
public abstract class BaseFragmentActivity extends SwipeBackActivity implements
        View.OnClickListener {

    /**
     * Vibration length in milliseconds for swipe-back feedback.
     */
    private static final int VIBRATE_DURATION = 20;

    /**
     * Static, so it is created once when the class loads and shared by every activity; the
     * application instance must already exist by then.
     */
    public static SPUtil spfUtil = new SPUtil(CrazyApplication.getInstance());

    /**
     * Written in onStop and read by the next onStart to decide whether to show the lock screen.
     */
    private boolean isAppFromBackground = false;
    /**
     * A subclass turns the lock screen off for its page with setCanLock(false).
     */
    protected boolean isCanLock = true;

    /**
     * Set true in onStop when the app is in the background and cleared in onResume once the
     * running-interval alarm is set, so that switch happens once per return.
     */
    private boolean isOnForegroud = false;
    protected ImageLoader imageLoader = null;
    protected ApiClient apiClient;
    protected CrazyApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (CrazyApplication) getApplication();
        imageLoader = ImageLoader.getInstance();
        // Runs before subclasses inflate their layouts, since they call setContentView only after
        // super.onCreate returns.
        ignoreSystemLargerTextSet();
        apiClient = new ApiClient(this);
        // Paired with the unregister call in onDestroy; the two must stay together.
        EventManager.getInstance().register(this);
        // Removes the window's own background drawable, so only the layout's backgrounds are
        // drawn.
        getWindow().setBackgroundDrawable(null);
        PushManager.init(application);

        // 横屏禁用滑动返回功能
        if (!isOrientationLandscape()) {
            SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
            // 10dp is converted to pixels, so the touch strip has the same physical width at any
            // screen density.
            swipeBackLayout.setEdgeSize(DensityUtil.dip2px(this, 10));
            swipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {

                @Override
                public void onScrollStateChange(int state, float scrollPercent) {
                }

                @Override
                public void onEdgeTouch(int edgeFlag) {
                    vibrate(VIBRATE_DURATION);
                }

                @Override
                public void onScrollOverThreshold() {
                    vibrate(VIBRATE_DURATION);
                }
            });
            if (isGestureBackEnable()) {
                setSwipeBackEnable(true);
            } else {
                setSwipeBackEnable(false);
            }
        }

    }

    /**
     * 可在子页面重写以控制当前页面是否可以滑动返回
     */
    protected boolean isGestureBackEnable() {
        return true;
    }

    /**
     * The pattern {0, ms} starts at once and vibrates for ms milliseconds; repeat index -1 plays
     * it only once.
     */
    private void vibrate(long milliseconds) {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        long[] pattern = {0, milliseconds};
        vibrator.vibrate(pattern, -1);
    }

    /**
     * A fresh Configuration after setToDefaults has fontScale 1.0, so applying it makes text
     * ignore the system's larger-font setting.
     */
    private void ignoreSystemLargerTextSet() {
        Resources res = getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    @Override
    protected void onDestroy() {
        EventManager.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only after a return from the background and only for a logged-in user, meaning a uid
        // other than 0.
        if (isOnForegroud && spfUtil.getUid() != 0) {
            AlarmHelper.setSyncAlarm(this, Constant.SYNC_TIME_RUNNING);
            isOnForegroud = false;
        }
        LogUtil.log("onResume()..........");
    }

    @Override
    protected void onStop() {
        // Checked before super.onStop; the same background check below decides the alarm switch.
        isAppFromBackground = ListUtils.isBackground(getApplicationContext());
        super.onStop();
        if (ListUtils.isBackground(this)) {
            AlarmHelper.setSyncAlarm(this, Constant.SYNC_TIME_NORUNNING);
            isOnForegroud = true;
        }
    }

    @Override
    protected void onStart() {
        // All three must hold: a stored lock value, a return from the background, and a page that
        // allows locking.
        if (!TextUtils.isEmpty(spfUtil.getLock()) && isAppFromBackground
                && isCanLock) {
            LogUtil.log("test5", "lock baseFragmengActivity");
            LockActivity.launch(this, false);
        }
        super.onStart();
    }

    protected void setBackBtnToIndexStyle() {
        View btn_back = ViewUtil.findView(this, R.id.btn_back);
        if (btn_back != null) {
            btn_back.setBackgroundResource(R.drawable.sl_title_back_crazy);
        }
    }

    protected void setBottomLineInvisible() {
        View ll_bottom_line = ViewUtil.findView(this, R.id.view_line_bottom);
        if (ll_bottom_line != null) {
            ll_bottom_line.setVisibility(View.GONE);
        }
    }

    protected void setCanLock(boolean is) {
        isCanLock = is;
    }

    public void setTopBarTitle(String title) {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        if (tv_title != null) {
            tv_title.setText(title);
        }
    }

    public void setTopBarTitle(int titleResId) {
        setTopBarTitle(getString(titleResId));
    }

    public void setTopBarTitleColor(int color) {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        if (tv_title != null) {
            tv_title.setTextColor(color);
        }
    }

    public abstract void initUI();

    @Override
    public abstract void onClick(View v);

    public PoMenses getAppPoMenses() {
        return CrazyApplication.getInstance().getPoMenses();
    }

    /**
     * Subclasses override this to change the color of the title bar backgrounds and the MIUI
     * status bar view; the default is white.
     */
    protected int getTopColor() {
        return getResources().getColor(R.color.white);
    }

    /**
     * 设置标题
     */
    public void setTopBar(View v) {
        setTopBar(v, true);
    }

    /**
     * View-scoped variant: hasListener controls only the button wiring, while the status bar is
     * always styled; setTopBar(boolean) does the reverse, always wiring buttons and using
     * hasListener for the status bar.
     */
    public void setTopBar(View v, boolean hasListener) {
        View rl_title_real = v.findViewById(R.id.rl_title_real);
        if (rl_title_real != null) {
            rl_title_real.setBackgroundColor(getTopColor());
        }

        View rl_title = v.findViewById(R.id.rl_title);
        if (rl_title != null) {
            rl_title.setBackgroundColor(getTopColor());
        }

        if (hasListener) {
            View btn_back = v.findViewById(R.id.btn_back);
            if (btn_back != null) {
                btn_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        onBackPressed();
                    }
                });
            }
            View btn_title_right = v.findViewById(R.id.btn_title_right);
            if (btn_title_right != null) {
                // Right-button clicks go to the subclass's onClick.
                btn_title_right.setOnClickListener(this);
            }
        }

        setStatuesBar(ViewUtil.findView(v, R.id.rl_title_view));

    }

    /**
     * 统一设置标题
     */
    public void setTopBar() {
        setTopBar(true);
    }

    public void setTopBar(boolean hasListener) {
        View rl_title_real = findViewById(R.id.rl_title_real);
        if (rl_title_real != null) {
            rl_title_real.setBackgroundColor(getTopColor());
        }

        View rl_title = findViewById(R.id.rl_title);
        if (rl_title != null) {
            rl_title.setBackgroundColor(getTopColor());
        }

        View btn_back = findViewById(R.id.btn_back);
        if (btn_back != null) {
            btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    onBackPressed();
                }
            });
        }
        View btn_title_right = findViewById(R.id.btn_title_right);
        if (btn_title_right != null) {
            btn_title_right.setOnClickListener(this);
        }
        View view = ViewUtil.findView(BaseFragmentActivity.this, R.id.rl_title_view);
        if (hasListener) {
            setStatuesBar(view);
        }
    }

    /**
     * Acts only on MIUI 6: it shows the placeholder view in the top color and applies the status
     * bar style; on other systems nothing changes.
     */
    public void setStatuesBar(View view) {
        if (CrazyApplication.getInstance().isMiui6()) {
            if (view != null) {
                view.setBackgroundColor(getTopColor());
                view.setVisibility(View.VISIBLE);
            }
            NetworkUtil.setStatusBarStyle(BaseFragmentActivity.this);
        }
    }

    /**
     * Same as setStatuesBar but with an explicit color and with the placeholder looked up inside
     * v.
     */
    public void setMiui6Color(View v, int color) {
        if (CrazyApplication.getInstance().isMiui6()) {
            View view = ViewUtil.findView(v, R.id.rl_title_view);
            if (view != null) {
                view.setBackgroundColor(color);
                view.setVisibility(View.VISIBLE);
            }
            NetworkUtil.setStatusBarStyle(BaseFragmentActivity.this);
        }
    }

    protected void showToast(String msg) {
        // Uses the application context, so the toast does not depend on this activity's window.
        Toast.makeText(CrazyApplication.getInstance(), msg, Toast.LENGTH_SHORT)
                .show();
    }

    protected void showToast(int msgId) {
        Toast.makeText(CrazyApplication.getInstance(), msgId,
                Toast.LENGTH_SHORT).show();
    }

    public FragmentActivity getContext() {
        return this;
    }

    protected void replace(int resId, Fragment fragment) {
        replace(resId, fragment, null);
    }

    /**
     * commitAllowingStateLoss lets the swap run even after state has been saved, at the cost that
     * the change may be lost if the activity is recreated.
     */
    protected void replace(int resId, Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction()
                .replace(resId, fragment, tag).commitAllowingStateLoss();
    }

    public Advertise showAdvertise(AutoScrollADDisplayer lstDisplayers,
                                   String sour) {
        // Delegates to AdvertiseManager with a fixed third argument of 0.
        return AdvertiseManager.getInstance().showAdvertise(lstDisplayers, sour, 0);
    }
}
