/*
 * Screen for choosing a sleep timer for music playback. It checks the radio button matching the
 * timer mode the music service currently holds and shows whether the timer is on, then writes each
 * new choice back through MusicServiceManager as mode 0 (off) to 4. The button-to-mode mapping
 * appears once in each direction, so both switch statements must be kept in step.
 */
package com.evnotra.babytracker.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseActivity;

public class SetCloseTimeActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.rg_set_time)
    RadioGroup rgSetTime;

    /**
     * startActivity from a context that is not an Activity, such as a service or the application,
     * needs FLAG_ACTIVITY_NEW_TASK.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, SetCloseTimeActivity.class);
        if(!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
    }

    private void initUI() {
        tvTitle.setText("定时关闭");
        // While the service is not yet connected, getTimeMode returns 0, so the screen shows the
        // timer as off.
        switch (MusicServiceManager.getInstance().getTimeMode()) {
            case 0: rgSetTime.check(R.id.rb_clear);
                tvStatus.setText("定时功能未开启");
                break;
            case 1: rgSetTime.check(R.id.rb_ten_minutes);
                tvStatus.setText("定时功能已开启");
                break;
            case 2: rgSetTime.check(R.id.rb_twenty_minutes);
                tvStatus.setText("定时功能已开启");
                break;
            case 3: rgSetTime.check(R.id.rb_thirty_minutes);
                tvStatus.setText("定时功能已开启");
                break;
            case 4: rgSetTime.check(R.id.rb_one_hour);
                tvStatus.setText("定时功能已开启");
                break;
        }
        // The listener is attached after the initial check, so restoring the saved mode does not
        // call setTimeMode again.
        rgSetTime.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_clear:
                    MusicServiceManager.getInstance().setTimeMode(0);
                    break;
                case R.id.rb_ten_minutes:
                    MusicServiceManager.getInstance().setTimeMode(1);
                    break;
                case R.id.rb_twenty_minutes:
                    MusicServiceManager.getInstance().setTimeMode(2);
                    break;
                case R.id.rb_thirty_minutes:
                    MusicServiceManager.getInstance().setTimeMode(3);
                    break;
                case R.id.rb_one_hour:
                    MusicServiceManager.getInstance().setTimeMode(4);
                    break;
            }
        });
    }

    /**
     * Wired to the back view by SetCloseTimeActivity_ViewBinding; finishing leaves the chosen
     * timer mode in place.
     */
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_set_close_time;
    }
}
