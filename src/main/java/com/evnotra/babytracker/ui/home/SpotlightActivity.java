/*
 * Shows a dimming overlay above the home screen with a pulsing baby view. Tapping the baby loads
 * the next baby word for the current pregnancy day and shows it in a bubble above the baby;
 * tapping anywhere else on the root closes the screen. onCreate starts the backdrop fade, wires
 * both clicks and starts a watcher thread that closes the overlay once the main activity is no
 * longer directly beneath it. The babyPW field is shared: showClickBabyWord dismisses the old
 * bubble and showWhitePopup replaces it. A tap on the bubble text can open a recording or a web
 * page, and it always finishes the activity.
 */
package com.evnotra.babytracker.ui.home;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.PopupWindowCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.entity.BabyWord;
import com.evnotra.babytracker.ui.main.view.BabyWordManager;
import com.evnotra.babytracker.ui.record.RecordFragment;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.utils.ActivityTracker;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.bury.BzAgent;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.lib.utilandview.helper.DisplayUtils;

import io.reactivex.Completable;

public class SpotlightActivity extends BaseActivity {

    @BindView(R.id.fl_root)
    FrameLayout flRoot;
    @BindView(R.id.view_baby)
    BabyView babyView;
    /**
     * Holds the bubble currently shown, or null before the first tap; it is dismissed before a new
     * word is fetched and is reassigned in showWhitePopup.
     */
    private PopupWindow babyPW;

    /**
     * Backdrop colours for the fade: the entry animation runs from tran to end, and onDestroy runs
     * the same animation the other way round.
     */
    private int tran = 0x00000000;
    private int end = 0x88000000;

    public static void launch(Context context) {
        Intent intent = new Intent();
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so the
        // flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClass(context, SpotlightActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_spotlight;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        returnposition();
        flRoot.setOnClickListener(v -> finish());
        babyView.setOnClickListener(v -> showClickBabyWord());
        // Posting defers the pulse until the baby view has been attached and laid out.
        babyView.post(() -> babyView.startPulseAnimation());
        // The watcher polls on a background thread until isFinishing turns true and calls finish
        // from that thread. The main activity is looked up once, but its stack position is read
        // again on every pass.
        new Thread(() -> {
            ActivityTracker activityTracker = ActivityTracker.getInstance();
            Activity mainActivity = activityTracker.findActivity("MainActivity");
            while (!isFinishing()) {
                int home = activityTracker.getStack().search(mainActivity);
                if (home != 2) {//MainActivity不在当前页下方就关闭
                    finish();
                }
            }
        }).start();
    }

    public void returnposition() {
        // ArgbEvaluator makes the int animation blend each colour channel on its own rather than
        // the packed integer, over 300 ms.
        ObjectAnimator animator = ObjectAnimator.ofInt(flRoot, "backgroundColor", tran, end);
        animator.setDuration(300);
        animator.setEvaluator(new ArgbEvaluator());
        animator.start();
    }

    private void showClickBabyWord() {
        BzAgent.onEvent(this, "首页", "戳宝宝");
        EventTracker.trackEvent("首页", "怀孕首页", "戳宝宝");
        // Only one bubble is visible at a time, because the previous one is closed before the next
        // word is loaded.
        if (babyPW != null) babyPW.dismiss();
        // The next word is computed off the main thread, since the pregnancy day and word lookup
        // run on the chosen scheduler; the bubble is then built on the main thread.
        Completable.fromAction(() -> {
            int pregnancyDay = CommonUtils.getPregnancyDays(DateUtils2.dayStartOf(DateUtils2.today()));
            BabyWord babyWord = BabyWordManager.getInstance().nextWord(pregnancyDay);
            runOnUiThread(() -> showWhitePopup(babyWord));
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
    }

    private void showWhitePopup(@NonNull final BabyWord word) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.l_baby_word_popup, null);
        final TextView tv = contentView.findViewById(R.id.tv);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (word.getType() == 4) { //语音
            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_soundrecording, 0, 0, 0);
        } else {
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        spannableStringBuilder.append(word.getContent());
        tv.setText(spannableStringBuilder);
        // Passing 0 for both specs means UNSPECIFIED, so the text reports its natural size.
        tv.measure(0, 0);

        babyPW = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Replaces the MATCH_PARENT width with the real screen width, so makeDropDownMeasureSpec
        // later gets a concrete size for an EXACTLY spec.
        babyPW.setWidth(DisplayUtils.getScreenWidth());
        tv.setOnClickListener(v -> {
            babyPW.dismiss();
            if (word.getType() == 4) { //语音
                EventTracker.trackEvent("首页", "怀孕首页", "气泡录音");
                RecordFragment.launch(v.getContext());
            } else if (!TextUtils.isEmpty(word.getUrl())) {
                WebViewFragment.launch(SpotlightActivity.this, word.getUrl());
            }
            // The overlay finishes after any tap on the text, even when the word is neither a
            // voice type nor has a URL.
            finish();
        });
        // Tapping the bubble area outside its text only closes the bubble and keeps the overlay
        // open.
        contentView.setOnClickListener(v -> babyPW.dismiss());
        babyPW.setOutsideTouchable(true);
        // Setting a background together with setOutsideTouchable lets touches outside the bubble
        // dismiss it.
        babyPW.setBackgroundDrawable(new PaintDrawable(0));
        try {
            // Placement is posted to babyView so that it runs once the baby view has a size, since
            // both offsets depend on its width and height.
            babyView.post(() -> {
                babyPW.getContentView().measure(makeDropDownMeasureSpec(babyPW.getWidth()),
                        makeDropDownMeasureSpec(babyPW.getHeight()));

                // Example: content 1080 wide and baby 300 wide give offsetX = 390. Content 200
                // high and baby 300 high give offsetY = -500, which lifts the drop-down from below
                // the baby until the bubble's bottom rests on the baby's top.
                int offsetX = Math.abs(babyPW.getContentView().getMeasuredWidth() - babyView.getWidth()) / 2;
                int offsetY = -(babyPW.getContentView().getMeasuredHeight() + babyView.getHeight());
                PopupWindowCompat.showAsDropDown(babyPW, babyView, offsetX, offsetY, Gravity.START);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a popup dimension into a measure spec. WRAP_CONTENT becomes UNSPECIFIED so the content
     * picks its own height, and a concrete size such as a 1080-pixel width becomes EXACTLY 1080.
     */
    private int makeDropDownMeasureSpec(int measureSpec) {
        int mode;
        if (measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT) {
            mode = View.MeasureSpec.UNSPECIFIED;
        } else {
            mode = View.MeasureSpec.EXACTLY;
        }
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), mode);
    }

    @Override
    protected void onPause() {
        // Passing 0 for both animations removes the window transition when the overlay leaves the
        // foreground.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        ObjectAnimator animator = ObjectAnimator.ofInt(flRoot, "backgroundColor", end, tran);
        animator.setDuration(300);
        animator.setEvaluator(new ArgbEvaluator());
        animator.start();
        super.onDestroy();
    }
}
