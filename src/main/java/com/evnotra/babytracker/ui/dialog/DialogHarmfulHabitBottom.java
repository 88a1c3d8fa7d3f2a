/*
 * Shows a bottom sheet with two check boxes and reports the chosen habits as a comma-separated
 * string of codes, "1" for the smoking box and "2" for the drinking box. The static factory puts
 * the incoming string in the arguments. onCreateView splits it into the harmfulHabits list and
 * presets the boxes, then onViewCreated attaches the check listener. From then on,
 * onCheckedChanged keeps the list in step with the boxes. Save joins the list back into a string
 * for HarmfulHabitListener, while cancel only dismisses and notifies.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.EventTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 不良习惯弹窗
 */

public class DialogHarmfulHabitBottom extends BaseBottomDialogFragment implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.cb_smoke)
    CheckBox cbSmoke;
    @BindView(R.id.cb_drink)
    CheckBox cbDrink;
    private Unbinder unbinder;
    private HarmfulHabitListener listener;
    /**
     * Codes currently selected, in the order they were checked. It starts empty, so save yields an
     * empty string when nothing was preset or checked.
     */
    private List<String> harmfulHabits = new ArrayList<>();

    /**
     * Callers register the listener through setOnCallbackListener on the returned instance. The
     * dialog is shown under the fragment manager tag "DialogDatePickerBottom".
     */
    public static DialogHarmfulHabitBottom showBottomListDialog(Activity activity, String harmful) {
        DialogHarmfulHabitBottom dialog = new DialogHarmfulHabitBottom();
        Bundle bundle = new Bundle();
        bundle.putString("harmfulHabit", harmful);
        dialog.setArguments(bundle);
        CommonUtils.showDialogFragmentWithManager((((BaseActivity) activity).getSupportFragmentManager()), dialog, "DialogDatePickerBottom");
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_harmful_habit_bottom, container, false);
        unbinder = ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String harmful = bundle.getString("harmfulHabit");
            if (!TextUtils.isEmpty(harmful)) {
                // For "1,2" the list becomes [1, 2]. The ArrayList copy makes it growable, since
                // the Arrays.asList view cannot take add or remove.
                harmfulHabits = new ArrayList<>(Arrays.asList(harmful.split(",")));
                cbSmoke.setChecked(harmful.contains("1"));
                cbDrink.setChecked(harmful.contains("2"));
            }
        }
        return view;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Attached here, after onCreateView has set the initial check states, so presetting the
        // boxes neither fires tracking events nor edits the list.
        cbSmoke.setOnCheckedChangeListener(this);
        cbDrink.setOnCheckedChangeListener(this);
    }

    @OnClick({R.id.tv_cancel, R.id.tv_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                // Cancel dismisses before notifying, while save notifies before dismissing.
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            case R.id.tv_save:
                StringBuilder builder = new StringBuilder();
                if (!harmfulHabits.isEmpty()) {
                    for (String s : harmfulHabits) {
                        builder.append(s).append(",");
                    }
                    // Joins with a trailing comma and then drops it: [2, 1] becomes "2,1," and
                    // then "2,1". An empty list skips this and sends "".
                    builder.deleteCharAt(builder.lastIndexOf(","));
                }
                if (listener != null) {
                    listener.onSave(builder.toString());
                }
                dismiss();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    public void setOnCallbackListener(HarmfulHabitListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_smoke:
                if (isChecked) {
                    // The contains check keeps a code from being added twice if the box reports
                    // checked again.
                    if (!harmfulHabits.contains("1")) {
                        harmfulHabits.add("1");
                    }
                } else {
                    // remove(Object) drops the code if present and does nothing otherwise.
                    harmfulHabits.remove("1");
                }
                // Logged on every change of this box, whether it was checked or unchecked.
                EventTracker.trackEvent("badbehavior", "吸烟");
                break;
            case R.id.cb_drink:
                if (isChecked) {
                    if (!harmfulHabits.contains("2")) {
                        harmfulHabits.add("2");
                    }
                } else {
                    harmfulHabits.remove("2");
                }
                EventTracker.trackEvent("badbehavior", "喝酒");
                break;
        }
    }

    /**
     * onSave receives the joined code string, and onCancel is called only from the cancel button.
     */
    public interface HarmfulHabitListener {
        void onSave(String data);
        void onCancel();
    }
}
