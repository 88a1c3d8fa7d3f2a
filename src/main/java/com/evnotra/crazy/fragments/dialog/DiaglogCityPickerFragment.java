/*
 * Lets the user pick a province and then a city from a bundled SQLite database. prepareDB removes
 * an older database file, copies the raw resource to the app's database path when it is missing,
 * and opens it read-only. onCreateView then loads the province names, and initUI fills the two
 * pickers. Changing the province reloads the city picker, and confirm reports both selected names
 * to the listener. Picker values are used as indexes into the shared provinces and citys lists, so
 * those lists must match what each picker shows.
 */
package com.evnotra.crazy.fragments.dialog;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.views.picker.NumberPicker;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DiaglogCityPickerFragment extends StyledDialogFragment {

	private SQLiteDatabase db;
	private static final String CITY_DB_NAME = "city2.db";

	private ArrayList<String> provinces = new ArrayList<String>();
	private ArrayList<String> citys = new ArrayList<String>();
	private OnPlaceSetListener onPlaceSetListener;
	private String initProvince;
	private String initCity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.d_citypicker_crazy, container, false);
		prepareDB();
		// If the copy failed, db stays null and provinces stays empty, so the pickers stay empty
		// and confirm only closes the dialog.
		if (db != null) {
			provinces = getProvinces(db);
		}
		initUI(rootView);
		return rootView;
	}

	private void prepareDB() {
		delOldDB();

		// The copy happens only when the file is missing, so an existing file is reused as it is
		// on later openings.
		File city_file = getActivity().getDatabasePath(CITY_DB_NAME);
		if (!city_file.exists()) {
			try {
				copyDBInTo(city_file);
			} catch (IOException e) {
				e.printStackTrace();
				city_file.delete();
			}
		}
		if (city_file.exists()) {
			db = SQLiteDatabase.openDatabase(getActivity().getDatabasePath(CITY_DB_NAME).getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
		}
	}

	private void delOldDB() {
		File city_old = getActivity().getDatabasePath("city.db");
		if (city_old.exists()) {
			city_old.delete();
		}
	}

	private void initUI(View rootView) {
		final NumberPicker cityPicker = (NumberPicker) rootView.findViewById(R.id.cityPicker);
		cityPicker.disableReuse();

		final NumberPicker provincePicker = (NumberPicker) rootView.findViewById(R.id.provincePicker);
		int provinceIndex = 0;
		if (!TextUtils.isEmpty(initProvince)) {
			// If no initial province is given, or it is not in the list, the index falls back to
			// 0.
			provinceIndex = provinces.indexOf(initProvince);
			if (provinceIndex < 0)
				provinceIndex = 0;
		}
		setPicker(provincePicker, provinces, provinceIndex);
		provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// 数据库中的provinceID跟选项的index、value都为+1的关系
				citys = getCitys(db, newVal + 1);
				setPicker(cityPicker, citys, 0);
			}
		});

		// Turns the chosen index into a province ID: index 0 becomes ID 1, and index 3 becomes ID
		// 4.
		provinceIndex = provinceIndex > 0 ? provinceIndex + 1 : 1;
		if (db != null) {
			citys = getCitys(db, provinceIndex);
		}

		int cityIndex = 0;
		if (!TextUtils.isEmpty(initCity)) {
			// The initial city is looked up only among the cities of the initial province, so a
			// city from another province falls back to index 0.
			cityIndex = citys.indexOf(initCity);
			if (cityIndex < 0)
				cityIndex = 0;
		}
		setPicker(cityPicker, citys, cityIndex);

		TextView tvCancel = (TextView) rootView.findViewById(R.id.tv_cancel);
		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		TextView tvConfirm = (TextView) rootView.findViewById(R.id.tv_config);
		tvConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The empty check keeps citys.get from throwing when no database was opened.
				// Picker values can be used directly as list indexes because setPicker sets each
				// range to 0..size-1.
				if (onPlaceSetListener != null && !citys.isEmpty()) {
					onPlaceSetListener.onPlaceSeted(provinces.get(provincePicker.getValue()), citys.get(cityPicker.getValue()));
				}
				dismiss();
			}
		});
	}

	public OnPlaceSetListener getValueSetListener() {
		return onPlaceSetListener;
	}

	public void setOnPlaceSetListener(OnPlaceSetListener onPlaceSetListener) {
		this.onPlaceSetListener = onPlaceSetListener;
	}

	/** 将raw中的DB copy到制定目录中 */
	private void copyDBInTo(File dbFile) throws IOException {
		// Streams the resource in 4096-byte chunks until read returns -1.
		InputStream is = new BufferedInputStream(getResources().openRawResource(R.raw.china_province_city_zone));
		// A copy that fails partway can leave a truncated file, which the caller removes so that
		// the copy is tried again next time.
		dbFile.createNewFile();
		OutputStream os = new BufferedOutputStream(new FileOutputStream(dbFile));
		byte[] buffer = new byte[4096];
		int len = 0;
		while ((len = is.read(buffer)) != -1) {
			os.write(buffer, 0, len);
		}
		os.flush();
		os.close();
		is.close();
	}

	/** 获取所有省份名称 */
	private ArrayList<String> getProvinces(SQLiteDatabase db) {
		Cursor cursor = db.rawQuery("select * from T_Province", null);
		ArrayList<String> provinces = new ArrayList<String>();
		while (cursor.moveToNext()) {
			// Reads the ProName column of every row in query order; the position in this list is
			// what maps to the province ID elsewhere.
			provinces.add(cursor.getString(cursor.getColumnIndex("ProName")));
		}
		cursor.close();
		return provinces;
	}

	/** 获取指定省份的城市列表 */
	private ArrayList<String> getCitys(SQLiteDatabase db, int provinceID) {
		// A province ID with no rows gives an empty list, which setPicker then skips.
		Cursor cityCursor = db.rawQuery("select * from T_City where ProID=?", new String[] { provinceID + "" });// 使用占位符必须传入String型数据
		ArrayList<String> citys = new ArrayList<String>();
		while (cityCursor.moveToNext()) {
			citys.add(cityCursor.getString(cityCursor.getColumnIndex("CityName")));
		}
		cityCursor.close();
		return citys;
	}

	private void setPicker(NumberPicker picker, List<String> datas, int initIndex) {
		// An empty list (no database) leaves the picker as it is; a max value of -1 would throw.
		if (datas.isEmpty()) {
			return;
		}
		picker.setMinValue(0);
		picker.setMaxValue(datas.size() - 1);
		picker.setDisplayedValues(datas.toArray(new String[0]));
		// initIndex must lie in 0..size-1; callers pass either 0 or an indexOf result clamped at
		// 0.
		picker.setValue(initIndex);
	}

	/** 可在显示前设置初始城市信息 */
	public void setInitPlace(String initProvince, String initCity) {
		this.initProvince = initProvince;
		this.initCity = initCity;
	}

	public interface OnPlaceSetListener {
		void onPlaceSeted(String provice, String city);
	}
}
