/*
 * Shows the B-ultrasound follicle-tracking screen: a uterus-data status badge, the newest follicle
 * record from the local database, a wave gauge of follicle maturity, advice text, and buttons that
 * open the add, reminder, list, help and service screens. onCreate finds the views and asks the
 * server whether the user has a booked service, which only changes the service button. Each
 * onResume reloads the period data and calls setData, which resets the gauge, rebuilds recordMap,
 * loads uterus data from the JSON cache or the network, and then fills the follicle area.
 * recordMap and mCurrentBscan are shared state: isCurrentPeroidEmpty and getTips read recordMap,
 * and the click handlers read mCurrentBscan.
 */
package com.evnotra.crazy.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.bury.BzAgent;
import com.evnotra.crazy.R;
import com.evnotra.crazy.cache.JsonCache;
import com.evnotra.crazy.db.Bscan;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.entity.BScanInitData;
import com.evnotra.crazy.entity.PoMenses;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.AvatarUtil;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.FileUtil;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.JsonUtils;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.MoneyUtil;
import com.evnotra.crazy.utils.PeriodInfoManager;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.utils.cache.CacheKeys;
import com.evnotra.lib.utilandview.view.DynamicWaveView;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Activity for the follicle screen; it also serves as the click listener for every view whose id
 * appears in onClick.
 */
public class BscanActivityNew extends BaseFragmentActivity {

    /**
     * Intent extra key for the Bscan being edited; it is always sent together with "is_edit" set
     * to true when opening BscanAddRecordsActivity.
     */
    public static final String EXTRA_KEY = "BscanRecord";

    public static final int HAS_OVULATION = 1;
    public static final int NO_OVULATION = 0;

    private Context context;

    private TextView tvUterusStatus;//子宫数据状态
    private TextView tvFollicleAdvice;//卵泡栏目的成熟度提示语

    private RelativeLayout rlFollicleData;//卵泡信息布局
    private View rlMaturity;//卵泡成熟度布局
    private DynamicWaveView dwWater;
    private TextView tvMaturity;

    //左右卵泡
    private TextView tvLeftOne;
    private TextView tvLeftTwo;
    private TextView tvLeftThree;
    private TextView tvLeftUnit;
    private TextView tvLeftTag;//左卵泡
    private TextView tvRightOne;
    private TextView tvRightTwo;
    private TextView tvRightThree;
    private TextView tvRightUnit;
    private TextView tvRightTag;//右卵泡
    private TextView tvInside;
    private TextView tvInsideUnit;
    private TextView tvInsideTag;//内膜

    private TextView tvTime;//卵泡数据的记录时间
    private TextView tvPeriodDay;//卵泡数据对应的周期第X天
    private ImageView ivToAdd;//+添加
    private ImageView ivOldRecord;//老历史记录icon

    private ImageView ivBscan;//B超图片
    private ImageView ivOvulaitonOutside;//本周期已排卵图

    private TextView tvLeftStarOne;
    private TextView tvLeftStarTwo;
    private TextView tvRightStarOne;
    private TextView tvRightStarTwo;

    private LinearLayout llFollicleTop;

    private CheckedTextView ctvRemind;//提醒的开关
    private com.nostra13.universalimageloader.core.DisplayImageOptions options;

    /**
     * Records keyed by DateUtil.formatDateKey of their time, so lastEntry() is the record with the
     * greatest key; it stays null until getBscanList runs from setData.
     */
    private TreeMap<String, Bscan> recordMap = null;
    private DbUtils dbUtils;
    private DefineProgressDialog progressDialog;
    private PoMenses pomenses = null;
    private Button btnBscanServe;
    /**
     * Chooses both the service button drawable and the URL opened on tap; it starts from
     * preferences and loadBscanData may correct it later.
     */
    private boolean mHasServe = false;

    /**
     * 最新的卵泡记录
     */
    private Bscan mCurrentBscan = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // dbUtils and pomenses are set before initUI and the request, and options is built here;
        // setFollicleData uses options when onResume runs after onCreate.
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.a_bsan);
        dbUtils = DbUtils.getInstance(context);
        pomenses = application.getPoMenses();
        // Reading the saved flag first lets the button show the right drawable before the server
        // reply arrives.
        mHasServe = BaseFragmentActivity.spfUtil.isBscanHasServe();
        initUI();
        loadBscanData();
        options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bscan_img_defaultshow)
                .showImageForEmptyUri(R.drawable.bscan_img_defaultshow).showImageOnFail(R.drawable.bscan_img_defaultshow).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public void initUI() {
        setTopBar();
        setBackBtnToIndexStyle();

        //子宫数据
        ViewUtil.findView(this, R.id.ll_uterus_data, this);
        tvUterusStatus = (TextView) ViewUtil.findView(this, R.id.tv_uterus_status);
        tvFollicleAdvice = (TextView) ViewUtil.findView(this, R.id.tv_follicle_advice);

        tvTime = (TextView) ViewUtil.findView(this, R.id.tv_time);
        tvPeriodDay = (TextView) ViewUtil.findView(this, R.id.tv_period_day);

        //左右卵泡
        ViewUtil.findView(this, R.id.rl_follicle, this);
        rlFollicleData = (RelativeLayout) ViewUtil.findView(this, R.id.rl_follicle_data);
        tvLeftTag = (TextView) ViewUtil.findView(this, R.id.tv_left_tag);
        tvLeftUnit = (TextView) ViewUtil.findView(this, R.id.tv_left_unit);
        tvLeftOne = (TextView) ViewUtil.findView(this, R.id.tv_left_one);
        tvLeftStarOne = (TextView) ViewUtil.findView(this, R.id.tv_left_star_one);
        tvLeftStarTwo = (TextView) ViewUtil.findView(this, R.id.tv_left_star_two);
        tvLeftThree = (TextView) ViewUtil.findView(this, R.id.tv_left_three);
        tvLeftTwo = (TextView) ViewUtil.findView(this, R.id.tv_left_two);
        tvRightTag = (TextView) ViewUtil.findView(this, R.id.tv_right_tag);
        tvRightUnit = (TextView) ViewUtil.findView(this, R.id.tv_right_unit);
        tvRightOne = (TextView) ViewUtil.findView(this, R.id.tv_right_one);
        tvRightStarOne = (TextView) ViewUtil.findView(this, R.id.tv_right_star_one);
        tvRightStarTwo = (TextView) ViewUtil.findView(this, R.id.tv_right_star_two);
        tvRightThree = (TextView) ViewUtil.findView(this, R.id.tv_right_three);
        tvRightTwo = (TextView) ViewUtil.findView(this, R.id.tv_right_two);
        tvInsideTag = (TextView) ViewUtil.findView(this, R.id.tv_inside_tag);
        tvInsideUnit = (TextView) ViewUtil.findView(this, R.id.tv_inside_unit);
        tvInside = (TextView) ViewUtil.findView(this, R.id.tv_inside);

        //老记录
        ViewUtil.findView(this, R.id.ll_all_record, this);
        ivOldRecord = (ImageView) ViewUtil.findView(this, R.id.iv_old_record);

        //提醒
        ctvRemind = (CheckedTextView) ViewUtil.findView(this, R.id.ctv_remind, this);

        //+添加
        ViewUtil.findView(this, R.id.btn_add, this);
        //B超服务
        btnBscanServe = (Button) ViewUtil.findView(this, R.id.btn_bscan_serve, this);
        btnBscanServe.setBackgroundResource(
                mHasServe ? R.drawable.bscan_service_list_selector : R.drawable.bscan_order_service_selector);
        // The zoom animation starts once here and is not restarted on resume.
        btnBscanServe.startAnimation(AnimationUtils.loadAnimation(this, R.anim.zoom_in_out));

        ivToAdd = (ImageView) ViewUtil.findView(this, R.id.iv_to_add);
        llFollicleTop = (LinearLayout) ViewUtil.findView(this, R.id.ll_follicle_top);

        ivBscan = (ImageView) ViewUtil.findView(this, R.id.iv_bscan);

        //成熟度栏目
        rlMaturity = ViewUtil.findView(this, R.id.rl_maturity);
        dwWater = (DynamicWaveView) rlMaturity.findViewById(R.id.dw_water);
        tvMaturity = (TextView) ViewUtil.findView(rlMaturity, R.id.tv_maturity);

        ivOvulaitonOutside = (ImageView) ViewUtil.findView(this, R.id.iv_ovulaiton_outside);

        Button btnRightBar = (Button) ViewUtil.findView(this, R.id.btn_title_right, this);
        // The plain tips icon means help was already opened; onRightBtnClicked saves that flag and
        // swaps the icon.
        btnRightBar.setBackgroundResource(
                spfUtil.isEnteredBscanHelp() ? R.drawable.common_icon_tips : R.drawable.common_icon_tipsbf);
    }

    /**
     * Runs in the background and changes nothing unless the response is non-empty and its error
     * code is 0. Then has_serve equal to 1 means true, and any other value or a missing data
     * object means false. Preferences and the button are written only when the result differs from
     * mHasServe. A missing has_serve key makes getInt throw, the catch swallows it, and the old
     * state stays.
     */
    private void loadBscanData() {
        new RequestTask(null).execute(this, new RequestCallback() {

            @Override
            public String requestHttp() {
                return HttpClient.getInstance(BscanActivityNew.this).doGet(ApiUrls.BSCAN_SERVE_INFO, null);
            }

            @Override
            public void onSuccess(String responseJson) {
                try {
                    if (TextUtils.isEmpty(responseJson)) {
                        return;
                    }

                    if (JsonUtils.getErrorCode(responseJson) != 0) {
                        return;
                    }

                    JSONObject object = JsonUtils.getDataObject(responseJson);
                    boolean hasServe = false;
                    if (object != null) {
                        int serve = object.getInt("has_serve");
                        if (serve == 1) {
                            hasServe = true;
                        }
                    }
                    if (mHasServe != hasServe) {
                        spfUtil.setBscanHasServe(hasServe);
                        mHasServe = hasServe;
                        btnBscanServe.setBackgroundResource(mHasServe ? R.drawable.bscan_service_list_selector
                                : R.drawable.bscan_order_service_selector);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public boolean onError(int err, String desc) {
                return true;
            }
        });
    }

    /**
     * Runs on every resume so changes made in RemindBscanActivity show on return. When the
     * reminder is on, the text is the saved alarm value plus "提醒". The checked state is inverted,
     * so checked means the reminder is off.
     */
    private void setRemindBtn() {
        boolean isRemindOn = spfUtil.isBscanAlarmEnabled();
        ctvRemind.setText(isRemindOn ? spfUtil.getBscanAlarm() + "提醒" : " 已关提醒 ");
        ctvRemind.setChecked(!isRemindOn);
    }

    @Override
    public void onClick(View v) {
        // Every branch except rl_follicle and ll_all_record first sends an analytics event with a
        // label.
        switch (v.getId()) {
            case R.id.btn_title_right:
                bzBuryPoinit("新手TIPS");
                onRightBtnClicked(v);
                break;

            case R.id.rl_follicle:
                onFollicleLayoutClicked();
                break;

            case R.id.ll_uterus_data:
                bzBuryPoinit("子宫数据");
                onUterusDataClicked();
                break;

            case R.id.ll_all_record:
                onAllDataClicked();
                break;

            case R.id.btn_add:
                bzBuryPoinit("记录");
                onAddBtnClicked();
                break;

            case R.id.btn_bscan_serve:
                bzBuryPoinit("预约B超");
                String url = ApiUrls.BSCAN_ORDER_SERVE;
                // A user who already has a service goes to the service list; otherwise the user
                // goes to the order page.
                if (mHasServe) {
                    url = ApiUrls.BSCAN_SERVE_LIST;
                }
                IntentUtil.openUrl(this, url);
                break;

            case R.id.ctv_remind:
                bzBuryPoinit("设置提醒");
                onRemindBtnClicked();
                break;

            default:
                break;
        }
    }

    /**
     * The order matters. The reset runs first so the placeholder gauge and advice stay when
     * setFollicleData returns early with no records. getBscanList must run before setFollicleData
     * because isCurrentPeroidEmpty and getTips read recordMap.
     */
    private void setData() {
        initMaturityDataAndAdvice();
        getBscanList();
        loadUterusData(context);
        setFollicleData(pomenses);
    }

    /**
     * Three badge states: null data gives pink "未记录"; incomplete data gives white "未完善"; complete
     * data gives the uterus position text.
     */
    private void setUterusData(BScanInitData initData) {
        if (null == initData) {
            //没有数据
            tvUterusStatus.setTextColor(context.getResources().getColor(R.color.big_btn_white_txt));
            tvUterusStatus.setText("未记录");
            tvUterusStatus.setBackgroundResource(R.drawable.small_btn_pink);
        } else if (!isUterusDataCompleted(initData)) {
            //子宫数据不完整
            tvUterusStatus.setTextColor(Color.parseColor("#FF8CA9"));
            tvUterusStatus.setText("未完善");
            tvUterusStatus.setBackgroundResource(R.drawable.small_btn_white);
        } else {
            //子宫数据完整
            tvUterusStatus.setTextColor(Color.parseColor("#FF8CA9"));
            tvUterusStatus.setText(initData.getUterusPostionStr());
            tvUterusStatus.setBackgroundResource(R.drawable.small_btn_white);
        }
    }

    /**
     * Complete only when all five measurements are nonzero; for example, ovarianright equal to 0
     * gives the "未完善" badge even if the rest are filled.
     */
    private boolean isUterusDataCompleted(BScanInitData initData) {
        if (initData == null
                || initData.uteruslength == 0
                || initData.uterusdiameter == 0
                || initData.uterusthick == 0
                || initData.ovarianleft == 0
                || initData.ovarianright == 0) {
            return false;
        }
        return true;
    }

    /**
     * 重置卵泡成熟度和提示语
     */
    private void initMaturityDataAndAdvice() {
        mCurrentBscan = null;
        // Fifty percent is the neutral wave height shown while no maturity is known.
        setWaterHeight(50);
        ivOvulaitonOutside.setVisibility(View.GONE);
        rlMaturity.setVisibility(View.VISIBLE);
        setMaturityTextView("本周期", 0.0);
        tvFollicleAdvice.setText("您还未记录当前周期的卵泡数据。");
    }

    /**
     * 设置卵泡成熟度和提示文案
     */
    private void setMaturityDataAndAdvice(PoMenses pomenses, final Bscan currentBscan) {
        if (null == pomenses) {
            tvFollicleAdvice.setText("您还未记录当前周期的卵泡数据。");
            return;
        }

        //空记录
        if (isCurrentPeroidEmpty(pomenses)
                || PeriodInfoManager.getInstance().getPeriodInfo().isPregnant()) {
            return;
        }

        double maturity = 0;
        String tips = "";
        String bchao = pomenses.getBchao();
        // An unparseable or empty ovulation date becomes null, and the code then takes the
        // not-ovulated branch.
        DateTime bchaoDate = DateTime.isParseable(bchao) ? new DateTime(bchao) : null;
        DateTime now = DateUtil.now();
            // Ovulation today and ovulation on an earlier day both hide the gauge and play the
            // ovulated animation; the image background must be an AnimationDrawable or the cast
            // fails.
            if (bchaoDate != null && now.isSameDayAs(bchaoDate)) {//已排卵
                ivOvulaitonOutside.setVisibility(View.VISIBLE);
                rlMaturity.setVisibility(View.GONE);

                AnimationDrawable mAnim = (AnimationDrawable) ivOvulaitonOutside.getBackground();
                mAnim.start();

            } else if (bchaoDate != null && now.gt(bchaoDate)) {
                ivOvulaitonOutside.setVisibility(View.VISIBLE);
                rlMaturity.setVisibility(View.GONE);

                AnimationDrawable mAnim = (AnimationDrawable) ivOvulaitonOutside.getBackground();
                mAnim.start();

            } else {//未排卵
                ivOvulaitonOutside.setVisibility(View.GONE);
                rlMaturity.setVisibility(View.VISIBLE);

                // Maturity is stored as a fraction and scaled to percent: 0.857 becomes 85.7, the
                // wave gets the truncated value 85, and NaN is treated as 0.
                maturity = pomenses.getMaturity() * 100.0;
                if (Double.isNaN(maturity)) {
                    maturity = 0;
                }

                setWaterHeight((int) maturity);
                // A positive maturity is labelled with the record's date (seconds times 1000 gives
                // milliseconds); zero shows "本周期" and "?".
                if (maturity > 0) {
                    setMaturityTextView(DateUtil.formatMillis(Long.valueOf(currentBscan.getDate() * 1000L), "yyyy-MM-dd"),
                            maturity);
                } else {
                    setMaturityTextView("本周期", maturity);
                }
            }

        // An empty result, which getTips returns for pregnancy, falls back to the default advice.
        tips = getTips(maturity, pomenses);
        if (TextUtils.isEmpty(tips)) {
            tvFollicleAdvice.setText("您还未记录当前周期的卵泡数据。");
            return;
        }

        //有提示文案
        if (tips.equals("17mm")) {//配置的
            tvFollicleAdvice.setText(Html.fromHtml(getResources().getString(R.string.bscan_maturity_tip)));
        } else {
            tvFollicleAdvice.setText(tips);
        }

        // A pink, tappable "在线咨询" link is appended after the advice. The LinkMovementMethod set
        // below is what lets the ClickableSpan receive taps.
        SpannableString spanableInfo = new SpannableString("在线咨询");
        spanableInfo.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                new Thread() {
                    @Override
                    public void run() {
                        // Chooses one image for the consultation page: the remote picture URL if
                        // present, otherwise the record's local path. FileUtil prepares that path
                        // on this worker thread before the web view launches.
                        String url = "";
                        if ((mCurrentBscan != null) && (!TextUtils.isEmpty(mCurrentBscan.getPicurl()))) {
                            url = mCurrentBscan.getPicurl();
                        }
                        String path = FileUtil.prepareImagePath((TextUtils.isEmpty(url)) &&
                                (!TextUtils.isEmpty(mCurrentBscan.getLocation())) ? mCurrentBscan.getLocation() : url);

                        ArrayList<String> images = new ArrayList<String>();
                        if (!TextUtils.isEmpty(path)) {
                            images.add(path);
                        }

                        CommonActivity.launchWebView(context,
                                " https://m.app.example/zhuanjia/ask.html?report=bultrasound", "", images);
                        StatisticsUtil.onEvent("B超", "发帖", "问专家");
                    }
                }.start();
            }
        }, 0, spanableInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo
                .setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_text_pink)), 0,
                        spanableInfo.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvFollicleAdvice.append(spanableInfo);
        tvFollicleAdvice.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Builds three lines: date, label, and the number at 56sp with a "%" at 20sp. "%1.0f" rounds,
     * so 85.7 shows "86" while the wave uses 85. Maturity 0 shows "?" with no percent sign.
     */
    private void setMaturityTextView(String date, double maturity) {
        String mat = maturity > 0 ? String.format("%1.0f", maturity) : "?";
        SpannableStringBuilder builder = new SpannableStringBuilder(date).append("\n");
        builder.append("卵泡成熟度").append("\n");
        builder.append(MoneyUtil.buildSpannable(mat, new AbsoluteSizeSpan(DensityUtil.sp2px(this, 56f))));
        if (maturity > 0) {
            builder.append(MoneyUtil.buildSpannable("%", new AbsoluteSizeSpan(DensityUtil.sp2px(this, 20f))));
        }
        tvMaturity.setText(builder);
    }

    /**
     * Reads all records from the database. With none, it shows the add image and returns before
     * the maturity step, so the reset defaults remain. Otherwise every label is grey when the
     * newest record falls outside the current period, and the old-record icon appears.
     */
    private void setFollicleData(PoMenses pomenses) {
        List<Bscan> bscanList = dbUtils.getAllBscans();

        if (bscanList == null || bscanList.size() == 0) {
            rlFollicleData.setVisibility(View.GONE);
            ivToAdd.setVisibility(View.VISIBLE);
            return;
        }

        rlFollicleData.setVisibility(View.VISIBLE);
        ivToAdd.setVisibility(View.GONE);

        //文字颜色的设定
        int showColor = context.getResources().getColor(R.color.bscan_666666);
        boolean isCurPeriod = !isCurrentPeroidEmpty(pomenses);
        if (!isCurPeriod) {//历史记录颜色
            showColor = context.getResources().getColor(R.color.bscan_B4B4B4);
            ivOldRecord.setVisibility(View.VISIBLE);
        } else {
            ivOldRecord.setVisibility(View.GONE);
        }

        tvTime.setTextColor(showColor);
        tvPeriodDay.setTextColor(showColor);
        tvLeftOne.setTextColor(showColor);
        tvLeftStarOne.setTextColor(showColor);
        tvLeftStarTwo.setTextColor(showColor);
        tvLeftTag.setTextColor(showColor);
        tvLeftThree.setTextColor(showColor);
        tvLeftTwo.setTextColor(showColor);
        tvLeftUnit.setTextColor(showColor);
        tvRightStarOne.setTextColor(showColor);
        tvRightStarTwo.setTextColor(showColor);
        tvRightTag.setTextColor(showColor);
        tvRightThree.setTextColor(showColor);
        tvRightTwo.setTextColor(showColor);
        tvRightUnit.setTextColor(showColor);
        tvRightOne.setTextColor(showColor);
        tvInsideTag.setTextColor(showColor);
        tvInside.setTextColor(showColor);
        tvInsideUnit.setTextColor(showColor);

        // The last list element is treated as the newest record and becomes mCurrentBscan.
        final Bscan latest = bscanList.get(bscanList.size() - 1);
        mCurrentBscan = latest;

        //周期第X天
        setPeriodDayInfo(latest);

        // Record times are stored in seconds, so they are multiplied by 1000 for the millisecond
        // formatter.
        tvTime.setText(DateUtil.formatMillis(Long.valueOf(latest.getDate() * 1000L), "yyyy年MM月dd日 HH:mm"));
        tvLeftOne.setText(latest.getLeft1() + "");
        tvLeftTwo.setText(latest.getLeft2() + "");
        tvLeftThree.setText(latest.getLeft3() + "");

        tvRightOne.setText(latest.getRight1() + "");
        tvRightTwo.setText(latest.getRight2() + "");
        tvRightThree.setText(latest.getRight3() + "");

        tvInside.setText(latest.getEndothelium() + "");

        // Red highlighting of the largest follicles applies only to a record in the current
        // period; Bscan.isBiggestFollicle decides for each of the six values.
        if (isCurPeriod) {//当前周期的话,最大的卵泡颜色为红色
            int redColor = context.getResources().getColor(R.color.bscan_red);
            if (latest.isBiggestFollicle(latest.getLeft1())) {
                tvLeftOne.setTextColor(redColor);
            }
            if (latest.isBiggestFollicle(latest.getLeft2())) {
                tvLeftTwo.setTextColor(redColor);
            }
            if (latest.isBiggestFollicle(latest.getLeft3())) {
                tvLeftThree.setTextColor(redColor);
            }

            if (latest.isBiggestFollicle(latest.getRight1())) {
                tvRightOne.setTextColor(redColor);
            }
            if (latest.isBiggestFollicle(latest.getRight2())) {
                tvRightTwo.setTextColor(redColor);
            }
            if (latest.isBiggestFollicle(latest.getRight3())) {
                tvRightThree.setTextColor(redColor);
            }
        }

        // With a remote URL, the local file or the default image is shown while loading and on
        // failure. After a successful load, the saved local path of the record with that URL is
        // cleared in the database, so later fallbacks no longer use the local copy.
        if (!TextUtils.isEmpty(latest.getPicurl())) {
            imageLoader.displayImage(latest.getPicurl(), ivBscan, options, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    AvatarUtil.showLocalImage(ivBscan, latest.getLocation(), R.drawable.bscan_img_defaultshow);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    AvatarUtil.showLocalImage(ivBscan, latest.getLocation(), R.drawable.bscan_img_defaultshow);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    try {
                        ((ImageView) view).setImageBitmap(loadedImage);
                    } catch (RuntimeException e) {
                        LogUtil.log("BscanActivity-->onLoadingComplete");
                    }
                    //清除本地保存的B超图路径
                    Bscan bscan = dbUtils.getBscanByPicUrl(imageUri);
                    if (bscan != null && !TextUtils.isEmpty(bscan.getLocation())) {
                        bscan.setLocation("");
                        dbUtils.updateBscan(bscan);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        } else {
            if (!TextUtils.isEmpty(latest.getLocation())) {
                imageLoader.displayImage("file://" + latest.getLocation(), ivBscan);
            } else {
                ivBscan.setImageResource(R.drawable.bscan_img_defaultshow);
            }
        }

        // One edit intent is shared by the image tap (when the record has no picture) and the
        // top-row tap.
        final Intent editIntent = new Intent();
        editIntent.putExtra("is_edit", true);
        editIntent.putExtra(EXTRA_KEY, latest);
        editIntent.setClass(this, BscanAddRecordsActivity.class);
        ivBscan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A record with a picture opens the image browser on that single image, preferring
                // the remote URL over the local path.
                if (TextUtils.isEmpty(latest.getPicurl()) && TextUtils.isEmpty(latest.getLocation())) {
                    startActivity(editIntent);
                } else {
                    List<String> picUrls = new ArrayList<String>();
                    picUrls.add(TextUtils.isEmpty(latest.getPicurl()) ? latest.getLocation() : latest.getPicurl());
                    IntentUtil.startImageBrowser(BscanActivityNew.this, picUrls,
                                  TextUtils.isEmpty(latest.getPicurl()) ? latest.getLocation()
                                          : latest.getPicurl(), false);
                }

            }
        });

        llFollicleTop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(editIntent);
            }
        });

        //卵泡成熟度&提示语
        setMaturityDataAndAdvice(pomenses, latest);
    }

    /**
     * 设置卵泡数据对应的周期第几天
     */
    private void setPeriodDayInfo(Bscan latest) {
        // Non-positive cycle days hide the label instead of showing "周期第0天".
        int day = PeriodInfoManager.getInstance().getCycleDay(latest.getDate());
        if (day > 0) {
            tvPeriodDay.setText("周期第" + day + "天");
            tvPeriodDay.setVisibility(View.VISIBLE);
        } else {
            tvPeriodDay.setVisibility(View.GONE);
        }
    }

    private void onRightBtnClicked(View v) {
        // The flag is saved and the icon swapped before launching, so the changed icon shows on
        // return.
        spfUtil.setEnteredBscanHelp(true);
        v.setBackgroundResource(R.drawable.common_icon_tips);
        NewHelpActivity.launchBscanHelp(this, true);
    }

    private void onAddBtnClicked() {
        Intent intent = new Intent();
        intent.setClass(this, BscanAddRecordsActivity.class);
        startActivity(intent);
    }

    private void onFollicleLayoutClicked() {
        // Without a record this tap does nothing; the add button is the way to create one.
        if (mCurrentBscan != null) {
            Intent intent = new Intent();
            intent.putExtra("is_edit", true);
            intent.putExtra(EXTRA_KEY, mCurrentBscan);
            intent.setClass(this, BscanAddRecordsActivity.class);
            startActivity(intent);
        }
    }

    private void onRemindBtnClicked() {
        Intent intent = new Intent();
        intent.setClass(this, RemindBscanActivity.class);
        startActivity(intent);
    }

    private void onUterusDataClicked() {
        Intent intent = new Intent();
        intent.setClass(this, BscanInitActivity.class);
        startActivity(intent);
    }

    private void onAllDataClicked() {
        Intent intent = new Intent();
        intent.setClass(this, BscanListActivity.class);
        startActivity(intent);
    }

    /**
     * The cache comes first. The network is called only when the cached JSON is missing or does
     * not parse, so a cache hit never refreshes from the server.
     */
    private void loadUterusData(final Context context) {
        String cKey = CacheKeys.getBscanInitDataKey(context);
        BScanInitData initData = BScanInitData.fromJson(JsonCache.getInstance().getJson(cKey));
        if (initData != null) {
            setUterusData(initData);
        } else {
            loadFromNet();
        }
    }

    private void loadFromNet() {
        // Kept in a field so onDestroy can dismiss it if the activity closes mid-request.
        progressDialog = DialogUtils.createProgressDialog(this, null);
        new RequestTask(progressDialog).execute(this, new RequestCallback() {
            @Override
            public String requestHttp() {
                return apiClient.fetchByType(0);
            }

            @Override
            public void onSuccess(String responseJson) {
                super.onSuccess(responseJson);
                // A successful parse updates the badge and writes the cache, so later resumes skip
                // the network; a failed parse shows the "未记录" state.
                BScanInitData initData = BScanInitData.fromJson(JsonUtils.getData(responseJson));
                if (initData != null) {
                    setUterusData(initData);
                    cacheBscanInitData(BscanActivityNew.this.getContext(), initData);
                } else {
                    setUterusData(null);
                }
            }

        });
    }

    private void cacheBscanInitData(Context context, BScanInitData initData) {
        String cKey = CacheKeys.getBscanInitDataKey(context);
        String cValue = initData.toJson().toString();
        JsonCache.getInstance().saveJson(cKey, cValue);
    }

    /**
     * Checks in order: empty period, pregnancy, ovulation today, ovulation on an earlier day, then
     * maturity thresholds. For a past ovulation the text names that day and the day 20 days later
     * for early testing. Maturity 100 exactly falls into the "today" branch and 80 exactly into
     * the "17mm" value.
     */
    private String getTips(double maturity, PoMenses pomenses) {
        String tips = "";
        if (isCurrentPeroidEmpty(pomenses)) {
            return "您还未记录当前周期的卵泡数据。";
        }

        if (PeriodInfoManager.getInstance().getPeriodInfo().isPregnant()) {
            return "";
        }

        DateTime now = DateUtil.now();
        LogUtil.log("bchao:" + pomenses.getBchao() + "---->bresult:" + pomenses.getResult());
        if (DateTime.isParseable(pomenses.getBchao())) {
            DateTime bchao = new DateTime(pomenses.getBchao());
            if (now.isSameDayAs(bchao)) {
                return "今天已排卵，请尽快安排同房。";
            } else if (now.gt(bchao)) {
                return DateUtil.format("MM月dd日", DateUtil.toTimestamp(bchao)) + "已排卵，可在"
                        + DateUtil.format("MM月dd日", DateUtil.toTimestamp(bchao.plusDays(20))) + "后进行早早孕检测。";
            }
        }
        if (maturity > 100.0) {
            if (!recordMap.isEmpty()) {
                // For maturity over 100, the suggested time is six hours after the last record; a
                // record at 08:00 gives 14:00.
                DateTime lastTime = DateUtil.toDateTime(recordMap.lastEntry().getValue().getDate());
                Log.d("test", "lastRecordDateTime:" + lastTime.toString());
                tips = "建议" + DateUtil.formatTime(lastTime.plus(0, 0, 0, 6, 0, 0, 0,
                                                         DateTime.DayOverflow.FirstDay)) + "前安排同房。";
            } else {
                tips = "建议6小时内安排同房。";
            }
        } else if (maturity > 80.0) {
            tips = "建议" + DateUtil.formatDate(now) + "当天安排一次同房。";
        } else {
            tips = "17mm";
        }
        return tips;
    }

    /**
     * 是否是空周期
     */
    private boolean isCurrentPeroidEmpty(PoMenses pomenses) {

        if (pomenses == null) {
            return true;
        }

        String date = pomenses.first_day;
        if (DateTime.isParseable(date)) {
            // Appending midnight makes the period count from the start of its first day rather
            // than an arbitrary time.
            date += " 00:00";
            DateTime pDate = new DateTime(date);
            DateTime today = DateUtil.now();
            //在有记录的情况下
            if (!recordMap.isEmpty() && DateUtil
                    .isBetween(DateUtil.toDateTime(recordMap.lastEntry().getValue().getDate()),
                       pDate, today)) {
                return false;
            }
        }

        return true;
    }

    /**
     * 获取卵泡的所有记录
     */
    private void getBscanList() {
        recordMap = new TreeMap<String, Bscan>();
        List<Bscan> all = dbUtils.getAllBscans();
        for (Bscan bscan : all) {
            recordMap.put(DateUtil.formatDateKey((long) bscan.getDate()), bscan);
        }
    }

    // -----------------生命周期 start-----------------
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the network progress dialog if it is still showing when the activity ends.
        DialogUtils.dismissDialog(progressDialog);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The period data is refreshed before setData, so returning from the add, edit or uterus
        // screens shows the new data.
        pomenses = application.updatePoMenses();
        setData();

        setRemindBtn();

        // Page start here is paired with page end in onPause for both analytics agents.
        MobclickAgent.onResume(this);
        BzAgent.onPageStart(this, "B超测排");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        BzAgent.onPageEnd(this, "B超测排");
    }

    // -----------------生命周期 end-----------------

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        bzBuryPoinit("返回");
    }

    private void bzBuryPoinit(String label) {
        // Empty labels send no event.
        if (!TextUtils.isEmpty(label)) {
            BzAgent.onEvent(this, "B超测排", label);
        }
    }


    //----------------成熟度waveview
    private void setWaterHeight(int height) {
        dwWater.setWavePrecent(height);
    }
}
