/*
 * Lets the user pick a life stage and a child or fetus count, then either saves that choice on the
 * User record or hands off to EditInitInfoFragment to collect more info. The static launch methods
 * open it inside CommonActivity and pass extras that onViewCreated reads back: isRegister, and an
 * optional pregnancy end date and reason. onViewCreated also preselects each picker from the
 * stored phase and exist_fetus. Each click handler opens a bottom picker. On confirm, the handler
 * branches on the current phase, on whether the end reason is above 1, and in some handlers on
 * whether user info is complete.
 */
package com.evnotra.babytracker.ui.lifestage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseFragment;
import com.evnotra.babytracker.db.Period;
import com.evnotra.babytracker.db.User;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.db.interfaces.ISyncData;
import com.evnotra.babytracker.ui.dialog.DialogBottomPickerFragment;
import com.evnotra.babytracker.ui.other.CommonActivity;
import com.evnotra.babytracker.ui.reportgoodnews.view.ReportGoodNewsActivity;
import com.evnotra.babytracker.utils.EventTracker;

public class PeriodSelectFragment extends BaseFragment {

  private FragmentActivity activity;
  /**
   * 人生阶段：0 孕期，1 育儿期，2 记经期，3 备孕
   */
  private int phase;
  /**
   * Zero-based picker indexes, one per stage, kept between dialog openings and passed to
   * showDialog as each picker's starting position.
   */
  private int pregnancyValue;
  private int childcareValue;
  private int beginningPregnancyValue;
  private int periodValue;

  /**
   * Read from the launch intent; in most branches it chooses whether 0 (registering) or 1 is
   * passed as the third argument to EditInitInfoFragment.launch.
   */
  private boolean isRegister;

  /**
   * 怀孕结束日期与原因，未传入时为 -1
   */
  private int pregnancyEndDate = -1;
  /**
   * Both default to -1. The handlers test pregnancyEndReason > 1, so a reason of -1, 0 or 1 takes
   * the ordinary path.
   */
  private int pregnancyEndReason = -1;


  @Override protected int getLayoutResource() {
    return R.layout.fragment_period_select;
  }

  /**
   * Opens with no extras, so isRegister reads as false and both end values stay -1.
   */
  public static void launch(Context context) {
    Intent intent = new Intent();
    CommonActivity.launch(context, PeriodSelectFragment.class, intent);
  }

  /**
   * The two values are later forwarded to EditInitInfoFragment, or written onto the latest Period,
   * when a handler takes the end-reason branch.
   */
  public static void launch(Context context, int pregnancyEndDate, int pregnancyEndReason) {
    Intent intent = new Intent();
    intent.putExtra("pregnancyEndDate", pregnancyEndDate);
    intent.putExtra("pregnancyEndReason", pregnancyEndReason);
    CommonActivity.launch(context, PeriodSelectFragment.class, intent);
  }

  public static void launch(Context context, boolean isRegister) {
    Intent intent = new Intent();
    intent.putExtra("isRegister", isRegister);
    CommonActivity.launch(context, PeriodSelectFragment.class, intent);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    activity = getActivity();
    // Without a host activity nothing is read, so all picker indexes stay 0 and the end values
    // stay -1.
    if (activity == null) {
      return;
    }

    isRegister = activity.getIntent().getBooleanExtra("isRegister", false);
    pregnancyEndDate = activity.getIntent().getIntExtra("pregnancyEndDate", -1);
    pregnancyEndReason = activity.getIntent().getIntExtra("pregnancyEndReason", -1);

    User user = RecordRepository.getOrCreateUser();
    phase = user.getPhase();
    // exist_fetus holds a count, while the pickers hold indexes. For phases 0, 1 and 3 the first
    // entry means a count of 1, so the index is count minus 1; for example, a count of 2 in phase
    // 0 gives pregnancyValue 1. The period picker's first entry means none, so its index equals
    // the count. A count of 0 or less leaves every index at 0.
    int existFetus = user.getExist_fetus();
    if(existFetus > 0){
      switch (phase){
        case 3 :
          beginningPregnancyValue = existFetus - 1;
          break;

        case 2:
          periodValue = existFetus;
          break;

        case 0 :
          pregnancyValue = existFetus - 1;
          break;

        case 1:
          childcareValue = existFetus - 1;
          break;

      }
    }
  }

  @OnClick public void onTvPregnancyClicked() {
    // Four entries, the last covering four or more, so rst + 1 is the count that gets stored.
    final String[] pregnancyNames = new String[]{"孕一胎", "孕二胎", "孕三胎", "孕四胎及以上"};

    DialogBottomPickerFragment.showDialog(activity, pregnancyValue)
            .setTitle("人生阶段：孕期")
            .setLeftText("取消")
            .setRightText("下一步")
            .showSinglePicker(true)
            .setLeftPicker(pregnancyNames)
            .setOnCallbackListener(new DialogBottomPickerFragment.OnPickerCallbackListener() {
              // Keeps the latest index so that reopening the dialog starts from it.
              @Override public void onLeftPicked(int rst) {
                pregnancyValue = rst;
              }

              @Override public void onRightPicked(int rst) {
                EventTracker.trackEvent("status", "选择人生阶段：孕期" + pregnancyNames[rst]);
                pregnancyValue = rst;
                // Already in phase 0: an end reason above 1 opens the edit screen with the end
                // data; otherwise only the count is saved and the screen closes. From any other
                // phase the edit screen is always shown.
                if (phase == 0) {
                  if (pregnancyEndReason > 1) {
                    EditInitInfoFragment.launch(context, 0, rst + 1,
                        isRegister ? 0 : 1, pregnancyEndDate, pregnancyEndReason);
                  } else {
                    User user = RecordRepository.getOrCreateUser();
                    user.setPhase(0);
                    user.setExist_fetus(rst + 1);
                    RecordRepository.saveSyncData(user);
                    context.finish();
                  }
                } else {
                  EditInitInfoFragment.launch(context, 0, rst + 1,
                      isRegister ? 0 : 1);
                }
              }
            });
  }

  @OnClick public void onTvChildcareClicked() {
    final String[] pregnancyNames = new String[]{"育一宝", "育二宝", "育三宝", "育四宝及以上",};

    DialogBottomPickerFragment.showDialog(activity, childcareValue)
            .setTitle("人生阶段：育儿期")
            .setLeftText("取消")
            .setRightText("下一步")
            .showSinglePicker(true)
            .setLeftPicker(pregnancyNames)
            .setOnCallbackListener(new DialogBottomPickerFragment.OnPickerCallbackListener() {
              @Override public void onLeftPicked(int rst) {
                childcareValue = rst;
              }

              @Override public void onRightPicked(int rst) {
                EventTracker.trackEvent("status", "选择人生阶段：育儿" + pregnancyNames[rst]);
                childcareValue = rst;

                // Registration always goes to the edit screen. Otherwise, phase 0 with an end
                // reason above 1 forwards the end data, phase 0 without it opens the good-news
                // screen, phase 1 saves only the count, and any other phase opens the edit screen.
                if (isRegister) {
                  EditInitInfoFragment.launch(context, 1, rst + 1, 0);
                } else {
                  if (phase == 0) {
                    if (pregnancyEndReason > 1) {
                      EditInitInfoFragment.launch(context, 1, rst + 1, 1,
                          pregnancyEndDate, pregnancyEndReason);
                    } else {
                      ReportGoodNewsActivity.lanuch(context);
                    }
                  } else if (1 == phase) {
                    User user = RecordRepository.getOrCreateUser();
                    user.setPhase(1);
                    user.setExist_fetus(rst + 1);
                    RecordRepository.saveSyncData(user);
                    PeriodSelectFragment.this.context.finish();
                  } else {
                    EditInitInfoFragment.launch(context, 1, rst + 1, 1);
                  }
                }
              }
            });
  }

  @OnClick public void onTvBeginningPregnancyClicked() {
    final String[] pregnancyNames = new String[]{"备一胎", "备二胎", "备三胎", "备四胎及以上",};

    DialogBottomPickerFragment.showDialog(activity, beginningPregnancyValue)
            .setTitle("人生阶段：备孕")
            .setLeftText("取消")
            .setRightText("下一步")
            .showSinglePicker(true)
            .setLeftPicker(pregnancyNames)
            .setOnCallbackListener(new DialogBottomPickerFragment.OnPickerCallbackListener() {
              @Override public void onLeftPicked(int rst) {
                beginningPregnancyValue = rst;
              }

              @Override public void onRightPicked(int rst) {
                EventTracker.trackEvent("status", "选择人生阶段：备孕" + pregnancyNames[rst]);
                beginningPregnancyValue = rst;
                // Leaving phase 0 with an end reason above 1: with complete user info, this saves
                // phase 3, the count, and the end date and reason on the latest Period, then
                // closes the screen; with incomplete info, the same data goes to the edit screen
                // instead.
                if (phase == 0 && pregnancyEndReason > 1) {
                  if (RecordRepository.isUserInfoComplete()) {
                    User user = RecordRepository.getOrCreateUser();
                    user.setPhase(3);
                    user.setExist_fetus(rst + 1);
                    RecordRepository.saveSyncData(user);

                    Period latestPeriod = RecordRepository.getLatestPeriod();
                    latestPeriod.setPregnancy_end_date(pregnancyEndDate);
                    latestPeriod.setPregnancy_end_reason(pregnancyEndReason);
                    RecordRepository.saveSyncData((ISyncData) latestPeriod);

                    context.finish();
                  } else {
                    EditInitInfoFragment.launch(context, 3,
                        rst + 1, isRegister ? 0 : 1, pregnancyEndDate, pregnancyEndReason);
                  }
                } else {
                  // In every other case, complete info saves only the phase and count, and
                  // incomplete info opens the edit screen without end data.
                  if (RecordRepository.isUserInfoComplete()) {
                    User user = RecordRepository.getOrCreateUser();
                    user.setPhase(3);
                    user.setExist_fetus(rst + 1);
                    RecordRepository.saveSyncData(user);
                    context.finish();
                  } else {
                    EditInitInfoFragment.launch(context, 3,
                        rst + 1, isRegister ? 0 : 1);
                  }
                }
              }
            });
  }

  @OnClick public void onTvPeriodClicked() {
    // Index 0 is the no-children entry, so rst itself is the count here, unlike in the other three
    // pickers.
    final String[] periodNames = new String[]{"未生育", "已育一宝", "已育二宝", "已育三宝", "已育四宝及以上",};

    DialogBottomPickerFragment.showDialog(activity, periodValue)
            .setTitle("人生阶段：记经期")
            .setLeftText("取消")
            .setRightText("下一步")
            .showSinglePicker(true)
            .setLeftPicker(periodNames)
            .setOnCallbackListener(new DialogBottomPickerFragment.OnPickerCallbackListener() {
              @Override public void onLeftPicked(int rst) {
                periodValue = rst;
              }

              @Override public void onRightPicked(int rst) {
                EventTracker.trackEvent("status", "选择人生阶段：记经期" + periodNames[rst]);
                periodValue = rst;

                // Same structure as the preparing handler, but it stores phase 2 and uses the raw
                // index as the count.
                if (phase == 0 && pregnancyEndReason > 1) {
                  if (RecordRepository.isUserInfoComplete()) {
                    User user = RecordRepository.getOrCreateUser();
                    user.setPhase(2);
                    user.setExist_fetus(rst);
                    RecordRepository.saveSyncData(user);

                    Period latestPeriod = RecordRepository.getLatestPeriod();
                    latestPeriod.setPregnancy_end_date(pregnancyEndDate);
                    latestPeriod.setPregnancy_end_reason(pregnancyEndReason);
                    RecordRepository.saveSyncData((ISyncData) latestPeriod);
                    context.finish();
                  } else {
                    EditInitInfoFragment.launch(context, 2, rst, isRegister ? 0 : 1,
                        pregnancyEndDate, pregnancyEndReason);
                  }
                } else {
                  if (RecordRepository.isUserInfoComplete()) {
                    User user = RecordRepository.getOrCreateUser();
                    user.setPhase(2);
                    user.setExist_fetus(rst);
                    RecordRepository.saveSyncData(user);
                    context.finish();
                  } else {
                    EditInitInfoFragment.launch(context, 2, rst, isRegister ? 0 : 1);
                  }
                }

              }
            });
  }
}
