/*
 * Screen with one checkbox and a next button. Pressing next either asks SysCrazyUserInfoPrestener
 * to sync with fixed keywords and waits for completeSysCrazy, or, with the box unchecked, moves on
 * at once. Both paths launch PeriodSelectFragment with true and then finish this activity.
 */
package com.evnotra.babytracker.ui.initialdata.view;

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
import com.evnotra.babytracker.ui.initialdata.contract.SysCrazyUserInfoContract;
import com.evnotra.babytracker.ui.initialdata.prestener.SysCrazyUserInfoPrestener;
import com.evnotra.babytracker.ui.login.PeriodSelectFragment;

public class SysCrazyUserInfoActivity extends MvpBaseActivity<SysCrazyUserInfoPrestener> implements CompoundButton.OnCheckedChangeListener,SysCrazyUserInfoContract.SysCrazyUserInfoView {

    @BindView(R.id.cb_sys_data)
    CheckBox mCbSysData;
    private static final String BIND_ACCOUNT_INFO = "bindAccountInfo";

    /**
     * Starts true and changes only in onCheckedChanged, so if the checkbox is never touched, the
     * sync path is chosen.
     */
    private boolean isSysData = true;

    public static void launch(Context context, BindAccountInfo bindAccountInfo) {
        Intent intent = new Intent(context, SysCrazyUserInfoActivity.class);
        intent.putExtra(BIND_ACCOUNT_INFO, bindAccountInfo);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_sys_crzyuser_info;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCbSysData.setOnCheckedChangeListener(this);
    }

    @Override
    public void completeSysCrazy() {
        // Same navigation as the unchecked path in redirectPage.
        PeriodSelectFragment.launch(this, true);
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isSynced) {
        isSysData = isSynced;
    }

    /**
     * On the sync path, navigation waits for completeSysCrazy; if onNext never arrives, the user
     * stays here and can press next again.
     */
    public void redirectPage() {
        if (isSysData) {
            // The keywords, joined by |, and type 0 are fixed at this call.
            mPresenter.syncCrazy(this, "bbt|weight|hcg", 0);
        } else {
            PeriodSelectFragment.launch(this, true);
            finish();
        }
    }

    @OnClick({R.id.btn_next_step})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next_step:
                redirectPage();
                break;
        }
    }

    public FragmentActivity getActivity() {
        return this;
    }
}
