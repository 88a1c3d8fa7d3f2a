/*
 * Collects height, weight and one pregnancy date into a RequestInitData and hands it to
 * FillInitialDataPrestener on submit. Height and weight arrive from input dialogs through
 * onValueSet. The date arrives from a picker through onDateSet and is read as a due date or as a
 * last period start, depending on mCalculateDateOfChildBirth, which the toggle view flips.
 * submitData validates the collected values before the presenter sends them.
 */
package com.evnotra.babytracker.ui.initialdata.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.MvpBaseActivity;
import com.evnotra.babytracker.entity.request.RequestInitData;
import com.evnotra.babytracker.ui.dialog.DialogDatePickerFragment;
import com.evnotra.babytracker.ui.dialog.HeightInputDialogFragment;
import com.evnotra.babytracker.ui.dialog.WeightInputDialogFragment;
import com.evnotra.babytracker.ui.dialog.OnValueSetListener;
import com.evnotra.babytracker.ui.initialdata.contract.FillInitialDataContract;
import com.evnotra.babytracker.ui.initialdata.prestener.FillInitialDataPrestener;
import com.evnotra.babytracker.utils.DateUtils;
import com.evnotra.lib.utilandview.util.DateUtil;
import com.evnotra.lib.utilandview.util.NumberFormatUtil;
import com.evnotra.lib.utilandview.helper.ToastUtils;

import hirondelle.date4j.DateTime;

public class FillInitialDataActivity extends MvpBaseActivity<FillInitialDataPrestener> implements
        DialogDatePickerFragment.OnDateSetListener, OnValueSetListener, FillInitialDataContract.FillInitialDataView {

    @BindView(R.id.tv_input_height)
    TextView mTvInputHeight;
    @BindView(R.id.tv_input_weight)
    TextView mTvInputWeight;
    @BindView(R.id.tv_time_picker)
    TextView mTvTimePicker;
    @BindView(R.id.tv_left)
    TextView mTvLeft;
    @BindView(R.id.tv_date_of_childbirth)
    TextView mTvDateOfChildbirth;
    /**
     * When true, a picked date is the due date; when false, it is the last period start. It starts
     * true.
     */
    private boolean mCalculateDateOfChildBirth = true; //|点击右侧切换后切换的变量
    /**
     * Start date for the picker: today plus 279 days in due-date mode, today in last-period mode,
     * and after that the last accepted pick.
     */
    private DateTime mDateTime;
    private WeightInputDialogFragment mWeightDialog;
    private HeightInputDialogFragment mHeightDialog;
    private DialogDatePickerFragment mDateDialog;
    /**
     * Accumulates the inputs; a zero field means not yet provided, which is what submitData
     * checks.
     */
    private RequestInitData mInitData = new RequestInitData();

    public static void launch(Context context) {
        Intent intent = new Intent(context, FillInitialDataActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_fill_initial_data;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDateTime = DateUtil.getToday().plusDays(279);
        initView();
    }

    private void initView() {
        // The dialogs are created once and reused on every click, with this activity as each one's
        // listener.
        mWeightDialog = new WeightInputDialogFragment();
        mHeightDialog = new HeightInputDialogFragment();
        mDateDialog = new DialogDatePickerFragment();

        mWeightDialog.setOnValueSetListener(this);
        mHeightDialog.setOnValueSetListener(this);
        mDateDialog.setOnDateSetListener(this);
    }


    private void changeDateOfChildbirthStatus() {
        // The labels are chosen from the flag before it flips, so they describe the mode being
        // switched to.
        mTvLeft.setText(mCalculateDateOfChildBirth ? R.string.final_menses_start_time : R.string.mother_expected_date_of_childbirth);
        mTvDateOfChildbirth.setText(mCalculateDateOfChildBirth ? R.string.input_expected_date_of_childbirth : R.string.input_calculate_date_of_childbirth);
        mCalculateDateOfChildBirth = !mCalculateDateOfChildBirth;//点击切换按钮进行置反操作
        // Resets the shown date and the picker's start date, but mInitData keeps any earlier
        // duedate and last_start_day until a new date is accepted.
        mTvTimePicker.setText(getString(R.string.please_choose));
        if (mCalculateDateOfChildBirth)
            mDateTime = DateUtil.getToday().plusDays(279);
        else
            mDateTime = DateUtil.getToday();
    }

    private void submitData() {
        // Checks stop at the first failure, in order: missing height, height outside 110 to 190
        // after formatting, missing weight, no date. A height of 105 fails the range check, while
        // 110 and 190 pass.
        if (mInitData.getHeight() == 0) {
            ToastUtils.showToast(getString(R.string.please_input_height));
            return;
        } else if (Float.parseFloat(NumberFormatUtil.formatValue(mInitData.getHeight())) < 110
                || Float.parseFloat(NumberFormatUtil.formatValue(mInitData.getHeight())) > 190) {
            ToastUtils.showToast(getString(R.string.height_limit));
            return;
        } else if (mInitData.getWeight() == 0) {
            ToastUtils.showToast(getString(R.string.please_input_weight));
            return;
        } else if (mInitData.getLast_start_day() == 0 && mInitData.getDuedate() == 0) {
            ToastUtils.showToast(getString(mCalculateDateOfChildBirth ? R.string.please_input_pre_time : R.string.please_input_last_menses));
            return;
        }
        mPresenter.submitBindAccount(mInitData);
    }

    @OnClick({R.id.tv_input_height, R.id.tv_input_weight,
            R.id.tv_time_picker, R.id.tv_date_of_childbirth,
            R.id.btn_submit_data})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_input_height:
                DateUtils.showDialog(this, mHeightDialog, "height");
                break;
            case R.id.tv_input_weight:
                DateUtils.showDialog(this, mWeightDialog, "weight");
                break;
            case R.id.tv_time_picker:
                // The picker is titled with the current left label and opens at mDateTime.
                mDateDialog.setTitle(mTvLeft.getText().toString());
                mDateDialog.setInitDate(mDateTime);
                DateUtils.showDialog(this, mDateDialog, "date");
                break;
            case R.id.tv_date_of_childbirth:
                changeDateOfChildbirthStatus();
                break;
            case R.id.btn_submit_data:
                submitData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onValueSet(DialogFragment dialog, String value) {
        // Only positive values are stored; zero or negative input leaves the field and its label
        // unchanged.
        int values = DateUtils.parseIntValue(value);
        if (values > 0) {
            if (dialog instanceof WeightInputDialogFragment) {
                mInitData.setWeight(values);
                mTvInputWeight.setText(NumberFormatUtil.formatValue(values) + " kg");
            }
            if (dialog instanceof HeightInputDialogFragment) {
                mInitData.setHeight(values);
                mTvInputHeight.setText(NumberFormatUtil.formatValue(values) + " cm");
            }
        }
    }


    @Override
    public void onDateSet(DialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {
        // The unpadded year-month-day string feeds both the timestamp conversion and the label.
        String date = year + "-" + monthOfYear + "-" + dayOfMonth;

        boolean isOk = true;

        // The picked day in seconds, compared below with the start of today, also in seconds.
        int date_day = Integer.parseInt(DateUtil.toTimestampString(date));
        long today = DateUtil.getDayStart(System.currentTimeMillis() / 1000);

        //到期日期的判定
        if (mCalculateDateOfChildBirth) {
            // Due-date mode accepts today through 279 days ahead, so today plus 280 days is
            // rejected.
            if (date_day < today) {
                ToastUtils.showToast("预产期不能是今天以前");
                isOk = false;
            } else if (date_day > today + (86400 * 279)) {
                ToastUtils.showToast("选择日期距今不能超过280天");
                isOk = false;
            }
        } else {
            // Last-period mode accepts 279 days back through today.
            if (date_day > today) {
                ToastUtils.showToast("末次月经不能超过今天");
                isOk = false;
            } else if (date_day < today - (86400 * 279)) {
                ToastUtils.showToast("选择日期距今不能超过280天");
                isOk = false;
            }
        }

        if (isOk) {
            // Only an accepted pick updates the picker's start date, the label and the request; a
            // rejected pick changes nothing.
            mDateTime = DateUtil.createDateTime(year, monthOfYear, dayOfMonth, 0, 0);
            mTvTimePicker.setText(date);

            // Due-date mode clears last_start_day. Last-period mode derives the due date as start
            // plus 279 days, so a start S gives S + 24105600 seconds.
            if (mCalculateDateOfChildBirth) {
                mInitData.setDuedate(date_day);
                mInitData.setLast_start_day(0);
            } else {
                mInitData.setDuedate(86400 * 279 + date_day);
                mInitData.setLast_start_day(date_day);
            }
        }


    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }
}
