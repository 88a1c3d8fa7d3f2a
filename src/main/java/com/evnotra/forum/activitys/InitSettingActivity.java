/*
 * Collects the user's starting status (preparing, pregnant, has baby, in any combination) and up
 * to three baby forms, sends them to the server and then moves on to the main screen. Each
 * checkbox change updates hasSelection and the look of the begin button. Pressing begin with a
 * selection runs InitTask first when the user is logged in. InitTask clears cached user info,
 * posts the status and baby data, and then starts LoadFidsTask whatever the response. Without a
 * login, LoadFidsTask runs directly: it builds the comma-joined status ids, fetches the matching
 * fids, caches both, opens MainActivity and finishes.
 */
package com.evnotra.forum.activitys;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.forum.R;
import com.evnotra.forum.activitys.manager.ActivityCollector;
import com.evnotra.forum.http.HttpUrlParas;
import com.evnotra.forum.http.HttpClientUtils;
import com.evnotra.forum.utils.LoginUtil;
import com.evnotra.forum.utils.ResponseUtils;
import com.evnotra.forum.utils.ToastUtils;
import com.evnotra.forum.utils.cache.CachePreferences;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitSettingActivity extends BaseActivity {

	/** 用户身份 **/
	private CheckBox preparingCheck;// 备孕中
	private CheckBox pregnantCheck;// 怀孕中
	private CheckBox hasBabyCheck;// 已有宝宝
	private Button addBabyButton;
	private TextView titleView;

	private Button beginButton;// 开始使用
	private Button sendPostButton;
	/**
	 * True while at least one status box is checked; the begin button does nothing while this is
	 * false.
	 */
	private boolean hasSelection = false;
	/**
	 * Baby entries that InitTask collects from the forms and sends as the babyInfo parameter.
	 */
	private JSONArray babyInfoArray = new JSONArray();
	/**
	 * Index in babyViews of the form being filled; once the first form exists, it is one less than
	 * babyViews.size().
	 */
	private int addedBabyCount = 0;
	LinearLayout wantToLayout;
	LinearLayout conceiveLayout;
	LinearLayout hasBabyLayout;
	private LinearLayout addBabyLayout;
	TextView wantToText;
	TextView conceiveText;
	String preBirth;
	String pregBirth;
	private String babyName;
	private String babyBirthday;
	int babyCount;
	/**
	 * One listener is shared by the three status checkboxes, so any change re-checks the begin
	 * button.
	 */
	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			updateBeginButton();
		}
	};
	int year;
	int month;
	int day;
	/**
	 * Comma-joined status ids (1 preparing, 2 pregnant, 3 has baby), built by LoadFidsTask and
	 * sent as the rid query value.
	 */
	StringBuffer selectedTypes = new StringBuffer();// 存储所选的备孕状态
	// 宝宝信息
	private EditText babyNameEdit;
	Button birthdayButton;
	/**
	 * The date is written into whichever button birthdayButton points to at that moment. The
	 * picker counts months from 0, hence the +1, so monthOfYear 0 shows as month 1.
	 */
	DatePickerDialog.OnDateSetListener birthdayListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			birthdayButton.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
		}
	};
	int babySex = 0;
	/**
	 * One inflated form per baby, in the order added; InitTask reads the name, birthday and sex
	 * from each one.
	 */
	private ArrayList<View> babyViews = new ArrayList<View>();
	int babyViewCount;
	private RelativeLayout optionOneLayout;
	private RelativeLayout optionTwoLayout;
	private RelativeLayout optionThreeLayout;

	/**
	 * Runs on every checkbox change; the blue or grey background shows whether pressing begin will
	 * do anything.
	 */
	final void updateBeginButton() {
		if (preparingCheck.isChecked() || pregnantCheck.isChecked() || hasBabyCheck.isChecked()) {
			hasSelection = true;
			beginButton.setBackgroundResource(R.drawable.btn_blue_selector);
		} else {
			hasSelection = false;
			beginButton.setBackgroundResource(R.drawable.btn_gary_normal);
		}
	}

	/**
	 * Inflates a new baby form, adds it to both addBabyLayout and babyViews, and points
	 * babyNameEdit and birthdayButton at that form's widgets.
	 */
	final void addBabyView() {
		View babyView = LayoutInflater.from(getActivityContext()).inflate(R.layout.dialog_add_baby, null);
		babyNameEdit = (EditText) babyView.findViewById(R.id.et_name);
		RadioButton cb_lady = (RadioButton) babyView.findViewById(R.id.cb_lady);
		RadioButton cb_man = (RadioButton) babyView.findViewById(R.id.cb_man);
		RadioGroup radioGroup = (RadioGroup) babyView.findViewById(R.id.rg_group);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == cb_lady.getId()) {
					// babySex holds the sex chosen last; each baby's sex is read from its own form
					// when sending.
					babySex = 1;
				} else if (checkedId == cb_man.getId()) {
					babySex = 0;
				}
			}
		});

		birthdayButton = (Button) babyView.findViewById(R.id.btn_birthday);
		birthdayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The shared field is pointed at the tapped form's button, so the chosen date
				// lands on that form and not on the form added last.
				birthdayButton = (Button) v;
				// The picker opens on a fixed starting date rather than on today.
				DatePickerDialog datePickerDialog = new DatePickerDialog(InitSettingActivity.this, android.app.AlertDialog.THEME_HOLO_LIGHT,
						birthdayListener, 2013, 2, 12);
				datePickerDialog.show();
			}
		});
		addBabyLayout.addView(babyView);
		babyViews.add(babyView);
		babyViewCount++;
		// addedBabyCount reaches 2 only as the third form is added: the first three forms come
		// with counts 0, 1 and 2, so the button hides once there are three forms.
		if (addedBabyCount == 2) {
			addBabyButton.setVisibility(View.GONE);
		}
	}

	private void bindClickListeners() {
		// 设置所有事件监听器
		addBabyButton.setOnClickListener(this);
		beginButton.setOnClickListener(this);
		sendPostButton.setOnClickListener(this);
		optionOneLayout.setOnClickListener(this);
		optionTwoLayout.setOnClickListener(this);
		optionThreeLayout.setOnClickListener(this);
	}

	/** 异步任务:初始化 **/
	private class InitTask extends AsyncTask<Void, Void, String> {
		/**
		 * Both fields are filled when the task is built; onPreExecute adds the form parameters
		 * before doInBackground posts them.
		 */
		HttpClientUtils httpClient = HttpClientUtils.get(getApplicationContext());
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		protected String request(Void... values) {
			String result = httpClient.doPost(HttpUrlParas.BABY_INFO, params);
			Log.d("InitSettingActivity", "InitTask result :" + result);
			return result;
		}

		/**
		 * A non-zero error code only shows the server's message. Fids are requested whatever the
		 * outcome, even after a null response, so the flow goes on to the main screen either way.
		 */
		protected void handleInitResult(String result) {
			super.onPostExecute(result);

			if (result != null) {
				if (ResponseUtils.getErrorCode(result) != 0) {
					String msg = ResponseUtils.getErrorMessage(result);
					ToastUtils.showToast(getActivityContext(), msg);
				}
			}
			// 请求个人的fids
			new LoadFidsTask().execute();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Cached user info is cleared before the new status is posted.
			CachePreferences.clearUserINfo(getActivityContext());
			if (preparingCheck.isChecked()) {
				MobclickAgent.onEvent(getActivityContext(), "2_0_备孕中");
				JSONObject regObject = new JSONObject();
				try {
					regObject.put("prebirth", preBirth);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Each checked status adds its own parameter, so a combination of statuses sends
				// several parameters in one request.
				params.add(new BasicNameValuePair("preInfo", regObject.toString()));

			}

			if (pregnantCheck.isChecked()) {
				MobclickAgent.onEvent(getActivityContext(), "2_0_怀孕中");
				JSONObject regObject = new JSONObject();
				try {
					regObject.put("pregbirth", pregBirth);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				params.add(new BasicNameValuePair("pregInfo", regObject.toString()));

			}

			if (hasBabyCheck.isChecked()) {
				MobclickAgent.onEvent(getActivityContext(), "2_0_家有宝宝");
				// Each form is read from its own widgets. Sex is 1 when that form's lady button is
				// checked and 0 otherwise, which includes the case where neither button is
				// checked.
				for (int i = 0; i < babyViews.size(); i++) {
					View babyView = babyViews.get(i);
					EditText et_name = (EditText) babyView.findViewById(R.id.et_name);
					Button btn_birthday = (Button) babyView.findViewById(R.id.btn_birthday);
					babyName = babyNameEdit.getText().toString();
					babyBirthday = birthdayButton.getText().toString();
					JSONObject babyJsonObject = new JSONObject();
					try {
						babyJsonObject.put("babyname", "" + et_name.getText().toString());
						babyJsonObject.put("babybirth", "" + btn_birthday.getText().toString());
						babyJsonObject.put("babysex", ((RadioGroup) babyView.findViewById(R.id.rg_group)).getCheckedRadioButtonId() == R.id.cb_lady ? 1 : 0);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					babyInfoArray.put(babyJsonObject);
				}
				Log.v("InitSettingActivity", "array:" + babyInfoArray.toString());
				params.add(new BasicNameValuePair("babyInfo", babyInfoArray.toString()));
			}
		}

		@Override
		protected String doInBackground(Void... values) {
			return request(values);
		}

		@Override
		protected void onPostExecute(String result) {
			handleInitResult(result);
		}
	}

	/** 异步任务:请求fids **/
	class LoadFidsTask extends AsyncTask<Void, Void, String> {
		HttpClientUtils httpClient = HttpClientUtils.get(getApplicationContext());
		StringBuffer fids = new StringBuffer();

		protected String fetchFids(Void... values) {
			// rid carries the ids that onPreExecute built, for example "1,3" for preparing plus
			// has baby.
			String result = httpClient.doGet(HttpUrlParas.REQUEST_URL_INIT_GROUP + "?rid=" + selectedTypes.toString());
			Log.v("InitSettingActivity", "fids result :" + result);

			return result;
		}

		protected void handleFidsResult(String result) {
			super.onPostExecute(result);
			if (result != null) {
				if (ResponseUtils.getErrorCode(result) == 0) {
					JSONObject jo;
					try {
						jo = new JSONObject(result);
						JSONArray fidArray = jo.getJSONArray("data");
						// Ids are joined with commas and no trailing separator, so ["12", "7"]
						// gives "12,7".
						if (fidArray.length() > 0) {// 取得fids
							for (int i = 0; i < fidArray.length(); i++) {
								if (i == 0) {
									fids.append(fidArray.getString(i));
								} else {
									fids.append("," + fidArray.getString(i));
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Log.d("InitSettingActivity", "fids :" + fids);

				} else {
					String msg = ResponseUtils.getErrorMessage(result);
					ToastUtils.showToast(getActivityContext(), msg);

				}
				// 保存本次的fids
				CachePreferences.saveFids(InitSettingActivity.this, fids.toString());

			} else {
				CachePreferences.saveFids(InitSettingActivity.this, "");
			}
			// The chosen ids are cached before leaving, and finish takes this screen off the back
			// stack so back does not return here.
			CachePreferences.saveInitRid(getActivityContext(), selectedTypes.toString());
			// 跳转主界面
			Intent intent = new Intent(InitSettingActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Ids are appended in a fixed order, with a comma before any id that follows an
			// earlier checked one: pregnant alone gives "2", and all three give "1,2,3".
			if (preparingCheck.isChecked()) {
				selectedTypes.append("1");

			}

			if (pregnantCheck.isChecked()) {
				if (preparingCheck.isChecked()) {// 已选备孕中时添加逗号
					selectedTypes.append(",2");

				} else {
					selectedTypes.append("2");

				}
			}

			if (hasBabyCheck.isChecked()) {
				if (preparingCheck.isChecked() || pregnantCheck.isChecked()) {
					selectedTypes.append(",3");

				} else {
					selectedTypes.append("3");

				}

			}

		}

		@Override
		protected String doInBackground(Void... values) {
			return fetchFids(values);
		}

		@Override
		protected void onPostExecute(String result) {
			handleFidsResult(result);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.init_setting);
		initUI();
		ActivityCollector.getInstance().addActivity(this);
	}

	/**
	 * Gives the inner task and listener classes the activity as a Context without writing the
	 * qualified this each time.
	 */
	private Context getActivityContext() {
		return InitSettingActivity.this;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void initUI() {
		addBabyButton = (Button) findViewById(R.id.btn_add_baby);// 添加宝宝
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("初始设置");
		preparingCheck = (CheckBox) findViewById(R.id.cb_one);
		preparingCheck.setOnCheckedChangeListener(checkedChangeListener);
		pregnantCheck = (CheckBox) findViewById(R.id.cb_two);
		pregnantCheck.setOnCheckedChangeListener(checkedChangeListener);
		hasBabyCheck = (CheckBox) findViewById(R.id.cb_three);
		hasBabyCheck.setOnCheckedChangeListener(checkedChangeListener);
		beginButton = (Button) findViewById(R.id.btn_begin);
		wantToLayout = (LinearLayout) findViewById(R.id.ll_want_to);
		conceiveLayout = (LinearLayout) findViewById(R.id.ll_conceive);
		hasBabyLayout = (LinearLayout) findViewById(R.id.ll_has_bb);
		addBabyLayout = (LinearLayout) findViewById(R.id.ll_add_bb);

		wantToText = (TextView) findViewById(R.id.tv_want_to);
		conceiveText = (TextView) findViewById(R.id.tv_conceive);

		sendPostButton = (Button) findViewById(R.id.btn_send_post);

		optionOneLayout = (RelativeLayout) findViewById(R.id.rl_one);// 点击选中备孕
		optionTwoLayout = (RelativeLayout) findViewById(R.id.rl_two);// 点击选中怀孕
		optionThreeLayout = (RelativeLayout) findViewById(R.id.rl_three);// 点击选中已有宝宝

		// The three detail sections start hidden.
		wantToLayout.setVisibility(View.GONE);// 填写预备信息隐藏
		conceiveLayout.setVisibility(View.GONE);// 填写怀孕信息隐藏
		hasBabyLayout.setVisibility(View.GONE);// 填写已有宝宝信息隐藏
		bindClickListeners();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rl_one) {
			// Tapping a row only ever checks its box; unchecking has to be done on the box itself.
			preparingCheck.setChecked(true);
		} else if (v.getId() == R.id.rl_two) {
			pregnantCheck.setChecked(true);

		} else if (v.getId() == R.id.rl_three) {
			hasBabyCheck.setChecked(true);

		}
		// 添加宝宝按钮
		else if (v.getId() == R.id.btn_add_baby) {
			// The first tap inflates the first baby form. A new form is only added once the
			// current one has both a name and a birthday.
			if (babyViews.isEmpty()) {
				addBabyView();
				return;
			}
			// Looks at the form added last, which sits at index addedBabyCount.
			View view = babyViews.get(addedBabyCount);
			EditText et_name = (EditText) view.findViewById(R.id.et_name);
			Button btn_birthday = (Button) view.findViewById(R.id.btn_birthday);
			if (!et_name.getText().toString().equals("") && !btn_birthday.getText().toString().equals("")) {
				// Caps the forms at three, even while the add button is still visible.
				if (babyViews.size() < 3) {
					addedBabyCount++;
					addBabyView();
				}

			}
		} else if (v.getId() == R.id.btn_begin) {
			if (hasSelection) {
				// The result is set before either task starts, so a caller sees RESULT_OK once
				// this screen finishes.
				setResult(RESULT_OK);
				// 已登录时先提交初始化信息
				if (LoginUtil.hasLogined(this)) {
					// Logged in: InitTask posts the status and baby data first and then starts
					// LoadFidsTask itself. Logged out: the upload is skipped.
					new InitTask().execute();
				} else {
					CachePreferences.saveInitRid(getActivityContext(), selectedTypes.toString());
					new LoadFidsTask().execute();
				}
			}
		} else if (v.getId() == R.id.btn_send_post) {
			// Stored login data is cleared before the login screen opens, and this screen is then
			// closed.
			CachePreferences.clearLoginData(getActivityContext());
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		}
	}
}
