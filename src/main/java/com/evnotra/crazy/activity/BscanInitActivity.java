/*
 * Shows and edits the baseline uterus record: length, width and thickness in mm, left and right
 * ovary size in cm, and uterus position, and offers a posture recommendation for that position. On
 * open, the record is read from the JSON cache, and only when that yields nothing is it fetched
 * from the network. A fetched or saved record is written back to the cache. The mm values come
 * from a single-value picker dialog whose tag selects the target row, and ovary sizes come from a
 * text input dialog limited to (0, 5]. Saving rebuilds the record by parsing the displayed texts,
 * so it depends on the "number + unit" format the setters write.
 */
package com.evnotra.crazy.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.entity.BScanInitData;
import com.evnotra.crazy.cache.JsonCache;
import com.evnotra.crazy.fragments.dialog.DialogInputFragment;
import com.evnotra.crazy.fragments.dialog.DialogSelectValueFragment;
import com.evnotra.babytracker.ui.dialog.OnValueSetListener;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.JsonUtils;
import com.evnotra.crazy.utils.cache.CacheKeys;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONObject;

public class BscanInitActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener,
        DialogSelectValueFragment.onValuesSetListener {
    /**
     * Holds the three position buttons; its checked id drives the recommendation row through
     * onCheckedChanged and becomes the saved position code.
     */
    private RadioGroup radio_group1;
    private TextView tv_1;//子宫长径
    private TextView tv_2;//子宫横径
    private TextView tv_3;//子宫厚径
    private TextView tv_4;//左卵巢
    private TextView tv_5;//右卵巢
    private RelativeLayout ll_1;
    private RelativeLayout ll_2;
    private RelativeLayout ll_3;
    private RelativeLayout ll_4;
    private RelativeLayout ll_5;
    private ImageView iv_position;
    private TextView tv_recommend_position;
    private ImageView iv_position_arrow;
    private Button ibSave;
    private LinearLayout ll_recommend_position;
    private int DEFAULT_CHECK_ID = R.id.rb_2;//子宫默认值
    /**
     * Shown while the initial fetch runs; pdialog is the one for saving, and onDestroy dismisses
     * both.
     */
    private DefineProgressDialog progressDialog;
    private DefineProgressDialog pdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_bscan_init);
        initUI();
        // Must run after initUI, because fillData writes into the views that initUI looks up.
        loadInitData(this);
    }

    @Override
    public void initUI() {
        setTopBar();
        radio_group1 = (RadioGroup) findViewById(R.id.radio_group1);
        radio_group1.setOnCheckedChangeListener(this);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        tv_4 = (TextView) findViewById(R.id.tv_4);
        tv_5 = (TextView) findViewById(R.id.tv_5);
        ll_1 = (RelativeLayout) findViewById(R.id.ll_1);
        ll_2 = (RelativeLayout) findViewById(R.id.ll_2);
        ll_3 = (RelativeLayout) findViewById(R.id.ll_3);
        ll_4 = (RelativeLayout) findViewById(R.id.ll_4);
        ll_5 = (RelativeLayout) findViewById(R.id.ll_5);
        ll_recommend_position = ViewUtil.findView(this, R.id.ll_recommend_position, this);
        tv_recommend_position = ViewUtil.findView(this, R.id.tv_recommend_position);
        iv_position = ViewUtil.findView(this, R.id.iv_position);
        iv_position_arrow = ViewUtil.findView(this, R.id.iv_position_arrow);
        ibSave = (Button) findViewById(R.id.btn_title_right);
        ibSave.setVisibility(View.VISIBLE);
        ibSave.setText("保存");
        setTopBarTitle("子宫数据");
        initClick();
    }

    private void loadInitData(Context context) {
        JsonCache jsonCache = JsonCache.getInstance();
        // A null record from the cache falls through to the network fetch; a non-null one is shown
        // without any request.
        BScanInitData data = BScanInitData.fromJson(jsonCache.getJson(CacheKeys.getBscanInitDataKey(context)));
        if (data != null) {
            fillData(data);
        } else {
            loadFromNet();
        }
    }

    /**
     * 加载网络的init数据
     */
    private void loadFromNet() {
        progressDialog = DialogUtils.createProgressDialog(this, null);
        new RequestTask(progressDialog).execute(this, new RequestCallback() {

            @Override
            public String requestHttp() {
                return apiClient.fetchByType(0);
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // Only a parsed record is cached; when the response holds none, the measurement
                // texts stay as laid out and only the default position is applied.
                String json = JsonUtils.getData(response);
                BScanInitData data = BScanInitData.fromJson(json);
                if (data != null) {
                    fillData(data);
                    cacheBscanInitData(getContext(), data);
                } else {
                    radio_group1.check(DEFAULT_CHECK_ID);
                    // Called directly as well, because RadioGroup.check does not fire the change
                    // listener when the id is already checked, so the recommendation row would
                    // otherwise stay stale.
                    setPositionCondition(DEFAULT_CHECK_ID);
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogUtils.dismissDialog(progressDialog);
        DialogUtils.dismissDialog(pdialog);
    }

    /**
     * Non-positive values show "--", which getdoubleFromTextView later reads back as 0; ovary
     * values are rounded to two decimals before display, mm values are not.
     */
    private void fillData(BScanInitData data) {
        tv_1.setText(getFormatedText(data.uteruslength, "mm"));
        tv_2.setText(getFormatedText(data.uterusdiameter, "mm"));
        tv_3.setText(getFormatedText(data.uterusthick, "mm"));
        tv_4.setText(getFormatedText(ListUtils.round(2, data.ovarianleft), "cm"));
        tv_5.setText(getFormatedText(ListUtils.round(2, data.ovarianright), "cm"));
        int radioButtonId = DEFAULT_CHECK_ID;
        // Position codes map as 0 → rb_2 (normal), 1 → rb_1 (anterior), 2 → rb_3 (posterior), the
        // same mapping getInitData uses in reverse; any other code keeps DEFAULT_CHECK_ID.
        switch (data.uterusposition) {
            case 0:
                radioButtonId = R.id.rb_2;
                break;
            case 1:
                radioButtonId = R.id.rb_1;
                break;
            case 2:
                radioButtonId = R.id.rb_3;
                break;
        }
        radio_group1.check(radioButtonId);
        setPositionCondition(radioButtonId);
    }


    /**
     * Any id other than the three buttons, such as -1 when nothing is checked, hides the image and
     * arrow and shows the hint text instead.
     */
    private void setPositionCondition(int buttonId) {
        switch (buttonId) {
            case R.id.rb_1:
                iv_position.setVisibility(View.VISIBLE);
                iv_position.setImageResource(R.drawable.itcrc_icon_m02);
                tv_recommend_position.setText("子宫前位好孕姿势推荐");
                iv_position_arrow.setVisibility(View.VISIBLE);
                break;
            case R.id.rb_2:
                iv_position.setVisibility(View.VISIBLE);
                iv_position.setImageResource(R.drawable.itcrc_icon_m04);
                tv_recommend_position.setText("子宫正常好孕姿势推荐");
                iv_position_arrow.setVisibility(View.VISIBLE);
                break;
            case R.id.rb_3:
                iv_position.setVisibility(View.VISIBLE);
                iv_position.setImageResource(R.drawable.itcrc_icon_m05);
                tv_recommend_position.setText("子宫后位好孕姿势推荐");
                iv_position_arrow.setVisibility(View.VISIBLE);
                break;
            default:
                iv_position.setVisibility(View.GONE);
                tv_recommend_position.setText("tips:记录子宫位置，会推荐最佳好孕姿势");
                iv_position_arrow.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * For example, 0 or -3 gives "--", while 72 gives "72.0mm", since String.valueOf on a double
     * always keeps the decimal part.
     */
    private String getFormatedText(double length, String unit) {
        if (length <= 0) {
            return "--";
        } else {
            return String.valueOf(length) + unit;
        }
    }

    private void initClick() {
        ll_1.setOnClickListener(this);
        ll_2.setOnClickListener(this);
        ll_3.setOnClickListener(this);
        ll_4.setOnClickListener(this);
        ll_5.setOnClickListener(this);
        ibSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The three uterus rows share one picker dialog told apart by index; each ovary row opens
        // its own input dialog whose listener writes straight into that row's TextView.
        switch (v.getId()) {
            case R.id.btn_title_right:
                saveInitData();
                break;
            case R.id.ll_recommend_position:
                CommonActivity.launchWebView(this, ApiUrls.POSTURE_URL, "涨姿势", null);
                break;
            case R.id.ll_1:
                showSelectDialog(0, "设置子宫长径大小");
                break;
            case R.id.ll_2:
                showSelectDialog(1, "设置子宫横径大小");
                break;
            case R.id.ll_3:
                showSelectDialog(2, "设置子宫厚径大小");
                break;
            case R.id.ll_4:
                DialogInputFragment fragmentl = DialogInputFragment.newInstance(R.layout.l_bscan_init_input);
                fragmentl.setOnValueSetListener(new OnValueSetListener() {
                    @Override
                    public void onValueSet(DialogFragment dialogFragment, String value) {
                        setLuanChaoValue(tv_4, value);
                    }
                });
                fragmentl.setTitle("记录左卵巢");
                ListUtils.showDialogFragment(this, fragmentl, "left");
                break;
            case R.id.ll_5:
                DialogInputFragment fragmentr = DialogInputFragment.newInstance(R.layout.l_bscan_init_input);
                fragmentr.setOnValueSetListener(new OnValueSetListener() {
                    @Override
                    public void onValueSet(DialogFragment dialogFragment, String value) {
                        setLuanChaoValue(tv_5, value);
                    }
                });
                fragmentr.setTitle("记录右卵巢");
                ListUtils.showDialogFragment(this, fragmentr, "right");
                break;
        }
    }

    /**
     * Unparseable text becomes 0, and the value is rounded half-up to two decimals before the
     * range check. For example, "3.456" becomes 3.46 and is shown as "3.46cm", while "0.004"
     * rounds to 0.0 and "5.2" exceeds 5, so both raise the toast and leave the old text unchanged.
     */
    public void setLuanChaoValue(TextView tv, String value) {
        double input = ListUtils.parseDouble(value, 0);
        BigDecimal bigDecimal = new BigDecimal(input);
        double num = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        if (num > 5 || num <= 0) {
            showToast("卵巢大小只能在0~5.0cm之间!");
        } else {
            tv.setText(num + "cm");
        }

    }

    /**
     * 显示dialog
     *
     * @param index 标记对哪个View设置
     * @param title 标题
     */
    private void showSelectDialog(int index, String title) {

        // The title travels in the argument bundle, while the index goes in as the fragment tag
        // (for example "1"), which onValueSet parses back to pick tv_2.
        Bundle bundle = new Bundle();
        bundle.putString("title", title);

        DialogSelectValueFragment mDialogSelectValueFragment = new DialogSelectValueFragment();
        mDialogSelectValueFragment.setUnit("mm");
        mDialogSelectValueFragment.setArguments(bundle);
        mDialogSelectValueFragment.setSingle();
        ListUtils.showDialogFragment(this, mDialogSelectValueFragment, index + "");
    }

    /**
     * getInitData returns null only when no position is checked, and then nothing is sent; the
     * cache write and closing the screen happen only on a successful response.
     */
    private void saveInitData() {
        final BScanInitData initData = getInitData();
        if (initData != null) {
            pdialog = DialogUtils.createProgressDialog(this, null);
            new RequestTask(pdialog).execute(this, new RequestCallback() {
                @Override
                public String requestHttp() {
                    JSONObject json = initData.toJson();
                    return apiClient.putInitOrRecord(json, false);
                }

                @Override
                public void onSuccess(String response) {
                    onTouchUmeng("子宫数据", "保存成功");
                    // Caching the record just sent lets the next visit show it from the cache
                    // without a network fetch.
                    cacheBscanInitData(getContext(), initData);
                    finish();
                    super.onSuccess(response);
                }
            });
        }
    }

    private boolean checkInput(BScanInitData data) {
        if (data == null) {
            return false;
        }
        return data.uteruslength != 0 && data.uterusdiameter != 0 && data.uterusthick != 0 && data.ovarianleft != 0 && data.ovarianright != 0;
    }

    private void cacheBscanInitData(Context context, BScanInitData data) {
        JSONObject json = data.toJson();
        String json_str = json.toString();
        JsonCache jsonCache = JsonCache.getInstance();
        jsonCache.saveJson(CacheKeys.getBscanInitDataKey(context), json_str);
    }

    /**
     * Every field is parsed back from the on-screen text, so an empty row or "--" is stored as 0.
     */
    private BScanInitData getInitData() {
        BScanInitData result = new BScanInitData();
        int id = radio_group1.getCheckedRadioButtonId();

        // -1 is RadioGroup's value for no checked button.
        if (id == -1) {
            showToast("请选择子宫位置");
            return null;
        }

        switch (id) {
            case R.id.rb_1:
                result.uterusposition = 1;
                onTouchUmeng("子宫数据", "前位");
                break;
            case R.id.rb_2:
                result.uterusposition = 0;
                onTouchUmeng("子宫数据", "正常");
                break;
            case R.id.rb_3:
                result.uterusposition = 2;
                onTouchUmeng("子宫数据", "后位");
                break;
        }
        result.uteruslength = getdoubleFromTextView(tv_1);
        result.uterusdiameter = getdoubleFromTextView(tv_2);
        result.uterusthick = getdoubleFromTextView(tv_3);
        result.ovarianleft = getdoubleFromTextView(tv_4);
        result.ovarianright = getdoubleFromTextView(tv_5);

        return result;
    }


    /**
     * Strips the trailing two-letter unit, so "72.0mm" gives 72.0 and "3.46cm" gives 3.46. "--",
     * text without a cm or mm suffix, or a bare "mm" give 0, and an unparseable number also gives
     * 0.
     */
    private static double getdoubleFromTextView(TextView tv) {
        String length = tv.getText().toString();
        if (length.length() > 2 && (length.endsWith("cm") || length.endsWith("mm"))) {
            return ListUtils.parseDouble(length.substring(0, length.length() - 2),
                    0);
        } else {
            return 0;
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
    public void onValueSet(DialogSelectValueFragment selectValueFragment, int year, int month, int day) {
        // The picked value arrives in the month argument. A tag that is not numeric parses to -1,
        // which matches no case, so the value is ignored.
        int index = ListUtils.parseInt(selectValueFragment.getTag(), -1);
        switch (index) {
            case 0:
                tv_1.setText(month + "mm");
                break;
            case 1:
                tv_2.setText(month + "mm");
                break;
            case 2:
                tv_3.setText(month + "mm");
                break;
        }

    }

    /**
     * Sends one "B超" analytics event carrying a single key/value attribute.
     */
    public void onTouchUmeng(String key, String value) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(key, value);
        MobclickAgent.onEvent(getContext(), "B超", map);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // The second argument is the newly checked id, or -1 when the group is cleared.
        setPositionCondition(i);
    }
}
