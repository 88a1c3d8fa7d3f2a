/*
 * Shows the current due date and a history list of up to five due-date entries, and lets the user
 * pick a new due date. initData builds a calculated due date from the first period date. loadData
 * merges that value with the stored pregnancy's history, sorts the list and shows it. Each
 * accepted pick updates today's entry, caps the list and calls saveModifyBirthDate. That method
 * writes the whole list as JSON into the pregnancy, saves it and refreshes period info. Timestamps
 * are int seconds and are multiplied by 1000L before formatting.
 */
package com.evnotra.crazy.activity;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.adapter.ModifyPregnacyHistoryAdapter;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.db.Pregnancy;
import com.evnotra.crazy.fragments.dialog.DialogDatePickerFragment;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.PeriodInfoManager;
import com.evnotra.crazy.utils.PoMensesUtil;
import com.evnotra.crazy.utils.PregnancyUtil;
import com.evnotra.crazy.utils.JsonUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.umeng.analytics.MobclickAgent;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 修改预产期history
 */
public class ModifyBirthDateActivity extends BaseFragmentActivity {

    private RelativeLayout rl_modify_birthday;
    private TextView tv_modify_birthday;
    private ListView lv_modify_history;

    private List<Pregnancy.DateHistory> dataList = null;
    private ModifyPregnacyHistoryAdapter mAdapter = null;
    /**
     * yuChanQiHoleDay holds the calculated due date as a seconds timestamp; it stays 0 when
     * getDueDate returns null.
     */
    private int yuChanQi, yuChanQiHoleDay;// 预产期：本次测算，预算期：整体孕周的实时计算值
    /**
     * selectDate seeds the picker and follows each accepted pick; lastYuejing is the day a picked
     * due date must not precede.
     */
    private DateTime selectDate, lastYuejing;// 本次将选择的预产期，和上次的月经时间
    private DbUtils mDbUtils;
    private Pregnancy mPregnancy = null;
    /**
     * The entry the picker writes into; after loadData it is the first entry of the sorted list.
     */
    private Pregnancy.DateHistory mDateHistory = null;
    /**
     * The entry for the calculated due date, with the first period date as its modifyDate.
     */
    private Pregnancy.DateHistory mForeCastPre = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_modify_birthdate);
        // Order matters: initUI gives the list the adapter built in initData, and loadData writes
        // into the TextView found in initUI.
        initData();
        initUI();
        loadData();
    }

    private void initData() {
        lastYuejing = PoMensesUtil.getFirstPeriodDate();
        DateTime preDate = PoMensesUtil.getDueDate(lastYuejing);
        if (preDate != null) {
            yuChanQiHoleDay = DateUtil.toTimestamp(preDate);
        }

        mForeCastPre = new Pregnancy.DateHistory();
        mForeCastPre.expectBirthDate = yuChanQiHoleDay;
        mForeCastPre.modifyDate = DateUtil.toTimestamp(lastYuejing);

        mDbUtils = DbUtils.getInstance(this);
        dataList = new ArrayList<Pregnancy.DateHistory>();
        mAdapter = new ModifyPregnacyHistoryAdapter(this, dataList);
        mAdapter.setLastYuejing(DateUtil.toTimestamp(lastYuejing));
    }

    @Override
    public void initUI() {
        setTopBar();
        setTopBarTitle("修改预产期");
        rl_modify_birthday = (RelativeLayout) ViewUtil.findView(this, R.id.rl_modify_birthday, this);
        tv_modify_birthday = (TextView) ViewUtil.findView(this, R.id.tv_modify_birthday);
        lv_modify_history = (ListView) ViewUtil.findView(this, R.id.lv_modify_history);
        lv_modify_history.setAdapter(mAdapter);
    }

    private void loadData() {

        mPregnancy = PregnancyUtil.getCurrentPregnancy();
        if (mPregnancy != null) {

            // 兼容处理
            if (mPregnancy.getDue_date_final() == 0) {
                // A stored pregnancy with no final due date gets the calculated one and is saved
                // at once, so the text shown below is not built from 0.
                mPregnancy.setDue_date_final(yuChanQiHoleDay);
                mDbUtils.savePregnancy(mPregnancy);
            }
            selectDate = DateUtil.toDateTime(mPregnancy.getDue_date_final());

            List<Pregnancy.DateHistory> tempList = mPregnancy.dateHistoryToList();
            if (tempList != null)
                dataList.addAll(tempList);
        } else {
            // With no current pregnancy, a new one is built. It gets the calculated date as both
            // its final and its period due date, plus one history entry, and is saved at once. The
            // forecast check below then finds the period value unchanged.
            selectDate = DateUtil.toDateTime(yuChanQiHoleDay);
            mPregnancy = new Pregnancy();
            mPregnancy.setDate(PregnancyUtil.getPregnancyDate(this));
            mPregnancy.setDue_date_final(yuChanQiHoleDay);
            mPregnancy.setDue_date_period(yuChanQiHoleDay);

            mDateHistory = new Pregnancy.DateHistory();
            mDateHistory.expectBirthDate = yuChanQiHoleDay;
            mDateHistory.modifyDate = DateUtil.toTimestamp(lastYuejing);
            dataList.add(0, mDateHistory);
            saveModifyBirthDate();
        }

        needAddOrUpdateForecastPreg();

        // 会进行重新更新排序
        Collections.sort(dataList, new Pregnancy.DateHistoryComparator());
        // The list is never empty here, because the forecast step adds an entry whenever fewer
        // than five are present; get(0) takes whichever entry the comparator puts first.
        mDateHistory = dataList.get(0);

        // due_date_final is in seconds; the long multiplier keeps the millisecond value from
        // overflowing int.
        tv_modify_birthday.setText(DateUtil.formatMillis(mPregnancy.getDue_date_final() * 1000L, "yyyy-MM-dd"));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 根据情况，检查是否需要更新或者添加本次测算的预产期
     */
    private void needAddOrUpdateForecastPreg() {

        // 情况1：本周期，修改了两次以上时间，那么这个周期，就以最后那次修改的时间为主
        if (mPregnancy.getDue_date_period() != mForeCastPre.expectBirthDate) {

            // Runs when the calculated due date differs from the recorded period value. Every
            // entry whose expectBirthDate equals the old period value is dropped, the new value
            // becomes due_date_period, and the pregnancy is saved. Example: stored period value X,
            // new forecast Y; the entries for X go and Y is recorded.
            List<Pregnancy.DateHistory> tempList = new ArrayList<Pregnancy.DateHistory>();
            for (Pregnancy.DateHistory forecast : dataList) {
                if (forecast.expectBirthDate == mPregnancy.getDue_date_period())
                    tempList.add(forecast);
            }
            // Matches are collected first and removed afterwards, since removing inside the
            // for-each loop would throw ConcurrentModificationException.
            dataList.removeAll(tempList);// 删除

            mPregnancy.setDue_date_period(mForeCastPre.expectBirthDate);
            mDbUtils.savePregnancy(mPregnancy);
        }

        // 情况2：判断本次(这个周期)预测的预产期，是否在集合中已经存在
        if (!dataList.contains(mForeCastPre) && dataList.size() < 5) {
            dataList.add(mForeCastPre);
            saveModifyBirthDate();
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_modify_birthday:
                showPickerDateDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 保存预产期修改新值，并同步到数据库中
     */
    private void showPickerDateDialog() {

        // The picker opens on the last chosen or stored due date.
        DialogDatePickerFragment dialogFragment = new DialogDatePickerFragment("选择日期");
        if (selectDate != null)
            dialogFragment.setInitDate(selectDate);
        dialogFragment.setOnDateSetListener(new DialogDatePickerFragment.onDateSetListener() {

            @Override
            public void onDateSet(DialogFragment dialog, int year, int month, int day) {

                DateTime setTime = DateTime.forDateOnly(year, month, day);
                DateTime nowTime = DateUtil.getToday();

                // numDaysFrom is positive when lastYuejing lies after the picked day. A day two
                // days before the period start is rejected with no state change, while the same
                // day passes.
                if (setTime.numDaysFrom(lastYuejing) > 0) {
                    showToast("预产期不能早于末次月经，确认是否操作正确!");
                    return;
                }

                String selectText = DateUtil.formatDate(year, month, day);
                tv_modify_birthday.setText(selectText);

                // day1 (today) becomes the entry's modifyDate and day2 the new due date, both in
                // seconds.
                int day1 = DateUtil.toTimestamp(nowTime);//改变的时间
                int day2 = DateUtil.toTimestamp(setTime);//修改后的预产期
                selectDate = setTime;

                // Picks made on the same day overwrite one entry; a new entry is created only when
                // the current one has another modifyDate. Example: two picks today update one
                // entry, and a pick tomorrow adds a new one.
                if (mDateHistory == null || mDateHistory.modifyDate != day1) {
                    // {		"expect_birth_date":"1416211200",预产期	当前更改时间	created_at":"1415222400",
                    // "modify_date":"1414684800"}
                    mDateHistory = new Pregnancy.DateHistory();
                }
                mDateHistory.modifyDate = day1;//改变的时间
                mDateHistory.expectBirthDate = day2;//修改后的预产期
                if (mPregnancy == null) {
                    mPregnancy = new Pregnancy();//插入一条怀孕记录
                    mPregnancy.setDate(PregnancyUtil.getPregnancyDate(ModifyBirthDateActivity.this));
                }
                mPregnancy.setDue_date_final(day2);//修改后的预产期
                // The contains check keeps a reused entry from being inserted twice; new entries
                // go to the front.
                if (!dataList.contains(mDateHistory))
                    dataList.add(0, mDateHistory);
                // At most one entry is added per pick, so dropping the last one keeps the list at
                // five or fewer.
                if (dataList.size() > 5) {
                    dataList.remove(dataList.size() - 1);
                }
                mAdapter.notifyDataSetChanged();
                saveModifyBirthDate();
            }
        });
        ListUtils.showDialogFragment(this, dialogFragment, "DialogDatePickerFragment");
    }

    private void saveModifyBirthDate() {

        // The whole list, not just the change, is serialized and replaces due_date_history.
        String historyDate = JsonUtil.toJson(dataList);
        if (mPregnancy != null) {
            mPregnancy.setDue_date_history(historyDate);
            mDbUtils.savePregnancy(mPregnancy);
            // 修改预产期，刷新孕期信息
            PeriodInfoManager.getInstance().refresh();
        }
    }
}
