/*
 * Lists one weight row per day of the month shown in the month navigator, limited to the span from
 * the pregnancy start to week 42. The user can add, edit or delete each day's weight. Choosing a
 * month resubscribes to the repository's weights for that month. That stream fills days that have
 * no stored record with blank Weight objects and hands the list to the adapter on the main thread.
 * Row actions arrive through the adapter's listener interface; they write through
 * RecordRepository, change the same Weight object, and then redraw the list.
 */
package com.evnotra.babytracker.ui.weight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.db.Weight;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.ui.dialog.CommonDialogFragment;
import com.evnotra.babytracker.ui.dialog.WeightInputDialogFragment;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.views.MonthNaviView;
import com.evnotra.bury.BzAgent;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.lib.utilandview.helper.ToastUtils;

import hirondelle.date4j.DateTime;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class WeightBatchRecordActivity extends BaseActivity
    implements WeightBatchRecordAdapter.OnRecordActionListener {
  @BindView(R.id.btn_back)
  ImageButton btnBack;
  @BindView(R.id.mListView)
  ListView mListView;
  @BindView(R.id.frameLayout)
  LinearLayout frameLayout;
  @BindView(R.id.mnv_1)
  MonthNaviView monthNaviView;

  private WeightBatchRecordAdapter mAdapter;
  /**
   * Bounds of the recordable span. They are set once in initUI and read by every month mapping.
   */
  private DateTime startRecordDate, endRecordDate;
  /**
   * Subscription for the month currently shown. It is replaced on each month change and disposed
   * in onDestroy.
   */
  private Disposable monthDisposable;

  public static void launch(Context context) {
    Intent intent = new Intent(context, WeightBatchRecordActivity.class);
    // A non-Activity context has no task to join, so the new-task flag is added for it.
    if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initUI();
  }

  public void initUI() {
    mAdapter = new WeightBatchRecordAdapter(this);
    mAdapter.setOnRecordActionListener(this);
    mListView.setAdapter(mAdapter);
    // Month changes in the navigator drive jumpDate, and the navigator's start and end dates are
    // set below from the pregnancy dates.
    monthNaviView.setOnMonthChanged(this::jumpDate);
    DateTime today = DateUtils2.today();

    RecordRepository recordRepository = RecordRepository.getInstance(this);
    long pregStartDate = recordRepository.getLatestPeriod().getPregStartDate();

    startRecordDate = DateUtils2.toDateOnlyFromSeconds(pregStartDate);
    monthNaviView.setStartDate(startRecordDate);
    // The end is the timestamp of week 42, day 0, counted from the pregnancy start.
    endRecordDate =
        DateUtils2.fromSeconds(CommonUtils.getTimestampOfWeek(pregStartDate,
            42, 0));
    monthNaviView.setEndDate(endRecordDate);

    // The screen opens on the current month.
    jumpDate(today.getYear(), today.getMonth());
  }

  @OnClick(R.id.btn_back)
  public void onViewClicked() {
    finish();
  }

  @Override
  protected void onDestroy() {
    if (monthDisposable != null) monthDisposable.dispose();
    super.onDestroy();
  }

  private void jumpDate(int year, int month) {
    BzAgent.enterPageWithExt(this, "体重管理", "详细数据");
    // Disposing the previous stream first keeps the old month's stream from pushing rows into the
    // adapter after the switch.
    if (monthDisposable != null) monthDisposable.dispose();
    monthDisposable = RecordRepository.getInstance(this)
        .observeWeightsOfMonth(year, month)
        .map(weightMap -> {
          ArrayList<Weight> resultList = new ArrayList<>();
          // Example: in a 30-day month where the pregnancy started on the 10th, days 1 to 9 fail
          // the range test. That leaves 21 rows, days 10 to 30.
          DateTime first = DateTime.forDateOnly(year, month, 1);
          int dayOfMonth = first.getNumDaysInMonth();
          for (int i = 0; i < dayOfMonth; i++) {
            DateTime dateTime = first.plusDays(i);
            if (dateTime.gteq(startRecordDate) && dateTime.lteq(endRecordDate)) {
              // Stored weights are keyed by modified Julian day number, so the lookup uses that
              // same key for this date.
              Weight w = weightMap.get(dateTime.getModifiedJulianDayNumber());
              // A day with no record still gets a row built by the repository, so every day in
              // range can be added.
              if (w == null) w = RecordRepository.getInstance(this).createWeightForDate(dateTime);
              resultList.add(w);
            }
          }
          return resultList;
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(resultList -> {
          mAdapter.setData(resultList, true);
        });
  }

  @Override
  protected int getLayoutResouce() {
    return R.layout.activity_weight_batch_recode;
  }

  /**
   * The row's date is cut to date-only before the comparison, so today itself is still allowed.
   */
  @Override public void onAdd(Weight w) {
    // 判断未来时间不能添加
    if (DateUtils2.toDateOnly(DateUtils2.fromSeconds(w.getDate_day())).gt(DateUtils2.today())) {
      ToastUtils.showToast("未来日期不能记录!");
      return;
    }
    WeightInputDialogFragment dialogFragment = new WeightInputDialogFragment();
    dialogFragment.setDialogTitle(DateUtils2.formatDate2(w.getDate_day()));
    dialogFragment.setOnValueSetListener((dialog, value) -> {
      // The entered text becomes an integer through CommonUtils.parseVersionCode. Only a positive
      // result is stored; any other result leaves the row as it was.
      int weight = CommonUtils.parseVersionCode(value);
      if (weight > 0) {
        w.setWeight(weight);
        // The row's own Weight object is updated and saved, so notifyDataSetChanged shows the new
        // value without reloading the month.
        RecordRepository.getInstance(getBaseContext()).saveWeight(w);
        mAdapter.notifyDataSetChanged();
      }
    });
    CommonUtils.showDialogFragment(this, dialogFragment, "weightAddDialog");
  }

  @Override public void onModify(Weight w) {
    WeightInputDialogFragment dialogFragment = new WeightInputDialogFragment();
    // Follows the same flow as onAdd, but the dialog is prefilled with the current display value
    // and there is no future-date check.
    dialogFragment.setInitValue(w.getDisplayValue());
    dialogFragment.setDialogTitle(DateUtils2.formatDate2(w.getDate_day()));
    dialogFragment.setOnValueSetListener((dialog, value) -> {
      int weight = CommonUtils.parseVersionCode(value);
      if (weight > 0) {
        w.setWeight(weight);
        RecordRepository.getInstance(getBaseContext()).saveWeight(w);
        mAdapter.notifyDataSetChanged();
      }
    });
    CommonUtils.showDialogFragment(this, dialogFragment, "weightModifyDialog");
  }

  @Override public void onDel(Weight w) {
    BzAgent.enterPageWithExt(getBaseContext(), "体重管理", "删除数据");
    CommonDialogFragment deletePeriodDialog = new CommonDialogFragment();
    deletePeriodDialog.setTitle("确认删除")
        .setMsg("确定要删除" + DateUtils2.formatDate(w.getDate_day()) + "的体重?")
        .setOnButtonClicked((dialog, isOK) -> {
          if (isOK) {
            RecordRepository.getInstance(getBaseContext()).deleteWeight(w);
            // After deletion the in-memory row keeps its date with weight 0, so it stays in the
            // list as an empty day.
            w.setWeight(0);
            mAdapter.notifyDataSetChanged();
          }
        });
    CommonUtils.showDialogFragment(this, deletePeriodDialog, "delDialog");
  }
}
