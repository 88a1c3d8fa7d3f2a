/*
 * Shows and edits the logged-in user's profile: birthday, sex, area, pregnancy-prep date, username
 * and avatar. onCreate registers the avatar-upload receiver, binds the views, then starts two
 * asynchronous requests: getUser refreshes the stored account and the rename status, and
 * loadUserInfo loads the forum profile that fills the fields. The edit button toggles between
 * read-only and editable fields; saving builds a PersonalInformation from the displayed text, PUTs
 * it, and posts a rename only when the name was changed. The username view's tag holds the
 * server's rename status, and that status decides whether the rename dialog opens.
 */
package com.evnotra.crazy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotra.crazy.R;
import com.evnotra.crazy.cache.JsonCache;
import com.evnotra.crazy.entity.BBSUserInfo;
import com.evnotra.crazy.entity.PersonalInformation;
import com.evnotra.crazy.entity.User;
import com.evnotra.crazy.fragments.dialog.DiaglogCityPickerFragment;
import com.evnotra.crazy.fragments.dialog.DialogDatePickerFragment;
import com.evnotra.crazy.fragments.dialog.DialogInputFragment;
import com.evnotra.crazy.fragments.dialog.DialogSexPickerFragment;
import com.evnotra.babytracker.ui.dialog.OnValueSetListener;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.ImageLoader;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.AvatarUtil;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.ImageSelectHelper;
import com.evnotra.crazy.utils.JsonUtils;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.LoginUtil;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.umeng.analytics.MobclickAgent;

import hirondelle.date4j.DateTime;

import org.json.JSONException;
import org.json.JSONObject;

/**个人资料界面
 */
public class MyDataActivity extends BaseFragmentActivity {
	
	private static final String TAG = MyDataActivity.class.getSimpleName();
	private TextView tvBirthday;
	private TextView tvSex;
	private TextView tvArea;
	private TextView tvPregnantTime;
	private TextView tvEdit;
	private TextView tvCancel;
	private ImageButton ibBack;
	private TextView tvUserName;
	/**
	 * True while the fields are editable; in that state tvEdit acts as the save button and the
	 * back button is hidden.
	 */
	private boolean isEditMode = false;
	/**
	 * Derived from bbsUser when loadUserInfo finishes, updated by copyFrom after a successful
	 * save, and repainted by Cancel to undo unsaved edits.
	 */
	private PersonalInformation personalInfor;
	private BBSUserInfo bbsUser;
	/**
	 * Opens the image picker on an avatar tap and turns the activity result into a file path in
	 * onActivityResult.
	 */
	private ImageSelectHelper imageSelectHelper2;
	private TextView tvRenameNotify;
	/**
	 * Set by the rename dialog when the entered name differs from the stored username; cleared on
	 * Cancel and before the rename request is sent.
	 */
	private boolean hasNameChanged = false;
	private ImageView ivHead;
	/**
	 * Registered in onCreate and unregistered in onDestroy; on the upload-success action it evicts
	 * stale avatar images from the image loader's caches, then redraws ivHead from the returned
	 * key.
	 */
	public BroadcastReceiver setHeadPicRev = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			if (intent.getAction().equals(
					context.getResources().getString(
							R.string.uploadheadsetsuced))) {
				MobclickAgent.onEvent(getContext(), "已完成设置头像用户");
				LogUtil.log("test5", "reflash ivHead");
				String data=intent.getStringExtra("extra_data");
				if(!TextUtils.isEmpty(data)){
					// Both memory and disk copies are removed so the redraw fetches the new
					// picture instead of the cached old one.
					MemoryCacheUtils.removeFromCache(data,
							com.nostra13.universalimageloader.core.ImageLoader.getInstance().getMemoryCache());
					DiskCacheUtils
									.removeFromCache(data, com.nostra13.universalimageloader.core.ImageLoader
									.getInstance().getDiskCache());
					// The uid-based avatar URL is a different cache key from data, so it is
					// evicted separately.
					String url = AvatarUtil.getAvatarUrl(spfUtil.getUid());
					MemoryCacheUtils.removeFromCache(
							url,
							com.nostra13.universalimageloader.core.ImageLoader.getInstance().getMemoryCache());
					DiskCacheUtils
					.removeFromCache(url, com.nostra13.universalimageloader.core.ImageLoader
							.getInstance().getDiskCache());
					ImageLoader.displayAvatar(data, null,
							ivHead, false);
				
				}
			}
			if (intent.getAction().equals(
					context.getResources().getString(
							R.string.uploadheadsetfailed))) {
				Toast.makeText(context, "上传图片失败", Toast.LENGTH_LONG).show();
			}
		}
	};
	/**
	 * Created lazily and used only by loadUserInfo.
	 */
	private DefineProgressDialog userInfoDialog;
	/**
	 * Shared progress dialog for getUser, submitInfo and submitRename; it must exist before
	 * getUser runs in onCreate.
	 */
	private DefineProgressDialog uploadDialog;
	private TextView tvLabelContact;
	private TextView tvLabelBind;
	private TextView tvLabelContactDes;
	private TextView tvLabelBindDes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_mydata);	
		imageSelectHelper2 = new ImageSelectHelper(this);
		regHeadSetBroadCast();
		initUI();
		// false means the username and rename-notice views are also updated from the response.
		getUser(false);
		loadUserInfo();
	}
	
	/**
	 * Copies personalInfor and bbsUser into the views; each part is skipped when its source is
	 * null, so those views keep their current content. Area is shown as province and city joined
	 * by one space, the format getMyData and showPickAreaDialog split back apart.
	 */
	private void fillUserInfoToView() {
		if (personalInfor != null) {
			tvBirthday.setText(personalInfor.birthday);
			tvSex.setText(personalInfor.getDisplaySex());
			tvArea.setText(personalInfor.province + " " + personalInfor.city);
			tvPregnantTime.setText(personalInfor.pregnant);
			// The username is read from stored preferences, not from the profile object.
			tvUserName.setText(spfUtil.getUsername());
		}
		if (bbsUser!=null) {
			ImageLoader.displayAvatar(bbsUser.getBavatar(),
					bbsUser.getHat_avatar(), ivHead, bbsUser.isPuthat());
		}
	}

	@Override
	public void initUI() {
		uploadDialog = DialogUtils.createProgressDialog(this, null);
		// Views whose clicks onClick handles are looked up with the activity as the third
		// argument; tvRenameNotify and ivHead are not.
		tvBirthday = ViewUtil.findView(this, R.id.tvBirthday, this);
		tvSex = ViewUtil.findView(this, R.id.tvSex, this);
		tvPregnantTime = ViewUtil.findView(this, R.id.tvPrepareTime, this);
		tvArea = ViewUtil.findView(this, R.id.tvArea, this);
		tvEdit = ViewUtil.findView(this, R.id.tvEdit, this);
		tvCancel = ViewUtil.findView(this, R.id.tvCancel, this);
		ibBack = ViewUtil.findView(this, R.id.ibBack, this);
		tvUserName = ViewUtil.findView(this, R.id.tvUserName, this);
		tvRenameNotify = ViewUtil.findView(this, R.id.tvRenameNotify);
		ViewUtil.findView(this, R.id.tvContact, this);
		ViewUtil.findView(this, R.id.tvBind, this);
		ViewUtil.findView(this, R.id.tl_head_img, this);
		ivHead = ViewUtil.findView(this, R.id.iv_head);
		setTopBar();
		 tvLabelContact = ViewUtil.findView(this, R.id.tv_label_contact);
		 tvLabelBind = ViewUtil.findView(this, R.id.tv_label_bind);
		 tvLabelContactDes = ViewUtil.findView(this, R.id.tv_label_contact_des);
		 tvLabelBindDes= ViewUtil.findView(this, R.id.tv_label_bind_des);

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibBack:
			finish();
			break;
		case R.id.tvCancel:
			// Dropping the flag keeps a later save from sending the abandoned name; the fields are
			// then repainted from personalInfor.
			hasNameChanged = false;
			doResetAllItem();
			setToViewMode();
			break;
		case R.id.tvEdit:
			// Visitors are sent to login instead of entering edit mode.
			if(spfUtil.isVisitor()){
				LoginUtil.startLogin(this, true);
				return;
			}

			// The same button starts editing and, once in edit mode, saves.
			if (isEditMode) {
				saveMyData();
			} else {
				setToEditMode();
			}
			break;
		case R.id.tvArea:
			showPickAreaDialog();
			break;
		case R.id.tvContact:
			// Leaving for another screen is refused while edits are unsaved.
			if (isEditMode) {
				showToast("请先保存再修改其他信息!");
				return;
			}

			Intent intent=new Intent(this, ContactInformationActivity.class);
			if(bbsUser!=null&& bbsUser.getContact()!=null){
				
				intent.putExtra("Contact", bbsUser.getContact());
			}
			startActivity(new Intent(intent));
			break;
		case R.id.tl_head_img:
			StatisticsUtil.onEvent("社区V4","个人页","编辑资料/头像");
			imageSelectHelper2.open();
			break;
		case R.id.tvUserName:
			// The tag is the isrename value set by updataRenameStatus, or 3 after a successful
			// rename; 1 is the fallback when the tag can't be parsed. Only 0 and 2 open the
			// dialog; 1 and 3 show the "already used" toast.
			int status = ListUtils.parseInt(String.valueOf(tvUserName.getTag()), 1);
			if (status == 0 || status == 2) {
				StatisticsUtil.onEvent("社区V4","个人页","编辑资料/用户名");
				showReNameDialog(tvUserName.getText().toString());
			} else {
				 showToast("亲爱哒，您已经使用过修改昵称的机会了哦");
			}

			break;
		case R.id.tvBirthday:
			showPickBirthdayDialog();
			break;
		case R.id.tvSex:
			showPickSexDialog();
			break;
		case R.id.tvPrepareTime:
			showPickPrepareTimeDialog();
			break;
		case R.id.tvBind:
			if (isEditMode) {
				showToast("请先保存再修改其他信息!");
				return;
			}

			Intent bindIntent = new Intent(this, ThirdBindActivity.class);
			Bundle bundle = new Bundle();
			if(bbsUser!=null){
				
				bundle.putSerializable("bbsUser",bbsUser);
				bindIntent.putExtras(bundle);
			}
			startActivity(bindIntent);
			break;
		default:
			break;
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A non-empty path means an image was picked, and it is then uploaded as the new avatar.
		String imgPath = imageSelectHelper2.handleResult(requestCode, resultCode, data);

		if(!TextUtils.isEmpty(imgPath)){
			AvatarUtil.uploadAvatar(this, imgPath,true);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	private void regHeadSetBroadCast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(getString(R.string.uploadheadsetsuced));
		registerReceiver(setHeadPicRev, filter);
	}
	/**
	 * GETs the forum profile; onSuccess parses it into bbsUser, and onFinally derives
	 * personalInfor and repaints the views after success or failure alike.
	 */
	private void loadUserInfo() {
		if(userInfoDialog== null){
			userInfoDialog=  DialogUtils.createProgressDialog(this, null);
		}

		new RequestTask(userInfoDialog)
				.execute(this, new RequestCallback() {

					@Override
					public String requestHttp() {
						return  HttpClient.getInstance(MyDataActivity.this).doGet(ApiUrls.BBS_USER_INFO,
								null);
					}

					@Override
					public void onSuccess(String result) {
						String data = JsonUtils.getData(result);
						bbsUser=BBSUserInfo.formJson(data);
					}
					@Override
					public boolean onError(int ret, String msg) {
						// falls back to the cached response
						if (ret == -9998) {
								String data = JsonUtils.getData(JsonCache
										.getInstance().getJson(ApiUrls.BBS_USER_INFO));
								bbsUser=BBSUserInfo.formJson(data);
								return true;
							
						}
						return super.onError(ret, msg);
					}
					@Override
					public void onFinally() {
						  // If neither the response nor the cache gave a user, personalInfor keeps
						  // its old value.
						  if (bbsUser!=null) {
								
								personalInfor = bbsUser.getPersonInfor();
						}
						fillUserInfoToView();
						super.onFinally();
					}

				});
	}
	/**
	 * Empty input is ignored. Because the flag compares against the stored username, typing the
	 * current name again leaves hasNameChanged false and no rename is sent.
	 */
	private void showReNameDialog(String oldname) {
		DialogInputFragment dii = DialogInputFragment
				.newInstance(R.layout.l_dialog_rename);
		dii.setTitle("现用户名:" + oldname);
		dii.setOnValueSetListener(new OnValueSetListener() {

			@Override
			public void onValueSet(DialogFragment df, String value) {
				if (!TextUtils.isEmpty(value)) {
					tvUserName.setText(value);
					hasNameChanged = !value.equals(spfUtil
							.getUsername());
				}

			}
		});
		ListUtils.showDialogFragment(this, dii, "reNameDialog");
	}
	private void setToViewMode() {
		isEditMode = false;
		setViewsByMode();
	}
	private void setToEditMode() {
		isEditMode = true;
		setViewsByMode();
	}
	/**
	 * Edit mode hides back, shows cancel, relabels tvEdit as save, and greys the contact and bind
	 * labels, since those entries are refused while editing.
	 */
	private void setViewsByMode() {
		ibBack.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
		tvCancel.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
		tvEdit.setText(isEditMode ? "保存" : "编辑");
		setAllTextViewOnOrOff(isEditMode);

		
		tvLabelContact.setTextColor(isEditMode?Color.parseColor("#DCDCDC"):Color.parseColor("#333333"));
		tvLabelBind.setTextColor(isEditMode?Color.parseColor("#DCDCDC"):Color.parseColor("#333333"));
		tvLabelContactDes.setTextColor(isEditMode?Color.parseColor("#DCDCDC"):Color.parseColor("#999999"));
		tvLabelBindDes.setTextColor(isEditMode?Color.parseColor("#DCDCDC"):Color.parseColor("#999999"));

	}
	/**
	 * resId 0 removes the right-hand arrow drawable, so the arrow appears only while the fields
	 * are enabled.
	 */
	private void setAllTextViewOnOrOff(boolean b) {
		tvBirthday.setEnabled(b);
		int resId=b?R.drawable.setting_icon_next:0;
		
		tvBirthday.setCompoundDrawablesWithIntrinsicBounds(
				0, 0, resId, 0);
		tvSex.setEnabled(b);
		tvSex.setCompoundDrawablesWithIntrinsicBounds(0,
				0,resId, 0);
		tvPregnantTime.setEnabled(b);
		tvPregnantTime.setCompoundDrawablesWithIntrinsicBounds(
				0, 0,resId, 0);
		tvArea.setEnabled(b);
		tvArea.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				resId, 0);
		tvUserName.setEnabled(b);
	}
	/**
	 * Sex is derived from the displayed text: exactly "男" gives 1, anything else, including empty
	 * text, gives 2. The profile update and the rename are two separate requests, and each can
	 * succeed or fail on its own.
	 */
	private void saveMyData() {
		submitInfo(getMyData(tvBirthday.getText().toString(), "男"
				.equals(tvSex.getText().toString().trim()) ? 1 : 2, tvPregnantTime
				.getText().toString(), tvArea.getText().toString()));
		if (hasNameChanged) {
			submitRename();
		}
	}
	private void submitRename() {
		// Cleared before the request, so a second save won't resend the rename even if this
		// request fails.
		hasNameChanged = false;
		final String newName = tvUserName.getText().toString();
		new RequestTask(uploadDialog).execute( this,new RequestCallback() {

					@Override
					public String requestHttp() {
						ArrayMap<String, String> params = new ArrayMap<String, String>(
								1);
						params.put("newusername", newName);
						return HttpClient.getInstance(application).doPost(ApiUrls.RENAME,
										params);
					}

					@Override
					public void onSuccess(String result) {
						// On success the notice shows the pending message, the tag becomes 3 and
						// clicks on the name are removed. getUser(true) then refreshes the stored
						// user without overwriting this notice.
						tvRenameNotify.setVisibility(View.VISIBLE);
						tvRenameNotify.setTextColor(Color.GRAY);
						tvRenameNotify.setText("新用户名将在24小时内生效");
						tvUserName.setTag(3);
						tvUserName.setOnClickListener(null);
						getUser(true);

						super.onSuccess(result);
					}
				});
	}

	/**
	 * PUTs the profile as a JSON string with type "2". On success it leaves edit mode and copies
	 * the values into personalInfor so a later Cancel restores them; if personalInfor is still
	 * null they are not kept. On failure the screen stays in edit mode.
	 */
	private void submitInfo(final PersonalInformation tempInfor) {
		new RequestTask(uploadDialog).execute( this, new RequestCallback() {
			
			@Override
			public String requestHttp() {

				ArrayMap<String,String> params = new ArrayMap<String, String>(2);
				params.put("type", "2");
				params.put("params", tempInfor.toJsonString());
				String postResult = HttpClient.getInstance(getApplicationContext()).doPut(ApiUrls.BBS_USER_INFO, params);	
				return postResult;
			}
			
			@Override
			public void onSuccess(String result) {
				//保存数据到内存
				setToViewMode();
				if (personalInfor!=null) {					
					personalInfor.copyFrom(tempInfor);
				}
			}
		});
	}
	/**
	 * Saves the fetched user to preferences. With flag false it also rewrites the username view
	 * and the rename notice; submitRename passes true so its own notice survives.
	 */
	private void getUser(final boolean flag) {

		new RequestTask(uploadDialog)
		.execute(this, new RequestCallback() {
			
			@Override
			public String requestHttp() {
				return HttpClient.getInstance(application).doGet(ApiUrls.USER,
						null);
			}
			
			@Override
			public void onSuccess(String result) {
				if (!TextUtils.isEmpty(result)) {
					JSONObject data = JsonUtils.getDataObject(result);
					if (null != data) {
						try {
							User b=User
									.fromJson(data);
							if (b!=null) {
								
								spfUtil.saveUserInfo(b);
								if (!flag) {
									updataRenameStatus(b);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}
				super.onSuccess(result);
			}
		});
	
	}
	/**
	 * Status 0 shows a grey prompt, 1 hides the notice, 2 shows a red failure message and 3 the
	 * pending message. Any other value only updates the name and tag.
	 */
	protected void updataRenameStatus(User b) {
		LogUtil.log("test", "updataRenameStatus"+b.isrename);
		tvUserName.setText(b.username);
		tvUserName.setTag(b.isrename);
		
		switch (b.isrename) {
		case 0:
			tvRenameNotify.setVisibility(View.VISIBLE);
			tvRenameNotify.setTextColor(Color.GRAY);
			tvRenameNotify.setText("可修改新用户名");
			break;
		case 1:
			tvRenameNotify.setVisibility(View.GONE);
			tvRenameNotify.setText("");
			break;
		case 2:
			tvRenameNotify.setVisibility(View.VISIBLE);
			tvRenameNotify.setTextColor(Color.RED);
			tvRenameNotify.setText("新用户名修改失败,请重新设置");
			break;
		case 3:
			tvRenameNotify.setVisibility(View.VISIBLE);
			tvRenameNotify.setTextColor(Color.parseColor("#666666"));
			tvRenameNotify.setText("新用户名将在24小时内生效");
			break;
		}
	}
	
	/**
	 * Area is split on a single space; only exactly two parts fill province and city. For example
	 * "A B" gives province A and city B, while empty text, one word or a city containing a space
	 * leaves both unset.
	 */
	public PersonalInformation getMyData(String birthdayStr, int sex, String prepareTime,
			String area) {
		PersonalInformation infor = new PersonalInformation();
		infor.birthday = birthdayStr;
		infor.pregnant = prepareTime;
		String[] strs = area.split(" ");
		if(strs.length == 2){
			infor.province = strs[0];
			infor.city = strs[1];			
		}
		infor.sex = sex;
		return infor;
	}
	
	private void showPickBirthdayDialog() {
		DialogDatePickerFragment df = new DialogDatePickerFragment("请选择生日");
		String birthdayStr = tvBirthday.getText().toString();
		// The current text pre-selects the picker only when it parses as a date; otherwise the
		// picker's default is used.
		if(DateTime.isParseable(birthdayStr)){
			 df.setInitDate(new DateTime(birthdayStr));
		}
		df.setOnDateSetListener(new DialogDatePickerFragment.onDateSetListener() {
			@Override
			public void onDateSet(DialogFragment df, int year, int month,
					int day) {
				// lteq allows today but rejects future dates, which get a toast and leave the
				// field unchanged.
				if(DateTime.forDateOnly(year, month, day).lteq(DateUtil.getToday())){
					tvBirthday.setText(DateUtil.formatDate(year, month, day));
				}else {
					showToast("不能选择未来时间!");
				}
			}
		});
		ListUtils.showDialogFragment(this, df, "Birthday");
	}

	private void showPickAreaDialog() {
		DiaglogCityPickerFragment df=new DiaglogCityPickerFragment();
		String[]strs=tvArea.getText().toString().split(" ");
		if(strs.length==2){
			
			df.setInitPlace(strs[0], strs[1]);
		}
		df.setOnPlaceSetListener(new DiaglogCityPickerFragment.OnPlaceSetListener() {
			
			@Override
			public void onPlaceSeted(String province, String city) {
				
				tvArea.setText(province + " " + city);
			}
		});
		ListUtils.showDialogFragment(this, df, "City");
	}

	private void showPickPrepareTimeDialog() {
		DialogDatePickerFragment df = new DialogDatePickerFragment("请选择备孕日期");
		String prepareTime = tvPregnantTime.getText().toString();
		// Same initial-date and no-future rule as the birthday picker.
		if(DateTime.isParseable(prepareTime)){
			df.setInitDate(new DateTime(prepareTime));
		}
		df.setOnDateSetListener(new DialogDatePickerFragment.onDateSetListener() {
			@Override
			public void onDateSet(DialogFragment df, int year, int month,
					int day) {
				if(DateTime.forDateOnly(year, month, day).lteq(DateUtil.getToday())){
					tvPregnantTime.setText(DateUtil.formatDate(year, month, day));
				}else {
					showToast("不能选择未来时间!");
				}
			}
		});
		ListUtils.showDialogFragment(this, df, "PrepareTime");
	}

	private void showPickSexDialog() {
		DialogSexPickerFragment df = new DialogSexPickerFragment();
		// The picker's boolean means female; the callback maps it back to the same two labels
		// saveMyData reads.
		df.setInitValue("女".equals(tvSex.getText()));
		df.setOnSexSetListener(new DialogSexPickerFragment.OnSexSetListener() {
			@Override
			public void onSexSet(DialogFragment df, boolean value) {
				tvSex.setText(value ? "女" : "男");

			}
		});
		ListUtils.showDialogFragment(this, df, "pickSex");
	}
	
	/**
	 * When the profile hasn't loaded there is nothing to restore, so picked values stay on screen.
	 */
	private void doResetAllItem() {
		if(personalInfor != null){
			fillUserInfoToView();
		}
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
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate.
		unregisterReceiver(setHeadPicRev);
	}
}
