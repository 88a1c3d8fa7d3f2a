/*
 * Lets the user pick a place of residence four levels deep: province, city, county and village. A
 * background thread loads the whole tree from a raw JSON resource, and the UI thread then
 * pre-selects the levels named in the incoming "extra_data" string. Tapping a level opens a
 * single-choice dialog listing the children of the level above it. Picking a value clears every
 * level below it. On back, a complete selection is returned as a dash-joined string in the same
 * format; an incomplete one asks for confirmation first.
 */
package com.evnotra.crazy.communitys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.BaseFragmentActivity;
import com.evnotra.crazy.entity.BasePlace;
import com.evnotra.crazy.entity.BasePlace.City;
import com.evnotra.crazy.entity.BasePlace.County;
import com.evnotra.crazy.entity.BasePlace.Province;
import com.evnotra.crazy.entity.BasePlace.Village;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.JsonUtil;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStreamReader;
import java.util.List;

public class PlaceActivity extends BaseFragmentActivity {
	
	/**
	 * These values tell the shared dialog callback which list the picked index belongs to.
	 */
	private static final int TYPE_PROVINCE = 1;
	private static final int TYPE_CITY = 2;
	private static final int TYPE_COUNTY = 3;
	private static final int TYPE_VILLAGE = 4;
	
	/**
	 * Stays null until the background load assigns it; every lookup and dialog starts from this
	 * list.
	 */
	private List<Province> provinces;
	/**
	 * Current choice at each level. Each lower field always comes from the child list of the field
	 * above, because the setters clear the levels below.
	 */
	private Province province;
	private City city;
	private County county;
	private Village village;
	
	private TextView tvProvince;
	private TextView tvCity;
	private TextView tvCounty;
	private TextView tvVillage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_place);
		
		initUI();
		
		loadPlaceDataAndFillView();
		
	}
	
	@Override
	public void initUI() {
		setTopBar();
		
		setTopBarTitle("居住地");
		
		ViewUtil.findView(this, R.id.btn_back, this);
		
		// The third argument passes this activity, whose onClick dispatches on these same ids.
		tvProvince = (TextView) ViewUtil.findView(this, R.id.tvProvince, this);
		tvCity = (TextView) ViewUtil.findView(this, R.id.tvCity, this);
		tvCounty = (TextView) ViewUtil.findView(this, R.id.tvCounty, this);
		tvVillage = (TextView) ViewUtil.findView(this, R.id.tvVillage, this);
	}
	
	private void loadPlaceDataAndFillView() {
		// Shown before the worker thread starts and dismissed on the UI thread only after the
		// views are filled.
		final DefineProgressDialog progressDialog = DialogUtils.createProgressDialog(this, "");
		progressDialog.show();
		new Thread(){
			@Override
			public void run() {
				// The JSON is parsed off the main thread. fillViewByData must wait for provinces
				// to be set, so it is posted back with runOnUiThread only after parsing.
				InputStreamReader is = new InputStreamReader(getResources().openRawResource(R.raw.resident));
				provinces = JsonUtil.fromJson(is, new TypeToken<List<Province>>(){}.getType());
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						fillViewByData();
						DialogUtils.dismissDialog(progressDialog);
					}
				});
			}
		}.start();
	}

	private void fillViewByData() {
		// The expected format is "Province-City-County-Village", and shorter forms are allowed.
		// For "A-B", only the province and city are filled. Each lookup searches the parent found
		// just before it. An unknown name at one level leaves that field and every level below it
		// null, even though their text still shows.
		String data = getIntent().getStringExtra("extra_data");
		if (!TextUtils.isEmpty(data)) {
			String[] splits = data.split("-");
			if (splits.length > 0) {
				tvProvince.setText(splits[0]);
				province = getProvinceByName(splits[0]);
			}
			if (splits.length > 1) {
				tvCity.setText(splits[1]);
				city = getCityByName(splits[1]);
			}
			if (splits.length > 2) {
				tvCounty.setText(splits[2]);
				county = getCountyByName(splits[2]);
			}
			if (splits.length > 3) {
				tvVillage.setText(splits[3]);
				village = getVillageByName(splits[3]);
			}
		}
	}

	private Province getProvinceByName(String name) {
		return getPlaceByName(provinces, name);
	}
	
	private City getCityByName(String name) {
		return province != null ? getPlaceByName(province.citys, name) : null;
	}
	
	private County getCountyByName(String name) {
		return city != null ? getPlaceByName(city.countys, name) : null;
	}
	
	private Village getVillageByName(String name) {
		return county != null ? getPlaceByName(county.villages, name) : null;
	}

	/**
	 * Linear search by exact name that returns the first match. It returns null for an empty list
	 * or when no name matches.
	 */
	private <T extends BasePlace> T getPlaceByName(List<T> places, String name) {
		if (ListUtils.isNotEmpty(places)) {
			for (T t : places) {
				if (t.name.equals(name)) {
					return t;
				}
			}
		}
		return null;
	}
	
	/**
	 * A lower level's dialog opens only after its parent level has been chosen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			doBack();
			break;
		case R.id.tvProvince:
			showSelectDialog(provinces, TYPE_PROVINCE);
			break;
		case R.id.tvCity:
			if (province != null)
				showSelectDialog(province.citys, TYPE_CITY);
			break;
		case R.id.tvCounty:
			if (city != null)
				showSelectDialog(city.countys, TYPE_COUNTY);
			break;
		case R.id.tvVillage:
			if (county != null)
				showSelectDialog(county.villages, TYPE_VILLAGE);
			break;
		}
		
	}
	
	/**
	 * Joins the chosen names with "-" and skips null levels. For example, province P, city C and
	 * no county gives "P-C". This is the same format that fillViewByData splits.
	 */
	private void saveData() {
		StringBuilder sb = new StringBuilder();
		if (province != null)
			sb.append(province.name);
		appendPlace(sb, city);
		appendPlace(sb, county);
		appendPlace(sb, village);
		Intent intent = new Intent();
		intent.putExtra("extra_data", sb.toString());
		setResult(RESULT_OK, intent);
		finish();
	}
	
	private void appendPlace(StringBuilder sb, BasePlace place) {
		if (place != null)
			sb.append("-").append(place.name);
	}
	
	@Override
	public void onBackPressed() {
		doBack();
	}
	
	/**
	 * A complete selection is saved and finished with RESULT_OK. Otherwise, confirming finishes
	 * without setting a result, and cancelling keeps the screen open.
	 */
	private void doBack() {
		if (isAllSeted()) {
			saveData();
		} else {
			new AlertDialog.Builder(this)
			.setMessage("您还没有填写完成, 是否返回?")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			}).create().show();
		}
	}

	/**
	 * The item names are built in list order, so the index the dialog reports indexes the same
	 * list. Index 0 is preselected. The callback reads the current province, city and county
	 * fields, which are the ones the list came from.
	 */
	private void showSelectDialog(List<? extends BasePlace> list, final int type) {
		if (ListUtils.isNotEmpty(list)) {
			int size = list.size();
			String[] items = new String[size];
			for (int i = 0; i < size; i++) {
				items[i] = list.get(i).name;
			}
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					switch (type) {
						case TYPE_PROVINCE:
							setProvince(provinces.get(which));
							break;
						case TYPE_CITY:
							setCity(province.citys.get(which));
							// A city without counties gets placeholder text in the county field;
							// isAllSeted then accepts the selection without a county.
							if (!ListUtils.isNotEmpty(city.countys))
								tvCounty.setText("没得选了(>_<)");
							break;
						case TYPE_COUNTY:
							setCounty(city.countys.get(which));
							if (!ListUtils.isNotEmpty(county.villages))
								tvVillage.setText("没得选了(>_<)");
							break;
						case TYPE_VILLAGE:
							setVillage(county.villages.get(which));
							break;
					}
				}
			});
			builder.create().show();
		}
	}
	
	/**
	 * Each setter clears the level below it, so choosing a province resets city, county and
	 * village in turn.
	 */
	private void setProvince(Province province) {
		this.province = province;
		tvProvince.setText(province == null ? "" : province.name);
		setCity(null);
	}
	
	private void setCity(City city) {
		this.city = city;
		tvCity.setText(city == null ? "" : city.name);
		setCounty(null);
	}
	
	private void setCounty(County county) {
		this.county = county;
		tvCounty.setText(county == null ? "" : county.name);
		setVillage(null);
	}
	
	private void setVillage(Village village) {
		this.village = village;
		tvVillage.setText(village == null ? "" : village.name);
	}
	
	/**
	 * Complete means a city is chosen, a county too if that city has counties, and a village too
	 * if that county has villages. A city with an empty county list passes with county null. A
	 * province alone never passes.
	 */
	private boolean isAllSeted() {
		return city != null
				&& (!ListUtils.isNotEmpty(city.countys) || (county != null))
				&& (county == null || !ListUtils.isNotEmpty(county.villages) || (village != null));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pauses and resumes the analytics session in step with the activity lifecycle.
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
