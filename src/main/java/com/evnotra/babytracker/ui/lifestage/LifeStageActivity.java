/*
 * Shows the user's life stage and that stage's profile fields. It refreshes in onResume, so edits
 * made on the screens it opens appear on return. The phase stored in the user record decides which
 * rows are visible: the cycle rows for phases 2 and 3, the plan date only for 3, the pregnancy
 * rows for 0, and the baby list for 1. A tap on the stage row opens PeriodSelectFragment and a tap
 * on the baby row opens BabyInfoFragment. Every other row opens EditInitInfoFragment, which gets
 * the current phase, exist_fetus and WHERE_LIFE_STAGE.
 */
package com.evnotra.babytracker.ui.lifestage;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.db.Period;
import com.evnotra.babytracker.db.User;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.lib.utilandview.helper.TextHelper;

/**
 * 人生阶段：当前阶段和它的档案（经期、孕期或宝宝信息），点各项进入修改.
 */
public class LifeStageActivity extends BaseActivity {

    // 人生阶段：0 孕期，1 育儿期，2 记经期，3 备孕
    private static final String[] PHASE_NAMES = {"孕期", "育儿期", "记经期", "备孕"};
    // EditInitInfoFragment 完成后回到本界面
    private static final int WHERE_LIFE_STAGE = 1;

    TextView tvLifeStage;
    LinearLayout llLifeStage;
    TextView tvFiles;
    TextView tvBloodDays;
    LinearLayout llBloodDays;
    TextView tvCycleDays;
    LinearLayout llCycleDays;
    TextView tvPlanDate;
    LinearLayout llPlanDate;
    TextView tvPregnancyDue;
    LinearLayout llPregnancyDue;
    TextView tvHeight;
    LinearLayout llHeight;
    TextView tvWeightBefore;
    LinearLayout llWeightBefore;
    TextView tvHospital;
    LinearLayout llHospital;
    RecyclerView rcvBabyInfo;
    TextView tvBabyInfo;
    LinearLayout llBabyInfo;

    private LifeStageBabyInfoAdapter babyInfoAdapter;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, LifeStageActivity.class));
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_life_stage;
    }

    @Override
    protected void onResume() {
        super.onResume();
        User user = RecordRepository.getOrCreateUser();
        int phase = user.getPhase();
        // A phase outside 0 to 3 shows an empty stage name.
        tvLifeStage.setText(phase >= 0 && phase < PHASE_NAMES.length ? PHASE_NAMES[phase] : "");
        boolean pregnant = phase == 0;
        boolean cycle = phase == 2 || phase == 3;
        boolean baby = phase == 1;
        // Any phase other than 0 or 1, unknown ones included, gets the cycle profile title.
        tvFiles.setText(pregnant ? "孕期档案" : baby ? "宝宝档案" : "经期档案");

        llBloodDays.setVisibility(cycle ? View.VISIBLE : View.GONE);
        llCycleDays.setVisibility(cycle ? View.VISIBLE : View.GONE);
        llPlanDate.setVisibility(phase == 3 ? View.VISIBLE : View.GONE);
        tvBloodDays.setText(user.getBlood_days() + "天");
        tvCycleDays.setText(user.getCycle_days() + "天");
        // A plan date of 0 or less counts as unset and shows empty text instead of a formatted
        // date.
        tvPlanDate.setText(user.getPlan_date() > 0 ? DateUtils2.formatTimestamp("yyyy-MM-dd", user.getPlan_date()) : "");

        // The latest period supplies the pregnancy fields. They are filled in every phase, even
        // though only phase 0 shows their rows.
        Period period = RecordRepository.getLatestPeriod();
        llPregnancyDue.setVisibility(pregnant ? View.VISIBLE : View.GONE);
        llHeight.setVisibility(pregnant ? View.VISIBLE : View.GONE);
        llWeightBefore.setVisibility(pregnant ? View.VISIBLE : View.GONE);
        llHospital.setVisibility(pregnant ? View.VISIBLE : View.GONE);
        tvPregnancyDue.setText(period.getPregnancy_due() > 0 ? DateUtils2.formatTimestamp("yyyy-MM-dd", period.getPregnancy_due()) : "");
        tvHeight.setText(TextHelper.formatOneDecimal(period.getHeight()) + " cm");
        tvWeightBefore.setText(TextHelper.formatOneDecimal(period.getWeight_before()) + " kg");
        tvHospital.setText(period.getHospital());

        llBabyInfo.setVisibility(baby ? View.VISIBLE : View.GONE);
        rcvBabyInfo.setVisibility(baby ? View.VISIBLE : View.GONE);
        // The adapter and layout manager are created on the first resume only; later resumes just
        // replace the baby list, which is reloaded even while hidden.
        if (babyInfoAdapter == null) {
            babyInfoAdapter = new LifeStageBabyInfoAdapter(this);
            rcvBabyInfo.setLayoutManager(new LinearLayoutManager(this));
            rcvBabyInfo.setAdapter(babyInfoAdapter);
        }
        babyInfoAdapter.replaceAll(RecordRepository.getBabies());
    }

    private void editInitInfo() {
        User user = RecordRepository.getOrCreateUser();
        // Phase and exist_fetus are read from storage again when the row is tapped, so the editor
        // opens on the latest stored values.
        EditInitInfoFragment.launch(this, user.getPhase(), user.getExist_fetus(), WHERE_LIFE_STAGE);
    }

    void onLlLifeStageClicked() {
        PeriodSelectFragment.launch(this);
    }

    /**
     * The blood, cycle, plan date, due date, height, weight and hospital rows all open the same
     * editor, and it is not told which row was tapped.
     */
    void onLlBloodDaysClicked() {
        editInitInfo();
    }

    void onLlCycleDaysClicked() {
        editInitInfo();
    }

    void onLlPlanDateClicked() {
        editInitInfo();
    }

    void onLlPregnancyDueClicked() {
        editInitInfo();
    }

    void onLlHeightClicked() {
        editInitInfo();
    }

    void onLlWeightBeforeClicked() {
        editInitInfo();
    }

    void onLlHospitalClicked() {
        editInitInfo();
    }

    void onBabyInfoClicked() {
        BabyInfoFragment.launch(this);
    }
}
