/*
 * Shows a menu of three developer tools. Each entry opens its own screen through that screen's
 * launch, using this fragment's context, and the back icon finishes the host screen.
 */
package com.evnotra.babytracker.ui.other;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseFragment;

/**
 * The developer menu of the settings screen: the server environment switch, the error logs and the
 * step sensor check.
 */
public class DevModFragment extends BaseFragment {

    public static void launch(Context context) {
        // CommonActivity builds this fragment from its class alone, so the fragment needs no
        // arguments of its own.
        CommonActivity.launch(context, DevModFragment.class);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_dev_mod;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.iv_back).setOnClickListener(v -> context.finish());
        view.findViewById(R.id.tv_environment).setOnClickListener(v -> SelectEnvironmentFragment.launch(context));
        view.findViewById(R.id.tv_error_info).setOnClickListener(v -> ErrorInfoFragment.launch(context));
        view.findViewById(R.id.tv_test_sensor).setOnClickListener(v -> TestSensorFragment.launch(context));
    }
}
