/*
 * New-user setup screen that collects the baby's name and birth date and sends them to the server.
 * onViewCreated prepares the date text and a picker that allows no future date. A pick stores the
 * date both as a DateTime for reopening the picker and as an int timestamp in birth. go checks
 * both inputs before posting. On success it copies the returned account data into the stored
 * Period record, saves the account info, opens the main screen and finishes the host activity.
 */
package com.evnotra.babytracker.ui.setting.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.api.PostApi;
import com.evnotra.babytracker.api.RxTransformers;
import com.evnotra.babytracker.base.BaseFragment;
import com.evnotra.babytracker.db.Period;
import com.evnotra.babytracker.db.dao.DaoProvider;
import com.evnotra.babytracker.entity.BindAccountInfo;
import com.evnotra.babytracker.entity.request.RequestInitData;
import com.evnotra.babytracker.ui.dialog.DialogDatePickerFragment;
import com.evnotra.babytracker.ui.main.view.MainActivity;
import com.evnotra.babytracker.ui.other.CommonActivity;
import com.evnotra.babytracker.utils.AppUtil;
import com.evnotra.lib.utilandview.utils.DateUtil;
import com.evnotra.lib.utilandview.helper.ToastUtils;

import hirondelle.date4j.DateTime;

/**
 * 新用户初始化
 */

public class BabyInitFragment extends BaseFragment {
    @BindView(R.id.et_baby_name)
    EditText etBabyName;
    @BindView(R.id.tv_baby_birth)
    TextView tvBabyBirth;

    /**
     * This is the picker's start date: now at first, then the last date picked.
     */
    private DateTime selectedDate;
    /**
     * It stays 0 until a date is picked, and go treats 0 as "no birthday chosen".
     */
    private int birth;
    private DialogDatePickerFragment picker;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window pans rather than resizes when the keyboard opens over the name field.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initPicker();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_baby_init;
    }

    private void showPicker() {
        // Reopening the picker starts on the last picked date instead of today.
        picker.setInitDate(selectedDate);
        picker.show(getFragmentManager(), "birth");
    }

    private void initView() {
        selectedDate = DateUtil.now();
        tvBabyBirth.setText("请选择");
    }

    private void initPicker() {
        picker = new DialogDatePickerFragment();
        picker.setMaxDate(DateUtil.now());
        picker.setOnDateSetListener((view, year, monthOfYear, dayOfMonth) -> {
            // Parts are joined without zero padding, so day 5 of month 3 of a year reads
            // "year-3-5".
            String dateStr = year + "-" + monthOfYear + "-" + dayOfMonth;
            // parseInt throws if toTimestamp returns text that is not an int.
            int dateline = Integer.parseInt(DateUtil.toTimestamp(dateStr));
            selectedDate = DateUtil.of(year, monthOfYear, dayOfMonth, 0, 0);
            tvBabyBirth.setText(dateStr);
            birth = dateline;
        });
    }

    @OnClick({R.id.tv_baby_birth, R.id.btn_go})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_baby_birth:
                showPicker();
                break;
            case R.id.btn_go:
                go();
                break;
        }
    }

    /**
     * 请求接口,加入数据库
     */
    private void go() {
        // Trimming makes a name of only spaces count as empty.
        String name = etBabyName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast("请填写宝宝名字");

        } else if (birth == 0) {
            ToastUtils.showToast("请选择宝宝生日");
        } else {
            //请求接口
            RequestInitData data = new RequestInitData();
            data.setBaby_name(name);
            // The picked birth timestamp is sent as the due date and as the birth date.
            data.setDuedate(birth);
            // The last start day is 279 days before birth: 86400 × 279 = 24,105,600 is subtracted
            // from the timestamp.
            data.setLast_start_day(birth - 86400 * 279);
            data.setPregnancy_status(1);
            data.setPregnancy_birth(birth);
            PostApi.initBaby(context, data)
                    .compose(RxTransformers.bindLifecycle(context))
                    .subscribe(new ToastErrorListener() {
                        @Override
                        public void onNext(Object data) {
                            // The payload is cast to BindAccountInfo; any other type throws
                            // ClassCastException.
                            bindSuccess((BindAccountInfo) data);
                        }

                        public void bindSuccess(BindAccountInfo bindAccountInfo) {
                            //取出period信息
                            Period period = DaoProvider.getInstance(context).getPeriod();
                            // A zero date_ms means the record has no date yet, so it gets the
                            // current time in milliseconds and dateline gets the same time in
                            // seconds (millis / 1000).
                            if (period.getDate_ms() == 0) {
                                period.setDate_ms(System.currentTimeMillis());
                                period.setDateline(Long
                                        .valueOf(System.currentTimeMillis() / 1000).intValue());
                            }
                            // The stored values come from the server response, not from the form
                            // fields.
                            period.setWeight_before(bindAccountInfo.getWeight());
                            period.setHeight(bindAccountInfo.getHeight());

                            period.setPregnancy_start(bindAccountInfo.getLast_start_day());
                            period.setPregnancy_due(bindAccountInfo.getDuedate());
                            period.setBaby_name(bindAccountInfo.getBaby_name());
                            period.setPregnancy_birth(bindAccountInfo.getPregnancy_birth());

                            //保存到数据库
                            DaoProvider.getInstance(context).update(period);
                            //本地保存一下bindAccountInfo
                            AppUtil.saveBindAccountInfo(bindAccountInfo);
                            //去主界面
                            MainActivity.launch(context);
                            // Finishing the host activity keeps Back from returning to this setup
                            // screen.
                            context.finish();
                        }
                    });
        }
    }

    /**
     * The fragment runs inside the shared CommonActivity host rather than its own activity.
     */
    public static void launch(Context context) {
        CommonActivity.launch(context, BabyInitFragment.class);
    }
}
