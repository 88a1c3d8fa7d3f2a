/*
 * Lets the user choose which day of the pregnancy week the weight reminder repeats on. Button i in
 * the radio group stands for the pregnancy start date plus i days. Its tag holds that date's
 * calendar weekday. When a button is checked, its tag is saved to PreferenceStore and the weight
 * alarm is rescheduled.
 */
package com.evnotra.babytracker.ui.weight;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.push.NotifyUtil;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.lib.utilandview.helper.TextHelper;

import hirondelle.date4j.DateTime;

public class NotifyRepeatActivity extends BaseActivity {

  @BindView(R.id.rg_weeks)
  RadioGroup rgWeeks;
  @BindView(R.id.tv_title)
  TextView tvTitle;

  @Override
  protected int getLayoutResouce() {
    return R.layout.activity_notify_repeat;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initview();
  }

  @OnClick({R.id.tv_back})
  public void onViewClicked() {
    finish();
  }

  private void initview() {
    tvTitle.setText(R.string.repeat_times);
    DateTime pregStart = getPregnStartDateTime();
    int count = rgWeeks.getChildCount();
    for (int i = 0; i < count; i++) {
      RadioButton rbChild = (RadioButton) rgWeeks.getChildAt(i);
      // Adding i days to the start gives button i the same weekday as every pregnancy-week day i,
      // since those days fall a whole number of weeks apart. Without a start date the button gets
      // no weekday.
      DateTime dateTime = (pregStart == null ? null : pregStart.plusDays(i));
      setupRadioBtn(rbChild, dateTime, i);
    }
    // The saved choice is restored before the listener is attached, so this setChecked neither
    // writes the preference again nor reschedules the alarm.
    RadioButton chosenRbBtn = rgWeeks.findViewWithTag(PreferenceStore.getWeightNotifyWeekDay());
    if (chosenRbBtn != null) chosenRbBtn.setChecked(true);
    rgWeeks.setOnCheckedChangeListener((group, checkedId) -> {
      RadioButton rbChecked = group.findViewById(checkedId);
      int weekday =
          TextHelper.parseIntOrDefault(rbChecked.getTag().toString(), 0);
      // A tag of 0 marks a button with no known weekday, so checking it saves nothing.
      if (weekday > 0) {
        PreferenceStore.setWeightNotifyWeekDay(weekday);
        NotifyUtil.scheduleWeightAlarm();
      }
    });
  }

  @Nullable
  private DateTime getPregnStartDateTime() {
    RecordRepository recordRepository = RecordRepository.getInstance(this);
    long pregStartDate = recordRepository.getLatestPeriod().getPregStartDate();
    return (pregStartDate > 0 ? DateUtils2.fromSeconds(pregStartDate) : null);
  }

  private void setupRadioBtn(RadioButton rbChild, @Nullable DateTime dateTime, int i) {
    // For i = 0 the label reads 孕周第1天, followed by the weekday name in parentheses. The two parts
    // are colored font3 and font1.
    String pregnWeek = "孕周第" + (i + 1) + "天";
    String weekdayName = dateTime == null ? "" : "(" + TextHelper.weekdayName(dateTime.getWeekDay()) + ")";
    CharSequence coloredText =
        TextHelper.buildTwoColoredText(ContextCompat.getColor(this, R.color.font3), pregnWeek,
            ContextCompat.getColor(this, R.color.font1), weekdayName);
    rbChild.setText(coloredText);
    // Tag将weekday的值保存,当勾选时讲Tag的值回写入配置
    rbChild.setTag(dateTime == null ? 0 : dateTime.getWeekDay());
  }
}
