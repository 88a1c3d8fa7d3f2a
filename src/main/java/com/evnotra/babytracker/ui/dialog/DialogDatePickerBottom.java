/*
 * Shows a bottom-sheet date picker that starts on a Unix-seconds timestamp passed as a fragment
 * argument, optionally holds the selection between a minimum and maximum date, and hands the
 * chosen year, month and day to a listener when the right-hand text is tapped.
 * showBottomListDialog creates and shows the dialog, and the chained setters store title, button
 * texts, bounds, visible-day value and listener in fields. onViewCreated is where those fields are
 * read, so a setter affects the view only if it runs before then. The picker's change listener
 * keeps year, month and day current, and the right-hand click reads them.
 */
package com.evnotra.babytracker.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.views.picker.DatePickerBottom;
import com.evnotra.lib.utilandview.helper.DateUtils2;

import hirondelle.date4j.DateTime;

/**
 * Description: 选择器
 */

public class DialogDatePickerBottom extends BaseBottomDialogFragment {

    @BindView(R.id.date_picker)
    DatePickerBottom datePicker;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_right)
    TextView tvRight;

    private Unbinder unbinder;
    private String title;
    private String leftText;
    private String rightText;
    private DateTime mMaxDate;
    private DateTime mMinDate;
    /**
     * Current selection, updated on every picker change; month is kept 1-based, as date4j's
     * getMonth returns it, so onSave always receives months 1 to 12.
     */
    private int year, month, day;
    private DialogDatePickerBottom.DateSaveListener listener;
    /**
     * Passed unchanged to setDayPickerVisibility in onViewCreated; setVisibleDay replaces it.
     */
    private int visibleDay = 8;
    /**
     * Start date in Unix seconds, read from the "timestamp" argument and left at 0 when there are
     * no arguments.
     */
    private int currentTimestamp;

    /**
     * The "timestamp" argument is stored in a Bundle, so it survives fragment re-creation, while
     * the fields set through the chained setters do not.
     */
    public static DialogDatePickerBottom showBottomListDialog(Activity activity, int timestamp) {
        DialogDatePickerBottom dialog = new DialogDatePickerBottom();
        Bundle bundle = new Bundle();
        bundle.putInt("timestamp", timestamp);
        dialog.setArguments(bundle);
        CommonUtils.showDialogFragmentWithManager(((BaseActivity) activity).getSupportFragmentManager(),
                dialog, "DialogDatePickerBottom");
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_date_picker_bottom, container, false);
        unbinder = ButterKnife.bind(this, v);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key also yields 0, so the picker then starts at DateUtils2.fromSeconds(0).
            currentTimestamp = bundle.getInt("timestamp", 0); // 可调整显示日期
        }
        return v;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        datePicker.setDayPickerVisibility(visibleDay);
        DateTime dateTime = DateUtils2.fromSeconds(currentTimestamp);
        this.year = dateTime.getYear();
        this.month = dateTime.getMonth();
        this.day = dateTime.getDay();
        datePicker.setDate(dateTime);
        // The picker reports a 0-based month, so month + 1 is stored and used to build the date
        // string; for example (2020, 0, 15) becomes "2020-1-15" and is parsed with "yyyy-MM-dd".
        datePicker.setOnValueChangeListener((year, month, day) -> {
            DialogDatePickerBottom.this.year = year;
            DialogDatePickerBottom.this.month = month + 1;
            DialogDatePickerBottom.this.day = day;

            if (mMinDate != null && mMaxDate != null) {
                int curUnixSeconds = DateUtils2.toUnixSeconds(DateUtils2.parseDateTime(year + "-" + (month + 1) + "-" + day, "yyyy-MM-dd"));
                int minUnixSecond = DateUtils2.toUnixSeconds(mMinDate);
                int maxUnixSecond = DateUtils2.toUnixSeconds(mMaxDate);

                // When the bounds are inverted no clamping happens, but the fields above already
                // hold the new selection.
                if (minUnixSecond > maxUnixSecond) {
                    return; // 边界错误
                }
                // Clamping moves the picker back to the bound; year, month and day were already
                // set from the out-of-range values before this point.
                if (curUnixSeconds < minUnixSecond) {
                    datePicker.setDate(mMinDate);
                }
                if (curUnixSeconds > maxUnixSecond) {
                    datePicker.setDate(mMaxDate);
                }
            }
            // With only a maximum, dates after it snap back to the maximum.
            if (mMinDate == null && mMaxDate != null) {
                if (DateUtils2.toUnixSeconds(DateUtils2.parseDateTime(year + "-" + (month + 1) + "-" + day,
                        "yyyy-MM-dd")) > DateUtils2.toUnixSeconds(mMaxDate)) {
                    datePicker.setDate(mMaxDate);
                }
            }
            // With only a minimum, dates before it snap up to the minimum.
            if (mMinDate != null && mMaxDate == null) {
                if (DateUtils2.toUnixSeconds(DateUtils2.parseDateTime(year + "-" + (month + 1) + "-" + day,
                        "yyyy-MM-dd")) < DateUtils2.toUnixSeconds(mMinDate)) {
                    datePicker.setDate(mMinDate);
                }
            }
        });
        // Each text is replaced only when non-empty, so null or "" keeps the layout's own text.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(this.leftText)) {
            tvLeft.setText(this.leftText);
        }
        if (!TextUtils.isEmpty(this.rightText)) {
            tvRight.setText(this.rightText);
        }
    }

    public DialogDatePickerBottom setTitle(String value) {
        this.title = value;
        return this;
    }

    public DialogDatePickerBottom setLeftText(String value) {
        this.leftText = value;
        return this;
    }

    public DialogDatePickerBottom setRightText(String value) {
        this.rightText = value;
        return this;
    }

    public DialogDatePickerBottom setMaxDate(DateTime datetime) {
        mMaxDate = datetime;
        return this;
    }

    public DialogDatePickerBottom setMinDate(DateTime datetime) {
        mMinDate = datetime;
        return this;
    }

    /**
     * Left only dismisses; right passes the stored selection to the listener, if one is set,
     * before dismissing.
     */
    @OnClick({R.id.tv_left, R.id.tv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                dismiss();
                break;
            case R.id.tv_right:
                if (listener != null) {
                    listener.onSave(year, month, day);
                }
                dismiss();
                break;
        }
    }

    public DialogDatePickerBottom setVisibleDay(int visibleDay) {
        this.visibleDay = visibleDay;
        return this;
    }

    @Override
    public void onDestroyView() {
        // Unbinding clears the bound view fields and click listeners before the superclass tears
        // the view down.
        unbinder.unbind();
        super.onDestroyView();
    }

    public DialogDatePickerBottom setOnCallbackListener(DialogDatePickerBottom.DateSaveListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Receives a 4-digit year, a 1-based month and a day of month.
     */
    public interface DateSaveListener {
        void onSave(int year, int month, int day);
    }
}
