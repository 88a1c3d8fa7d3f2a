/*
 * Lets the user nudge a stored ovulation scale from a radio group, then returns RESULT_OK to the
 * caller that started it with launchForResult. On confirm, the checked button shifts the scale by
 * -4, -2, +2 or +4, and the result is written back through spfUtil. With nothing checked, a toast
 * asks for a choice and the screen stays open.
 */
package com.evnotra.crazy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnotra.crazy.R;
import com.umeng.analytics.MobclickAgent;

public class OvulationAjustmentActivity extends BaseFragmentActivity{
    @BindView(R.id.rg_position)
    RadioGroup rgPosition;

    public static void launchForResult(Activity context, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, OvulationAjustmentActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.a_ov_adjustment);
        ButterKnife.bind(this);
        initUI();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initUI() {
        setTopBar();
        setTopBarTitle("试纸拍照调整");
        ButterKnife.bind(this);
    }
    @OnClick(R.id.btn_exit)
    void onExitBtnClick(View view) {
        // getCheckedRadioButtonId returns -1 when no button in the group is checked.
        if (rgPosition.getCheckedRadioButtonId() == -1) {
            showToast("请选择调整项,然后再确定～");
        } else {
            ajustScaleByCheckedPosition();
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    private void ajustScaleByCheckedPosition() {
        // Example: a stored scale of 10 becomes 6 for rb_up and 12 for rb_down_lite. A checked id
        // outside the four cases writes the value back unchanged.
        int pre_ov_scale = spfUtil.getOvulationScale();
        switch (rgPosition.getCheckedRadioButtonId()) {
            case R.id.rb_up:
                pre_ov_scale -= 4;
                break;
            case R.id.rb_up_lite:
                pre_ov_scale -= 2;
                break;
            case R.id.rb_down_lite:
                pre_ov_scale += 2;
                break;
            case R.id.rb_down:
                pre_ov_scale += 4;
                break;
        }
        spfUtil.setOvulationScale(pre_ov_scale);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
