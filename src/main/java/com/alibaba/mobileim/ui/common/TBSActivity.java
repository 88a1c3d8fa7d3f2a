/*
 * Base activity that reports page entry to UTWrapper on every resume and page exit on every pause.
 * It also stores a page name for subclasses and a needTBS flag that they can read or set.
 */
package com.alibaba.mobileim.ui.common;

import android.support.v4.app.FragmentActivity;

import com.alibaba.mobileim.channel.util.UTWrapper;

public abstract class TBSActivity extends FragmentActivity {

    protected String mPageName;
    private boolean needTBS = false;

    /**
     * Only records the name; subclasses read it from mPageName.
     */
    protected void createPage(String pageName) {
        mPageName = pageName;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (needTBS) {


        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        UTWrapper.leavePage(this);
        if (needTBS) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UTWrapper.enterPage(this);
        if (needTBS) {

        }
    }

    public boolean isNeedTBS() {
        return needTBS;
    }

    public void setNeedTBS(boolean needTBS) {
        this.needTBS = needTBS;
    }
}
