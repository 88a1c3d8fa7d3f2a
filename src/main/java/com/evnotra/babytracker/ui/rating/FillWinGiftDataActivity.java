/*
 * Collects the user's name, phone, postcode, region and street address for sending a gift.
 * Existing contact details are fetched once at creation and prefill the form, including the
 * province and city fields that validation reads. The region label opens a city picker that writes
 * back both the label and those two fields. Submit validates every field, builds a
 * ContactInformation and posts it; on success it records the submission and closes with RESULT_OK.
 */
package com.evnotra.babytracker.ui.rating;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.DialogRequest;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.entity.BBSUserInfo;
import com.evnotra.babytracker.entity.ContactInformation;
import com.evnotra.babytracker.ui.dialog.CommonDialogFragment;
import com.evnotra.babytracker.ui.dialog.DiaglogCityPickerFragment;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.lib.utilandview.helper.TextHelper;
import com.google.gson.JsonElement;

public class FillWinGiftDataActivity extends BaseActivity implements View.OnClickListener {
	private EditText edtName;
	private EditText edtPhone;
	private EditText edtZipcode;
	private EditText edtAddress;
	private Button btnSubmit;
	private TextView tvArea;
	/**
	 * Set only by the picker callback or the prefill, never parsed from tvArea; validation
	 * requires both province and city to be non-empty.
	 */
	private String province;
	private String city;
	/**
	 * Reset to true at the start of each save and cleared only by a failed phone check; it decides
	 * whether the error text mentions the phone.
	 */
	private boolean isPhoneNumCorrectInput = false;
	/**
	 * Contact loaded from the server; kept so its email can be carried into the submitted record.
	 */
	private ContactInformation contactInformation;
	private BBSUserInfo bbsUser;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUI();
		loadUserInfo();
	}

	@Override
	protected int getLayoutResouce() {
		return R.layout.babytracker_a_rating_fill_userdata;
	}

	public void initUI() {
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("好评赢好礼");
		edtName = (EditText) findViewById(R.id.et_name);
		edtPhone = (EditText) findViewById(R.id.et_phone);
		edtPhone.setInputType(InputType.TYPE_CLASS_PHONE);
		edtZipcode = (EditText) findViewById(R.id.et_postcode);
		edtZipcode.setInputType(InputType.TYPE_CLASS_NUMBER);
		edtAddress = (EditText) findViewById(R.id.et_address);
		tvArea = (TextView) findViewById(R.id.tvArea);
		tvArea.setOnClickListener(this);
		btnSubmit = (Button) findViewById(R.id.btn_submit_userdata);
		btnSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_bg:
			break;
		case R.id.btn_submit_userdata:
			saveContactInformation();
			break;
		case R.id.tvArea:
			showPickAreaDialog();
			break;
		}
	}

	private void showPickAreaDialog() {
		DiaglogCityPickerFragment diaglogCityPickerFragment = new DiaglogCityPickerFragment();

		String place = tvArea.getText().toString();
		String place_split[] = place.split(" ");
		// The label is written as province, a space, then city, so splitting on a space gives two
		// parts and the picker opens on the current choice; any other count leaves the picker at
		// its default.
		if (place_split.length == 2) {
			diaglogCityPickerFragment.setInitPlace(place_split[0], place_split[1]);
		}

		diaglogCityPickerFragment.setOnPlaceSetListener((province, city) -> {
			tvArea.setText(province + " " + city);

			FillWinGiftDataActivity.this.province = province;
			FillWinGiftDataActivity.this.city = city;
		});
		CommonUtils.showDialogFragment(this, diaglogCityPickerFragment, "City");
	}

	private void showAlertDialog(String title, String msg, CommonDialogFragment.ButtonClickListener listener) {
		CommonDialogFragment fg = new CommonDialogFragment();
		fg.setTitle(title);
		fg.setMsg(msg);
		fg.setLeftBtnTxt("确定");
		fg.setRightBtnTxt("取消");
		fg.setCancelable(false);
		CommonUtils.showDialogFragment(this, fg, "dialog");
		fg.setOnButtonClicked(listener);
	}

	private void loadUserInfo() {
		ApiFactory.getBbsUserInfo(this)
				.compose(new DialogRequest(this, "正在加载"))
				.subscribe(new ToastErrorListener() {
					@Override
					public void onNext(Object bbsUserInfo) {
						handleUserInfo((BBSUserInfo) bbsUserInfo);
					}

					public void handleUserInfo(BBSUserInfo bbsUserInfo) {
						super.onNext(bbsUserInfo);
						FillWinGiftDataActivity.this.bbsUser = bbsUserInfo;
						fillUserInfoToView();
					}

				});
	}

	private void fillUserInfoToView() {
		if (bbsUser != null && bbsUser.getContact() != null) {
			contactInformation = bbsUser.getContact();

			edtName.setText(contactInformation.getRealName());
			edtPhone.setText(contactInformation.getMobile());
			edtZipcode.setText(contactInformation.getZip());
			edtAddress.setText(contactInformation.getAddress());

			// The street address field gets only the address part, while province and city go to
			// the region label and fields, matching how they are submitted separately.
			tvArea.setText(contactInformation.getProvince() + " " + contactInformation.getCity());
			city = contactInformation.getCity();
			province = contactInformation.getProvince();
		}
	}

	private void saveContactInformation() {
		// Every check below only clears flags, so the record is sent only when all of them pass.
		isPhoneNumCorrectInput = true;
		String name = edtName.getText().toString().trim();
		String phone = edtPhone.getText().toString().trim();
		String postcode = edtZipcode.getText().toString().trim();
		boolean isPlaceAvilable = true;
		boolean isAddressAvilable = true;
		String address = edtAddress.getText().toString().trim();
		if (!TextHelper.isPhoneNumber(phone)) {
			isAddressAvilable = false;
			isPhoneNumCorrectInput = false;
		}
		if (name.equals("")) {
			isAddressAvilable = false;
		}
		if (postcode.equals(""))
			isAddressAvilable = false;
		if (address.equals("")) {
			isAddressAvilable = false;
		} else
			address = address.replaceAll("(\r\n|\r|\n|\n\r)", " ");
		isPlaceAvilable = !TextUtils.isEmpty(province);
		isPlaceAvilable = isPlaceAvilable && !TextUtils.isEmpty(city);
		// The region must be set in addition to name, phone, postcode and address.
		isAddressAvilable = isPlaceAvilable && isAddressAvilable;

		// Without a loaded contact the email is sent as an empty string.
		String email = contactInformation == null ? "" : contactInformation.getEmail();
		if (isAddressAvilable) {
			ContactInformation contactInformation1 = new ContactInformation(name, phone, postcode, address, email, province, city);
			submitContactInfor(contactInformation1);
		} else {

			String errorMessage = "";
			if (!isPhoneNumCorrectInput)
				errorMessage += "手机信息和其他";
			// With a bad phone the message gains a prefix mentioning the phone; otherwise only the
			// generic text shows.
			errorMessage += "填写信息有误或信息不完整，请重新填写。";

			showAlertDialog("错误", errorMessage, (dialog, isPositive) -> {
				// A non-positive button click closes the whole form; a positive click does not
				// finish the activity.
				if (!isPositive) {
					FillWinGiftDataActivity.this.finish();
				}
			});
		}

	}

	private void submitContactInfor(ContactInformation contactInformation) {
		ApiFactory.getFollowState(this, contactInformation.toJsonString())
				.compose(new DialogRequest(this, "上传中... ..."))
				.subscribe(new ToastErrorListener() {
					@Override
					public void onNext(Object o) {
						handleSubmitResult((JsonElement) o);
					}

					public void handleSubmitResult(JsonElement responseMessage) {
						super.onNext(responseMessage);
						// 提交成功
						PreferenceStore.setHasSubmitUserData(true);
						// RESULT_OK tells a caller that started this screen for a result that the
						// contact was saved.
						setResult(RESULT_OK);
						finish();
					}
				});
	}

}
