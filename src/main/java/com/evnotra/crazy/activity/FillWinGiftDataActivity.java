/*
 * Collects the mailing details for a review prize. On create it fetches the user's profile and
 * prefills the form from its contact data, then it validates and submits the edited form.
 * loadUserInfo stores the parsed profile in bbsUser, and its onFinally hands it to
 * fillUserInfoToView, which also seeds the province and city fields. Those two fields are the only
 * source of the area at submit time, and only the picker in showPickAreaDialog changes them
 * afterwards. saveContactInformation checks every field and then either calls submitContactInfor,
 * which sends a PUT, marks the data as submitted, sets RESULT_OK and closes, or shows an error
 * dialog.
 */
package com.evnotra.crazy.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.cache.JsonCache;
import com.evnotra.crazy.entity.BBSUserInfo;
import com.evnotra.crazy.entity.ContactInformation;
import com.evnotra.crazy.fragments.dialog.CommonDialogFragment;
import com.evnotra.crazy.fragments.dialog.DiaglogCityPickerFragment;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.JsonUtils;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.MoneyUtil;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 好评获奖后，填写邮寄信息的界面
 */
public class FillWinGiftDataActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Reset to true at each submit attempt and cleared only by a failed phone check; it picks the
     * wording of the error message.
     */
    private boolean isPhoneNumCorrectInput = false;
    private EditText edtName, edtPhone, edtZipcode, edtAddress;
    private TextView tvArea;//地区
    private Button btnSubmit;
    private String province;
    private String city;
    /**
     * Contact data from the loaded profile. It stays null until a profile with contact data
     * arrives, and on submit only its email is reused.
     */
    private ContactInformation contactInformation;
    private BBSUserInfo bbsUser;

    /**
     * Progress dialog shared by the requests; each request replaces it, and onDestroy dismisses
     * whichever one is current.
     */
    private DefineProgressDialog pdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_rating_fill_userdata);
        // initUI must run before loadUserInfo, since the load's finally step writes into the views
        // that initUI looks up.
        initUI();
        loadUserInfo();
    }

    @Override
    public void initUI() {
        setTopBar(false);
        setTopBarTitle("好评赢好礼");
        pdialog = DialogUtils.createProgressDialog(this, null);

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
            case R.id.tvArea://点击选择地区时，弹窗显示
                showPickAreaDialog();
                break;
            case R.id.btn_submit_userdata://点击提交按钮
                saveContactInformation();
                break;

        }
    }

    /**
     * 地区选择弹窗
     */
    private void showPickAreaDialog() {
        DiaglogCityPickerFragment cityPicker = new DiaglogCityPickerFragment();
        String address = tvArea.getText().toString();
        // The area text holds province and city joined by one space, as written by the picker and
        // by fillUserInfoToView. For example, "A B" splits into two parts and presets the picker,
        // while an empty or differently shaped text leaves the picker on its default.
        String[] addresses = address.split(" ");

        if (addresses.length == 2) {
            cityPicker.setInitPlace(addresses[0], addresses[1]);
        }
        cityPicker.setOnPlaceSetListener(new DiaglogCityPickerFragment.OnPlaceSetListener() {

            @Override
            public void onPlaceSeted(String province, String city) {
                // Both the shown text and the fields are updated, because submission reads the
                // fields, not the text.
                tvArea.setText(province + " " + city);
                FillWinGiftDataActivity.this.province = province;
                FillWinGiftDataActivity.this.city = city;

            }
        });
        ListUtils.showDialogFragment(FillWinGiftDataActivity.this, cityPicker, "City");
    }

    /**
     * Builds a non-cancelable two-button dialog, so the user must press a button; the given
     * listener receives which one was chosen.
     */
    private void showAlertDialog(String title, String message, CommonDialogFragment.onDialogButtonClickListener click) {
        CommonDialogFragment orderDialog = new CommonDialogFragment();
        orderDialog.setTitle(title);
        orderDialog.setMessage(message);
        orderDialog.setLeftButtonText("确定");
        orderDialog.setRightButtonText("取消");
        orderDialog.setCancelable(false);
        ListUtils.showDialogFragment(FillWinGiftDataActivity.this, orderDialog, "dialog");
        orderDialog.setOnDialogButtonClickListener(click);
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        pdialog = DialogUtils.createProgressDialog(FillWinGiftDataActivity.this, null);
        // The request result and the cache fallback both feed bbsUser. The form is filled from it
        // in onFinally rather than in onSuccess, so the cached profile read in onError also
        // reaches the views.
        new RequestTask(pdialog).execute(this, new RequestCallback() {

            @Override
            public String requestHttp() {
                return HttpClient.getInstance(FillWinGiftDataActivity.this).doGet(ApiUrls.USER_INFO, null);
            }

            @Override
            public void onSuccess(String result) {
                String data = JsonUtils.getData(result);
                bbsUser = BBSUserInfo.formJson(data);
            }

            @Override
            public boolean onError(int code, String msg) {
                // Only code -9998 is handled here, by parsing the cached user-info JSON. Returning
                // true skips the default error handling, and any other code goes to the
                // superclass.
                boolean isHandle = false;
                switch (code) {
                    case -9998://网络异常时读取缓存
                        String userInfo = JsonCache.getInstance().getJson(ApiUrls.USER_INFO);
                        String data = JsonUtils.getData(userInfo);
                        bbsUser = BBSUserInfo.formJson(data);
                        isHandle = true;
                        break;
                }
                return isHandle ? isHandle : super.onError(code, msg);
            }

            @Override
            public void onFinally() {
                fillUserInfoToView();
                super.onFinally();
            }
        });
    }

    private void fillUserInfoToView() {
        // Without a profile or its contact part, the form stays empty and province and city stay
        // null, so submission fails validation until an area is picked.
        if (bbsUser == null || bbsUser.getContact() == null) return;

        contactInformation = bbsUser.getContact();
        edtName.setText(contactInformation.getRealName());
        edtPhone.setText(contactInformation.getMobile());
        edtZipcode.setText(contactInformation.getZip());
        edtAddress.setText(contactInformation.getAddress());
        // Written as province, a space, then city, so that showPickAreaDialog can split it back
        // into two parts.
        tvArea.setText(contactInformation.getProvince() + " " + contactInformation.getCity());
        this.city = contactInformation.getCity();
        this.province = contactInformation.getProvince();
    }

    /**
     * 提交联系信息
     */
    private void saveContactInformation() {

        boolean isCorrectInput = true;
        isPhoneNumCorrectInput = true;
        String name = edtName.getText().toString().trim();
        String phone = edtPhone.getText().toString().trim();
        String zipcode = edtZipcode.getText().toString().trim();
        String address = edtAddress.getText().toString().trim();

        // Every rule is checked rather than stopping at the first failure, so the phone flag is
        // always settled. For example, an empty name plus a bad phone leaves both flags false.
        if (name.equals("")) isCorrectInput = false;
        if (!MoneyUtil.isPhoneNumber(phone)) {
            isPhoneNumCorrectInput = false;
            isCorrectInput = false;
        }
        if (zipcode.equals("")) isCorrectInput = false;
        if (!address.equals("")) {
            // Line breaks become spaces so the submitted address is a single line; e.g. "Road
            // 1\nRoom 2" becomes "Road 1 Room 2".
            address = address.replaceAll("(\r\n|\r|\n|\n\r)", " ");
        } else {
            isCorrectInput = false;
        }
        if (TextUtils.isEmpty(province)) isCorrectInput = false;
        if (TextUtils.isEmpty(city)) isCorrectInput = false;

        // This screen has no email field. The loaded email is kept, or an empty string is used
        // when no contact was loaded.
        String email = contactInformation == null ? "" : contactInformation.getEmail();

        // Built before the check but only sent when every rule passed.
        final ContactInformation contactInfor = new ContactInformation(name, phone, zipcode, address, email, province, city);

        if (isCorrectInput) {//填写信息正确
            submitContactInfor(contactInfor);
        } else {
            // A bad phone adds the phone note in front of the message. When the listener gets
            // sure=false the screen closes; otherwise the user stays on the form to edit.
            showAlertDialog("错误", (isPhoneNumCorrectInput ? "" : "手机信息和其他") + "填写信息有误或信息不完整，请重新填写。", new CommonDialogFragment.onDialogButtonClickListener() {
                @Override
                public void onButtonClick(CommonDialogFragment dialog, boolean sure) {
                    if (!sure) finish();
                }
            });
        }

    }

    /**
     * 提交联系信息
     *
     * @param contactInfor 联系信息
     */
    private void submitContactInfor(final ContactInformation contactInfor) {
        pdialog = DialogUtils.createProgressDialog(FillWinGiftDataActivity.this, "上传中... ...");
        new RequestTask(pdialog).execute(this, new RequestCallback() {

            @Override
            public String requestHttp() {
                // The PUT carries type "1" and the whole contact, as a JSON string, in the single
                // "params" entry.
                ArrayMap<String, String> params = new ArrayMap<String, String>(2);
                params.put("type", "1");
                params.put("params", contactInfor.toJsonString());
                return HttpClient.getInstance(getApplicationContext()).doPut(ApiUrls.USER_INFO, params);
            }

            @Override
            public void onSuccess(String result) {
                // The saved flag lets GoodCommentActivity skip this form next time, and RESULT_OK
                // tells it to continue to the market.
                spfUtil.setUserDataSubmitted(true);
                setResult(RESULT_OK);
                finish();
            }
        });

    }


    @Override
    protected void onDestroy() {
        // Dismisses the last created progress dialog so it does not outlive the activity.
        DialogUtils.dismissDialog((Dialog) pdialog);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the onPause call so the analytics session covers exactly the time this screen
        // is in front.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
