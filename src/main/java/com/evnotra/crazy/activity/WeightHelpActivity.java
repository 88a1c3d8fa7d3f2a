/*
 * Shows weight help in two scroll panes, one for before pregnancy and one for during pregnancy,
 * with a header where the user edits height, pre-pregnancy weight and fetus count. initData reads
 * the pregnancy flag first, because initUI and initHeaderUI use it to choose which header rows are
 * visible and which tab is clicked at startup. Height is loaded from the server and cached
 * locally, with the saved local profile used on one error code; height edits are posted back and
 * re-cached. Weight and fetus edits go only to the local Pregnancy record, which initPregnacy
 * creates on demand.
 */
package com.evnotra.crazy.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evnotra.bury.BzAgent;
import com.evnotra.crazy.R;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.db.InitPersonal;
import com.evnotra.crazy.db.Pregnancy;
import com.evnotra.crazy.fragments.dialog.BabyNumbersChooseDialog;
import com.evnotra.crazy.fragments.dialog.HeightInputDialog;
import com.evnotra.crazy.fragments.dialog.WeightInputDialogFragment;
import com.evnotra.babytracker.ui.dialog.OnValueSetListener;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.DecimalTextWatcher;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.JsonUtils;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.PeriodInfoManager;
import com.evnotra.crazy.utils.PregnancyUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.evnotra.crazy.widget.PlayVideoHelpFooter;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;

import org.json.JSONObject;

/**
 *
 * @Description 体重帮助页
 */
public class WeightHelpActivity extends BaseFragmentActivity {
    private ScrollView svLeft;
    private ScrollView svRight;
    /**
     * Set once in initData; it drives header row visibility and which tab is selected first.
     */
    private boolean isinPregn = false;/*是否在孕期*/
    private PlayVideoHelpFooter pvf1;
    /**
     * Labels indexed by the stored fetus value 0, 1 or 2; initHeaderUI shows a label only when the
     * value is in that range.
     */
    private String[] fetuses = new String[]{"单胞胎", "双胞胎", "多胞胎"};
    private TextView tv_height, tv_preg_height,
            tv_weigth_before, tv_fetus;

    /**
     * Kept in step with mPregnancy's fetus value and passed to the chooser as its initial
     * selection.
     */
    private int fetus;//胎数
    /**
     * Held in kilograms, because the weight dialog converts other units before storing here; 0
     * means unset and shows as empty text.
     */
    private double weightBefore;//怀孕前体重
    private LinearLayout ll_weigth_before;
    private LinearLayout ll_fetus;
    /**
     * May stay null until the first weight or fetus edit, when initPregnacy fills it.
     */
    private Pregnancy mPregnancy;
    private DbUtils dbUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_weight_help);
        // Order matters: initUI reads isinPregn, so initData must run before it.
        initData();
        initUI();
    }

    private void initData() {
        dbUtils = DbUtils.getInstance(this);
        isinPregn = PeriodInfoManager.getInstance().getPeriodInfo().isPregnant();
    }

    @Override
    public void initUI() {
        setTopBar();
        findViewById(R.id.btn_back).setOnClickListener(this);

        // Passing the activity as the third argument registers it as click listener, so these
        // views reach onClick.
        RadioButton rb_left = (RadioButton) ViewUtil.findView(this, R.id.rb_left, this);
        RadioButton rb_right = (RadioButton) ViewUtil.findView(this, R.id.rb_right, this);

        svLeft = (ScrollView) findViewById(R.id.sv_left);
        svRight = (ScrollView) findViewById(R.id.sv_right);
        tv_height = (TextView) ViewUtil.findView(this, R.id.tv_height, this);
        ll_weigth_before = (LinearLayout) ViewUtil.findView(this, R.id.ll_weigth_before);
        ll_fetus = (LinearLayout) ViewUtil.findView(this, R.id.ll_fetus);
        tv_preg_height = (TextView) ViewUtil.findView(this, R.id.tv_preg_height, this);
        tv_weigth_before = (TextView) ViewUtil.findView(this, R.id.tv_weigth_before, this);
        tv_fetus = (TextView) ViewUtil.findView(this, R.id.tv_fetus, this);
        pvf1 = (PlayVideoHelpFooter) ViewUtil.findView(this, R.id.pvf_1);
        initHeaderUI();
        // performClick goes through onClick, so the right pane and footer video are set as if the
        // user had tapped the tab.
        if (isinPregn) rb_right.performClick();
        else rb_left.performClick();
    }

    /***
     * 初始化头部UI
     */
    @SuppressLint("SetTextI18n")
    private void initHeaderUI() {
        // Asynchronous: the height labels are filled later from the callback, not before the next
        // lines run.
        loadHeight();
        ll_weigth_before.setVisibility(isinPregn ? View.VISIBLE : View.GONE);
        ll_fetus.setVisibility(isinPregn ? View.VISIBLE : View.GONE);
        if (isinPregn) {
            mPregnancy = PregnancyUtil.getCurrentPregnancy();
            if (mPregnancy != null) {
                weightBefore = mPregnancy.getWeigth_before();
                fetus = mPregnancy.getFetus();
                // A zero or negative stored weight leaves the label as laid out instead of showing
                // 0.
                if (weightBefore > 0)
                    tv_weigth_before.setText(ListUtils.formatWeight(weightBefore) + ListUtils.getWeightUnit());
                if (fetus >= 0 && fetus < 3)
                    tv_fetus.setText(fetuses[fetus]);
            }
        }
    }

    /***
     * 加载身高
     */
    private void loadHeight() {
        // A null progress dialog means this background load shows no spinner.
        new RequestTask(null).execute(this, new RequestCallback() {
            @Override
            public String requestHttp() {
                HttpClient httpClient = HttpClient.getInstance(getContext());
                return httpClient.doGet(ApiUrls.INIT_PERSONAL, null);
            }

            @Override
            public void onSuccess(String response) {
                try {
                    // Any parse failure falls into the catch, so neither the labels nor the cache
                    // change; super.onSuccess still runs afterwards.
                    String data = JsonUtils.getData(response);
                    InitPersonal init = InitPersonal.fromJson(new JSONObject(data));
                    setHeightUI(init);
                    DbUtils dbUtils = DbUtils.getInstance(application);
                    // Clear then save replaces the single cached profile; showHeightInputDialog
                    // later reads this copy.
                    dbUtils.clearInitPersonal();
                    dbUtils.saveInitPersonal(init);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onSuccess(response);
            }

            @Override
            public boolean onError(int errorCode, String msg) {
                // On this code the cached profile is shown and true marks the error handled; every
                // other code goes to the default handler.
                if (errorCode == -9998) {// 使用本地保存的资料
                    InitPersonal initPersonal = DbUtils.getInstance(application).getInitPersonal();
                    setHeightUI(initPersonal);
                    return true;
                }
                return super.onError(errorCode, msg);
            }
        });
    }

    /***
     * 设置身高 UI
     *
     * @param initPersonal 个人信息
     */
    @SuppressLint("SetTextI18n")
    private void setHeightUI(InitPersonal initPersonal) {
        // A null profile or a non-positive height leaves both labels unchanged; otherwise both
        // show one decimal, e.g. 162.5 becomes "162.5cm".
        if (initPersonal != null && initPersonal.getHeight() > 0) {
            tv_height.setText(ListUtils.formatDecimal(1, initPersonal.getHeight())
                    + "cm");
            tv_preg_height.setText(ListUtils.formatDecimal(1, initPersonal.getHeight())
                    + "cm");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.rb_left:
                showPreparePregnant();
                break;
            case R.id.rb_right:
                showPregnantPerido();
                break;
            case R.id.tv_height:
            case R.id.tv_preg_height:
                showHeightInputDialog();
                break;
            case R.id.tv_weigth_before:
                showWeightInputDialog(weightBefore);
                break;
            case R.id.tv_fetus:
                showFetusInputDialog();
                break;
        }
    }

    /**
     * Shows the pre-pregnancy pane and points the footer at its help video; showPregnantPerido is
     * the mirror for the other tab.
     */
    private void showPreparePregnant() {
        svLeft.setVisibility(View.VISIBLE);
        svRight.setVisibility(View.GONE);
        pvf1.setVideoUrl("https://media.example/help/video/video.html?type=preWeight&special_options=HardAcceleration");
    }

    private void showPregnantPerido() {
        svLeft.setVisibility(View.GONE);
        svRight.setVisibility(View.VISIBLE);
        pvf1.setVideoUrl("https://media.example/help/video/video.html?type=weight&special_options=HardAcceleration");
    }

    /***
     * 显示身高输入对话框
     */
    private void showHeightInputDialog() {
        BzAgent.onEvent(this, "体重", "记录身高");

        // Needs a profile already cached by loadHeight or an earlier save; without one the user is
        // asked to finish initial data and no dialog opens.
        final InitPersonal initPersonal = dbUtils.getInitPersonal();
        if (initPersonal == null) {
            showToast("请先完成初始资料!");
            return;
        }
        HeightInputDialog dialog = new HeightInputDialog();
        dialog.setInitHeight((float) initPersonal.getHeight());
        dialog.setOnHeightSetListener(new HeightInputDialog.OnHeightSetedListener() {

            @Override
            public void onHeightSeted(float height) {
                // Mutates the cached object before posting; the store is replaced only when the
                // server returns a profile.
                initPersonal.setHeight(height);
                submitHeightRequest(initPersonal);
            }
        });
        ListUtils.showDialogFragment(this, dialog, "Height");
    }

    /***
     * 提交身高数据到 服务器
     *
     * @param initPersonal 个人资料
     */
    private void submitHeightRequest(final InitPersonal initPersonal) {
        DefineProgressDialog progressdialog = DialogUtils
                .createProgressDialog(this, null);
        new RequestTask(progressdialog).execute(this, new RequestCallback() {
            @Override
            public String requestHttp() {
                ArrayMap<String, String> map = initPersonal.toParamList();
                HttpClient httpClient = HttpClient
                        .getInstance(getApplicationContext());
                return httpClient.doPost(ApiUrls.INIT_PERSONAL, map);
            }

            @Override
            public void onSuccess(String response) {
                JSONObject json = JsonUtils.getDataObject(response);
                // A response without a data object, or one that fails to parse, saves nothing and
                // leaves the labels as they were.
                if (json != null) {
                    InitPersonal init = InitPersonal.fromJson(json);
                    if (init != null) {
                        dbUtils.clearInitPersonal();
                        dbUtils.saveInitPersonal(init);
                        setHeightUI(init);
                    }
                }
            }
        });
    }

    /***
     * 显示体重输入对话框
     */
    @SuppressLint("SetTextI18n")
    private void showWeightInputDialog(double initWeight) {
        BzAgent.onEvent(this, "体重", "记录体重");

        final WeightInputDialogFragment inputDialog = WeightInputDialogFragment
                .newInstance();
        inputDialog.setTextWatcher(new DecimalTextWatcher());
        inputDialog.hiddenBatchRecordBtn();
        // Zero pre-fills an empty field rather than "0".
        inputDialog.setInitContent(initWeight == 0.0d ? "" : ListUtils.formatWeight(initWeight));
        inputDialog.setOnValueSetListener(new OnValueSetListener() {

            @Override
            public void onValueSet(DialogFragment dialog, String etnumWt) {
                double weigth;
                if (!TextUtils.isEmpty(etnumWt)) {
                    // Text that doesn't parse becomes -1.0 and then goes through conversion and
                    // rounding like any other value.
                    weigth = ListUtils.parseDouble(etnumWt, -1.0);
                    // When the user's unit isn't kg, the entry is converted so weightBefore stays
                    // in kilograms.
                    if (!spfUtil.isKgUnit()) {
                        // 如果为斤，则换算成kg
                        weigth = ListUtils.lbToKg(weigth);
                    }
                    // Rounds half-up to two decimals, e.g. 52.346 becomes 52.35, then narrows to
                    // float before it is held as a double.
                    weigth = new BigDecimal(weigth).setScale(2,
                            BigDecimal.ROUND_HALF_UP).floatValue();
                } else {
                    weigth = 0;
                }

                // mPregnancy is null when the user wasn't pregnant at start or no current
                // pregnancy was found.
                if (mPregnancy == null) {
                    initPregnacy();
                }
                if (weigth == 0.0d) {
                    tv_weigth_before.setText("");
                } else {
                    tv_weigth_before.setText(ListUtils.formatWeight(weigth)
                            + ListUtils.getWeightUnit());
                }
                weightBefore = weigth;
                // Saved only to the local database; nothing is sent to the server here.
                mPregnancy.setWeigth_before(weightBefore);
                dbUtils.savePregnancy(mPregnancy);
            }
        });
        inputDialog.show(getSupportFragmentManager(), "weight");
    }

    /**
     * Reuses the current pregnancy if there is one, otherwise builds a new record dated by
     * PregnancyUtil.getPregnancyDate with an empty due date history; callers save it after setting
     * their field.
     */
    private void initPregnacy() {
        mPregnancy = PregnancyUtil.getCurrentPregnancy();
        if (mPregnancy == null) {
            mPregnancy = new Pregnancy();
            mPregnancy.setDate(PregnancyUtil.getPregnancyDate(this));
            mPregnancy.setDue_date_history("");
        }
    }

    /***
     * 显示胎数输入对话框
     */
    private void showFetusInputDialog() {
        BabyNumbersChooseDialog dialog = new BabyNumbersChooseDialog();
        dialog.setInitValue(fetus);
        dialog.setOnBabyNumbersChoosedListener(new BabyNumbersChooseDialog.OnBabyNumbersChoosedListener() {

            @Override
            public void OnBabyNumbersChoosed(int number) {
                if (mPregnancy == null) {
                    initPregnacy();
                }
                // The chosen number is used directly as an index into fetuses.
                tv_fetus.setText(fetuses[number]);
                fetus = number;
                mPregnancy.setFetus(fetus);
                dbUtils.savePregnancy(mPregnancy);
            }
        });
        ListUtils.showDialogFragment(this, dialog, "BabyNumbersChooseDialog");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics session is paired here and in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
