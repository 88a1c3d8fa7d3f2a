/*
 * Lets the user choose between pregnancy and baby mode, shown inside CommonActivity. Both launch
 * overloads pass an intent to CommonActivity, and onViewCreated reads isRegister back from the
 * host activity's intent, defaulting to false. It also loads the stored BindAccountInfo.
 * onViewClicked uses these two values to pick the next screen for the baby option, while the
 * pregnancy option always opens FillInitialDataActivity.
 */
package com.evnotra.babytracker.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseFragment;
import com.evnotra.babytracker.entity.BindAccountInfo;
import com.evnotra.babytracker.ui.initialdata.view.FillInitialDataActivity;
import com.evnotra.babytracker.ui.other.CommonActivity;
import com.evnotra.babytracker.ui.reportgoodnews.view.ReportGoodNewsActivity;
import com.evnotra.babytracker.ui.setting.view.BabyInitFragment;
import com.evnotra.babytracker.utils.AppUtil;

public class PeriodSelectFragment extends BaseFragment {

    @BindView(R.id.tv_login)
    TextView tvLogin;
    /**
     * Loaded from AppUtil in onViewCreated and read only by the baby option when not registering,
     * where a null value would throw.
     */
    private BindAccountInfo accountInfo;
    private boolean isRegister;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_period_select;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Intent intent = getActivity().getIntent();
        isRegister = intent.getBooleanExtra("isRegister", false);
        accountInfo = AppUtil.getBindAccountInfo();
    }

    @OnClick({R.id.tv_pregnancy, R.id.tv_baby})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_pregnancy:
                FillInitialDataActivity.launch(context);
                break;
            case R.id.tv_baby:
                // When registering, the baby option opens BabyInitFragment. Otherwise a
                // pregnancy_status of 1 closes the host screen, and any other value opens
                // ReportGoodNewsActivity.
                if (isRegister) {
                    BabyInitFragment.launch(context);
                } else {
                    if (accountInfo.getPregnancy_status() == 1) {
                        context.finish();
                    } else {
                        ReportGoodNewsActivity.lanuch(context);
                    }
                }
                break;
        }
    }

    /**
     * Puts no extra on the intent, so isRegister reads as false.
     */
    public static void launch(Context context) {
        CommonActivity.launch(context, PeriodSelectFragment.class, new Intent());
    }

    public static void launch(Context context, boolean isRegister) {
        Intent intent = new Intent();
        intent.putExtra("isRegister", isRegister);
        CommonActivity.launch(context, PeriodSelectFragment.class, intent);
    }
}
