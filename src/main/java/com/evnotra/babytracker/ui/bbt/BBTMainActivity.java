/*
 * Shows today's temperature status and opens the related screens and the entry dialog. Each
 * onResume re-reads RecordRepository in updateUI. updateUI shows either today's value or a
 * days-since-last-record hint, then sets the level label from BBT.getLevelResult. The record
 * button opens BBTInputDialogFragment pre-filled with today's value; its listener checks the
 * range, saves and calls updateUI itself, because showing a dialog does not cause onResume to run
 * again. The click handlers are attached to views by BBTMainActivity_ViewBinding.
 */
package com.evnotra.babytracker.ui.bbt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.PopupWindowCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.db.BBT;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.ui.other.DynamicListFragment;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.babytracker.views.BrochureView;
import com.evnotra.bury.BzAgent;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.lib.utilandview.helper.DisplayUtils;
import com.evnotra.lib.utilandview.helper.TextHelper;
import com.evnotra.lib.utilandview.helper.ToastUtils;

import hirondelle.date4j.DateTime;

/*
 * 基础体温界面
 */
public class BBTMainActivity extends BaseActivity {

    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.tv_today_bbt)
    TextView tvTodayBbt;
    @BindView(R.id.tv_last_record)
    TextView tvLastRecord;
    @BindView(R.id.tv_height_temp_line)
    TextView tvHeightTempLine;
    @BindView(R.id.tv_bbt_level)
    TextView tvBbtLevel;
    /**
     * Passed to hideBrochureIfFirstTime under the key "bbt" in onCreate and shown by openJNTips.
     */
    @BindView(R.id.bv_jntips)
    BrochureView bvJNTips;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, which startActivity
     * requires when called from such a context.
     */
    public static void launch(Context context) {
        EventTracker.trackEvent("计划总览", "基础体温", "功能页");
        Intent intent = new Intent(context, BBTMainActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launchActivityForResult(Activity activity, int requestCode) {
        EventTracker.trackEvent("计划总览", "基础体温", "功能页");
        Intent intent = new Intent(activity, BBTMainActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onStart() {
        super.onStart();
        BzAgent.enterPage(this, "基础体温");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.hideBrochureIfFirstTime("bbt", bvJNTips);
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_bbt_main;
    }

    /**
     * Refreshes on every return to this screen, so values saved on other screens appear here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateUI();
    }

    private void updateUI() {
        //查看今日是否已经记录体温，如果未记录：设置显示“未记录”，并显示“上次记录”的信息（查看30天内是否有记录，有的话显示天数，没有则不显示）
        int todayBbtValue = RecordRepository.getInstance(this).getTodayBbtValue();
        // Any value above 0 counts as recorded; 0 or below shows the not-recorded text and the
        // last-record hint instead.
        boolean hasTodayBbt = todayBbtValue > 0;
        tvTodayBbt.setText(hasTodayBbt ? TextHelper.formatFixed2(todayBbtValue) + "℃" : "未记录");
        // INVISIBLE rather than GONE keeps the hint's space in the layout, so nearby views do not
        // shift.
        tvLastRecord.setVisibility(hasTodayBbt ? View.INVISIBLE : View.VISIBLE);
        if (!hasTodayBbt) {    //如果今天没有记录体温
            BBT temp = RecordRepository.getInstance(this).getLatestBbt();
            if (temp != null) {
                int daysFromToday = getDaysFromToday(temp.getDate_day());
                // A record 31 or more days old hides the hint; a record exactly 30 days old still
                // shows 30.
                if (daysFromToday > 30) {
                    tvLastRecord.setVisibility(View.INVISIBLE);
                } else {
                    tvLastRecord.setText(getString(R.string.last_record_days_from, daysFromToday));
                }
            } else {
                tvLastRecord.setVisibility(View.INVISIBLE);
            }
        }

        // Runs even when today has no record, passing 0 as today's value.
        setupLevelResult(todayBbtValue);
    }

    /**
     * Drops the time of day from the stored seconds, then counts whole days up to today, so a
     * record made late yesterday gives 1 and one from earlier today gives 0.
     */
    private int getDaysFromToday(long dateSeconds) {
        DateTime date = DateUtils2.toDateOnly(DateUtils2.fromSeconds(dateSeconds));
        return date.numDaysFrom(DateUtils2.today());
    }

    private void setupLevelResult(int todayBbt) {
        int result = BBT.getLevelResult(todayBbt, CommonUtils.getPregnancyDays(DateUtils2.currentTimeSeconds()));
        // Only results 1 and 2 show a label; any other result hides it.
        switch (result) {
            case 1:
                tvBbtLevel.setText("正常");
                tvBbtLevel.setTextColor(Color.parseColor("#FF8EC9"));
                // Clears any arrow left over from an earlier result of 2, because the same view is
                // reused on every updateUI call.
                tvBbtLevel.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                tvBbtLevel.setVisibility(View.VISIBLE);
                break;
            case 2:
                tvBbtLevel.setText("偏低");
                tvBbtLevel.setTextColor(Color.parseColor("#48CBFF"));
                tvBbtLevel.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.weight_icon_down_shape, 0);
                tvBbtLevel.setVisibility(View.VISIBLE);
                break;
            default:
                tvBbtLevel.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick
    public void onBtnPlanConverClicked() {
        BBTPandectActivity.launch(this);
        EventTracker.trackEvent("基础体温", "功能页", "计划总览");
    }

    @OnClick
    public void onViewClicked() {
        EventTracker.trackEvent("基础体温", "功能页", "体温报表");
        BzAgent.enterPageWithExt(this, "基础体温", "查看体温报表");
        //体温走势按钮的点击
        BBTChartActivity.launch(this);
    }

    @OnClick
    public void onIbRecordClicked() {
        EventTracker.trackEvent("基础体温", "功能页", "点击记录");
        BzAgent.enterPageWithExt(this, "基础体温", "记录");
        BBTInputDialogFragment dialog = new BBTInputDialogFragment();
        dialog.setTitle(DateUtils2.formatDate2(DateUtils2.today()));
        int todayBbtValue = RecordRepository.getInstance(this).getTodayBbtValue();
        dialog.setInitContent(todayBbtValue > 0 ? TextHelper.formatFixed2(todayBbtValue) : "");
        dialog.setOnTempValueSetListener((fragment, tempValue) -> {
            // Values outside 3100..4200 inclusive are rejected with a toast and nothing is saved;
            // because the dialog auto-dismisses by default, it has already closed and must be
            // reopened.
            if (tempValue < 3100 || tempValue > 4200) {
                ToastUtils.showToast("体温必须在" + TextHelper.formatFixed2(3100) + "℃和" + TextHelper.formatFixed2(4200) + "℃之间!");
                return;
            }
            // Saved with the current time rather than the date shown in the dialog title, then
            // shown at once through updateUI.
            RecordRepository.getInstance(getBaseContext()).saveBbt(DateUtils2.currentTimeSeconds(), tempValue);
            updateUI();
        });
        dialog.show(getSupportFragmentManager(), "bbtinput");
    }

    @OnClick
    public void onBtnSetRemindClicked() {
        BzAgent.enterPageWithExt(getBaseContext(), "基础体温", "设置提醒");
        EventTracker.trackEvent("基础体温", "功能页", "设置提醒");
        NotifyActivity.launch(this, true);
    }

    @OnClick
    public void onTvDakaClicked() {
        DynamicListFragment.launch(this, 4, "基础体温");
    }

    @OnClick
    public void onHeightTempLineClicked() {
        BzAgent.enterPageWithExt(getBaseContext(), "基础体温", "高温线说明");
        EventTracker.trackEvent("基础体温", "功能页", "气泡");
        View heightTempContentView = LayoutInflater.from(this).inflate(R.layout.l_bbt_height_tips, null);
        // Measured without constraints so its width and height are known before the popup is
        // placed.
        heightTempContentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = heightTempContentView.getMeasuredWidth();
        int height = heightTempContentView.getMeasuredHeight();
        PopupWindow heightTempPopupWindow = new PopupWindow(heightTempContentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        heightTempPopupWindow.setOutsideTouchable(true);
        // A background drawable, transparent here, is set so that touches outside can close the
        // popup.
        PaintDrawable shape = new PaintDrawable(Color.TRANSPARENT);
        heightTempPopupWindow.setBackgroundDrawable(shape);
        // The y offset of -(popup height + anchor height) moves the popup from below the anchor to
        // above it; the x offset moves it left by half its width, then right by 8dp, so a
        // 200px-wide popup starts at -100px plus the converted 8dp.
        PopupWindowCompat.showAsDropDown(heightTempPopupWindow, tvHeightTempLine, -(width / 2) + DisplayUtils.dpToPx(8.0F), -(height + tvHeightTempLine.getHeight()), Gravity.CENTER_HORIZONTAL);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reported on destroy, so it fires whenever the activity is destroyed, not only when the
        // back button is pressed.
        BzAgent.enterPageWithExt(this, "基础体温", "返回");
    }

    @OnClick
    public void onBtnBackClicked() {
        finish();
    }


    @OnClick
    public void openJNTips() {
        BzAgent.enterPageWithExt(this, "基础体温", "查看锦囊");
        bvJNTips.show();
    }
}
