/*
 * Base for hormone pages. onCreate reads the hormone_from extra into mHormoneFrom, and both the
 * back key and the back button go through onBackPressed, which picks a target from the subclass's
 * getClazzType and that source: types 1 and 2 opened from source 3 go to MainActivity and close,
 * and every other case just finishes. initUI and onClick are empty defaults.
 */
package com.evnotra.crazy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

/**
 * 激素相关页面的基类
 */
public abstract class BaseHormoneActivity extends BaseFragmentActivity {

    // 打开当前页面的来源
    protected int mHormoneFrom = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentExtra();
    }

    private void getIntentExtra() {
        if (getIntent() != null) {
            // Defaults to 0 when the extra is absent, which makes back a plain finish.
            mHormoneFrom = getIntent().getIntExtra("hormone_from", 0);
        }
    }

    @Override
    public void onBackPressed() {
        switch (getClazzType()) {
            case 1:
                switch (mHormoneFrom) {
                    case 3:
                        redirect(this, MainActivity.class, true, null);
                        break;
                    default:
                        finish();
                        break;
                }
                break;
            case 2:
                switch (mHormoneFrom) {
                    case 3:
                        redirect(this, MainActivity.class, true, null);
                        break;
                    default:
                        finish();
                        break;
                }
                break;
            case 3:
                finish();
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * 页面跳转
     *
     * @param finish  是否关闭当前Activity
     */
    public void redirect(Context context, Class<?> clss, boolean finish,
                         Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(context, clss);
        // Extras from the bundle, if one is given, are copied onto the intent.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
        // context is cast to Activity when finish is true, so a caller passing a non-Activity
        // context must pass false.
        if (finish) {
            ((Activity) context).finish();
        }
    }

    /**
     * Page type that selects the back behavior; any value other than 1 or 2 always just finishes.
     */
    public abstract int getClazzType();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes back key presses and routes them to onBackPressed, so the same back rules apply
        // to the key and the button.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initUI() {

    }

    @Override
    public void onClick(View v) {

    }
}
