/*
 * Shows today's step count from preferences when the user taps the get-step view. The count is
 * read only on a tap, not when the view is created, so the number view shows its layout text until
 * the first tap.
 */
package com.evnotra.babytracker.ui.other;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseFragment;
import com.evnotra.babytracker.utils.PreferenceStore;

public class TestSensorFragment extends BaseFragment {
    @BindView(R.id.tv_num)
    TextView tvNum;


    public static void launch(Context context) {
        CommonActivity.launch(context, TestSensorFragment.class);
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_test_sensor;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @SuppressLint("SetTextI18n")
    @OnClick(R.id.tv_get_step)
    public void onViewClicked() {
        int step = PreferenceStore.getTodayStep();
        // Joining the int with an empty string turns it into text, because setText(int) would
        // treat the number as a resource id.
        tvNum.setText(step + "");
    }
}
