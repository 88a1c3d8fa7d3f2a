/*
 * Shows one HCG record in detail: its check date with pregnancy age, the HCG, progesterone and
 * estradiol values, the remark, the photos, and status labels and feedback text worked out by
 * comparing it with an earlier record. The record comes from the launching intent, or is the
 * latest stored record when the intent carries none. initData fills every view and runs both on
 * create and on onNewIntent, because launch's flags can reuse a running instance. calculateHCG
 * picks the comparison record through getLastHCG and isHcgDayValid, then joins the feedback lines
 * with getAllResult. Clicks reach onClick through the companion binding class.
 */
package com.evnotra.babytracker.ui.hcgmonitor.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.db.HCG;
import com.evnotra.babytracker.db.Period;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.ui.hcgmonitor.adapter.HCGAdapter;
import com.evnotra.babytracker.ui.other.DynamicListFragment;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.babytracker.utils.PeriodManager;
import com.evnotra.babytracker.views.BrochureView;
import com.evnotra.bury.BzAgent;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.lib.utilandview.helper.TextHelper;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.List;

public class HCGMonitorInfoActivity extends BaseActivity {
    /**
     * Intent extra key: launch stores the serializable HCG under it and initData reads it back.
     */
    private static final String DATA_HCG = "dataHcg";
    @BindView(R.id.btn_plan_conver)
    Button btnPlanConver;
    @BindView(R.id.tv_check_time)
    TextView mTvCheckTime;
    @BindView(R.id.tv_hcg_level)
    TextView mTvHcgLevel;
    @BindView(R.id.tv_hcg_status)
    TextView mTvHcgStatus;
    @BindView(R.id.tv_hcg_p_status)
    TextView mTvHcgProgStatus;
    @BindView(R.id.tv_feed_back)
    TextView mTvFeedBack;
    @BindView(R.id.tv_feed_back_suggestion)
    TextView mTvFeedBackSuggestion;
    @BindView(R.id.tv_progesterone_level)
    TextView mTvProgesteroneLevel;
    @BindView(R.id.tv_estradiol_level)
    TextView mTvEstradiolLevel;
    @BindView(R.id.tv_remark_head)
    TextView tvRemarkHead;
    @BindView(R.id.tv_remark_content)
    TextView tvRemarkContent;
    @BindView(R.id.rl_remark_head)
    RelativeLayout rlRemarkHead;
    @BindView(R.id.btn_edit)
    Button btnEdit;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.iv_add_record)
    ImageView ivAddRecord;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.bv_jntips)
    BrochureView mBvJntips;
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    /**
     * Record on screen, set by initData; null when the intent has no record and none is stored,
     * and passed as-is to the edit screen from onClick.
     */
    private HCG mHcg;

    /**
     * Logs a tracking event, then starts the screen; with CLEAR_TOP and SINGLE_TOP, an instance
     * already in the task has the activities above it cleared and gets the new record through
     * onNewIntent rather than being created again.
     */
    public static void launch(Context from, HCG data) {
        EventTracker.trackEvent("计划总览","HCG孕酮","查看详情");
        Intent intent = new Intent(from, HCGMonitorInfoActivity.class);
        intent.putExtra(DATA_HCG, data);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        from.startActivity(intent);
    }



    @Override
    protected void onStart() {
        super.onStart();
        BzAgent.enterPage(this,"HCG监测");
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_hcg_monitor_info;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.hideBrochureIfFirstTime("hcg", mBvJntips);
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent keeps returning the first intent and initData would redraw
        // the old record.
        setIntent(intent);
        initData();
    }

    private void initData() {
        DateTime  dateTime;
        // A record passed in the intent takes priority; the latest stored record is only a
        // fallback.
        if (getIntent().getSerializableExtra(DATA_HCG) != null) {
            mHcg = (HCG) getIntent().getSerializableExtra(DATA_HCG);
        } else {
            mHcg = RecordRepository.getLatestHcg();
        }
        if (mHcg != null) {
             // A dateline of 0 counts as unset and becomes today; otherwise it is read as Unix
             // seconds. This date only feeds the check-time line at the end.
             dateTime = (mHcg.getDateline() == 0L ? DateUtils2.today() : DateUtils2.fromSeconds(mHcg.getDateline()));
            calculateHCG(mHcg);
            calculateProg(mHcg);
            // Values are stored as integers scaled by 100 and 0 means not recorded; for example
            // 12345 becomes 12345 / 100f = 123.45 before formatFloat and the unit are applied.
            if (mHcg.getHcg()==0){
                mTvHcgLevel.setText(getString(R.string.not_record));
                mTvHcgLevel.setTextColor(ContextCompat.getColor(this, R.color.font1));
            }else {
                mTvHcgLevel.setText(TextHelper.formatFloat(mHcg.getHcg() / 100f) + " " + mHcg.getHcg_unit());
                mTvHcgLevel.setTextColor(ContextCompat.getColor(this, R.color.font4));
            }
            if (mHcg.getProg()==0){
                mTvProgesteroneLevel.setText(getString(R.string.not_record));
                mTvProgesteroneLevel.setTextColor(ContextCompat.getColor(this, R.color.font1));
            }else {
                mTvProgesteroneLevel.setText(TextHelper.formatFloat(mHcg.getProg() / 100f) + " " + mHcg.getProg_unit());
                mTvProgesteroneLevel.setTextColor(ContextCompat.getColor(this, R.color.font4));
            }
            if (mHcg.getE2()==0){
                mTvEstradiolLevel.setText(getString(R.string.not_record));
                mTvEstradiolLevel.setTextColor(ContextCompat.getColor(this, R.color.font1));
            }else {
                mTvEstradiolLevel.setText(TextHelper.formatFloat(mHcg.getE2() / 100f) + " " + mHcg.getE2_unit());
                mTvEstradiolLevel.setTextColor(ContextCompat.getColor(this, R.color.font4));
            }
            if (!TextUtils.isEmpty(mHcg.getRemark())){
                tvRemarkContent.setText(mHcg.getRemark());
                tvRemarkContent.setTextColor(ContextCompat.getColor(this, R.color.font4));
            }else {
                tvRemarkContent.setText(getString(R.string.not_record));
                tvRemarkContent.setTextColor(ContextCompat.getColor(this, R.color.font1));
            }
            if (!TextUtils.isEmpty(mHcg.getPic_url())){
                rv.setVisibility(View.VISIBLE);
                // The adapter and the horizontal layout manager are rebuilt on every initData, so
                // a record delivered through onNewIntent replaces the old photo list.
                HCGAdapter adapter=new HCGAdapter(this, CommonUtils.parseLocalMedia(mHcg.getPic_url()+""));
                rv.setAdapter(adapter);
                LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                rv.setLayoutManager(linearLayoutManager);
            }else {
                rv.setVisibility(View.GONE);
            }
        } else {
            // With no record, the check-time line still shows today's date and its pregnancy age.
            dateTime = DateUtils2.today();
        }
        int dateLine = DateUtils2.toUnixSeconds(dateTime);
        // The pregnancy age is appended after a "/" only when a period covers that date, giving
        // text of the form "yyyy-MM-dd/<age>"; otherwise only the date is shown.
        Period period = PeriodManager.getInstance().getPeriodAt(dateLine);
        String periodAge = "";
        if (period != null) {
            periodAge = "/" + CommonUtils.getPregnancyAgeTextForPeriod(period, dateLine);
        }
        mTvCheckTime.setText(DateUtils2.formatTimestamp("yyyy-MM-dd", dateLine) + periodAge);
    }

    /**
     * Maps progesterone level codes 2, 1, 7 and 6 to their labels and hides the label for any
     * other code. Visibility is set back to VISIBLE first, so a label hidden for an earlier record
     * can reappear.
     */
    private void calculateProg(HCG mHcg) {
        int level = mHcg.getProgLocalLevel();
        mTvHcgProgStatus.setVisibility(View.VISIBLE);
        switch (level){
            case 2:  // 过低;
                mTvHcgProgStatus.setText(R.string.too_low);
                break;
            case 1:  //正常
                mTvHcgProgStatus.setText(R.string.normal);
                break;
            case 7:  // 不足;
                mTvHcgProgStatus.setText(R.string.lack);
                break;
            case 6:  // 良好;
                mTvHcgProgStatus.setText(R.string.good);
                break;
            default:
                mTvHcgProgStatus.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Collects feedback lines by comparing mHcg with the record from getLastHCG, then adds the
     * progesterone hint when it is non-empty, so getAnalyzeResult must return a list that can be
     * added to. A non-empty list shows the joined text with suggestion adverise1; an empty list
     * clears the text and shows adverise2.
     */
    private void calculateHCG(HCG mHcg) {
        HCG lastHcg = getLastHCG(mHcg);
        List<String> feedbacks = mHcg.getAnalyzeResult(this, lastHcg);
        String hint = mHcg.getProgAnalyzeResult();
        if (!TextUtils.isEmpty(hint)){
            feedbacks.add(hint);
        }
        int level = mHcg.getHCGRateLevel(lastHcg);
        // HCG rate level codes 6, 1 and 8 select a label; any other code, including one computed
        // with a null lastHcg, hides it after this reset to visible.
        mTvHcgStatus.setVisibility(View.VISIBLE);
        switch (level) {
            case 6:
                mTvHcgStatus.setText(R.string.good);
                break;
            case 1:  //正常
                mTvHcgStatus.setText(R.string.normal);
                break;
            case 8:
                mTvHcgStatus.setText(R.string.too_low);
                break;
            default:
                mTvHcgStatus.setVisibility(View.GONE);
                break;
        }
        if (feedbacks.size() > 0) {
            String result = getAllResult(feedbacks);
            mTvFeedBack.setText(result);
            mTvFeedBackSuggestion.setText(getString(R.string.adverise1));
        } else {
            mTvFeedBack.setText("");
            mTvFeedBackSuggestion.setText(getString(R.string.adverise2));
        }

    }

    /**
     * Returns the last record, in repository order, from a day before curHcg's that falls
     * within pregnancy days 1 to 56. Returns null if there is none.
     */
    private HCG getLastHCG(HCG curHcg) {
        if (curHcg == null) {
            return null;
        }
        // The query ends at the start of the record's day, so records from the same day are left
        // out.
        List<HCG> hcgList = RecordRepository.getHcgsAfter(DateUtils2.dayStartSeconds(curHcg.getDateline()));
        if (hcgList.size() == 0) {
            return null;
        }
        List<HCG> suitables = new ArrayList<>();
        // Each candidate is checked against the period covering its own dateline, not the period
        // of curHcg.
        for (HCG item : hcgList) {
            if (isHcgDayValid(item)) {
                suitables.add(item);
            }
        }
        if (suitables.size() == 0) {
            return null;
        }
        // The last qualifying element is taken, so the comparison record depends on the order in
        // which getHcgsAfter returns records.
        return suitables.get(suitables.size() - 1);
    }

    /**
     * True only when a period covers the record's dateline and the day count from that period's
     * pregnancy start to the record, as computed by getDaysBetween, is between 1 and 56. For
     * example, day 56 passes, while day 57 and day 0 fail.
     */
    private boolean isHcgDayValid(HCG item) {
        if (item == null) {
            return false;
        }
        Period period = PeriodManager.getInstance().getPeriodAt(item.getDateline());
        if (period == null) {
            return false;
        }
        int pregnancyDays = CommonUtils.getDaysBetween(period.getPregStartDate(), item.getDateline());
        if (pregnancyDays <= 0) {
            return false;
        }
        if (pregnancyDays > 56) {
            // 超过孕八周
            return false;
        } else {
            return true;
        }
    }

    /**
     * Indents each line with six spaces and puts newlines only between lines, so ["A", "B"] gives
     * "      A\n      B"; a null or empty list gives "".
     */
    private String getAllResult(List<String> feedbacks) {
        if (feedbacks == null || feedbacks.size() == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        if (feedbacks.size() > 0) {
            for (int i = 0; i < feedbacks.size(); i++) {
                builder.append("      ");
                builder.append(feedbacks.get(i));
                if (i != feedbacks.size() - 1) {
                    builder.append("\n");
                }
            }
        }
        return builder.toString();
    }
    /**
     * One handler for six ids, dispatched by view id. Edit passes the current record, which may be
     * null, while add passes null. The tips entry logs two events before showing the brochure.
     */
    @OnClick({R.id.tv_back,R.id.btn_edit,R.id.btn_plan_conver, R.id.rl_bottom, R.id.iv_add_record, R.id.ll_titl_tips})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_edit:
                 HCGMonitorEditActivity.launch(this,mHcg, true);
                 break;
            case R.id.btn_plan_conver:
                HCGMonitorPandectActivity.launch(this);
                break;
            case R.id.rl_bottom:
                DynamicListFragment.launch(this,5, getString(R.string.hcg_monitor));
                break;
            case R.id.iv_add_record:
                HCGMonitorEditActivity.launch(this,null, true);
                break;
            case R.id.ll_titl_tips:
                BzAgent.enterPageWithExt(getBaseContext(),"HCG锦囊","查看锦囊");
                EventTracker.trackEvent("HCG孕酮","详情页","打开锦囊");
                mBvJntips.show();
                break;
        }
    }



}
