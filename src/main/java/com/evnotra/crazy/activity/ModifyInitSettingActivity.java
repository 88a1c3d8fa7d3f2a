/*
 * Edits the initial cycle settings: whether cycles are regular, the cycle length or the shortest
 * and longest cycle, the period length and the luteal phase. On create it GETs the settings from
 * INIT_PERSONAL, fills the views and replaces the local copy; on error code -9998 it fills the
 * views from the local copy instead. Tapping a value opens a single-column picker, and the choice
 * is only written back as text. The title button runs doSave, which validates the texts and POSTs
 * them along with height, birthday and lastday from the local copy. On success it stores the
 * returned settings, updates the application's period data and closes.
 */
package com.evnotra.crazy.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnotra.crazy.R;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.db.InitPersonal;
import com.evnotra.crazy.fragments.dialog.DialogSelectValueFragment;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.JsonUtils;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * Listens to the regularity switch so the visible rows match the fields doSave reads.
 */
public class ModifyInitSettingActivity extends BaseFragmentActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * These fields are filled by the matching _ViewBinding class when ButterKnife.bind runs.
     */
    @BindView(R.id.btn_title_right) Button btnTitleRight;
    @BindView(R.id.cbRow) Switch cbRow;
    @BindView(R.id.tv_looper_days) TextView tvLooperDays;// 月经周期
    @BindView(R.id.tr_looper) LinearLayout trLooper;
    @BindView(R.id.tv_min_looper_days) TextView tvMinLooperDays;// 最短周期天数
    @BindView(R.id.tr_min_looper) LinearLayout trMinLooper;
    @BindView(R.id.tv_max_looper_days) TextView tvMaxLooperDays;// 最长周期天数
    @BindView(R.id.tr_max_looper) LinearLayout trMaxLooper;
    @BindView(R.id.tv_jq_days) TextView tvJqdays;// 平均经期天数
    @BindView(R.id.tv_ht_days) TextView tvHTdays;// 黄体期

    /**
     * pDialog belongs to the load request and pDialog1 to the save request; both are dismissed in
     * onDestroy.
     */
    private DefineProgressDialog pDialog = null, pDialog1 = null;
    private DbUtils mDbUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_modify_initsetting);
        // Binding must follow setContentView and come before initUI, which uses btnTitleRight and
        // cbRow.
        ButterKnife.bind(this);
        mDbUtils = DbUtils.getInstance(application);
        initUI();
        loadSetting();
    }

    @Override
    public void initUI() {
        setTopBarTitle("初始资料");
        setTopBar();
        btnTitleRight.setText("保存");
        btnTitleRight.setBackgroundResource(0);
        btnTitleRight.setTextSize(16);
        btnTitleRight.setVisibility(View.VISIBLE);
        // Registered before loadSetting, so setChecked in setupViews can drive row visibility
        // through onCheckedChanged.
        cbRow.setOnCheckedChangeListener(this);
    }

    @OnClick(R.id.tv_min_looper_days)
    public void doClickMinLooperDays(View view) {
        // The shortest, longest and cycle pickers share the 10 to 180 range that
        // isErrorPeriodLength enforces. The tapped view's current number seeds the picker, with 28
        // passed as the second argument of parseInt.
        showDialog("选择最短周期天数", 180, 10, ListUtils.parseInt(((TextView) view).getText()
                .toString(), 28), (TextView) view);
    }

    @OnClick(R.id.tv_max_looper_days)
    public void doClickMaxLooperDays(View view) {
        showDialog("选择最长周期天数", 180, 10, ListUtils.parseInt(((TextView) view).getText()
                .toString(), 28), (TextView) view);
    }

    @OnClick(R.id.tv_jq_days)
    public void doClickJqDays(View view) {
        // The period length picker spans 1 to 14, matching the check in doSave; 6 is passed as the
        // second argument of parseInt.
        showDialog("选择月经天数", 14, 1, ListUtils.parseInt(((TextView) view).getText().toString(),
                6), (TextView) view);
    }

    @OnClick(R.id.tv_looper_days)
    public void doClickLooperDays(View view) {
        showDialog("选择周期天数", 180, 10, ListUtils.parseInt(((TextView) view).getText().toString(),
                28), (TextView) view);
    }

    @OnClick(R.id.tv_ht_days)
    public void doClickHtDays(View view) {
        // The luteal phase picker spans 9 to 16, as doSave requires.
        showDialog("选择黄体期", 16, 9, ListUtils.parseInt(((TextView) view).getText().toString(), 14),
                (TextView) view);
    }

    /**
     * Only the middle column is used, so the range and start value go into its slot and the other
     * two stay 0. The picked value lands in the given TextView, and nothing is saved until doSave.
     */
    private void showDialog(String title, int maxValue, int minValue, int setValue,
                            final TextView view) {
        DialogSelectValueFragment dialogselectspendFragment = new DialogSelectValueFragment();
        dialogselectspendFragment.setSingle();
        dialogselectspendFragment.setDialogTitle(title);
        dialogselectspendFragment.setUnit("天");
        dialogselectspendFragment.setMaxVaule(0, maxValue, 0);
        dialogselectspendFragment.setMinValue(0, minValue, 0);
        dialogselectspendFragment.setInitValue(0, setValue, 0);
        dialogselectspendFragment.setOnValuesSetListener(new DialogSelectValueFragment.onValuesSetListener() {

            @Override
            public void onValueSet(DialogSelectValueFragment dialog, int index1, int index2,
                                   int index3) {
                view.setText(index2 + "");
            }
        });
        ListUtils.showDialogFragment(getContext(), dialogselectspendFragment, "dsf");
    }

    private void loadSetting() {
        pDialog = DialogUtils.createProgressDialog(getContext(), null);
        new RequestTask(pDialog).execute(this, new RequestCallback() {

            @Nullable @Override public String requestHttp() {
                HttpClient httpClient = HttpClient.getInstance(getContext());
                return httpClient.doGet(ApiUrls.INIT_PERSONAL, null);
            }

            @Override
            public void onSuccess(String result) {
                // The views are filled from the response. The local copy is cleared and rewritten
                // only when the response parses, so an unreadable body leaves the stored settings
                // as they were.
                InitPersonal result1 = getInitPersonalByResult(result);
                setupViews(result1);
                if (result1 != null) {
                    mDbUtils.clearInitPersonal();
                    mDbUtils.saveInitPersonal(result1);
                }
                super.onSuccess(result);
            }

            @Override
            public boolean onError(int code, String msg) {
                boolean isError = false;
                // For -9998 the views are filled from the locally saved settings and true is
                // returned; every other code goes to the base callback.
                if (code == -9998) {
                    // 请求失败时使用本地保存的资料
                    DbUtils db = DbUtils.getInstance(application);
                    InitPersonal ip = db.getInitPersonal();
                    setupViews(ip);
                    isError = true;
                } else {
                    isError = super.onError(code, msg);
                }
                return isError;
            }
        });
    }

    /**
     * Returns null when the text does not yield a JSONObject, which both callers treat as nothing
     * to show or store.
     */
    @Nullable private InitPersonal getInitPersonalByResult(@Nullable String result) {
        JSONObject data = JsonUtils.toJsonObject(result);
        return data != null ? InitPersonal.fromJson(data) : null;
    }

    /**
     * A null value leaves every view as it is.
     */
    private void setupViews(@Nullable InitPersonal result) {
        if (result != null) {
            cbRow.setChecked(result.getLaw());
            tvLooperDays.setText(result.getCycle() + "");
            tvMinLooperDays.setText(result.getShortest() + "");
            tvMaxLooperDays.setText(result.getLongest() + "");
            tvJqdays.setText(result.getDays() + "");
            tvHTdays.setText(result.getLuteal_phase() + "");
        }
    }

    /**
     * Valid lengths are 10 to 180 inclusive: 9 and 181 fail, 10 and 180 pass.
     */
    private boolean isErrorPeriodLength(int length) {return length < 10 || length > 180;}

    public void doSave() {
        // Checks run in order, and the first failure shows a toast and returns before any request.
        // Text that parseInt cannot read becomes 0 and then fails its range check.
        int law = cbRow.isChecked() ? 1 : 0;
        final int cycle = ListUtils.parseInt(tvLooperDays.getText().toString().trim(), 0);
        final int shortest = ListUtils.parseInt(tvMinLooperDays.getText().toString().trim(), 0);
        final int longest = ListUtils.parseInt(tvMaxLooperDays.getText().toString().trim(), 0);
        if (law == 1) {
            if (isErrorPeriodLength(cycle)) {
                showToast("月经周期只能在10天~180天之间");
                return;
            }
        } else {
            // For irregular cycles both bounds must be in range and shortest must be strictly
            // below longest, so 30 and 30 is rejected.
            if (isErrorPeriodLength(shortest) || isErrorPeriodLength(longest) ||
                    shortest >= longest) {
                showToast("请正确填写周期天数!");
                return;
            }
        }

        final int days = ListUtils.parseInt(tvJqdays.getText().toString().trim(), 0);
        if (days < 1 || days > 14) {
            showToast("月经天数只能在1天~14天之间");
            return;
        }
        final int lutealPhase = ListUtils.parseInt(tvHTdays.getText().toString().trim(), 0);
        if (lutealPhase < 9 || lutealPhase > 16) {
            showToast("请正确填写黄体天数(9-16天)!");
            return;
        }

        // Period days plus luteal phase may not exceed the cycle, or the shortest cycle when
        // cycles are irregular. Example: 6 + 14 = 20 passes with a 28-day cycle but fails with a
        // shortest cycle of 19.
        int A = lutealPhase + days;// 目前月经来潮期和黄体期的总天数
        boolean notError = true;
        if (cbRow.isChecked()) {// 是否有规律周期
            if (A > cycle)//开启有规律周期
            {
                notError = false;
            }
        } else {
            if (A > shortest)//关闭有规律周期
            {
                notError = false;
            }
        }
        if (!notError) {
            showToast("您的月经来潮和黄体期天数之和，超过了平均月经周期。请确认填写是否正确");
            return;
        }
        pDialog1 = DialogUtils.createProgressDialog(getContext(), null);
        final int finalLaw = law;
        new RequestTask(pDialog1).execute(this, new RequestCallback() {
            @Nullable @Override public String requestHttp() {
                // Cycle is sent only for regular cycles, and shortest and longest only otherwise.
                // Height, birthday and lastday come from the local copy and are left out when
                // there is none. The capacity of 8 matches the most keys put: three always, two
                // for irregular cycles and three from the local copy.
                InitPersonal personal = mDbUtils.getInitPersonal();
                ArrayMap<String, String> params = new ArrayMap<>(8);
                params.put("days", "" + days);
                params.put("luteal_phase", "" + lutealPhase);
                params.put("law", "" + finalLaw);
                if (finalLaw == 1) {//有规律月经周期
                    params.put("cycle", "" + cycle);
                } else {
                    params.put("shortest", "" + shortest);
                    params.put("longest", "" + longest);
                }
                if (personal != null) {
                    params.put("height", "" + personal.getHeight());
                    params.put("birthday", personal.getBirthday());
                    params.put("lastday", DateUtil.formatDate(DateUtil.toDateTime(personal.getLastday())));
                }
                HttpClient httpClient = HttpClient.getInstance(getContext());
                return httpClient.doPost(ApiUrls.INIT_PERSONAL, params);
            }

            @Override
            public void onSuccess(String result) {
                MobclickAgent.onEvent(getContext(), "设置-初始资料修改成功");
                showToast("修改成功!");
                // The local copy is replaced and the application's period data updated only when
                // the response parses; the screen closes either way.
                InitPersonal personal = getInitPersonalByResult(result);
                if (personal != null) {
                    mDbUtils.clearInitPersonal();
                    mDbUtils.saveInitPersonal(personal);
                    application.updatePoMenses();
                }
                finish();
                super.onSuccess(result);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_right:
                doSave();

                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Both progress dialogs are dismissed before the activity is torn down.
        DialogUtils.dismissDialog(pDialog1);
        DialogUtils.dismissDialog(pDialog);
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

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked shows only the cycle row; unchecked shows only the shortest and longest rows.
        trLooper.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        trMinLooper.setVisibility(!isChecked ? View.VISIBLE : View.GONE);
        trMaxLooper.setVisibility(isChecked ? View.GONE : View.VISIBLE);
    }
}
