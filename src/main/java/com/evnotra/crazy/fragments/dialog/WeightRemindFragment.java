/*
 * Lets the user choose the weekdays for a weight reminder and saves them. onCreateView inflates
 * the layout, binds the seven day toggles and restores their checked state from the day string in
 * SPUtil. The left button only dismisses the dialog. The right button saves the checked days,
 * reschedules the reminder alarm through AlarmHelper, dismisses the dialog and then calls the
 * optional OnRightClick callback. Days are numbered 1 for Sunday through 7 for Saturday and are
 * stored as a comma-terminated string such as "2,4,".
 */
package com.evnotra.crazy.fragments.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnotra.crazy.R;
import com.evnotra.crazy.utils.AlarmHelper;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.views.CustomDayView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 记体重时间设置 dialog
 */
public class WeightRemindFragment extends StyledDialogFragment {

    /**
     * Day toggles from Sunday to Saturday. They map in that order to the codes 1 to 7 in the
     * stored string.
     */
    private CustomDayView cdvSunday, cdvMonday, cdvTuesday, cdvWednesday, cdvThursday, cdvFriday, cdvSaturday;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_weight_remind, container, false);
        initUI(inflater.getContext(), v);
        return v;
    }

    private void initUI(final Context context, View v) {
        cdvSunday = ViewUtil.findView(v, R.id.day_sunday);
        cdvMonday = ViewUtil.findView(v, R.id.day_monday);
        cdvTuesday = ViewUtil.findView(v, R.id.day_tuesday);
        cdvWednesday = ViewUtil.findView(v, R.id.day_wednesday);
        cdvThursday = ViewUtil.findView(v, R.id.day_thursday);
        cdvFriday = ViewUtil.findView(v, R.id.day_friday);
        cdvSaturday = ViewUtil.findView(v, R.id.day_saturday);

        // Must run after all seven toggles are bound, because it calls setChecked on each one.
        initWeightRemind(context);

        ViewUtil.findView(v, R.id.tv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Saving comes before dismissing and notifying, so the listener always sees the newly
        // stored days.
        ViewUtil.findView(v, R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWeightRemind(context);
                dismiss();
                if (mOnRightClickListener != null) {
                    mOnRightClickListener.onRightClicked();
                }
            }
        });
    }

    /**
     * Optional callback for a confirmed save. While it is null, the right button still saves but
     * notifies no one.
     */
    private OnRightClick mOnRightClickListener;

    public void setmOnRightClickListener(OnRightClick mOnRightClickListener) {
        this.mOnRightClickListener = mOnRightClickListener;
    }

    /**
     * Clears all seven toggles first, then checks each day whose digit appears anywhere in the
     * stored string. For example, "1,7," checks Sunday and Saturday. A null or empty value leaves
     * every day unchecked.
     */
    private void initWeightRemind(Context context) {
        String weightRemindDays = new SPUtil(context).getWeightRemindDays();
        cdvSunday.setChecked(false);
        cdvMonday.setChecked(false);
        cdvTuesday.setChecked(false);
        cdvWednesday.setChecked(false);
        cdvThursday.setChecked(false);
        cdvFriday.setChecked(false);
        cdvSaturday.setChecked(false);
        if (!TextUtils.isEmpty(weightRemindDays)) {
            if (weightRemindDays.contains("1")) {
                cdvSunday.setChecked(true);
            }
            if (weightRemindDays.contains("2")) {
                cdvMonday.setChecked(true);
            }
            if (weightRemindDays.contains("3")) {
                cdvTuesday.setChecked(true);
            }
            if (weightRemindDays.contains("4")) {
                cdvWednesday.setChecked(true);
            }
            if (weightRemindDays.contains("5")) {
                cdvThursday.setChecked(true);
            }
            if (weightRemindDays.contains("6")) {
                cdvFriday.setChecked(true);
            }
            if (weightRemindDays.contains("7")) {
                cdvSaturday.setChecked(true);
            }
        }
    }

    /**
     * Collects the codes of the checked days in Sunday-to-Saturday order. For example, Monday and
     * Friday give "2,6,", keeping the trailing comma that initWeightRemind ignores because it only
     * tests for digits.
     */
    private void setWeightRemind(Context context) {
        List<Integer> list = new ArrayList<>();
        if (cdvSunday.isChecked()) {
            list.add(1);
        }
        if (cdvMonday.isChecked()) {
            list.add(2);
        }
        if (cdvTuesday.isChecked()) {
            list.add(3);
        }
        if (cdvWednesday.isChecked()) {
            list.add(4);
        }
        if (cdvThursday.isChecked()) {
            list.add(5);
        }
        if (cdvFriday.isChecked()) {
            list.add(6);
        }
        if (cdvSaturday.isChecked()) {
            list.add(7);
        }
        SPUtil spUtil = new SPUtil(context);
        if (list.size() > 0) {
            StringBuilder sbLabel = new StringBuilder("");
            for (Integer integer : list) {
                sbLabel.append(integer).append(",");
            }
            LogUtil.log("weight:" + sbLabel.toString() + ",weekDay:" + DateUtil.getToday().getWeekDay());
            spUtil.setWeightRemindDays(sbLabel.toString());
            // With at least one day selected, the alarm helper is called with true and then with
            // false. The empty-selection branch makes only the true call.
            AlarmHelper.setWeightRemindAlarm(context, true);
            AlarmHelper.setWeightRemindAlarm(context, false);
        } else {
            // An empty selection stores "", so the next opening of the dialog shows no day
            // checked.
            spUtil.setWeightRemindDays("");
            AlarmHelper.setWeightRemindAlarm(context, true);
        }
    }

    /**
     * Callback for a confirmed save. It fires after the days are stored and the dialog is
     * dismissed.
     */
    public interface OnRightClick {
        void onRightClicked();
    }
}
