/*
 * Shows a two-column province and city picker as a dialog fragment and reports the chosen pair of
 * AddressBean objects to a listener. A static launch overload builds the fragment, stores the
 * initial selection (by names or by codes), the skip flags and an optional extra province with its
 * cities, then shows it. All of this must be set before onCreateView, which opens the database,
 * loads provinces and calls initUI. Changing the province reloads the city column, and confirming
 * passes the beans at both picker positions to the listener.
 */
package com.evnotra.lib.utilandview.dialog.addresspicker;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.evnotra.lib.utilandview.R;
import com.evnotra.lib.utilandview.helper.DisplayUtils;
import com.evnotra.lib.utilandview.view.picker.NumberPicker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 带cancel和确定的选择省市按钮
 */
public class AddressPickerDialog extends DialogFragment {

    /**
     * Created in onCreateView. getCitys relies on it, so city lookups cannot happen before the
     * view is built.
     */
    private AddressDbHelper addressDBHelper;

    /**
     * Index-aligned with provinces: provinces.get(i) is the name of provincesBeans.get(i), and
     * province picker value i selects both.
     */
    private ArrayList<AddressBean> provincesBeans = new ArrayList<>();
    /**
     * Index-aligned with citys in the same way for the city picker. Both are replaced on every
     * province change.
     */
    private ArrayList<AddressBean> citysBeans = new ArrayList<>();
    private ArrayList<String> provinces = new ArrayList<>();
    private ArrayList<String> citys = new ArrayList<>();

    private OnPlaceSetListener onPlaceSetListener;

    //===================外部传参=================
    private String initProvince;
    /**
     * Names take priority over codes in the position lookups. A code is consulted only when the
     * matching name is empty, and a code of 0 means none.
     */
    private String initCity;
    private int initProvinceCode;
    private int initCityCode;
    /**
     * exProvince is appended after the database provinces. exCitys fills the city list of any
     * province that has no T_City rows.
     */
    private AddressBean exProvince;
    private List<AddressBean> exCitys;
    private boolean skipGAT = false;//跳过港澳台
    private boolean skipFori = false;//跳过国外

    /**
     * 省市二级联动，回调省和市的名字
     */
    public static void launch(FragmentManager fragmentManager, @Nullable String initProvince, @Nullable String initCity, @Nullable OnPlaceNameSetListener listener) {
        // The name listener reaches the deprecated setter, which wraps it so beans are converted
        // to names on confirm.
        AddressPickerDialog pickerDialog = new AddressPickerDialog();
        pickerDialog.setOnPlaceSetListener(listener);
        pickerDialog.setInitPlace(initProvince, initCity);
        pickerDialog.show(fragmentManager, "AddressPickerDialog");
    }

    /**
     * 省市二级联动
     */
    public static void launch(FragmentManager fragmentManager, @Nullable String initProvince, @Nullable String initCity, @Nullable OnPlaceSetListener listener) {
        // No extra province or cities, and neither skip flag is set.
        launch(fragmentManager, initProvince, initCity, null, null, listener);
    }

    /**
     * 省市二级联动，外加一条额外的省或市
     */
    public static void launch(FragmentManager fragmentManager, @Nullable String initProvince, @Nullable String initCity,
                              @Nullable AddressBean exProvince, @Nullable List<AddressBean> exCitys, @Nullable OnPlaceSetListener listener) {
        launch(fragmentManager, initProvince, initCity, exProvince, exCitys, false, false, listener);
    }

    /**
     * 省市二级联动，可跳过港澳台或国外
     */
    public static void launch(FragmentManager fragmentManager, @Nullable String initProvince, @Nullable String initCity,
                              @Nullable AddressBean exProvince, @Nullable List<AddressBean> exCitys, boolean skipGAT, boolean skipFori,
                              @Nullable OnPlaceSetListener listener) {
        // Every setter runs before show because the values are read in onCreateView and are not
        // put into the fragment arguments.
        AddressPickerDialog pickerDialog = new AddressPickerDialog();
        pickerDialog.setOnPlaceSetListener(listener);
        pickerDialog.setInitPlace(initProvince, initCity);
        pickerDialog.setSkip(skipGAT, skipFori);
        pickerDialog.addExAddress(exProvince, exCitys);
        pickerDialog.show(fragmentManager, "AddressPickerDialog");
    }

    /**
     * Code-based variant. A code of 0, or one that matches nothing, leaves the selection at the
     * first province or city.
     */
    public static void launch(FragmentManager fragmentManager, int initProvinceCode, int initCityCode,
                              @Nullable AddressBean exProvince, @Nullable List<AddressBean> exCitys, @Nullable OnPlaceSetListener listener) {
        launch(fragmentManager, initProvinceCode, initCityCode, exProvince, exCitys, false, false, listener);
    }

    public static void launch(FragmentManager fragmentManager, int initProvinceCode, int initCityCode,
                              @Nullable AddressBean exProvince, @Nullable List<AddressBean> exCitys, boolean skipGAT, boolean skipFori,
                              @Nullable OnPlaceSetListener listener) {
        AddressPickerDialog pickerDialog = new AddressPickerDialog();
        pickerDialog.setOnPlaceSetListener(listener);
        pickerDialog.setInitPlace(initProvinceCode, initCityCode);
        pickerDialog.setSkip(skipGAT, skipFori);
        pickerDialog.addExAddress(exProvince, exCitys);
        pickerDialog.show(fragmentManager, "AddressPickerDialog");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog_NoTitle_Round);
        // A picker rebuilt by the system has lost what launch gave it, listener included, so it closes.
        if (savedInstanceState != null) dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.d_citypicker, container, false);
        //读取数据库
        addressDBHelper = new AddressDbHelper(getContext());
        addressDBHelper.prepareDatabase();
        provincesBeans = addressDBHelper.queryProvinces(skipGAT, skipFori);
        //额外的省
        if (exProvince != null) provincesBeans.add(exProvince);
        provinces = addressBeans2NameList(provincesBeans);
        initUI(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Window window = getDialog().getWindow();
        // Fixes the width at 280 dp and wraps the height. This is done once the dialog window
        // exists.
        if (window != null) window.setLayout(DisplayUtils.dpToPx(280.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initUI(View view) {
        final NumberPicker cityPicker = view.findViewById(R.id.cityPicker);
        cityPicker.removeHighlight();
        final NumberPicker provincePicker = view.findViewById(R.id.provincePicker);
        //设置默认选择的省份
        int initProvinceP = getInitProvincePosition();
        setPicker(provincePicker, provinces, initProvinceP);
        // On a province change, the new province's ID (not its Code) loads the city list, and the
        // city picker resets to position 0.
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int newVal) {
                int provinceId = provincesBeans.get(newVal).getId();
                citysBeans = getCitys(provinceId);
                citys = addressBeans2NameList(citysBeans);
                setPicker(cityPicker, citys, 0);
            }
        });

        //根据省份设置城市列表
        final int initProvinceId = getInitProvinceId();
        citysBeans = getCitys(initProvinceId);
        citys = addressBeans2NameList(citysBeans);
        //默认选择的城市
        int initCityP = getInitCityPosition();
        setPicker(cityPicker, citys, initCityP);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tv_config).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPlaceSetListener != null) {
                    // Picker values are used directly as indices into the bean lists. This works
                    // because setPicker gives each picker the range 0 to size-1 of the list it
                    // shows.
                    onPlaceSetListener.onPlaceSet(provincesBeans.get(provincePicker.getValue()), citysBeans.get(cityPicker.getValue()));
                }
                dismiss();
            }
        });
    }

    /**
     * A non-empty initProvince picks its index in provinces, or 0 if absent. Otherwise a non-zero
     * code scans all beans, and the last match wins. For example, a code found at index 5 returns
     * 5, and an unmatched code returns 0.
     */
    private int getInitProvincePosition() {
        int initProvinceP = 0;
        if (!TextUtils.isEmpty(initProvince)) {
            int index = provinces.indexOf(initProvince);
            if (index >= 0) {
                initProvinceP = index;
            }
        } else if (initProvinceCode != 0) {
            for (int i = 0; i < provincesBeans.size(); i++) {
                if (provincesBeans.get(i).getCode() == initProvinceCode) {
                    initProvinceP = i;
                }
            }
        }
        return initProvinceP;
    }

    /**
     * Follows the same rules as getInitProvincePosition but returns the bean's ID, defaulting to
     * the first province's ID.
     */
    private int getInitProvinceId() {
        int initProvinceId = provincesBeans.get(0).getId();
        if (!TextUtils.isEmpty(initProvince)) {
            int index = provinces.indexOf(initProvince);
            if (index >= 0) {
                initProvinceId = provincesBeans.get(index).getId();
            }
        } else if (initProvinceCode != 0) {
            for (int i = 0; i < provincesBeans.size(); i++) {
                if (provincesBeans.get(i).getCode() == initProvinceCode) {
                    initProvinceId = provincesBeans.get(i).getId();
                }
            }
        }
        return initProvinceId;
    }

    /**
     * Applies the province rules to the current city lists. It must run after the initial city
     * list is loaded.
     */
    private int getInitCityPosition() {
        int initCityP = 0;
        if (!TextUtils.isEmpty(initCity)) {
            int index = citys.indexOf(initCity);
            if (index >= 0) {
                initCityP = index;
            }
        } else if (initCityCode != 0) {
            for (int i = 0; i < citysBeans.size(); i++) {
                if (citysBeans.get(i).getCode() == initCityCode) {
                    initCityP = i;
                }
            }
        }
        return initCityP;
    }


    @NonNull
    public ArrayList<AddressBean> getCitys(int provinceId) {
        // The fallback is copied into the returned list, so exCitys itself is never changed. For
        // example, an extra province with no T_City rows gets the singleton list built in
        // addExAddress.
        ArrayList<AddressBean> citysBeans = addressDBHelper.queryCitysByProvinceId(provinceId);
        if (citysBeans.isEmpty() && exCitys != null) citysBeans.addAll(exCitys);
        return citysBeans;
    }

    /**
     * 把按名字回调的监听转换成按对象回调的监听
     *
     * @deprecated 不建议使用
     */
    @Deprecated
    public void setOnPlaceSetListener(@Nullable final OnPlaceNameSetListener onPlaceNameSetListener) {
        // Replaces any object listener already set. A null name listener still installs a wrapper,
        // which then does nothing on confirm.
        setOnPlaceSetListener(new OnPlaceSetListener() {
            @Override
            public void onPlaceSet(AddressBean province, AddressBean city) {
                if (onPlaceNameSetListener != null) {
                    onPlaceNameSetListener.onPlaceSet(province.getName(), city.getName());
                }
            }
        });
    }

    /**
     * Sets the range to 0..size-1 so each value is a list index, then displays the names and
     * selects the given position. For an empty list the maximum is -1.
     */
    private void setPicker(NumberPicker picker, List<String> data, int currentInitPosition) {
        picker.setMinValue(0);
        picker.setMaxValue(data.size() - 1);
        String[] array = data.toArray(new String[0]);
        picker.setDisplayedValues(array);
        picker.setValue(currentInitPosition);
    }

    private void addExAddress(@Nullable AddressBean exProvince, @Nullable List<AddressBean> exCitys) {
        this.exProvince = exProvince;
        // If cities are given, they are used. If only exProvince is given, it becomes its own
        // single city. If both are null, exCitys stays null and getCitys adds nothing.
        this.exCitys = exCitys != null ? exCitys : this.exProvince != null ? Collections.singletonList(exProvince) : null;//没指定城市地，就默认一模一样的
    }

    public void setInitPlace(@Nullable String initProvince, @Nullable String initCity) {
        this.initProvince = initProvince;
        this.initCity = initCity;
    }

    /**
     * These codes are used only when setInitPlace with names left the names empty.
     */
    public void setInitPlace(int initProvinceCode, int initCityCode) {
        this.initProvinceCode = initProvinceCode;
        this.initCityCode = initCityCode;
    }

    public void setSkip(boolean skipGAT, boolean skipFori) {
        this.skipGAT = skipGAT;
        this.skipFori = skipFori;
    }

    @Deprecated
    public interface OnPlaceNameSetListener {
        /**
         * 对应的省和市名字
         */
        void onPlaceSet(String province, String city);
    }

    public void setOnPlaceSetListener(@Nullable OnPlaceSetListener onPlaceSetListener) {
        this.onPlaceSetListener = onPlaceSetListener;
    }

    public interface OnPlaceSetListener {
        /**
         * 对应的省和市
         */
        void onPlaceSet(AddressBean province, AddressBean city);
    }

    @NonNull
    private static ArrayList<String> addressBeans2NameList(@NonNull ArrayList<AddressBean> provincesBeans) {
        ArrayList<String> provinces = new ArrayList<>();
        for (AddressBean provincesBean : provincesBeans) {
            provinces.add(provincesBean.getName());
        }
        return provinces;
    }

}
