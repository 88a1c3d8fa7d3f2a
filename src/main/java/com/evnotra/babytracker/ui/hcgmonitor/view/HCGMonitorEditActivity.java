/*
 * Creates or edits one record with hcg, prog and e2 values and a remark, then saves it through
 * RecordRepository. launch passes the record, a date in seconds for new records, and whether to
 * open HCGMonitorInfoActivity after saving. onCreate either builds a new HCG with that date and
 * default units, or fills the fields from the passed record. Values are kept as integers equal to
 * the entered number times 100. setValue divides by 100 for display, and getValue multiplies by
 * 100 and rounds, returning 0 for an empty field and -1 for text that does not parse.
 */
package com.evnotra.babytracker.ui.hcgmonitor.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.db.HCG;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.lib.utilandview.helper.ToastUtils;

/**
 * 录入或修改一条HCG/孕酮/雌二醇记录。数值按标准值乘100保存.
 */
public class HCGMonitorEditActivity extends BaseActivity {

    private static final String EXTRA_HCG = "extra_hcg";
    private static final String EXTRA_TIMESTAMP = "extra_timestamp";
    private static final String EXTRA_SHOW_INFO = "extra_show_info";

    private HCG hcg;
    private EditText etHcg;
    private EditText etProg;
    private EditText etE2;
    private EditText etRemark;

    public static void launch(Context context, @Nullable HCG hcg) {
        launch(context, hcg, false);
    }

    /**
     * With no date given, a new record is dated at the current time.
     */
    public static void launch(Context context, @Nullable HCG hcg, boolean showInfoAfterSave) {
        launch(context, hcg, DateUtils2.currentTimeSeconds(), showInfoAfterSave);
    }

    /**
     * @param timestamp 新记录的日期（秒）
     * @param showInfoAfterSave 保存后打开HCG详情页
     */
    public static void launch(Context context, @Nullable HCG hcg, int timestamp, boolean showInfoAfterSave) {
        Intent intent = new Intent(context, HCGMonitorEditActivity.class);
        intent.putExtra(EXTRA_HCG, hcg);
        intent.putExtra(EXTRA_TIMESTAMP, timestamp);
        intent.putExtra(EXTRA_SHOW_INFO, showInfoAfterSave);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_hcg_monitor_edit;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        etHcg = findViewById(R.id.et_hcg);
        etProg = findViewById(R.id.et_prog);
        etE2 = findViewById(R.id.et_e2);
        etRemark = findViewById(R.id.et_remark);
        // A null extra means a new record. A passed HCG comes deserialized from the Intent, so
        // edits reach storage only through saveSyncData.
        hcg = (HCG) getIntent().getSerializableExtra(EXTRA_HCG);
        if (hcg == null) {
            hcg = new HCG();
            int timestamp = getIntent().getIntExtra(EXTRA_TIMESTAMP, DateUtils2.currentTimeSeconds());
            hcg.setDateline(timestamp);
            // date_ms holds the same moment in milliseconds; the long literal makes the
            // multiplication by 1000 run in long rather than int.
            hcg.setDate_ms(timestamp * 1000L);
            hcg.setHcg_unit("mIU/ml");
            hcg.setProg_unit("ng/ml");
            hcg.setE2_unit("pg/ml");
        } else {
            setValue(etHcg, hcg.getHcg());
            setValue(etProg, hcg.getProg());
            setValue(etE2, hcg.getE2());
            etRemark.setText(hcg.getRemark());
        }
        ((TextView) findViewById(R.id.tv_date)).setText(DateUtils2.formatMillis(hcg.getDateline() * 1000, "yyyy-MM-dd"));
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_save).setOnClickListener(v -> save());
    }

    private static void setValue(EditText editText, int value) {
        // A stored value of zero or less leaves the field empty, which matches getValue reading an
        // empty field as 0.
        if (value > 0) {
            editText.setText(String.valueOf(value / 100f));
        }
    }

    private static int getValue(EditText editText) {
        String text = editText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            // For example "12.345" becomes 1234.5 and rounds to 1235, and "5" becomes 500. Typing
            // "-2" gives -200, which save refuses just like text that does not parse.
            return Math.round(Float.parseFloat(text) * 100);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private void save() {
        int hcgValue = getValue(etHcg);
        int progValue = getValue(etProg);
        int e2Value = getValue(etE2);
        // Any negative value, whether -1 from text that does not parse or a negative number, stops
        // the save with a toast and leaves the record untouched.
        if (hcgValue < 0 || progValue < 0 || e2Value < 0) {
            ToastUtils.showToast("请输入正确的数值");
            return;
        }
        // All three fields empty or 0 is refused, so a saved record always has at least one value.
        if (hcgValue == 0 && progValue == 0 && e2Value == 0) {
            ToastUtils.showToast("请至少输入一项");
            return;
        }
        hcg.setHcg(hcgValue);
        hcg.setProg(progValue);
        hcg.setE2(e2Value);
        hcg.setRemark(etRemark.getText().toString());
        RecordRepository.saveSyncData(hcg);
        // The info screen is started before finish, so it opens over the screen that launched this
        // one.
        if (getIntent().getBooleanExtra(EXTRA_SHOW_INFO, false)) {
            HCGMonitorInfoActivity.launch(this, hcg);
        }
        finish();
    }
}
