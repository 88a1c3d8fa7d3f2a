/*
 * Shows a bottom-sheet dialog with two linked wheel pickers: one for the provinces in the stored
 * district list, and one for the cities of the province currently selected. showDialog builds and
 * shows the dialog and returns it, so the title, button texts and listener can be set on that
 * instance. Those texts are only read in onViewCreated. Turning the province wheel refills the
 * city wheel from that province's children. The right button reports the pair picked by the two
 * wheel indexes and closes the dialog, while the left button only closes it.
 */
package com.evnotra.babytracker.ui.dialog;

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
import butterknife.Unbinder;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.entity.District;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.babytracker.views.picker.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class DiaglogCityPicker2ragment extends BaseBottomDialogFragment {
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.provincePicker)
    NumberPicker provincePicker;
    @BindView(R.id.cityPicker)
    NumberPicker cityPicker;

    /**
     * Called from the right button with the province and city at the current wheel positions.
     */
    public interface OnDistrictSelectedListener {
        void onPlaceSeted(District province, District.ChildrenBeanX city);
    }

    private OnDistrictSelectedListener onDistrictListener;

    private Unbinder unbinder;

    /**
     * Shows the dialog with empty arguments under a fixed tag on the activity's support fragment
     * manager; the activity must be a BaseActivity or the cast throws ClassCastException.
     */
    public static DiaglogCityPicker2ragment showDialog(Activity activity) {
        DiaglogCityPicker2ragment diaglogCityPickerFragment = new DiaglogCityPicker2ragment();
        Bundle bundle = new Bundle();
        diaglogCityPickerFragment.setArguments(bundle);
        CommonUtils.showDialogFragmentWithManager(((BaseActivity) activity).getSupportFragmentManager(), diaglogCityPickerFragment,
            "DiaglogCityPickerFragment");
        return diaglogCityPickerFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.d_citypicker_district, container, false);
        // The Unbinder is kept so onDestroyView can clear the bound view fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unbinding before super.onDestroyView drops the fragment's references to views that are
        // being destroyed.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both listeners below capture this one list, so wheel indexes always point into it; it
        // must hold at least one district, and each selected district at least one child, or
        // get(0) or a max value of -1 fails.
        final List<District> districtList = PreferenceStore.getDistricts();
        setProvincePicker(districtList);
        // newVal is the new province index; the city wheel is rebuilt for that province and reset
        // to its first city.
        provincePicker.setOnValueChangedListener((picker, oldVal, newVal) -> setCityPicker(districtList.get(newVal).getChildren()));
        // Matches the province wheel, which setProvincePicker leaves at index 0.
        setCityPicker(districtList.get(0).getChildren());

        tvLeft.setOnClickListener(v -> dismiss());
        tvRight.setOnClickListener(v -> {
            if (onDistrictListener != null) {
                // Wheel values double as list indexes, e.g. province wheel at 2 and city wheel at
                // 5 give districtList.get(2).getChildren().get(5).
                District province = districtList.get(provincePicker.getValue());
                District.ChildrenBeanX city = province.getChildren().get(cityPicker.getValue());
                onDistrictListener.onPlaceSeted(province, city);
            }
            dismiss();
        });

        // A null or empty text keeps the label defined in the layout.
        if (!TextUtils.isEmpty(titleText)) {
            tvTitle.setText(titleText);
        }
        if (!TextUtils.isEmpty(leftText)) {
            tvLeft.setText(leftText);
        }
        if (!TextUtils.isEmpty(rightText)) {
            tvRight.setText(rightText);
        }
    }

    /**
     * Wheel position i shows districtList.get(i)'s name, so the range is 0..size-1, e.g. 34
     * districts give max 33.
     */
    private void setProvincePicker(List<District> districtList) {
        provincePicker.setMinValue(0);
        provincePicker.setMaxValue(districtList.size() - 1);
        List<String> provinces = new ArrayList<>();
        for (District province : districtList) {
            provinces.add(province.getName());
        }
        provincePicker.setDisplayedValues(provinces.toArray(new String[0]));
        provincePicker.setValue(0);
    }

    /**
     * Rebuilds the city wheel for one province and returns to the first city; invalidate asks the
     * picker to redraw with the new labels.
     */
    private void setCityPicker(List<District.ChildrenBeanX> childrenBeanXES) {
        cityPicker.setMinValue(0);
        cityPicker.setMaxValue(childrenBeanXES.size() - 1);
        List<String> citys = new ArrayList<>();
        for (District.ChildrenBeanX cityBean : childrenBeanXES) {
            citys.add(cityBean.getName());
        }
        cityPicker.setDisplayedValues(citys.toArray(new String[0]));
        cityPicker.setValue(0);
        cityPicker.invalidate();
    }

    /**
     * Labels stored by the chained setters and applied once the view exists.
     */
    private String titleText, leftText, rightText;

    public DiaglogCityPicker2ragment setTitle(String title) {
        titleText = title;
        return this;
    }

    public DiaglogCityPicker2ragment setLeftText(String left) {
        leftText = left;
        return this;
    }

    public DiaglogCityPicker2ragment setRightText(String right) {
        rightText = right;
        return this;
    }

    public void setOnPlaceSetListener(OnDistrictSelectedListener onPlaceListener) {
        this.onDistrictListener = onPlaceListener;
    }
}
