/*
 * Lists, month by month, the days from the start of pregnancy to the end computed for week 42,
 * each with its stored temperature, and lets the user add, change or delete one day's value.
 * MonthNaviView is limited to the same range and calls jumpDate on every month change. jumpDate
 * rebuilds days, and DayAdapter draws each row by reading that day's value from RecordRepository
 * at bind time. Values are entered in BBTInputDialogFragment; its listener checks the range,
 * saves, and redraws the list.
 */
package com.evnotra.babytracker.ui.bbt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.views.MonthNaviView;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.lib.utilandview.helper.TextHelper;
import com.evnotra.lib.utilandview.helper.ToastUtils;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量记录基础体温：按月列出孕期内的每一天，可补记、修改或删除当天的体温.
 */
public class BBTBatchRecordActivity extends BaseActivity {

    /**
     * Holds the month to show first as yyyy-MM-dd; null or empty means the current month.
     */
    private static final String EXTRA_INIT_DATE = "extra_init_date";

    /**
     * The days of the shown month that lie inside the recordable range; jumpDate fills this list
     * and DayAdapter reads it.
     */
    private final List<DateTime> days = new ArrayList<>();
    private DayAdapter adapter;
    /**
     * Inclusive bounds of the recordable range, set in onCreate before jumpDate first runs.
     */
    private DateTime startRecordDate, endRecordDate;

    /**
     * @param initDate 先显示的日期所在月（yyyy-MM-dd），空串时显示本月
     */
    public static void launch(Context context, String initDate) {
        Intent intent = new Intent(context, BBTBatchRecordActivity.class);
        intent.putExtra(EXTRA_INIT_DATE, initDate);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_weight_batch_recode;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        adapter = new DayAdapter();
        ((ListView) findViewById(R.id.mListView)).setAdapter(adapter);
        MonthNaviView monthNaviView = findViewById(R.id.mnv_1);
        monthNaviView.setOnMonthChanged(this::jumpDate);

        // pregStartDate is in Unix seconds; the start keeps only its date, so the first day counts
        // in full.
        long pregStartDate = RecordRepository.getLatestPeriod().getPregStartDate();
        startRecordDate = DateUtils2.toDateOnlyFromSeconds(pregStartDate);
        // The end is the timestamp CommonUtils gives for week 42, day 0, counted from
        // pregStartDate.
        endRecordDate = DateUtils2.fromSeconds(CommonUtils.getTimestampOfWeek(pregStartDate, 42, 0));
        monthNaviView.setStartDate(startRecordDate);
        monthNaviView.setEndDate(endRecordDate);

        String initDate = getIntent().getStringExtra(EXTRA_INIT_DATE);
        // Only the year and month of the parsed date are used.
        DateTime date = TextUtils.isEmpty(initDate) ? DateUtils2.today() : new DateTime(initDate);
        jumpDate(date.getYear(), date.getMonth());
    }

    private void jumpDate(int year, int month) {
        days.clear();
        // Walks every day of the month and keeps those in range; for a 30-day month whose range
        // starts on the 10th, days 10 to 30 remain, which is 21 rows.
        DateTime first = DateTime.forDateOnly(year, month, 1);
        for (int i = 0; i < first.getNumDaysInMonth(); i++) {
            DateTime day = first.plusDays(i);
            if (day.gteq(startRecordDate) && day.lteq(endRecordDate)) {
                days.add(day);
            }
        }
        // Makes the ListView read the rebuilt days again.
        adapter.notifyDataSetChanged();
    }

    private void showInput(DateTime day, int value) {
        // A future day shows a toast and opens no dialog.
        if (day.gt(DateUtils2.today())) {
            ToastUtils.showToast("未来日期不能记录!");
            return;
        }
        BBTInputDialogFragment dialog = new BBTInputDialogFragment();
        dialog.setInBatch(true);
        dialog.setTitle(DateUtils2.formatDate2(DateUtils2.toUnixSeconds(day)));
        // A value of 0 means no record, so the dialog opens empty; a stored value is shown
        // formatted so it can be edited.
        dialog.setInitContent(value > 0 ? TextHelper.formatFixed2(value) : "");
        dialog.setOnTempValueSetListener((fragment, tempValue) -> {
            // Values below 3100 or above 4200 are refused with a toast and nothing is saved; both
            // limits themselves are accepted.
            if (tempValue < 3100 || tempValue > 4200) {
                ToastUtils.showToast("体温必须在" + TextHelper.formatFixed2(3100) + "℃和" + TextHelper.formatFixed2(4200) + "℃之间!");
                return;
            }
            // Saved under the day's Unix seconds, the same key that getView and deleteBbtAt use.
            RecordRepository.getInstance(getBaseContext()).saveBbt(DateUtils2.toUnixSeconds(day), tempValue);
            // The redraw reads every visible row's value from the repository again, so the new
            // value appears.
            adapter.notifyDataSetChanged();
        });
        dialog.show(getSupportFragmentManager(), "bbtinput");
    }

    /**
     * A plain ListView adapter over days. It reuses convertView and sets every listener again on
     * each bind, because a recycled row changes its day and value.
     */
    private class DayAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return days.size();
        }

        @Override
        public DateTime getItem(int position) {
            return days.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_temperature_batch_recode, parent, false);
            }
            DateTime day = days.get(position);
            int timestamp = DateUtils2.toUnixSeconds(day);
            // One repository read per row on each bind; a value of 0 or less counts as no record.
            int value = RecordRepository.getInstance(getBaseContext()).getBbtValueAt(timestamp);
            ((TextView) convertView.findViewById(R.id.tv_date)).setText(day.getMonth() + "月" + day.getDay() + "日");
            TextView tvTemp = convertView.findViewById(R.id.tv_temperature);
            tvTemp.setText(value > 0 ? TextHelper.formatFixed2(value) + "℃" : "");
            // Captures this bind's day and value, so a tap opens the dialog filled with the
            // current value.
            tvTemp.setOnClickListener(v -> showInput(day, value));
            View add = convertView.findViewById(R.id.iv_add);
            // The add icon shows only on empty days and the delete button only on recorded ones,
            // so each row offers one of the two.
            add.setVisibility(value > 0 ? View.GONE : View.VISIBLE);
            add.setOnClickListener(v -> showInput(day, 0));
            View del = convertView.findViewById(R.id.btn_del);
            del.setVisibility(value > 0 ? View.VISIBLE : View.GONE);
            del.setOnClickListener(v -> {
                // Deletes at once without confirmation, then redraws so the row appears empty.
                RecordRepository.getInstance(getBaseContext()).deleteBbtAt(timestamp);
                notifyDataSetChanged();
            });
            return convertView;
        }
    }
}
