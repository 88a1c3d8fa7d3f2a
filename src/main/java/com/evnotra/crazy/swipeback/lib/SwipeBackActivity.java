/*
 * Wraps the activity's content in a SwipeBackLayout. The layout is created in onCreate and placed
 * under the window's decor view in onPostCreate, after the subclass has set its content.
 */
package com.evnotra.crazy.swipeback.lib;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * An activity that closes when its page is dragged off from the left edge.
 */
public abstract class SwipeBackActivity extends FragmentActivity {

    private SwipeBackLayout mSwipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so a subclass's window feature requests come before any
        // content is installed.
        requestFeature();
        super.onCreate(savedInstanceState);
        mSwipeBackLayout = new SwipeBackLayout(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Done after onCreate so the decor view's first child is the content the subclass set.
        mSwipeBackLayout.attachToActivity(this);
    }

    /**
     * Window features a screen asks for (full screen, no title...); runs before the window's
     * content is set up.
     */
    public void requestFeature() {
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    /**
     * Valid only after onCreate, since the layout does not exist before then.
     */
    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackLayout.setEnableGesture(enable);
    }

    protected boolean isOrientationLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
