/*
 * Lets the user pick a residence in four levels, province, city, county and village, from a tree
 * read from a raw resource, and returns it joined with '-' under "extra_data". onCreate loads the
 * tree, then parseExtraData restores a previous value by matching each part by name inside the
 * level above it. Each setter clears every level below it, so the chosen chain always hangs from
 * the current parent. On back, confirmAndFinish returns at once when isComplete holds and asks
 * first otherwise; returnResult joins whichever levels are set.
 */
package com.evnotra.forum.activitys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evnotra.forum.MFragmentActivity;
import com.evnotra.forum.R;
import com.evnotra.crazy.entity.BasePlace;
import com.evnotra.crazy.entity.BasePlace.City;
import com.evnotra.crazy.entity.BasePlace.County;
import com.evnotra.crazy.entity.BasePlace.Province;
import com.evnotra.crazy.entity.BasePlace.Village;
import com.evnotra.forum.utils.GsonUtils;
import com.evnotra.forum.utils.ViewUtils;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 选择地点.
 */
public class PlaceActivity extends MFragmentActivity implements
		View.OnClickListener {

	private TextView provinceView;

	private TextView cityView;

	TextView countyView;

	TextView villageView;

	/**
	 * The four selection fields form a chain: each node is looked up in, or picked from, the
	 * children of the one above.
	 */
	Province province;

	City city;
	
	County county;
	
	private Village village;
	
	/**
	 * Root of the place tree, loaded by loadPlaces; every picker and lookup starts here.
	 */
	List<Province> provinces;
	
	
	/**
	 * Linear search by exact name that returns the first match; gives null for a null or empty
	 * list or when no name matches.
	 */
	private <T extends BasePlace> T findPlace(List<T> places,String name){
		if(hasItems(places)){
			for(T p:places){
				if(p.name.equals(name)){
					return p;
				}
			}
		}
		return null;
	}
	
	/**
	 * 将'-'分割符连着的地点设置到显示区域<br>
	 */
	private void parseExtraData() {
		String value = getIntent().getStringExtra("extra_data");
		if(TextUtils.isEmpty(value)){
		    return;
		}
		// E.g. a value with three parts fills province, city and county; village stays null.
		String[] values =  value.split("-");
        if(values.length > 0){
            // The text is shown even when the name has no match, so a view can show a name while
            // its field stays null.
            provinceView.setText(values[0]);
            province = findProvince(values[0]);
        }
        if(values.length > 1){
            cityView.setText(values[1]);
            // findCity searches only the chosen province, so an unmatched province makes every
            // level below it null too.
            city = findCity(values[1]);
        }
        if(values.length > 2){
            countyView.setText(values[2]);
            county = findCounty(values[2]);
        }
        if(values.length > 3){
            // The village is looked up in county, so it stays null when county is null.
            villageView.setText(values[3]);
            village = county==null?null:findPlace(county.villages, values[3]);
        }
		
	}
	
	private void initViews() {
		((TextView) ViewUtils.findView(this, R.id.tv_title)).setText("居住地");
		ViewUtils.findViewAndClick(this, R.id.btn_back, this);
		provinceView = (TextView) ViewUtils.findViewAndClick(this, R.id.tvProvince, this);
		cityView = (TextView) ViewUtils.findViewAndClick(this, R.id.tvCity, this);
		countyView = (TextView) ViewUtils.findViewAndClick(this, R.id.tvCounty, this);
		villageView = (TextView) ViewUtils.findViewAndClick(this, R.id.tvVillage, this);
	}

	/**
	 * Setting the city also clears county and village through setCounty(null).
	 */
	private void setCity(City newCity) {
		city = newCity;
		String value = "";
		if (newCity != null) {
			value = newCity.name;
		}
		cityView.setText(value);
		// 因为 city 变了，所以要动态更改其下的 -> county
		setCounty(null);
	}

	private void setCounty(County newCounty) {
		county = newCounty;
		String value = "";
		if(newCounty != null){
			value = newCounty.name;
		}
		countyView.setText(value);
		// 因为 couty 变了，所以要动态更改其下的 -> village
		setVillage(null);
	}

	/**
	 * The top of the cascade: setCity(null) clears city, county and village in turn.
	 */
	private void setProvince(Province newProvice) {
		province = newProvice;
		String value = "";
		if (newProvice != null) {
			value = newProvice.name;
		}
		provinceView.setText(value);
		// 因为 province 变了，所以要动态更改其下的 -> city
		setCity(null);
	}

	private void setVillage(Village newVillage) {
		village = newVillage;
		String value = "";
		if(newVillage != null){
			value = newVillage.name;
		}
		villageView.setText(value);
	}


	/**
	 * Skips null levels; each non-null one adds "-" plus its name.
	 */
	private void appendPlace(StringBuilder sb,BasePlace p){
	    if(p==null)return;
	    sb.append("-");
	    sb.append(p.name);
	}
	
	/**
	 * Item i of the dialog is the name of element i in data, and the type code maps the picked
	 * index back to the same list: 1 provinces, 2 province.citys, 3 city.countys, 4
	 * county.villages.
	 */
	private void showPicker(List<? extends BasePlace> data,final int type) {
		// A null or empty list shows no dialog.
		if (hasItems(data)) {
			int len = data.size();
			String[] items = new String[len];
			for (int i = 0; i < len; i++) {
				items[i] = data.get(i).name;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// The first item starts checked, and picking any item closes the dialog and applies it
			// at once.
			builder.setSingleChoiceItems(items, 0,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							switch (type) {
							case 1:
								setProvince(provinces.get(which));
								break;
							case 2:
								setCity(province.citys.get(which));
								break;
							case 3:
								setCounty(city.countys.get(which));
								break;
                            case 4:
                                setVillage(county.villages.get(which));
                                break;
							default:
								break;
							}
						}
					});

			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	private <T> boolean hasItems(List<T> list) {
		if (list != null && list.size() > 0) {
			return true;
		}
		return false;
	}

	private Province findProvince(String name) {
		return findPlace(provinces, name);
	}

	private void loadPlaces() {
		// The raw resource is parsed by Gson into the province tree; this must run before
		// parseExtraData, whose lookups use provinces.
		InputStream is = getResources().openRawResource(R.raw.resident);
		InputStreamReader reader = new InputStreamReader(is);
		Type type = new TypeToken<List<Province>>(){}.getType();
		provinces = GsonUtils.fromType(reader,type);
	}

	private City findCity(String name){
		return province==null?null:findPlace(province.citys, name);
	}
	
	private County findCounty(String name){
		return city==null?null:findPlace(city.countys, name);
	}
	
	
	private void confirmAndFinish(){
		if(isComplete()){
			returnResult();
		}else{
			new AlertDialog.Builder(this).setMessage("您还没有填写完成, 是否返回?")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					returnResult();
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).create().show();
		}
	}
	
	private void returnResult() {
	    StringBuilder sb = new StringBuilder();
	    // E.g. province, city and county set with village null gives "province-city-county".
	    if(province != null) sb.append(province.name);
	    appendPlace(sb, city);
	    appendPlace(sb, county);
	    appendPlace(sb, village);
	    
	    Intent data = new Intent();
	    data.putExtra("extra_data", sb.toString());
	    // RESULT_OK is set even for an incomplete choice once the user confirms leaving.
	    setResult(RESULT_OK, data);
	    finish();
	}

	private boolean isComplete(){
		// A city is always required; one can only be set while a province is, and changing the
		// province clears it.
		if(city == null){
			return false;
		}
		// A county is required only when the chosen city has counties, and a village only when the
		// county has villages.
		if(city!=null&&hasItems(city.countys) && county == null){
			return false;
		}
		if(county!=null&&hasItems(county.villages)&& village == null){
			return false;
		}
				
		return true;
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			confirmAndFinish();
		} else if (v.getId() == R.id.tvProvince) {
			showPicker(provinces,1);
		} else if (v.getId() == R.id.tvCity) {
			// Each lower picker opens only when its parent level is chosen, since its list comes
			// from that parent.
			if(province!=null){
				showPicker(province.citys,2);
			}
		} else if (v.getId() == R.id.tvCounty) {
			if(city!=null){
				showPicker(city.countys,3);
			}
		}else if(v.getId() == R.id.tvVillage){
			if(county!=null){
				showPicker(county.villages,4);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_place);
		initViews();
		loadPlaces();
		// Restores any earlier value only after the tree is loaded and the views exist.
		parseExtraData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
