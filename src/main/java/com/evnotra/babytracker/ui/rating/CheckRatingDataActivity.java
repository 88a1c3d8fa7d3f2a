/*
 * Shows the rewarded-rating screen: a list of submitted ratings grouped by app version, and the
 * user's saved contact details for the gift. Ratings are fetched once on creation and their views
 * are appended to llRoot. Contact details are fetched on every resume into bbsUser and then copied
 * into the four text views. The title-bar button opens FillWinGiftDataActivity, and the reload on
 * resume is what shows any edits made there.
 */
package com.evnotra.babytracker.ui.rating;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.DialogRequest;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.entity.BBSUserInfo;
import com.evnotra.babytracker.entity.ContactInformation;
import com.evnotra.babytracker.entity.RatingInfo;
import com.evnotra.babytracker.entity.RatingInfoEntity;

import java.util.ArrayList;

public class CheckRatingDataActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout llRoot;
	private TextView txtv_rating_username;
	private TextView txtv_rating_phone;
	private TextView txtv_rating_zipcode;
	private TextView txtv_rating_address;
	
	/**
	 * Latest user record from the server; fillUserInfoToView reads contact details only from here,
	 * so it must be set before that call.
	 */
	private BBSUserInfo bbsUser;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUI();
		loadUserRatingInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here rather than in onCreate means the contact block refreshes each time the
		// user comes back from the edit screen.
		loadUserInfo();
	}

	public void initUI() {
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("好评赢好礼");

		TextView right = (TextView) findViewById(R.id.tv_right);
		right.setOnClickListener(this);
		right.setText("编辑资料");
		// Resource id 0 clears any background the shared title bar gives this view, so it shows as
		// plain text.
		right.setBackgroundResource(0);
		right.setVisibility(View.VISIBLE);
		
		llRoot = (LinearLayout) findViewById(R.id.ll_root);
		txtv_rating_username = (TextView) findViewById(R.id.txtv_rating_username);
		txtv_rating_phone = (TextView) findViewById(R.id.txtv_rating_phone);
		txtv_rating_zipcode = (TextView) findViewById(R.id.txtv_rating_zipcode);
		txtv_rating_address = (TextView) findViewById(R.id.txtv_rating_address);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_right) {
			Intent intent = new Intent(getBaseContext(), FillWinGiftDataActivity.class);
			startActivity(intent);
		}
	}

	private void loadUserRatingInfo() {
		ApiFactory.getRatingInfo(this).subscribe(new ToastErrorListener() {
			@Override
			public void onNext(Object ratingInfoEntity) {
				showRatings((RatingInfoEntity) ratingInfoEntity);
			}
			
			public void showRatings(RatingInfoEntity infoEntity){
				// Maps each version string to its group; a repeated version reuses the same group,
				// so ratings for it accumulate in the order the server sent them.
				SimpleArrayMap<String, RatingGroup> map = new SimpleArrayMap<String, RatingGroup>();
				
				for (RatingInfo info : infoEntity.evaluate) {
					String app_versions = info.app_versions;
					// Ratings with no version are dropped rather than grouped under an empty
					// heading.
					if (TextUtils.isEmpty(app_versions))
						continue;
					
					RatingGroup group = map.get(app_versions);
					if (group == null) {
						group = new RatingGroup(app_versions);
						map.put(app_versions, group);
					}
					group.ratings.add(info);
				}
				
				// Groups are appended from the highest map index down to zero; that index order is
				// the map's own, not the order in which versions first appeared in the response.
				for (int i = map.size() - 1; i >= 0; i--) {
					addRatingDetailsView(llRoot, map.valueAt(i));
				}
			}

		});
		
	}
	
	/**
	 * One version heading and its ratings; appVersion is never empty because showRatings skips
	 * empty versions before creating a group.
	 */
	private class RatingGroup {
		String appVersion;
		ArrayList<RatingInfo> ratings;
		
		RatingGroup(String appVersion) {
			this.appVersion = appVersion;
			this.ratings = new ArrayList<RatingInfo>();
		}
	}
	
	private void addRatingDetailsView(LinearLayout root, RatingGroup ratingGroup){
		
		// Inflating with attachToRoot false and then calling addView keeps the item's layout
		// parameters; each call appends one heading followed by one row per rating.
		View verView = getLayoutInflater().inflate(R.layout.item_ratingdetail_version, root, false);
		TextView txt_version = (TextView) verView.findViewById(R.id.txtv_version);
		txt_version.setText(ratingGroup.appVersion.trim());
		root.addView(verView);
		
		for (int i = 0; i < ratingGroup.ratings.size(); i++) {
			RatingInfo info = ratingGroup.ratings.get(i);
			Log.d("test", "info:" + info.toString());
			View contentView = getLayoutInflater().inflate(R.layout.item_ratingdetail_info, root, false);
			TextView txt_store_user = (TextView) contentView.findViewById(R.id.txtv_ratingdetail_store_user);
			// i + 1 is evaluated before the string join, so the first row reads "1. " followed by
			// store and username, not "01. ".
			txt_store_user.setText(i + 1 + ". " + info.store +"——"+ info.username);
			TextView txt_date = (TextView) contentView.findViewById(R.id.txtv_ratingdetail_date);
			txt_date.setText(info.date);
			root.addView(contentView);
		}
	
	}
	
	private void loadUserInfo(){
		ApiFactory.getBbsUserInfo(this)
		.compose(new DialogRequest(this, "正在加载"))
		.subscribe(new ToastErrorListener() {
			@Override
			public void onNext(Object bbsUserInfo) {
				updateUserInfo((BBSUserInfo) bbsUserInfo);
			}
			
			public void updateUserInfo(BBSUserInfo bbsUserInfo){
				CheckRatingDataActivity.this.bbsUser = bbsUserInfo;
				fillUserInfoToView();
			}
		});
	}
	
	private void fillUserInfoToView(){
		// Without a contact record the four views keep whatever they showed before.
		if(bbsUser != null && bbsUser.getContact()!=null){
			ContactInformation contactInformation = bbsUser.getContact();
			
			txtv_rating_username.setText(contactInformation.getRealName());
			txtv_rating_phone.setText(contactInformation.getMobile());
			txtv_rating_zipcode.setText(contactInformation.getZip());
			txtv_rating_address.setText(contactInformation.getProvince() + contactInformation.getCity() + contactInformation.getAddress());
		}
	}

	@Override
	protected int getLayoutResouce() {
		return R.layout.babytracker_a_check_ratingdata;
	}

}
