/*
 * Runs the fetal-movement counting screen. It registers itself as a listener on the
 * FetalMovementManager singleton, shows the manager's running state in the start, stop and count
 * views, and passes taps on to the manager. The manager updates the screen through onCountdown,
 * which supplies a time string, and through onControl with a flag: 0 shows the running controls, 1
 * refreshes the counts, and 2 restores the idle controls. After the first layout pass the screen
 * checks the floating-window permission. Before M it shows a guide dialog, at most three times; on
 * M and later it sends the user to the system overlay settings; otherwise it runs the first-use
 * brochure logic.
 */
package com.evnotra.babytracker.ui.fetalmovement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.ui.dialog.CommonDialogFragment;
import com.evnotra.babytracker.ui.other.DynamicListFragment;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.RomUtils;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.babytracker.views.BrochureView;
import com.evnotra.babytracker.views.chart.FetalMovementChartView;
import com.evnotra.babytracker.views.chart.FetalMovementChartData;
import com.evnotra.lib.utilandview.helper.DisplayUtils;

import java.lang.reflect.Method;

public class FetalMovementActivity extends BaseActivity implements FetalMovementManager.FetalMovementListener {
    /**
     * Request code for the overlay-settings screen; onActivityResult acts only on results that
     * carry this code.
     */
    private static final int REQUEST_CODE = 100;
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.bv_jntips)
    BrochureView bvJNTips;
    @BindView(R.id.chart_view)
    FetalMovementChartView chartView;
    @BindView(R.id.tv_fetal_movent_times)
    TextView tvFetalMoventTimes;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.iv_start)
    ImageView ivStart;
    @BindView(R.id.tv_stop)
    TextView tvStop;
    @BindView(R.id.ll_count)
    LinearLayout llCount;
    @BindView(R.id.tv_count)
    TextView tvCount;
    /**
     * Singleton counting session; because it is shared, initUI reads its state back so that a
     * session already running when this screen opens is shown as running.
     */
    private FetalMovementManager manager;
    /**
     * True until the first onResume has run, which separates the first resume from later returns
     * to the screen.
     */
    private boolean isFirst = true;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, because Android requires a
     * new task to start an activity from such a context.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, FetalMovementActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this window is showing, so the running countdown and the
        // count button stay visible during a session.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        manager = FetalMovementManager.getInstance();
        // Registered here and removed in onDestroy; while registered, the manager's onCountdown
        // and onControl calls drive this screen.
        manager.addListener(this);
        initUI();
        initChart();
        // Posted to the chart view so the permission check, and any dialog it shows, runs after
        // the view has been attached and laid out rather than inside onCreate.
        chartView.post(this::requestOverlayPremission);
    }

    /**
     * 请求悬浮窗权限.
     */
    private void requestOverlayPremission() {
        // The first branch covers KitKat up to but not including M, where Settings.canDrawOverlays
        // does not exist, and prompts only while fewer than three prompts are recorded (counts 0,
        // 1 and 2 prompt; 3 stops). The second branch covers M and later. Any other case means the
        // permission is present or cannot be checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.M &&
                PreferenceStore.getOverlayPermissionTimes() < 3 &&
                !checkFloatWindowPermission(this)) {
            chartView.clearSelection();
            // The counter goes up before the dialog appears, so dismissing the dialog still uses
            // one of the three attempts.
            PreferenceStore.setOverlayPermissionTimes(PreferenceStore.getOverlayPermissionTimes() + 1);
            CommonDialogFragment fragment = new CommonDialogFragment();
            fragment.setSingleBtnTxt("学习开启方法").setMsgGravity(Gravity.LEFT).setMsg("需要授权孕迹暖暖获得浮窗权限，才能正常使用【数胎动】工具").setOnButtonClicked((dialog, isLeft) -> {
                // On these versions the button only opens an in-app web page with instructions,
                // and the dialog can be cancelled.
                WebViewFragment.launch(FetalMovementActivity.this, "https://static.example/source/haowan/zhengnengliang/index.html?id=4042");
            }).setCancelable(true);
            CommonUtils.showDialogFragment(this, fragment, "requestOverlayPremissionDialog");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            chartView.clearSelection();
            CommonDialogFragment fragment = new CommonDialogFragment();
            // This dialog cannot be cancelled; the button opens the system overlay settings for
            // this package, and the result comes back in onActivityResult under REQUEST_CODE.
            fragment.setSingleBtnTxt("开启").setMsgGravity(Gravity.LEFT).setMsg("需要授权孕迹暖暖获得浮窗权限，才能正常使用【数胎动】工具").setOnButtonClicked((dialog, isLeft) -> {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_CODE);
            }).setCancelable(false);
            CommonUtils.showDialogFragment(this, fragment, "requestOverlayPremissionDialog");
        } else {
            //判断是否为第一次使用、弹出新手指导
            if (PreferenceStore.getMachinePrefs().getBoolean("FetalMovement", true)) {
                // The key defaults to true when it has never been stored, so the chart selection
                // is cleared only on what counts as first use.
                chartView.clearSelection();
            }
            CommonUtils.hideBrochureIfFirstTime("FetalMovement", bvJNTips);
        }
    }

    /**
     * 用以判断是否能弹出 floattingwindow.
     *
     * @param context context
     * @return {@code true} has permission, {@code false} don't has permission.
     */
    public static boolean checkFloatWindowPermission(Context context) {
        // Below KitKat, and on ROMs that RomUtils marks exempt, this returns true without
        // checking. Otherwise it calls AppOpsManager.checkOp(int, int, String) by reflection with
        // op code 24, the calling uid and this package, and only MODE_ALLOWED counts as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !RomUtils.isOverlayCheckExempt()) {
            AppOpsManager mgr = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                Method method = AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class, String.class);
                return (Integer) method.invoke(mgr, 24, Binder.getCallingUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        }
        return true;
    }

    private void initUI() {
        // Only the running case is restored here, with the running controls and the current
        // counts; when idle the views stay as inflated.
        if (manager.isRunning()) {
            tvStop.setVisibility(View.VISIBLE);
            llCount.setVisibility(View.VISIBLE);
            ivStart.setVisibility(View.GONE);
            tvCount.setText(String.valueOf(manager.getMovementCount()));
            tvFetalMoventTimes.setText(String.valueOf(manager.getEffectiveTimes()));
        }
    }

    private void initChart() {
        FetalMovementChartData chartData = new FetalMovementChartData();
        // Sizes come from one eighth of the screen width. For example, at 1080 px wide and density
        // 3, point spacing is 1080 / 8 = 135 px and the line offset is 135 − 60 = 75 px.
        chartData.setLineOffset((float) (DisplayUtils.getScreenWidth() / 8 - DisplayUtils.dpToPx(20.0F)));
        chartData.setLabelHeight(DisplayUtils.dpToPx(9.0F));
        chartData.setLabelWidth(DisplayUtils.spToPx(14.0F));
        chartData.setPointSpacing(DisplayUtils.getScreenWidth() / 8);
        chartData.setBarWidth((float) DisplayUtils.dpToPx(20.0F));
        chartData.setPadding(30, 70);
        chartView.setConfig(chartData);
    }

    @OnClick({R.id.ib_back, R.id.iv_start, R.id.tv_stop, R.id.ll_count,
            R.id.tv_title, R.id.iv_titl_tips, R.id.btn_detail,
            R.id.iv_remind,R.id.tv_daka})
    public void onClick(View v) {
        // Start, stop and count taps only call the manager; the matching view changes arrive
        // afterwards through onControl (flags 0, 1 and 2) rather than being made here.
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.iv_start:
                manager.restart();
                break;
            case R.id.tv_stop:
                doStop();
                break;
            case R.id.ll_count:
                manager.onMovement();
                break;
            case R.id.tv_daka:
                DynamicListFragment.launch(this, 15, "数胎动");
                break;
            case R.id.tv_title:
            case R.id.iv_titl_tips:
                bvJNTips.show();
                break;
            case R.id.btn_detail:
                FetalMovementDetailActivity.launch(this);
                break;
            case R.id.iv_remind:
                FetalMovementNotifyActivity.launch(this);
                break;
            default:
                break;
        }
    }

    private void doStop() {
        // Elapsed whole minutes since the session started, truncated; for example, 29 min 59 s
        // gives 29 and takes the short-session branch.
        int duration = (int) ((System.currentTimeMillis() - manager.getStartTime()) / 1000 / 60);
        if (duration < 30) {
            //只有弹窗。按钮：放弃计数、取消；说明：数胎动时间少于30分钟，本次数据无效
            CommonDialogFragment fragment = new CommonDialogFragment();
            fragment.setRightBtnTxt("放弃计数").setLeftBtnTxt("取消").setMsg("数胎动时间少于30分钟，本次数据无效").setOnButtonClicked((dialog, isLeft) -> {
                // The left button cancels and leaves the session running; only the right button
                // stops the session, and it saves nothing.
                if (isLeft) {
                    return;
                }
                manager.stop();
            });
            CommonUtils.showDialogFragment(this, fragment, "FetalMovementDialog");
        } else {
            // Sessions of 30 minutes or more are saved first and then stopped, with no
            // confirmation.
            manager.saveRecord();
            manager.stop();
        }
    }

    @Override
    public void onCountdown(String time) {
        tvTime.setText(time);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onControl(int flag) {
        switch (flag) {
            case 0:
                tvStop.setVisibility(View.VISIBLE);
                llCount.setVisibility(View.VISIBLE);
                ivStart.setVisibility(View.GONE);
                //开始
                break;
            case 1:
                // Flag 1 reads both counts back from the manager instead of counting locally, so
                // the display always matches the manager.
                tvCount.setText(String.valueOf(manager.getMovementCount()));
                tvFetalMoventTimes.setText(String.valueOf(manager.getEffectiveTimes()));
                break;
            case 2:
                tvStop.setVisibility(View.GONE);
                llCount.setVisibility(View.GONE);
                ivStart.setVisibility(View.VISIBLE);
                // Flag 2 returns every control to its idle state, resets both counts to 0, and
                // sets the timer text to a fixed one-hour value.
                tvTime.setText("01:00:00");
                tvCount.setText(String.valueOf(0));
                tvFetalMoventTimes.setText(String.valueOf(0));
                chartView.refresh();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The chart is refreshed on every resume, so returning from the detail screen, where
        // records can be deleted, shows current data.
        if (!isFirst) {
            chartView.refresh();
        }
        isFirst = false;
        chartView.refresh();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the addListener call in onCreate.
        manager.removeListener(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a cancelled result for REQUEST_CODE is handled: on M and later, a permission that
        // is still missing shows a failure toast and closes the screen; otherwise the brochure
        // logic runs as in the path with no prompt.
        if (resultCode == RESULT_CANCELED && requestCode == REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
                Toast.makeText(this,"授权失败！",Toast.LENGTH_SHORT).show();
                finish();
            } else {
                //判断是否为第一次使用、弹出新手指导
                CommonUtils.hideBrochureIfFirstTime("FetalMovement", bvJNTips);
            }
        }
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_fetal_movement;
    }
}
