/*
 * Header for the home list that shows pregnancy or post-birth status from a start date and an
 * optional birth date. Dates come in through setDates, or through refreshFromDb, which reads the
 * current period and calls setDates only when the start day or birth day has changed. refreshViews
 * then branches on isBorn. After birth it shows the birth date and loads a period label
 * asynchronously. Before birth it shows a date range, a countdown to day 280, the week and day
 * fields, and the baby animation week. Floating background icons follow window attachment, and
 * clicks open search, a sign page or the profile screen.
 */
package com.evnotra.babytracker.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.api.AppConfig;
import com.evnotra.babytracker.db.Period;
import com.evnotra.babytracker.db.dao.DaoProvider;
import com.evnotra.babytracker.db.babyinfo.BabyInfo;
import com.evnotra.babytracker.db.babyinfo.BabyInfoRepository;
import com.evnotra.babytracker.ui.main.view.BabyAnimationView;
import com.evnotra.babytracker.ui.main.view.MineFragment;
import com.evnotra.babytracker.ui.search.SearchFragment;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.utils.AppUtil;
import com.evnotra.babytracker.utils.DateUtils;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.lib.utilandview.utils.DateUtil;
import com.dean.library.FloatBackground;

import hirondelle.date4j.DateTime;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class IndexListHeaderView extends LinearLayout {

    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_day_num)
    TextView tvDayNum;
    @BindView(R.id.iv_baby_stage)
    ImageView ivBabyStage;
    @BindView(R.id.frag_baby)
    BabyAnimationView babyAnimationView;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;

    /**
     * Null until setDates runs; refreshViews draws nothing while it is null.
     */
    private DateTime startDate;
    /**
     * Null when the period's birth value is zero or negative, as set in setDates.
     */
    @Nullable
    private DateTime birthDate;
    /**
     * Read once in init, so every later calculation uses the day the view was created, not the
     * current day.
     */
    private DateTime today;

    /**
     * Updated only in the not-born branch of refreshViews, so after birth getWeek and getDay
     * return their last pregnancy values, or 0 if that branch never ran.
     */
    private int week;
    private int day;

    /**
     * Cleared by the first setBabyWeek call, so the week-40 intro plays once per view instance.
     */
    private boolean animateBabyWeek = true;

    public int getWeek() {
        return week;
    }

    public int getDay() {
        return day;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        floatBackground.startFloat();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        floatBackground.endFloat();
    }

    public IndexListHeaderView(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * ButterKnife.bind must follow the inflate so the bound ids exist. The final refreshViews
     * returns at once here because startDate is still null.
     */
    private void init(Context context, @Nullable AttributeSet attrs) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.index_list_header, this);
        ButterKnife.bind(this);
        today = DateUtil.today();
        initFloatBackground();
        ImageLoader.with(context)
                .load(AppUtil.getAvatarUrl())
                .placeholder(R.drawable.head_default_woman)
                .circle()
                .into(ivAvatar);
        refreshViews();
    }

    private FloatBackground floatBackground;
    private void initFloatBackground() {
        floatBackground = findViewById(R.id.float_view);
        floatBackground.addFloatView(new FloatIcon(getContext(), 0.2f, 0.8f, R.drawable.homepage_icon_little));
        floatBackground.addFloatView(new FloatIcon(getContext(), 0.2f, 0.2f, R.drawable.homepage_icon_little));
        floatBackground.addFloatView(new FloatIcon(getContext(), 0.8f, 0.8f, R.drawable.homepage_icon_little));
        floatBackground.addFloatView(new FloatIcon(getContext(), 0.8f, 0.2f, R.drawable.homepage_icon_little));
        postOnAnimationDelayed(this::startFloating, 500);
    }

    // Icon drawn as a floating item by FloatBackground
    public static class FloatIcon extends com.dean.library.FloatObject {
        Context context;
        Bitmap bitmap;

        public FloatIcon(Context context, float x, float y, int resId) {
            super(x, y);
            this.context = context;
            setColor(Color.WHITE);
            // The drawable for resId must be a BitmapDrawable, otherwise this cast throws.
            bitmap = ((BitmapDrawable) ContextCompat.getDrawable(context, resId)).getBitmap();
        }

        @Override
        public void drawFloatObject(Canvas canvas, float x, float y, Paint paint) {
            // The paint argument is ignored, so the bitmap is drawn unchanged with its top-left
            // corner at the given position.
            canvas.drawBitmap(bitmap, x, y, null);
        }

        @Override
        public void drawFloatItem(Canvas canvas) {
            super.drawFloatItem(canvas);
        }
    }

    private void startFloating() {
        floatBackground.startFloat();
    }

    private void refreshViews() {
        if (startDate == null) {
            return;
        }
        // The two branches style tvDate differently and reset its shadow and colour each time, so
        // switching from born to not born does not keep the white shadowed style.
        boolean isBorn = isBorn();
        ivBabyStage.setVisibility(isBorn ? VISIBLE : INVISIBLE);
        if (isBorn) {
            String formatDate = DateUtils.formatDate(DateUtil.toMillis(birthDate), today);
            tvDate.setText(formatDate);
            tvDate.setShadowLayer(1, 2, 2, Color.BLACK);
            tvDate.setTextColor(Color.WHITE);
            // tvDayNum is tagged with today's date key in both branches.
            tvDayNum.setTag(DateUtil.toDateKey(today));
            // After birth, the day label comes asynchronously: BabyInfo for the birth and today
            // millis is fetched, and its period string is set on the main thread. Errors go to
            // ToastErrorListener, and the label keeps its old text.
            BabyInfoRepository.getBabyInfo(getContext(), DateUtil.toMillis(birthDate), DateUtil.toMillis(today))
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new ToastErrorListener() {
                @Override
                public void onNext(Object o) {
                    showDayNum((BabyInfo) o);
                }

                public void showDayNum(BabyInfo info) {
                    tvDayNum.setText(info.getPeriod());
                }
            });
        } else {
            tvDate.setTextColor(ContextCompat.getColor(getContext(), R.color.font2));
            tvDate.setShadowLayer(0, 0, 0, 0);
            tvDate.setText(
                    DateUtils.formatRange(DateUtil.toEpochDay(startDate), DateUtil.toEpochDay(today))
            );
            // Countdown to day 280. If getDayDiff returns 270, dayDiff is 10 and the second prefix
            // is used. If it returns 290, dayDiff is -10 and the first prefix is shown with 10.
            // Either way the suffix is appended after.
            int dayDiff = 280
                    - DateUtils.getDayDiff(DateUtil.toEpochDay(startDate), DateUtil.toEpochDay(today));
            String s;
            if (dayDiff < 0) {
                s = "留级" + Math.abs(dayDiff);
            } else {
                s = "距离预产期" + dayDiff;
            }
            s += "天";
            tvDayNum.setText(s);
            tvDayNum.setTag(DateUtil.toDateKey(today));
            week = DateUtils.getWeekDiff(DateUtil.toEpochDay(startDate), DateUtil.toEpochDay(today));
            day = DateUtils.getDayDiff(DateUtil.toEpochDay(startDate), DateUtil.toEpochDay(today));
            // The animation week is set only before birth; the born branch leaves the animation as
            // it was.
            setBabyWeek(week);
        }
    }

    private boolean isBorn() {
        // A birth date later than today counts as not born, so the pregnancy branch is shown.
        return birthDate != null && birthDate.lteq(today);
    }

    public void setDates(DateTime startDate, long birth) {
        this.startDate = startDate;
        // Only a positive birth value counts as a birth date; 0 or a negative value clears it.
        if (birth > 0) {
            this.birthDate = DateUtil.toDateTime(birth);
        } else {
            birthDate = null;
        }
        refreshViews();
    }

    private void setBabyWeek(int week) {
        if (animateBabyWeek) {
            animateBabyWeek = false;
            // first show week 40, then move to the actual week after a delay
            babyAnimationView.setBabyWeek(40);
            postOnAnimationDelayed(() -> showBabyWeek(week), 500);
        } else {
            babyAnimationView.setBabyWeek(week);
        }
    }

    private void showBabyWeek(int week) {
        babyAnimationView.setBabyWeek(week);
    }

    public void setBabyVisibility(boolean visible) {
        babyAnimationView.setBabyVisibility(visible);
    }

    public RecyclerView.OnScrollListener getFitedScrollListener() {
        return babyAnimationView.getFitedScrollListener();
    }

    public void refreshFromDb() {
        // Redraws only when the start day or birth day differs from what is shown, avoiding
        // repeated redraws and re-fetches of BabyInfo.
        Period p = DaoProvider.get(getContext()).getCurrentPeriod();
        // A null startDate counts as changed, since isSameDayAs is only called with a set date as
        // its argument.
        DateTime dbDate = DateUtil.toDateTime(p.getPregStartDate());
        DateTime dbBirth = p.getPregnancy_birth() > 0 ? DateUtil.toDateTime(p.getPregnancy_birth()) : null;
        if (startDate == null || !dbDate.isSameDayAs(startDate) || isDateChanged(dbBirth)) {
            setDates(dbDate, p.getPregnancy_birth());
        }
    }

    public int getBabySize() {
        return babyAnimationView.getBabySize();
    }

    public int[] getBabyLocation() {
        return babyAnimationView.getBabyLocaiton();
    }

    public void setOnBabyClickListener(OnClickListener listener) {
        babyAnimationView.setOnBabyClickListener(listener);
    }

    /**
     * Compares days, not instants. Both null means unchanged; exactly one null means changed;
     * otherwise the result depends on isSameDayAs.
     */
    private boolean isDateChanged(@Nullable DateTime dbBirth) {
        if (dbBirth == null && birthDate == null) {
            return false;
        } else {
            return dbBirth == null || birthDate == null || !dbBirth.isSameDayAs(birthDate);
        }
    }

    @OnClick(R.id.tv_search)
    public void onTvSearchClicked() {
        // The event is tracked before the search screen opens.
        EventTracker.trackEvent("首页", "首页", "搜索");
        SearchFragment.launch(getContext());
    }

    @OnClick(R.id.ib_sign)
    public void onIbSignClicked() {
        // The sign page is opened in the web view at the configured AppConfig.SIGN_URL.
        EventTracker.trackEvent("首页", "首页", "赚暖豆");
        WebViewFragment.launch(getContext(), AppConfig.SIGN_URL);
    }

    @OnClick(R.id.iv_avatar)
    public void onivAvatarClicked() {
        MineFragment.launch(getContext(), 0);
    }
}
