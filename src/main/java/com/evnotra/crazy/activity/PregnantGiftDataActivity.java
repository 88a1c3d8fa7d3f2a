/*
 * Form screen for requesting the pregnancy gift pack. It fetches any saved entry and fills the
 * fields from it; if that entry already has a report picture, the form stays locked until the
 * title button is pressed to edit. The title button and the fields share the isViewOnly flag,
 * which gates every click handler. On submit the fields are checked in a fixed order. A newly
 * picked local report image is uploaded first and its returned URL is put into the parameters,
 * then the whole form is sent with PUT. A first submission opens the success screen, while an edit
 * only shows a toast; both close this screen.
 */
package com.evnotra.crazy.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.R;
import com.evnotra.crazy.entity.ImageUploadParams;
import com.evnotra.crazy.entity.PoMenses;
import com.evnotra.crazy.fragments.dialog.DiaglogCityPickerFragment;
import com.evnotra.crazy.fragments.dialog.DialogDatePickerFragment;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.ImageLoader;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.AdvertiseManager;
import com.evnotra.crazy.utils.BitmapUtil;
import com.evnotra.lib.utilandview.helper.FileUtils2;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.ImageSelectHelper;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.JsonUtils;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.MoneyUtil;
import com.evnotra.crazy.utils.PoMensesUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.views.AutoScrollADDisplayer;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.umeng.analytics.MobclickAgent;

import hirondelle.date4j.DateTime;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 领取孕礼包(填资料)
 */
public class PregnantGiftDataActivity extends BaseFragmentActivity implements DialogDatePickerFragment.onDateSetListener {
    /**
     * Shared by every RequestTask here, so it is created in onCreate before loadData runs.
     */
    private DefineProgressDialog progressDialog;
    private TextView tvArea;
    private EditText etName, etPhone, etQQ, etZip, etAddress;
    private TextView tvYcq;
    private ImageView ivReportImg;
    private Button btnSubmit;

    private ImageSelectHelper imageSelectHelper;
    /**
     * Local file of a newly picked report image; a non-empty value means it still has to be
     * uploaded. It is cleared, and the file deleted, after each upload attempt.
     */
    private String reportPath;
    /**
     * Due date that is checked and sent on submit. It starts from the date derived from the cycle
     * data and is replaced by the saved or picked date.
     */
    private DateTime ycqDate;
    /**
     * Starts true, so the click handlers act as read-only until loadData decides. It becomes false
     * when there is no saved entry or the entry has no picture.
     */
    private boolean isViewOnly = true; //true:只读模式;false:可编辑模式
    /**
     * Set only when the user unlocks a saved entry. It decides whether a successful PUT shows a
     * toast or the success screen.
     */
    private boolean isEdit = false;

    private TextView tvTips;

    /**
     * URL of the report picture on the server, taken from the saved entry or from the last upload.
     */
    private String reportUrl;
    //归属地,目前只有省,市
    private String province;
    private String city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_prengnant_gift_data);
        getWindow().setBackgroundDrawable(null);
        imageSelectHelper = new ImageSelectHelper(this);
        // Computed before initUI so the due date label can be filled right away.
        ycqDate = getInitYcq();
        progressDialog = DialogUtils.createProgressDialog(this, null);
        initUI();
        loadData();
    }

    /**
     * Derives the due date from the stored first day of the last period. Returns null when there
     * is no cycle data or that day is empty, which leaves the label blank.
     */
    public DateTime getInitYcq() {
        PoMenses pomenses = CrazyApplication.getInstance().getPoMenses();
        if (pomenses != null && !TextUtils.isEmpty(pomenses.first_day)) {
            return PoMensesUtil.getDueDate(new DateTime(pomenses.first_day));
        }
        return null;
    }

    @Override
    public void initUI() {
        setTopBar();
        setTopBarTitle("领取礼包");
        btnSubmit = (Button) ViewUtil.findView(this, R.id.btn_title_right, this);
        btnSubmit.setVisibility(View.VISIBLE);
        // Resource 0 removes the button background so only the text shows.
        btnSubmit.setBackgroundResource(0);
        btnSubmit.setText("提交");
        tvYcq = (TextView) ViewUtil.findView(this, R.id.tv_ycq, this);
        if (ycqDate != null) {
            tvYcq.setText(DateUtil.formatDate(ycqDate));
        }
        AutoScrollADDisplayer adDisplayer = (AutoScrollADDisplayer) ViewUtil.findView(this, R.id.ad_displayer);
        AdvertiseManager.getInstance().showAdvertise(adDisplayer, "pregnancyGift", 0);
        ivReportImg = (ImageView) ViewUtil.findView(this, R.id.iv_report_img, this);
        tvArea = (TextView) ViewUtil.findView(this, R.id.tv_area, this);
        etName = (EditText) ViewUtil.findView(this, R.id.et_name);
        etPhone = (EditText) ViewUtil.findView(this, R.id.et_phone);
        etQQ = (EditText) ViewUtil.findView(this, R.id.et_qq);
        etZip = (EditText) ViewUtil.findView(this, R.id.et_zip);
        etAddress = (EditText) ViewUtil.findView(this, R.id.et_address);
        tvTips = (TextView) ViewUtil.findView(this, R.id.tv_tips);
    }

    private void loadData() {
        new RequestTask(progressDialog).execute(this, new RequestCallback() {
            @Override
            public String requestHttp() {


                return HttpClient.getInstance(application).doGet(ApiUrls.PREGNANT_GIFT_DATA, null);
            }

            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                // Only the first element of the returned array is used. A null array or a null
                // first element means nothing was saved, so the form opens editable.
                JSONArray arr = JsonUtils.parseArray(json);
                if (arr != null && !arr.isNull(0)) {
                    try {
                        JSONObject obj = arr.getJSONObject(0);
                        etName.setText(JsonUtils.getString(obj, "name", ""));
                        etPhone.setText(JsonUtils.getString(obj, "phone", ""));
                        etQQ.setText(JsonUtils.getString(obj, "qq", ""));
                        etAddress.setText(JsonUtils.getString(obj, "address", ""));
                        etZip.setText(JsonUtils.getString(obj, "postalcode", ""));
                        // The saved date replaces the one from getInitYcq when it can be parsed, so
                        // submitData checks and sends what the label shows.
                        String time = JsonUtils.getString(obj, "time", "");
                        // The label shows the raw text even when it cannot be parsed; in that case
                        // ycqDate keeps its previous value.
                        tvYcq.setText(time);
                        if (!TextUtils.isEmpty(time) && DateTime.isParseable(time)) {
                            ycqDate = new DateTime(time);
                        }

                        reportUrl = JsonUtils.getString(obj, "picture", "");
                        //加载图片
                        int width = DensityUtil.getScreenWidth(getContext()) - DensityUtil.dip2px(application, 15.0F) * 2;
                        int height = DensityUtil.dip2px(getContext(), 80.0F);

                        ImageLoader.getInstance().load(reportUrl)
                                .placeholder(R.drawable.cld_btn_pictogift)
                                .error(R.drawable.cld_btn_pictogift)
                                .fallback(R.drawable.cld_btn_pictogift)
                                .resize(width, height)
                                .into(ivReportImg);

                        province = JsonUtils.getString(obj, "province", "");
                        city = JsonUtils.getString(obj, "city", "");
                        // Province and city are joined by one space, and showPickAreaDialog splits
                        // on that space to preselect them.
                        tvArea.setText(province + " " + city);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A saved entry without a picture, including one whose parsing failed before
                    // the picture was read, stays editable. With a picture, the form is locked and
                    // the button offers editing.
                    if (TextUtils.isEmpty(reportUrl)) {
                        isViewOnly = false;
                    } else {
                        btnSubmit.setText("编辑");
                        setViewsEnable(false);
                    }

                } else {
                    isViewOnly = false;
                }
            }
        });
    }

    /**
     * The picture view is left enabled in both modes because, in read-only mode, tapping it opens
     * the image viewer.
     */
    private void setViewsEnable(boolean enabled) {
        etName.setEnabled(enabled);
        etPhone.setEnabled(enabled);
        etQQ.setEnabled(enabled);
        etAddress.setEnabled(enabled);
        etZip.setEnabled(enabled);
        tvYcq.setEnabled(enabled);
        tvArea.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_title_right:
                // In read-only mode the first press unlocks the form instead of submitting, and
                // the next press submits.
                if (!isViewOnly) {
                    submitData();
                } else {
                    btnSubmit.setText("提交");
                    isViewOnly = false;
                    setViewsEnable(true);
                    isEdit = true;
                    showTips();
                }
                break;
            case R.id.tv_ycq:
                if (!isViewOnly) {
                    showDateDialog();
                }
                break;
            case R.id.iv_report_img:
                if (!isViewOnly) {
                    imageSelectHelper.open();
                } else {
                    // Shows the server picture, or the local file when no URL exists yet.
                    IntentUtil.startImageBrowser(this, TextUtils.isEmpty(reportUrl) ? reportPath : reportUrl);
                }
                break;
            case R.id.tv_area:
                if (!isViewOnly) showPickAreaDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Plays the fade animation on the tip, and the tip is visible only while the animation runs.
     */
    private void showTips() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_in_and_fade_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                tvTips.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tvTips.setVisibility(View.GONE);
            }
        });
        tvTips.startAnimation(animation);
    }

    private void submitData() {
        String name = etName.getText().toString();
        String phone = etPhone.getText().toString();
        String address = etAddress.getText().toString();
        String zip = etZip.getText().toString();
        String qq = etQQ.getText().toString();

        // Checks stop at the first failure with a single toast. Postal code and QQ are optional
        // and are sent even when empty.
        if (TextUtils.isEmpty(name)) {
            showToast("姓名不能为空");
        } else if (TextUtils.isEmpty(phone)) {
            showToast("电话号码不能为空");
        } else if (TextUtils.isEmpty(address)) {
            showToast("地址不能为空");
        } else if (!MoneyUtil.isPhoneNumber(phone)) {
            showToast("手机号码格式有误");
        } else if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
            showToast("请选择所在区域!");
        } else if (TextUtils.isEmpty(reportPath) && TextUtils.isEmpty(reportUrl)) {
            showToast("请上传报告单");
        } else if (ycqDate == null) {
            showToast("请填写预产期!");
        } else {
            // At most nine keys are put in, so a capacity of 10 avoids growing the map.
            ArrayMap<String, String> params = new ArrayMap<>(10);
            params.put("address", address);
            params.put("postalcode", zip);
            params.put("phone", phone);
            params.put("qq", qq);
            params.put("name", name);
            params.put("province", province);
            params.put("city", city);
            // The due date is sent in DateUtil's format, the same one used for the label.
            params.put("time", DateUtil.formatDate(ycqDate));
            if (!TextUtils.isEmpty(reportUrl)) {
                params.put("picture", reportUrl);
            }
            // A local path wins over an existing URL, because the upload replaces picture in
            // params with the new URL before the PUT.
            if (!TextUtils.isEmpty(reportPath)) {
                upLoadPicToServer(params);
            } else {
                doHttpRequest(params);
            }
        }
    }

    /**
     * Sends the whole form with PUT to the same endpoint that loadData reads with GET.
     */
    private void doHttpRequest(final ArrayMap<String, String> params) {
        new RequestTask(progressDialog).execute(this, new RequestCallback() {
            @Override
            public String requestHttp() {

                return HttpClient.getInstance(getApplicationContext()).doPut(ApiUrls.PREGNANT_GIFT_DATA, params);
            }

            @Override
            public void onSuccess(String obj) {
                super.onSuccess(obj);
                if (isEdit) {
                    showToast("保存成功");
                } else {
                    startActivity(new Intent(getContext(), PregnantGiftSuccessActivity.class));
                }
                // startActivity runs before finish, so after a first submission the success screen
                // takes this one's place.
                finish();
            }

        });
    }

    /**
     * Uploads the local report image, then hands the form to doHttpRequest.
     */
    public void upLoadPicToServer(final ArrayMap<String, String> params) {
        LogUtil.log("test", "upload:" + reportPath);
        new RequestTask(progressDialog).execute(this, new RequestCallback() {
            @Override
            public String requestHttp() {
                ImageUploadParams ivp = new ImageUploadParams("user", "", "", "");
                // The bitmap is decoded from reportPath with 1280 and 720 as size arguments. It is
                // recycled right after the post because it is only needed for the upload.
                Bitmap bmp = BitmapUtil.getBitmap(reportPath, 1280, 720);
                String json = HttpClient.getInstance(getApplicationContext()).doPostImage(ApiUrls.UPLOAD_IMAGE, bmp, ivp);
                bmp.recycle();
                return json;

            }

            @Override
            public void onSuccess(String json) {
                // Even if the response cannot be parsed, the PUT still runs; params then keep any
                // earlier picture URL, or have none.
                try {
                    JSONObject obj = JsonUtils.toJsonObject(json);
                    if (obj != null) {
                        reportUrl = obj.getString("url");
                        if (!TextUtils.isEmpty(reportUrl)) {
                            params.put("picture", reportUrl);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                doHttpRequest(params);
            }

            @Override
            public void onFinally() {
                // Runs whatever the outcome, so the local file is deleted and a later submit will
                // not upload it again. After a failed upload, only an earlier URL can meet the
                // report requirement.
                FileUtils2.deleteFile(reportPath);
                reportPath = null;
                System.gc();
            }

            @Override
            public boolean onError(int code, String msg) {
                // Puts the empty photo placeholder back so the preview no longer shows the picked
                // image.
                ivReportImg.setImageResource(R.drawable.bscan_btn_photo);
                return false;
            }
        });
    }

    private void showDateDialog() {
        // Skipped while the activity is finishing, which also covers the reopen from onDateSet.
        if (!isFinishing()) {
            DialogDatePickerFragment dialogFragment = new DialogDatePickerFragment("请选择预产期");
            // Opens at the current due date when one is known.
            if (ycqDate != null) dialogFragment.setInitDate(ycqDate);
            dialogFragment.setOnDateSetListener(this);
            ListUtils.showDialogFragment(this, dialogFragment, "date_dialog");
        }
    }

    private void showPickAreaDialog() {
        DiaglogCityPickerFragment frag = new DiaglogCityPickerFragment();
        String area = tvArea.getText().toString();
        String[] data = area.split(" ");
        // Presets the picker only when the label splits into exactly two parts, as in province,
        // space, city. An empty label, or a name that contains a space, leaves it unset.
        if (data.length == 2) {
            frag.setInitPlace(data[0], data[1]);
        }
        frag.setOnPlaceSetListener(new DiaglogCityPickerFragment.OnPlaceSetListener() {
            @Override
            public void onPlaceSeted(String province, String city) {
                tvArea.setText(province + " " + city);
                // The qualified names are needed because the callback parameters shadow the
                // fields.
                PregnantGiftDataActivity.this.province = province;
                PregnantGiftDataActivity.this.city = city;
            }
        });
        ListUtils.showDialogFragment(this, frag, "City");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (ImageSelectHelper.isImageSelectRequest(requestCode)) {
            // Storing the path tells submitData that an upload is pending.
            reportPath = imageSelectHelper.handleResult(requestCode, resultCode, data);
            //加载图片
            int width = DensityUtil.getScreenWidth(getContext()) - DensityUtil.dip2px(application, 15.0F) * 2;
            int height = DensityUtil.dip2px(getContext(), 80.0F);
            // The preview uses the same target size as the server image loaded in loadData.
            ivReportImg.setImageBitmap(BitmapUtil.getBitmap(reportPath, width, height));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDateSet(DialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {
        DateTime dt = DateUtil.getToday();
        DateTime inputDt = DateTime.forDateOnly(year, monthOfYear, dayOfMonth);
        // The upper limit is today plus 10 months plus as many days as today's day of the month.
        // On the 5th, for example, it is 10 months and 5 days ahead.
        DateTime max = dt.plus(0, 10, dt.getDay(), 0, 0, 0, 0, DateTime.DayOverflow.FirstDay);
        // lt and gt make both limits inclusive. An out-of-range date shows a toast and reopens the
        // picker without changing ycqDate.
        if (inputDt.lt(dt) || inputDt.gt(max)) {
            Toast.makeText(getContext(), "请选择正确预产期", Toast.LENGTH_SHORT).show();
            showDateDialog();
        } else {
            this.ycqDate = inputDt;
            tvYcq.setText(DateUtil.formatDate(inputDt));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics page tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
