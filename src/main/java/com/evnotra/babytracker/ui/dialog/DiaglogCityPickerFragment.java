/*
 * Lets the user pick a province and a city from a SQLite database bundled as a raw resource. On
 * the first use, the database is copied into the app's database directory, opened read-only, and
 * the province names are read from it. Each city list is then queried by province id, taken as the
 * wheel index plus one. setInitPlace preselects entries by name, and confirm passes the chosen
 * names to the listener. The provinces and citys fields are the state shared by the province
 * listener and the confirm button.
 */
package com.evnotra.babytracker.ui.dialog;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.views.picker.NumberPicker;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DiaglogCityPickerFragment extends StyledDialogFragment {
    // region OnPlaceSelectedListener
    public interface OnPlaceSelectedListener {
        /**
         * Receives the selected province and city names.
         */
        void onPlaceSeted(String province, String city);
    }

    private OnPlaceSelectedListener onPlaceSetListener;

    public OnPlaceSelectedListener getValueSetListener() {
        return onPlaceSetListener;
    }

    public void setOnPlaceSetListener(OnPlaceSelectedListener onPlaceListener) {
        this.onPlaceSetListener = onPlaceListener;
    }
    // endregion


    private ArrayList<String> provinces = new ArrayList<>();
    /**
     * Cities of the province now shown; replaced on every province change and read by the confirm
     * button.
     */
    private ArrayList<String> citys = new ArrayList<>();
    private SQLiteDatabase db;
    /**
     * File name in the app's database directory where the raw resource is copied.
     */
    private static final String CITY_DB_NAME = "city2.db";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The database must be ready before initUI, because that method reads provinces and
        // cities. If the file cannot be opened, db stays null and provinces stays empty, so the
        // pickers stay empty and confirm only closes the dialog.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        //prepare db file ,then get db instance
        prepareDB();

        if (db != null) {
            provinces = getProvinces(db);
        }

        initUI(view);
        return view;
    }

    /**
     * The copy is made only when the file is absent; after an IOException the partial file is
     * deleted, so a later open attempt copies again instead of opening a truncated database.
     */
    private void prepareDB() {
        File dbFile = getActivity().getDatabasePath(CITY_DB_NAME);
        if (!dbFile.exists()) {
            try {
                copyDBInTo(dbFile);
            } catch (IOException e) {
                e.printStackTrace();
                dbFile.delete();
            }
        }
        // Checked again because a failed copy deletes the file, leaving db null.
        if (dbFile.exists()) {
            db = SQLiteDatabase.openDatabase(getActivity().getDatabasePath(CITY_DB_NAME).getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
        }
    }

    private void initUI(View view) {
        final NumberPicker cityPicker = view.findViewById(R.id.cityPicker);
        cityPicker.prepare();
        final NumberPicker provincePicker = view.findViewById(R.id.provincePicker);

        int defaultProvinceIndex = 0;
        // An unknown or empty initial province falls back to the first entry.
        if (!TextUtils.isEmpty(initProvince)) {

            defaultProvinceIndex = provinces.indexOf(initProvince);
            if (defaultProvinceIndex < 0) {
                defaultProvinceIndex = 0;
            }
        }
        setPicker(provincePicker, provinces, defaultProvinceIndex);
        provincePicker.setOnValueChangedListener((numberPicker, pos, newVal) -> {
            // Province ids are taken as the wheel index plus one, e.g. index 0 queries ProID 1.
            citys = getCitys(db, newVal + 1);
            setPicker(cityPicker, citys, 0);// default set the postion of city 0
        });

        int defaultCityIndex = 0;
        defaultProvinceIndex += 1;// the list index starts at 0, while the province id starts at 1
        firstLoadCitysData(cityPicker, defaultProvinceIndex, defaultCityIndex);


        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvConfig = view.findViewById(R.id.tv_config);
        tvCancel.setOnClickListener(v -> {
            dismiss();
        });
        tvConfig.setOnClickListener(v -> {
            // Without cities (no database, or a province with no rows) confirm only closes the
            // dialog.
            if (onPlaceSetListener != null && !citys.isEmpty()) {
                onPlaceSetListener.onPlaceSeted(provinces.get(provincePicker.getValue()), citys.get(cityPicker.getValue()));
            }
            dismiss();
        });

    }

    /**
     * Loads the cities of the preselected province id and selects initCity by exact name, falling
     * back to 0; e.g. initProvince at index 3 loads ProID 4.
     */
    private void firstLoadCitysData(NumberPicker cityPicker, int defaultProvenceIndex, int defaultCityIndex) {
        citys = db != null ? getCitys(db, defaultProvenceIndex) : new ArrayList<>();

        if (!TextUtils.isEmpty(initCity)) {
            defaultCityIndex = citys.indexOf(initCity);
            if (defaultCityIndex < 0) {
                defaultCityIndex = 0;
            }
        }
        setPicker(cityPicker, citys, defaultCityIndex);
    }


    /**
     * 拷贝raw资源中的数据库文件到data/data/package/databases目录中
     *
     * @throws IOException
     */
    private void copyDBInTo(File dbFile) throws IOException {
        BufferedInputStream in = new BufferedInputStream(getResources().openRawResource(R.raw.china_province_city_zone));
        dbFile.createNewFile();
        BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(dbFile));

        // read returns the number of bytes filled, so only len bytes are written and the last
        // chunk is not padded.
        byte[] buffer = new byte[4096];
        int len = -1;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        out.flush();
        out.close();
        in.close();
    }


    /**
     * Names chosen by default when the dialog opens; matched with equals, so they must equal the
     * database text exactly.
     */
    private String initProvince, initCity;

    public void setInitPlace(String initProvince, String initCity) {
        this.initProvince = initProvince;
        this.initCity = initCity;
    }

    /**
     * Names are collected in query order; for the index + 1 mapping to hold, entry i must be the
     * row with ProID i + 1.
     */
    private ArrayList<String> getProvinces(SQLiteDatabase sdb) {
        Cursor provinceCursor = sdb.rawQuery("select * from T_Province", null);
        ArrayList<String> provinces = new ArrayList<>();
        while (provinceCursor.moveToNext()) {
            provinces.add(provinceCursor.getString(provinceCursor.getColumnIndex("ProName")));
        }
        provinceCursor.close();
        return provinces;
    }

    private ArrayList<String> getCitys(SQLiteDatabase sdb, int provinceID) {
        // The province id is passed as a bound string argument, not joined into the SQL.
        Cursor citysCursor = sdb.rawQuery("select * from T_City where ProID=?", new String[]{provinceID + ""});
        ArrayList<String> citys = new ArrayList<>();
        while (citysCursor.moveToNext()) {
            citys.add(citysCursor.getString(citysCursor.getColumnIndex("CityName")));
        }
        citysCursor.close();
        return citys;
    }

    private void setPicker(NumberPicker picker, List<String> dataList, int defaultIndex) {
        // An empty list (no database) leaves the picker as it is; a max of -1 would throw.
        if (dataList.isEmpty()) {
            return;
        }
        picker.setMinValue(0);
        picker.setMaxValue(dataList.size() - 1);
        picker.setDisplayedValues(dataList.toArray(new String[0]));

        // defaultIndex must lie in 0..size-1; callers replace an indexOf result of -1 with 0.
        picker.setValue(defaultIndex);
    }


    @Override
    protected int getLayoutId() {
        // Layout from which initUI looks up cityPicker, provincePicker, tv_cancel and tv_config.
        return R.layout.d_citypicker;
    }
}
