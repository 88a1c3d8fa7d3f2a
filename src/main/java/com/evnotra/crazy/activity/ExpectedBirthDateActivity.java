/*
 * Lets a pregnant user pick either the first day of her last period or her due date, shows the
 * computed due date as the picker changes, and on commit marks the pregnancy in the local
 * calendar. The picker posts message 10 to the handler, which recomputes the shown due date. The
 * two radio buttons only switch mFlag and the labels. Committing derives the pregnancy start and
 * checks that it lies 5 to 279 days before today. It then syncs the personal cycle settings when
 * no last-period day is stored, saves the calendar entries, and either opens the home tab or
 * returns RESULT_OK.
 */
package com.evnotra.crazy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.adapter.CalendarDateBuilder;
import com.evnotra.crazy.db.Calendar;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.db.InitPersonal;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.push.PushManager;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.NetworkUtil;
import com.evnotra.crazy.utils.PeriodInfoManager;
import com.evnotra.crazy.utils.PoMensesUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.views.picker.DatePicker;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ExpectedBirthDateActivity extends BaseFragmentActivity {
    private DatePicker datePickPregnant = null;
    private TextView tvDateQues;

    private int mFlag = 0;// 0:末次月经日期，1：选择预产期

    /**
     * Holds the due date after setBirthDate but the raw picker date after performCommit, so its
     * meaning depends on which of the two ran last.
     */
    private DateTime mSelectDate = null;
    private TextView tvTitle;

    private TextView tvDateResult;
    private boolean mIsFromLogin = false;

    private InitPersonal mInitPersonal = null;

    public DbUtils mDbUtils;

    /**
     * Receives date-change messages from the picker, wired up in initUI; only what == 10 triggers
     * a recompute, and every message still goes on to the default handling.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            //获取日期change事件
                case 10:
                    setBirthDate();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_expected_birth_date);

        // Must be assigned before NeedinsertNewInitPersonal, which reads the stored settings
        // through it.
        mDbUtils = DbUtils.getInstance(this);

        // 获取意图传递过来的数据
        getIntentData();

        // initUI ends with setBirthDate, so the due-date label is filled from the picker's initial
        // date before the user touches anything.
        initUI();

        NeedinsertNewInitPersonal();
    }

    /**
     * The defaults (28-day regular cycle, 5-day period, 14-day luteal phase) stay in memory only;
     * they reach the server and database only if performCommit later calls performSync.
     */
    private void NeedinsertNewInitPersonal() {
        mInitPersonal = mDbUtils.getInitPersonal();

        if (mInitPersonal == null) {
            //设置默认值。
            mInitPersonal = new InitPersonal(null);
            mInitPersonal.setCycle(28);
            mInitPersonal.setDays(5);
            mInitPersonal.setLaw(true);
            mInitPersonal.setLuteal_phase(14);
        }
    }

    /**
     * Posts the settings as form parameters; the local copy is replaced only in onSuccess, so a
     * failed request leaves the stored settings as they were.
     */
    private void performSync(final InitPersonal initPersonal) {
        RequestTask requestTask = new RequestTask(null);
        requestTask.execute(this, new RequestCallback() {
            @Override
            public String requestHttp() {
                ArrayMap<String, String> params = initPersonal.toParamList();
                return HttpClient.getInstance(application).doPost(ApiUrls.INIT_PERSONAL, params);
            }

            @Override
            public void onSuccess(String result) {
                saveDataToDB(initPersonal);
                super.onSuccess(result);
            }
        });
    }

    protected void saveDataToDB(InitPersonal data) {
        DbUtils dbUtil = DbUtils.getInstance(application);
        // Clearing first keeps a single stored settings record instead of adding another one.
        dbUtil.clearInitPersonal();
        dbUtil.saveInitPersonal(data);
    }

    /**
     * 获取意图传递过来的数据
     */
    private void getIntentData() {
        Intent intent = getIntent();
        mIsFromLogin = intent.getBooleanExtra("isFromLogin", false);
    }

    /**
     * 初始化UI
     */
    @Override
    public void initUI() {
        setTopBar();
        ViewUtil.findView(this, R.id.rb_left, this);
        ViewUtil.findView(this, R.id.rb_right, this);
        ViewUtil.findView(this, R.id.btn_commit, this);

        tvDateQues = (TextView) ViewUtil.findView(this, R.id.tv_date_ques);
        tvTitle = (TextView) ViewUtil.findView(this, R.id.tv_title);
        tvDateResult = (TextView) ViewUtil.findView(this, R.id.tv_date_result);
        datePickPregnant = (DatePicker) ViewUtil.findView(this, R.id.date_pick_pregnant);
        datePickPregnant.setHandler(mHandler);

        setBirthDate();
    }

    // 设置预产期显示
    private void setBirthDate() {
        // Always treats the picker date as the last period start, even in due-date mode where the
        // result label is hidden; the +1 moves the picker's month into the 1 to 12 range that
        // forDateOnly takes.
        mSelectDate = PoMensesUtil.getDueDate(DateTime.forDateOnly(datePickPregnant.getYear(), datePickPregnant.getMonth() + 1, datePickPregnant.getDay()));
        // 显示日期
        String dateString = DateUtil.formatDate(mSelectDate);
        tvDateResult.setText(dateString);
    }

    /**
     * 点击事件回调
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        //计算预产期
            case R.id.rb_left:
                showCalBirthDate();
                break;
        //已知预产期
            case R.id.rb_right:
                showKnownBirthDate();
                break;
        //确定
            case R.id.btn_commit:
                performCommit();
                break;
        }

    }

    private void showCalBirthDate() {
        // Only the flag and labels change; the picker keeps its date, and performCommit reads
        // mFlag to decide how to interpret it.
        mFlag = 0;
        tvDateQues.setText("您的末次月经是哪一天？");
        tvTitle.setVisibility(View.VISIBLE);
        tvDateResult.setVisibility(View.VISIBLE);
    }

    private void showKnownBirthDate() {
        mFlag = 1;
        tvDateQues.setText("您的预产期是哪一天？");
        tvTitle.setVisibility(View.GONE);
        tvDateResult.setVisibility(View.GONE);
    }

    private void performCommit() {

        DateTime today = null;
        DateTime pregnancyStartDate = null;

        // 1.根据选择的model类型（预产期 ，末次月经）设置初始的末次月经天数。
        // mFlag == 0 表示：是根据末次月经日期计算预产期，mFlag==1表示已经预产期，需要算出末次月经日期。
        mSelectDate = DateTime.forDateOnly(datePickPregnant.getYear(), (datePickPregnant.getMonth()) + 1, datePickPregnant.getDay());

        if (mFlag == 0) {
            pregnancyStartDate = mSelectDate;
        } else if (mFlag == 1) {
            pregnancyStartDate = getLastPregnancyStartDate(mSelectDate);
        }

        if (pregnancyStartDate != null) {
            today = DateUtil.getToday();

            // Counts the days from the pregnancy start up to today; only 5 to 279 inclusive is
            // accepted. In due-date mode, a due date 100 days ahead gives a start 179 days ago,
            // which passes; a due date of yesterday gives 280, which is rejected.
            int pregnancyDay = pregnancyStartDate.numDaysFrom(today);

            if (pregnancyDay < 5) //必须在今天至少5天以前
            {
                if (mFlag == 0) {
                    showToast("末次月经必须是5天以前");
                } else {
                    showToast("选择日期距今不能超过280天");
                }
            } else if (pregnancyDay >= 280) //最大280天
            {
                if (mFlag == 0) {
                    showToast("选择日期距今不能超过280天");
                } else {
                    showToast("预产期不能是今天以前");
                }
            } else {

                List<Calendar> saveCals = new ArrayList<Calendar>();

                JSONObject statusJo;
                JSONObject statusJo1;
                JSONObject[] jsonArray = new JSONObject[3];
                // Assumes the period ends that many days after it starts, 5 with the defaults,
                // giving the second calendar entry to mark.
                DateTime datePeriodEndTime = pregnancyStartDate.plusDays(mInitPersonal != null ? mInitPersonal.getDays() : 5);
                // mInitPersonal is never null here because NeedinsertNewInitPersonal fills
                // defaults in onCreate. The last-period day is only set and synced when none is
                // stored yet and the network is available.
                if (mInitPersonal.getLastday() <= 0 && NetworkUtil.isNetworkAvailable(this)) {
                    mInitPersonal.setLastday(DateUtil.toTimestamp(pregnancyStartDate));
                    performSync(mInitPersonal);
                }

                Calendar calendarPregnancyStart = mDbUtils.getCalendar(DateUtil.toTimestamp(pregnancyStartDate));
                Calendar calendarPregnancyEnd = mDbUtils.getCalendar(DateUtil.toTimestamp(datePeriodEndTime));

                int iToday = DateUtil.toTimestamp(today);
                // Today's entry is flagged pregnant only if today is not already inside a
                // pregnancy; otherwise jsonArray[0] stays null and only the start and end entries
                // are saved.
                if (!PeriodInfoManager.getInstance().isInPregnancy(iToday)) {
                    Calendar calendarNow = mDbUtils.getCalendar(iToday);
                    JSONObject obj = calendarNow.setPregnancyJo(1);
                    saveCals.add(calendarNow);
                    jsonArray[0] = obj;
                }

                // The start and end entries get status codes 1 and 2, and the JSON objects they
                // return fill the fixed slots 1 and 2 passed to savePregnancy.
                statusJo = calendarPregnancyStart.setStatusJo(1);
                statusJo1 = calendarPregnancyEnd.setStatusJo(2);
                jsonArray[1] = statusJo;
                jsonArray[2] = statusJo1;


                saveCals.add(calendarPregnancyStart);
                saveCals.add(calendarPregnancyEnd);


                // Without network the calendar changes are not saved at all and the screen stays
                // open.
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    DialogUtils.showNoNetworkTip(this, "怀孕状态切换");
                    return;
                }

                // The callback runs after savePregnancy finishes: it refreshes push state, then
                // opens MainActivity on the home tab when coming from login, otherwise returns
                // RESULT_OK to the caller and closes.
                CalendarDateBuilder.savePregnancy(ExpectedBirthDateActivity.this, null, saveCals, new Runnable() {
                    @Override
                    public void run() {
                        PushManager.update();

                        if (mIsFromLogin) {
                            Intent theIntent = new Intent();
                            theIntent.putExtra("isFromLogin", true);
                            theIntent.setClass(getContext(), MainActivity.class);
                            theIntent.putExtra("Tab", MainActivity.TAB_HOME);
                            startActivity(theIntent);
                        } else {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                }, jsonArray);
            }
        }
    }

    // 由预产期倒推末次月经日期（279天前）
    public static DateTime getLastPregnancyStartDate(DateTime dueDate) {
        // Returns null for a null due date, which makes performCommit do nothing. A due date 279
        // days from today yields today itself, which performCommit rejects as fewer than 5 days
        // ago.
        return dueDate != null ? DateUtil.startOfDay(dueDate.minusDays(279)) : null;
    }
}
