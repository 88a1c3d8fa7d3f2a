/*
 * Shows a bottom sheet radio group for choosing a morning-sickness level and reports it as an int
 * code from 0 to 4. The level comes in through the factory's argument bundle and is read in
 * onCreateView. onViewCreated turns it into a checked radio button, then attaches a check-change
 * listener that rewrites the vomiting field and logs an event. Save hands the current code to
 * MorningSicknessListener; cancel dismisses and notifies.
 */
package com.evnotra.babytracker.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.EventTracker;

/**
 * 晨吐情况
 */

public class DialogMorningSicknessBottom extends BaseBottomDialogFragment {

    @BindView(R.id.rg_morning_sickness)
    RadioGroup rgMorningSickness;
    private Unbinder unbinder;
    private MorningSicknessListener listener;
    /**
     * Current level: 1 to 4 match the four radio buttons in layout order, and 0 means nothing is
     * selected.
     */
    private int vomiting;

    public static DialogMorningSicknessBottom showBottomListDialog(Activity activity, int vomiting) {
        DialogMorningSicknessBottom dialog = new DialogMorningSicknessBottom();
        Bundle bundle = new Bundle();
        bundle.putInt("vomiting", vomiting);
        dialog.setArguments(bundle);
        // Shown under the fragment manager tag "DialogDatePickerBottom". The listener is set
        // afterwards through setOnCallbackListener.
        CommonUtils.showDialogFragmentWithManager(((BaseActivity) activity).getSupportFragmentManager(), dialog, "DialogDatePickerBottom");
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_morning_sickness_bottom, container, false);
        unbinder = ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key falls back to 0, which leaves every button unchecked.
            vomiting = bundle.getInt("vomiting", 0);
        }
        return view;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Codes outside 1 to 4 match no case, so nothing is checked. A 0 passed in for a fresh
        // record is one example.
        switch (vomiting) {
            case 1:
                rgMorningSickness.check(R.id.rb_normal);
                break;
            case 2:
                rgMorningSickness.check(R.id.rb_morning_seckness_ex);
                break;
            case 3:
                rgMorningSickness.check(R.id.rb_morning_seckness_ot);
                break;
            case 4:
                rgMorningSickness.check(R.id.rb_morning_seckness_jt);
                break;
        }

        // The listener is attached after the preset check, so restoring a saved level neither logs
        // an event nor goes through this switch.
        rgMorningSickness.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_normal:
                    vomiting = 1;
                    EventTracker.trackEvent("morningsickness", "无");
                    break;
                case R.id.rb_morning_seckness_ex:
                    vomiting = 2;
                    EventTracker.trackEvent("morningsickness", "恶心");
                    break;
                case R.id.rb_morning_seckness_ot:
                    vomiting = 3;
                    EventTracker.trackEvent("morningsickness", "呕吐");
                    break;
                case R.id.rb_morning_seckness_jt:
                    vomiting = 4;
                    EventTracker.trackEvent("morningsickness", "剧吐");
                    break;
                // Any other id resets the level to 0. One such id is the -1 that RadioGroup
                // reports when its check is cleared.
                default:
                    vomiting = 0;
                    break;
            }
        });
    }

    @OnClick({R.id.tv_cancel, R.id.tv_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            case R.id.tv_save:
                if(listener != null) {
                    // Sends whatever level is selected at that moment, which is 0 if the user
                    // picked nothing and no level was passed in.
                    listener.onSave(vomiting);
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

    public void setOnCallbackListener(MorningSicknessListener listener) {
        this.listener = listener;
    }

    public interface MorningSicknessListener {
        void onSave(int data);

        void onCancel();
    }
}
