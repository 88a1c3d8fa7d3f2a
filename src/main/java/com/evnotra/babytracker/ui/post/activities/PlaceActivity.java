/*
 * Lets the user pick a place of up to four levels (province, city, county, village) and returns
 * the names joined with "-". The place tree is parsed from a raw JSON resource on an io thread
 * while a loading dialog shows. Afterwards the incoming "data" string is split and each part is
 * matched by name among the children of the level above. Tapping a level lists its parent's
 * children; picking one clears every deeper level. Back returns the joined names only when
 * isAllSeted accepts the selection, otherwise it asks before leaving without a result.
 */
package com.evnotra.babytracker.ui.post.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.entity.JsonTag;
import com.evnotra.babytracker.ui.post.activities.PlaceActivity.BasePlace.City;
import com.evnotra.babytracker.ui.post.activities.PlaceActivity.BasePlace.County;
import com.evnotra.babytracker.ui.post.activities.PlaceActivity.BasePlace.Province;
import com.evnotra.babytracker.ui.post.activities.PlaceActivity.BasePlace.Village;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.DialogUtils;
import com.evnotra.babytracker.utils.JsonUtils;
import com.evnotra.babytracker.views.LoadingDialog;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.InputStreamReader;
import java.util.List;

/**
 * 选择居住地界面
 */
public class PlaceActivity extends BaseActivity {

	@BindView(R.id.tv_back) AppCompatImageView tvBack;
	@BindView(R.id.tv_title) TextView tvTitle;
	@BindView(R.id.tv_right) TextView tvRight;
	@BindView(R.id.rl_title) RelativeLayout rlTitle;
	@BindView(R.id.tvProvince) TextView tvProvince;
	@BindView(R.id.tvCity) TextView tvCity;
	@BindView(R.id.tvCounty) TextView tvCounty;
	@BindView(R.id.tvVillage) TextView tvVillage;
	/**
	 * Root of the parsed tree. It stays null until the background parse completes.
	 */
	private List<Province> provinces;
	private LoadingDialog loadingDialog;

	public static final int REQUEST_CODE_PLACE_ACTIVITY = 1002;
	/**
	 * Tells the dialog's click handler which level's list the chosen index refers to.
	 */
	private static final int TYPE_PROVINCE = 1;
	private static final int TYPE_CITY = 2;
	private static final int TYPE_COUNTY = 3;
	private static final int TYPE_VILLAGE = 4;
	/**
	 * Current selection per level; each must be a child of the one above. The setters keep this by
	 * clearing lower levels, and the name lookups by searching only inside the parent.
	 */
	private Province province;
	private City city;
	private County county;
	private Village village;

	public static void launchForResult(Activity activity, String place){
		Intent intent = new Intent(activity, PlaceActivity.class);
		intent.putExtra("data", place);
		activity.startActivityForResult(intent, REQUEST_CODE_PLACE_ACTIVITY);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUI();
		loadPlaceDataAndFillView();
	}

	public void initUI() {
		tvBack.setOnClickListener(v -> doBack());
		tvTitle.setText("居住地");
	}

	private void loadPlaceDataAndFillView() {
		// Parse the bundled place list off the main thread, showing a loading dialog meanwhile
		Completable.fromAction(() -> {
			// Assigned on the io thread. It is read on the main thread only after completion,
			// because observeOn moves the subscribe callback there.
			provinces =
					JsonUtils.fromReader(new InputStreamReader(getResources().openRawResource(
									R.raw.resident)),
							new TypeToken<List<Province>>() {
							}.getType());
		})
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnSubscribe(disposable -> {
					// Runs at subscription, before the parse starts, so the dialog appears first.
					// doFinally dismisses it whether parsing succeeds or fails.
					loadingDialog = DialogUtils.createLoadingDialog(PlaceActivity.this, "");
					DialogUtils.showDialog(loadingDialog);
				})
				.doFinally(() -> DialogUtils.dismissDialog(loadingDialog))
				.subscribe(() -> {
					fillViewByData();
				});
	}

	private void fillViewByData() {
		String place = getIntent().getStringExtra("data");

		if (!TextUtils.isEmpty(place)) {
			// Example: "A-B-C" splits into three parts, so province A, city B within A and county
			// C within B are looked up, and village stays null. An unmatched name still appears as
			// text but leaves its field null, which makes every deeper lookup return null too.
			String[] split = place.split("-");

			if (split.length > 0) {
				tvProvince.setText(split[0]);
				province = getProvinceByName(split[0]);
			}
			if (split.length > 1) {
				tvCity.setText(split[1]);
				city = getCityByName(split[1]);
			}
			if (split.length > 2) {
				tvCounty.setText(split[2]);
				county = getCountyByName(split[2]);
			}
			if (split.length > 3) {
				tvVillage.setText(split[3]);
				village = getVillageByName(split[3]);
			}
		}
	}

	private Province getProvinceByName(String name) {
		return getPlaceByName(provinces, name);
	}

	/**
	 * Searches only the selected province's cities, so the same city name under another province
	 * is never matched.
	 */
	private City getCityByName(String name) {
		if (province != null) {
			return getPlaceByName(province.citys, name);
		} else {
			return null;
		}
	}

	private County getCountyByName(String name) {
		if (city != null) {
			return getPlaceByName(city.countys, name);
		} else {
			return null;
		}
	}

	private Village getVillageByName(String name) {
		if (county != null) {
			return getPlaceByName(county.villages, name);
		} else {
			return null;
		}
	}

	/**
	 * Returns the first element whose name equals the given one exactly (case-sensitive), or null
	 * for an empty list or no match. With duplicate names the earlier entry wins.
	 */
	private <T extends BasePlace> T getPlaceByName(List<T> fromList, String name) {
		if (CommonUtils.isNotEmpty(fromList)) {
			for (T place : fromList) {
				if (place.name.equals(name)) {
					return place;
				}
			}
		}
		return null;
	}

	/**
	 * Example: province P and city C with no county or village give "P-C". Each lower level adds
	 * "-" and its name only when it is set.
	 */
	private void saveData() {
		StringBuilder builder = new StringBuilder();
		if (province != null) {
			builder.append(province.name);
		}

		appendPlace(builder, city);
		appendPlace(builder, county);
		appendPlace(builder, village);

		Intent intent = new Intent();
		intent.putExtra("data", builder.toString());
		setResult(RESULT_OK, intent);
		finish();
	}

	private void appendPlace(StringBuilder builder, BasePlace place) {
		if (place != null) {
			builder.append("-");
			builder.append(place.name);
		}
	}

	/**
	 * Back press and the back image both go through doBack, so both share the completeness check.
	 */
	@Override public void onBackPressed() {
		doBack();
	}

	private void doBack() {
		if (isAllSeted()) {
			saveData();
		} else {
			new AlertDialog.Builder(this)
					.setMessage("您还没有填写完成, 是否返回?")
					.setPositiveButton("确定", (dialog, which) -> {
						finish();
					})
					.setNegativeButton("取消", (dialog, which) -> {
					})
					.create()
					.show();
		}
	}

	private void showSelectDialog(final List<? extends BasePlace> list, final int type) {
		// Returns without a dialog when there is nothing to choose, such as a level with no
		// children.
		if (!CommonUtils.isNotEmpty(list)) {
			return;
		}
		int length = list.size();
		String[] itemNames = new String[length];
		for (int i = 0; i < length; i++) {
			itemNames[i] = list.get(i).name;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Item 0 starts preselected. which indexes the same list whose names were shown, so the
		// handler reads the matching element from the parent's list.
		builder.setSingleChoiceItems(itemNames, 0, (dialog, which) -> {
					dialog.dismiss();
					switch (type) {
						case TYPE_PROVINCE:
							setProvince(provinces.get(which));
							break;
						case TYPE_CITY:
							// When the chosen city has no counties, the county text shows a
							// placeholder. setCity had just blanked it; the county itself stays
							// null, which isAllSeted accepts.
							setCity(province.citys.get(which));
							if (!CommonUtils.isNotEmpty(city.countys)) {
								tvCounty.setText("没得选了(>_<)");
							}
							break;
						case TYPE_COUNTY:
							setCounty(city.countys.get(which));
							if (!CommonUtils.isNotEmpty(county.villages)) {
								tvVillage.setText("没得选了(>_<)");
							}
							break;
						case TYPE_VILLAGE:
							setVillage(county.villages.get(which));
							break;
					}

				});
		builder.create().show();
	}

	/**
	 * The setters cascade: setProvince calls setCity(null), which calls setCounty(null), which
	 * calls setVillage(null). Changing any level therefore blanks all fields and texts below it.
	 */
	private void setProvince(Province place) {
		province = place;
		tvProvince.setText(place == null ? "" : place.name);
		setCity(null);
	}

	private void setCity(City place) {
		city = place;
		tvCity.setText(place == null ? "" : place.name);
		setCounty(null);
	}

	private void setCounty(County place) {
		county = place;
		tvCounty.setText(place == null ? "" : place.name);
		setVillage(null);
	}

	private void setVillage(Village place) {
		village = place;
		tvVillage.setText(place == null ? "" : place.name);
	}

	/**
	 * Examples: a city with no counties is complete. A city with counties needs a county. A county
	 * with villages needs a village. A county without villages is complete. A province alone is
	 * not.
	 */
	private boolean isAllSeted() {
		if (city == null) {
			return false;
		}
		if (CommonUtils.isNotEmpty(city.countys) && county == null) {
			return false;
		}
		if (county != null && CommonUtils.isNotEmpty(county.villages)) {
			return village != null;
		}
		return true;
	}

	@OnClick({
			R.id.tvProvince,
			R.id.tvCity,
			R.id.tvCounty,
			R.id.tvVillage
	})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.btn_back:
				doBack();
				break;
			case R.id.tvProvince:
				showSelectDialog(provinces, TYPE_PROVINCE);
				break;
			case R.id.tvCity:
				// A level cannot be opened until its parent is chosen, so the dialog never reads
				// children of a null parent.
				if (province == null) {
					return;
				}
				showSelectDialog(province.citys, TYPE_CITY);
				break;
			case R.id.tvCounty:
				if (city == null) {
					return;
				}
				showSelectDialog(city.countys, TYPE_COUNTY);
				break;
			case R.id.tvVillage:
				if (county == null) {
					return;
				}
				showSelectDialog(county.villages, TYPE_VILLAGE);
				break;
		}
	}

	@Override
	protected int getLayoutResouce() {
		return R.layout.babytracker_activity_place;
	}

	/**
	 * Each place has an id and name from JSON. Each subclass's children are read from the JSON key
	 * "list", so Province, City and County nest to form the tree.
	 */
	static class BasePlace implements JsonTag {
   
		public int id;
		public String name;

		public class Village extends BasePlace {
		}

		public class County extends BasePlace {
			@SerializedName("list")
			public List<Village> villages;
		}

		public class City extends BasePlace {
			@SerializedName("list")
			public List<County> countys;
		}

		public class Province extends BasePlace {
			@SerializedName("list")
			public List<City> citys;
		}
	}
}
