/*
 * Shows a screen with one checkbox that decides whether existing account data is synced before
 * moving on. Checkbox changes update isSysData; the next-step button either asks
 * SysCrazyUserInfoPrestener to sync and waits for completeSysCrazy, or moves on at once. Either
 * way the screen ends by launching PeriodSelectFragment with true and finishing this activity.
 */
package com.evnotra.babytracker.ui.lifestage.initialdata.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.MvpBaseActivity;
import com.evnotra.babytracker.entity.BindAccountInfo;
import com.evnotra.babytracker.ui.lifestage.PeriodSelectFragment;
import com.evnotra.babytracker.ui.lifestage.initialdata.contract.SysCrazyUserInfoContract;
import com.evnotra.babytracker.ui.lifestage.initialdata.prestener.SysCrazyUserInfoPrestener;

public class SysCrazyUserInfoActivity extends MvpBaseActivity<SysCrazyUserInfoPrestener> implements CompoundButton.OnCheckedChangeListener, SysCrazyUserInfoContract.SysCrazyUserInfoView {
    /**
     * Extra key for the account passed in by launch.
     */
    private static final String BIND_ACCOUNT_INFO = "bindAccountInfo";


    @BindView(R.id.cb_sys_data)
    CheckBox mCbSysData;

    /**
     * Defaults to syncing; it changes only when the checkbox reports a change.
     */
    private boolean isSysData = true;

    public static void launch(Context context, BindAccountInfo accountInfo) {
        Intent intent = new Intent(context, SysCrazyUserInfoActivity.class);
        intent.putExtra(BIND_ACCOUNT_INFO,accountInfo);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_sys_crzyuser_info;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this listener isSysData would stay true whatever the checkbox shows.
        mCbSysData.setOnCheckedChangeListener(this);
    }

    @Override
    public void completeSysCrazy() {
        // Same exit as the unchecked path in redirectPage.
        PeriodSelectFragment.launch(this,true);
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        isSysData = isChecked;
    }

    @OnClick(R.id.btn_next_step)
    public void onClick(View view) {
        if (view.getId() == R.id.btn_next_step) {
            redirectPage();
        }
    }

    public void redirectPage() {
        if (isSysData) {
            // Requests the pipe-separated categories with 0 as onlyToday; the screen stays open
            // until completeSysCrazy is called back.
            mPresenter.syncCrazy(this, "bbt|weight|hcg|bchao|page|other",0);
        } else {
            PeriodSelectFragment.launch(this,true);
            finish();
        }
    }

    public FragmentActivity getActivity() {
        return this;
    }
}
