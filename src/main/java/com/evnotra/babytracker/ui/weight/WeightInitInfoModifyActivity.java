/*
 * Edits the three starting values of the weight tracker: height, weight before pregnancy and
 * number of babies. onCreate loads the values from the latest period into fields and labels. The
 * dialogs change only the fields and labels, and nothing is written until saveInitWeightInfo puts
 * all three back into a freshly loaded latest period, saves it and closes the screen. Leaving by
 * back discards every edit.
 */
package com.evnotra.babytracker.ui.weight;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.db.Period;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.ui.dialog.BottomListDialogFragment;
import com.evnotra.babytracker.ui.dialog.HeightInputDialogFragment;
import com.evnotra.babytracker.ui.dialog.WeightInputDialogFragment;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.lib.utilandview.helper.TextHelper;

import java.util.Arrays;
import java.util.List;

/**
 * 修改体重管理的初始数据：身高、孕前体重、胎数，保存到当前孕期.
 */
public class WeightInitInfoModifyActivity extends BaseActivity {

    /**
     * The position in this list plus 1 is the stored baby count, so 单胎 is 1 and 三胎及以上 is 3.
     */
    private static final List<String> BABY_COUNTS = Arrays.asList("单胎", "双胎", "三胎及以上");

    TextView tvTitle;
    TextView tvHeight;
    TextView tvWeight;
    TextView tvNumOfBaby;

    /**
     * Working copies of the edited values, written to the period only in saveInitWeightInfo.
     */
    private int height;
    private int weightBefore;
    private int babyCount;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, WeightInitInfoModifyActivity.class));
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_weight_init_info_modify;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Period period = RecordRepository.getLatestPeriod();
        height = period.getHeight();
        weightBefore = period.getWeight_before();
        // A stored count of 0 or less is shown and saved as 1 (单胎).
        babyCount = period.getBaby_count() > 0 ? period.getBaby_count() : 1;
        tvHeight.setText(TextHelper.formatOneDecimal(height) + " cm");
        tvWeight.setText(TextHelper.formatOneDecimal(weightBefore) + " kg");
        // Counts above 3 share the last entry. A count of 2 gives index 1, 双胎, and a count of 5
        // gives index 2, 三胎及以上.
        tvNumOfBaby.setText(BABY_COUNTS.get(Math.min(babyCount, 3) - 1));
    }

    void showHeightInputDialog() {
        HeightInputDialogFragment fragment = new HeightInputDialogFragment().setOnValueSetListener((dlg, value) -> {
            // The dialog's text is parsed with CommonUtils.parseVersionCode. A result of 0 or less
            // is ignored, which keeps the previous height.
            int valueInt = CommonUtils.parseVersionCode(value);
            if (valueInt > 0) {
                height = valueInt;
                tvHeight.setText(TextHelper.formatOneDecimal(valueInt) + " cm");
            }
        });
        CommonUtils.showDialogFragment(this, fragment, "height");
    }

    void showWeightInputDialog() {
        WeightInputDialogFragment fragment = new WeightInputDialogFragment().setOnValueSetListener((dlg, value) -> {
            // Parsed the same way as the height. A result of 0 or less keeps the previous weight.
            int valueInt = CommonUtils.parseVersionCode(value);
            if (valueInt > 0) {
                weightBefore = valueInt;
                tvWeight.setText(TextHelper.formatOneDecimal(valueInt) + " kg");
            }
        });
        CommonUtils.showDialogFragment(this, fragment, "weight");
    }

    void onTvNumOfBabyClicked() {
        BottomListDialogFragment.showBottomListDialog(getSupportFragmentManager(), "胎数", BABY_COUNTS,
                BottomListDialogFragment.ITEM_STYLE_NORMAL, (dialog, view, item) -> {
                    // Maps the chosen text back to a count from 1 to 3 through its position in
                    // BABY_COUNTS.
                    babyCount = BABY_COUNTS.indexOf(item) + 1;
                    tvNumOfBaby.setText(item);
                    dialog.dismiss();
                });
    }

    void onTvBackClicked() {
        finish();
    }

    void saveInitWeightInfo() {
        // The latest period is fetched again here instead of being kept from onCreate, and only
        // these three values are changed on it before the sync save.
        Period period = RecordRepository.getLatestPeriod();
        period.setHeight(height);
        period.setWeight_before(weightBefore);
        period.setBaby_count(babyCount);
        RecordRepository.saveSyncData(period);
        finish();
    }
}
