/*
 * Shows and edits the user's contact details. The record arrives as the "Contact" serializable
 * extra and fills the fields. tvEdit switches into edit mode and later saves, tvCancel refills
 * from the extra and returns to view mode, and tvArea opens a province/city picker whose choice is
 * kept in the province and city fields. Saving checks the phone number and postal code, then sends
 * the record with doPut; on success it copies the record into contact and goes back to view mode.
 */
package com.evnotra.crazy.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.entity.ContactInformation;
import com.evnotra.crazy.fragments.dialog.DiaglogCityPickerFragment;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.MoneyUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.umeng.analytics.MobclickAgent;

public class ContactInformationActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Record taken from the launching intent; it is null when the screen opens without one, and
     * then a successful save is sent but not copied locally.
     */
    private ContactInformation contact;
    private TextView tvCancel;
    private EditText etName;
    private EditText etPhone;
    private EditText etPostCode;
    private EditText etAddress;
    private EditText etEmail;
    private TextView tvEdit;
    /**
     * Decides whether tvEdit saves or enters edit mode; only setToEditMode and setToViewMode
     * change it.
     */
    private boolean isEditMode = false;
    private ImageButton ibBack;
    private TextView tvArea;
    /**
     * Start empty and are set from the extra or from the picker. They are sent as they are, so a
     * record saved with no extra and no picked area carries empty strings.
     */
    private String province = "";
    private String city = "";
    /**
     * Created anew on each submit, so onDestroy dismisses only the most recent one.
     */
    private DefineProgressDialog pdialog;

    /**
     * 首次创建
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_contactinformation);
        // 加载UI
        initUI();
        // 读取联系人信息
        fillContactInfoToView();
    }

    /**
     * 读取用户上次填的联系人信息，把信息填到View里。
     */
    private void fillContactInfoToView() {
        contact = (ContactInformation) this.getIntent().getSerializableExtra("Contact");
        if (contact != null) {
            etName.setText(contact.getRealName());
            etPhone.setText(contact.getMobile());
            etAddress.setText(contact.getAddress());
            etEmail.setText(contact.getEmail());
            etPostCode.setText(contact.getZip());
            setProvince(contact.getProvince());
            setCity(contact.getCity());
            // The area text is "province city" with one space, which is the format
            // showPickAreaDialog splits to preset the picker.
            tvArea.setText(contact.getProvince() + " " + contact.getCity());
        }
    }

    /**
     * 初始化界面控件
     */
    @Override
    public void initUI() {
        etName = (EditText) findViewById(R.id.etName);
        etPhone = (EditText) findViewById(R.id.etPhone);
        etPostCode = (EditText) findViewById(R.id.etPostCode);
        etAddress = (EditText) findViewById(R.id.etAddress);
        etEmail = (EditText) findViewById(R.id.etEmail);
        tvEdit = (TextView) findViewById(R.id.tvEdit);
        tvEdit.setOnClickListener(this);
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(this);
        ibBack = (ImageButton) findViewById(R.id.ibBack);
        ibBack.setOnClickListener(this);
        tvArea = (TextView) ViewUtil.findView(this, R.id.tvArea, this);
        this.setTopBar();
    }

    /**
     * 点击事件 编辑 / 取消 / 保存
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBack:
                finish();
                break;
            case R.id.tvCancel:
                doResetAllItem();
                setToViewMode();
                break;
            case R.id.tvEdit:
                if (isEditMode)
                    saveContactInformation();
                else
                    setToEditMode();
                break;
            case R.id.tvArea:
                showPickAreaDialog();
                break;
            default:
                break;
        }
    }

    private void showPickAreaDialog() {
        DiaglogCityPickerFragment dcpf = new DiaglogCityPickerFragment();
        // Presets only when the text splits into exactly two parts. Empty text gives one part and
        // a name containing a space gives more, so in those cases the picker opens without a
        // preset.
        String[] areas = tvArea.getText().toString().split(" ");
        if (areas.length == 2)
            dcpf.setInitPlace(areas[0], areas[1]);
        dcpf.setOnPlaceSetListener(new DiaglogCityPickerFragment.OnPlaceSetListener() {
            @Override
            public void onPlaceSeted(String province, String city) {
                tvArea.setText(province + " " + city);
                setProvince(province);
                setCity(city);
            }
        });
        ListUtils.showDialogFragment(this, dcpf, "Province_City");

    }

    private void doResetAllItem() {
        // Whatever this sets, fillContactInfoToView then reassigns contact from the intent extra
        // and refills the fields. With no extra, the fields keep what was typed.
        if (contact != null)
            contact = new ContactInformation();
        fillContactInfoToView();
    }

    private void setToViewMode() {
        isEditMode = false;
        tvCancel.setVisibility(View.GONE);
        ibBack.setVisibility(View.VISIBLE);
        tvEdit.setText("编辑");
        setAllEditTextOnOrOff(false);
    }

    private void saveContactInformation() {
        // 检查填写信息
        String realName = etName.getText().toString().trim();
        String mobile = etPhone.getText().toString().trim();
        String address = etAddress.getText().toString().trim();
        String email = etEmail.getText().toString().trim();
        String zip = etPostCode.getText().toString().trim();

        // Only the mobile number and postal code are checked; name, address and email may be
        // empty.
        if (!MoneyUtil.isPhoneNumber(mobile)) {
            showToast("您输入的手机号不正确");
            return;
        }
        // The postal code must be 4 to 12 characters after trimming: "518000" (6) passes and "123"
        // fails.
        if (zip.length() < 4 || zip.length() > 12) {
            showToast("您输入的邮编长度不对");
            return;
        }
        submitContactInfor(new ContactInformation(realName, mobile, zip, address, email, getProvince(), getCity()));
    }

    private void submitContactInfor(final ContactInformation contactInfo) {
        pdialog = DialogUtils.createProgressDialog(this, "上传中... ...");
        new RequestTask(pdialog).execute(this, new RequestCallback() {
            @Override
            public String requestHttp() {
                // Sends type "1" and the record as JSON to CONTACT_INFO through doPut.
                ArrayMap<String, String> params = new ArrayMap<String, String>(2);
                params.put("type", "1");
                params.put("params", contactInfo.toJsonString());
                return HttpClient.getInstance(getApplicationContext()).doPut(ApiUrls.CONTACT_INFO, params);
            }

            @Override
            public void onSuccess(String result) {
                // A failed request never reaches this, so the screen stays in edit mode with the
                // typed values.
                if(contact != null){
                    contact.copyFrom(contactInfo);
                }
                setToViewMode();
                super.onSuccess(result);
            }
        });

    }

    @Override
    protected void onDestroy() {
        DialogUtils.dismissDialog((Dialog) pdialog);
        super.onDestroy();
    }
    private void setToEditMode() {
        isEditMode = true;
        ibBack.setVisibility(View.GONE);
        tvCancel.setVisibility(View.VISIBLE);
        tvEdit.setText("保存");
        setAllEditTextOnOrOff(true);
    }

    private void setAllEditTextOnOrOff(boolean tf) {
        etName.setEnabled(tf);
        etPhone.setEnabled(tf);
        etPostCode.setEnabled(tf);
        etAddress.setEnabled(tf);
        etEmail.setEnabled(tf);
        // A disabled tvArea also stops getting clicks, so the area picker opens only in edit mode.
        tvArea.setEnabled(tf);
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
     * Read by saveContactInformation when it builds the record to submit.
     */
    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

}
