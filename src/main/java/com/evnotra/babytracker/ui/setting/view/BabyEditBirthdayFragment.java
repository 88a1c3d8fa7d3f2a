/*
 * Lets the user change the baby birth date stored on the latest Period record. When the view is
 * created, the picker is built and the stored birth time in seconds is loaded and shown. Picking a
 * date updates the pending value and the label, and confirm writes the value back through
 * RecordRepository and closes the activity. The pending value lives in birth and selectedDate,
 * which the picker callback, showPicker and editBirth share.
 */
package com.evnotra.babytracker.ui.setting.view;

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
import com.evnotra.babytracker.db.Period;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.ui.dialog.DialogDatePickerFragment;
import com.evnotra.babytracker.ui.other.CommonActivity;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.lib.utilandview.helper.ToastUtils;

import hirondelle.date4j.DateTime;

/**
 * <p>描述：编辑生日</p>
 */

public class BabyEditBirthdayFragment extends BaseFragment {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;

    private DialogDatePickerFragment picker;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_edit_baby_birthday;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPicker();
        initView();
    }

    /**
     * Date the picker opens on; it starts at the stored birth date and follows each pick.
     */
    private DateTime selectedDate;
    /**
     * Pending birth time in seconds; it is saved only when confirm is tapped, so leaving without
     * confirming discards it.
     */
    private int birth;

    private void initView() {
        Period mLatestPeriod = RecordRepository.getInstance(context).getLatestPeriod();
        birth = mLatestPeriod.getPregnancy_birth();
        selectedDate = DateUtils2.fromSeconds(birth);
        tvTitle.setText("修改宝宝生日");
        tvTime.setText(DateUtils2.formatTimestamp("yyyy-MM-dd", birth));
    }

    private void initPicker() {
        picker = new DialogDatePickerFragment();
        // Dates after today cannot be chosen.
        picker.setMaxDate(DateUtils2.today());
        picker.setOnDateSetListener((view, year, monthOfYear, dayOfMonth) -> {
            // The label is built without zero padding, e.g. year 2020, month 3, day 5 gives
            // 2020-3-5, unlike the yyyy-MM-dd format used on load.
            String date = year + "-" + monthOfYear + "-" + dayOfMonth;
            // dateToSeconds returns a string, so it is parsed to match the int field on Period.
            int time = Integer.parseInt(DateUtils2.dateToSeconds(date));
            selectedDate = DateUtils2.toDateTime(year, monthOfYear, dayOfMonth, 0, 0);
            tvTime.setText(date);
            birth = time;
        });
    }

    public static void launch(Context context) {
        CommonActivity.launch(context, BabyEditBirthdayFragment.class);
    }

    @OnClick({R.id.rl_baby_birth, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_baby_birth:
                showPicker();
                break;
            case R.id.btn_confirm:
                editBirth();
                break;
        }
    }

    //选择时间
    private void showPicker() {
        picker.setInitDate(selectedDate);
        picker.show(getFragmentManager(), "birth");
    }

    /**
     * 编辑时间
     */
    private void editBirth() {
        RecordRepository repository = RecordRepository.getInstance(context);
        // The latest period is read again rather than kept from initView, and only its birth field
        // changes before saving.
        Period mLatestPeriod = repository.getLatestPeriod();
        mLatestPeriod.setPregnancy_birth(birth);
        repository.savePeriod(mLatestPeriod);
        ToastUtils.showToast(getString(R.string.modify_success));
        getActivity().finish();
    }

}
