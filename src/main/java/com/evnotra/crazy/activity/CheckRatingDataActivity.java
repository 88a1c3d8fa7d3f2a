/*
 * Shows the user's contact details and the list of rating records grouped by app version. onCreate
 * starts two independent requests. One loads the user info with no dialog, falls back to cached
 * JSON when the error code is -9998, and fills the contact fields from onFinally. The other loads
 * the rating records behind a progress dialog, saves the raw JSON, groups the records by version
 * in a SimpleArrayMap, and inflates a header plus one row per record into llRoot. The title button
 * opens FillWinGiftDataActivity.
 */
package com.evnotra.crazy.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.cache.JsonCache;
import com.evnotra.crazy.entity.BBSUserInfo;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.ContactInformation;
import com.evnotra.babytracker.entity.RatingInfo;
import com.evnotra.crazy.entity.RatingInfoEntity;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.JsonUtil;
import com.evnotra.crazy.utils.JsonUtils;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 中奖信息界面
 * 
 * @Package com.evnotra.crazy.activity
 */
public class CheckRatingDataActivity extends BaseFragmentActivity {

	/**
	 * Null until loadUserInfo parses a network or cached response. fillUserInfoToView does nothing
	 * while it, or its contact, is null.
	 */
	private BBSUserInfo bbsUser;

	private TextView txtv_rating_username, txtv_rating_phone, txtv_rating_zipcode, txtv_rating_address;
	private DefineProgressDialog pdialog;
	/**
	 * Inflated version headers and record rows are appended here, after the children the layout
	 * already has.
	 */
	private LinearLayout llRoot;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_check_ratingdata);
		// Views are bound before either request starts, because both callbacks write into them.
		initUI();
		loadUserInfo();
		loadUserRatingInfo();
	}

	@Override
	public void initUI() {
		setTopBar();
		setTopBarTitle("好评赢好礼");
		Button btnRight = ViewUtil.findView(this, R.id.btn_title_right, this);
		btnRight.setText("编辑资料");
		// A resource id of 0 removes the button's background so only the text shows.
		btnRight.setBackgroundResource(0);
		btnRight.setVisibility(View.VISIBLE);

		llRoot = (LinearLayout) findViewById(R.id.ll_root);
		txtv_rating_username = (TextView) findViewById(R.id.txtv_rating_username);
		txtv_rating_phone = (TextView) findViewById(R.id.txtv_rating_phone);
		txtv_rating_zipcode = (TextView) findViewById(R.id.txtv_rating_zipcode);
		txtv_rating_address = (TextView) findViewById(R.id.txtv_rating_address);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_right:
			startActivity(new Intent(getContext(), FillWinGiftDataActivity.class));
			break;
		default:
			break;
		}
	}

	private void loadUserRatingInfo() {
		pdialog = DialogUtils.showProgressDialog(this, null);
		// This request runs on the application context, while loadUserInfo uses the activity.
		new RequestTask(pdialog).execute(application, new RequestCallback() {

			@Override
			public String requestHttp() {
				HttpClient httpClient = HttpClient.getInstance(getContext());
				return httpClient.doGet(ApiUrls.RATING_INFO, null);
			}

			@Override
			public void onSuccess(String result) {
				// The raw response is stored before parsing, so it is kept even if it fails to
				// parse. An empty response is not stored.
				if (!TextUtils.isEmpty(result)) {
					spfUtil.setEvaluateRatingJson(result);
				}
				BaseFiled<RatingInfoEntity> ratingInfo = (BaseFiled<RatingInfoEntity>) JsonUtil.fromJson(result,
						new TypeToken<BaseFiled<RatingInfoEntity>>() {
						}.getType());
				if (ratingInfo != null && ratingInfo.data != null && ListUtils.isNotEmpty(ratingInfo.data.evaluate)) {
					
					// Records with the same app_versions string share one group in the order they
					// arrive. Records with an empty version are dropped.
					SimpleArrayMap<String, RatingVersionGroup> map=new SimpleArrayMap<>();
					for (RatingInfo info:ratingInfo.data.evaluate) {
						String vers=info.app_versions;
						if(TextUtils.isEmpty(vers))continue;
						RatingVersionGroup ratingVersionGroup=map.get(vers);
						if(ratingVersionGroup==null){
							ratingVersionGroup=new RatingVersionGroup(vers);
							map.put(vers, ratingVersionGroup);
						}
						
						ratingVersionGroup.ratingInfos.add(info);
					}
					
					// SimpleArrayMap orders entries by key hash, not insertion. Walking the
					// indexes from last to first sets the on-screen order of the version sections.
					for (int i = map.size()-1; i >= 0; i--) {
						addRatingDetailsView(llRoot, map.valueAt(i));
					}
					
				}

			}
		});

	}
	
	private void addRatingDetailsView(LinearLayout root,RatingVersionGroup ratingVersionGroup) {
		View versionView = getLayoutInflater().inflate(R.layout.item_ratingdetail_version, root, false);
		TextView txtversion = (TextView) versionView.findViewById(R.id.txtv_version);
		// Only the displayed text is trimmed. The map key is not, so "1.0" and "1.0 " form
		// separate groups.
		txtversion.setText(ratingVersionGroup.version.trim());
		root.addView(versionView);
		for (int i = 0; i < ratingVersionGroup.ratingInfos.size(); i++) {
			RatingInfo mInfo = ratingVersionGroup.ratingInfos.get(i);
			Log.d("test", "info:"+mInfo.toString());
			View view = getLayoutInflater().inflate(R.layout.item_ratingdetail_info, root, false);
			TextView txtv_store_and_username = (TextView) view.findViewById(R.id.txtv_ratingdetail_store_user);
			// Numbering restarts in each group. i + 1 is added as an int before concatenation, so
			// i = 0 gives "1. " followed by store, a dash and username.
			txtv_store_and_username.setText(i + 1 + ". " + mInfo.store + "——" + mInfo.username);

			TextView txtv_date = (TextView) view.findViewById(R.id.txtv_ratingdetail_date);
			txtv_date.setText(mInfo.date);

			root.addView(view);
		}
	}
	
	private void loadUserInfo() {
		// No dialog is passed, so this load runs without visible progress.
		new RequestTask(null).execute(this, new RequestCallback() {

			@Override
			public String requestHttp() {
				HttpClient httpClient = HttpClient.getInstance(CheckRatingDataActivity.this);
				return httpClient.doGet(ApiUrls.BBS_USER_INFO, null);
			}

			@Override
			public void onSuccess(String result) {
				// The data part is extracted from the response before the user is parsed from it.
				result = JsonUtils.getData(result);
				bbsUser = BBSUserInfo.formJson(result);
			}

			@Override
			public boolean onError(int errorcode, String message) {
				// fall back to the cached response
				if (errorcode == -9998) {
					// The cache is keyed by the same URL. Returning true marks the error as
					// handled. Every other code goes to the default error handling.
					String result = JsonCache.getInstance().getJson(ApiUrls.BBS_USER_INFO);
					String json = JsonUtils.getData(result);
					bbsUser = BBSUserInfo.formJson(json);
					return true;
				}
				return super.onError(errorcode, message);
			}

			@Override
			public void onFinally() {
				fillUserInfoToView();
			}

		});

	}
	
	private void fillUserInfoToView() {
		if (bbsUser == null || bbsUser.getContact() == null) {
			return;
		}
		ContactInformation contact = bbsUser.getContact();
		txtv_rating_username.setText(contact.getRealName());
		txtv_rating_phone.setText(contact.getMobile());
		txtv_rating_zipcode.setText(contact.getZip());
		// The three parts are joined with no separator. A null part appears as the text "null",
		// because that is how string concatenation renders it.
		txtv_rating_address.setText(contact.getProvince() + contact.getCity() + contact.getAddress());

	}
	
	
	@Override
	protected void onDestroy() {
		// Closes the rating progress dialog so it does not outlive the activity.
		DialogUtils.dismissDialog((Dialog) pdialog);
		super.onDestroy();
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
	
	/**
	 * Holds one version string and its records in arrival order. It is created only in
	 * loadUserRatingInfo.
	 */
	class RatingVersionGroup {
		String version;
		ArrayList<RatingInfo> ratingInfos;
		
		RatingVersionGroup(String mversion) {
			version=mversion;
			ratingInfos=new ArrayList<>();
		}
	}

}
