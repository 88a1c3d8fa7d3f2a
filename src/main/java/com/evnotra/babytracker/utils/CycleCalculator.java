/*
 * Works out which stage of a cycle or pregnancy a day belongs to and turns it into a small status
 * code for the UI. getDayType classifies one instant. During pregnancy (phase 0) it counts the
 * pregnancy day from the due date of the pregnancy covering that instant; otherwise it maps
 * PeriodManager's Lua day status onto codes 5, 6, 1 or 7. emitStatus computes the status for now
 * on an RxJava io thread, stores it and the pregnancy day in fields, and emits it on the Android
 * main thread. The two getters only return what the last run stored.
 */
package com.evnotra.babytracker.utils;

import com.evnotra.babytracker.db.Period;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.lib.utilandview.helper.DateUtils2;

import hirondelle.date4j.DateTime;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 经期计算类.
 */
public class CycleCalculator {

  /**
   * Created eagerly when the class loads, so getInstance needs no locking.
   */
  private static final CycleCalculator instance = new CycleCalculator();

  private int currentStatus = 0;
  // 怀孕天数。
  private int pregnancyDay;

  private CycleCalculator() {
  }

  public static CycleCalculator getInstance() {
    return instance;
  }

  /**
   * Times are epoch seconds. Returns 0 when no pregnancy covers the time, the baby is already born
   * or the day lies outside 1..300. Otherwise weeks below 13 give 1, 13 to 27 give 2, and 28 and
   * up give 3; for example day 100 is 14 weeks and gives 2.
   */
  public int getDayType(long time) {
    int result = 1;
    int phase = CommonUtils.getCurrentPhase();
    if (phase == 0) {
      //怀孕期间.
      Period period = PeriodManager.getInstance().getPeriodAt(time);
      if (period == null) {
        return 0;
      }
      int day = calcPregnancyDay(period, time);
      int pregnancyBirth = period.getPregnancy_birth();
      //怀孕宝宝已降生，B超、产检等什么都不显示了
      if (pregnancyBirth > 0 && time >= pregnancyBirth) {
        return 0;
      }
      //不在怀孕期间
      if(day <=0 || day > 300){
        return 0;
      }
      int weeks = daysToWeeks(day);
      //产检期
      if (weeks >= 13) {
        if (weeks < 28) {
          result = 2;
        } else {
          //临产预警期
          result = 3;
        }
      } else {
        //早孕期
        result = 1;
      }
    } else {
      // The seconds value is narrowed to int for the Lua lookup. Status values with no case here,
      // including 0 for a day outside every known period, become 7.
      switch (PeriodManager.getInstance().getDayStatus((int) time)) {
        case 2:
        case 4:
        case 8:
          result = 5;
          break;
        case 16:
        case 32:
        case 64:
        case 128:
          result = 6;
          break;
        case 1024:
        case 2048:
          result = 1;
          break;
        default:
          result = 7;
          break;
      }
    }
    return result;
  }

  //强制刷新状态
  public void refresh() {
    getStatusObservable().subscribe();
  }

  /**
   * Each subscription recomputes the status: the work runs on the io scheduler and the value
   * reaches subscribers on the main thread.
   */
  public Observable<Integer> getStatusObservable() {
    return Observable.create((ObservableOnSubscribe<Integer>) this::emitStatus).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  //计算各种状态
  private void emitStatus(ObservableEmitter<Integer> emitter) throws Exception {
    RecordRepository.getLatestPeriod();
    Period lastPeriod = RecordRepository.getLatestPeriod();
    // This local shadows the field, which is written only once the status is complete.
    int currentStatus = 0;
    pregnancyDay = 0;
    int phase = CommonUtils.getCurrentPhase();
    switch (phase) {
      case 0:
        //怀孕期
        long currTime = DateUtils2.currentTimeSeconds();
        pregnancyDay = calcPregnancyDay(lastPeriod, currTime);
        int pregnancyWeeks = daysToWeeks(pregnancyDay);
        //早孕期
        if (pregnancyWeeks < 13) {
          currentStatus = 1;
        } else if (pregnancyWeeks < 28) { //产检期
          currentStatus = 2;
        } else { // 临产期
          currentStatus = 3;
        }
        break;
      case 1:
        //备孕期
        currentStatus = 4;
        break;
      case 2:
        //经期
        currentStatus = getDayType(System.currentTimeMillis() / 1000L);
        break;
      case 3:
        //哺乳期
        currentStatus = 8;
        break;
    }

    this.currentStatus = currentStatus;
    emitter.onNext(currentStatus);
  }

  /**
   * Integer division, so day 90 is week 12 and day 91 is week 13; day 0 or less gives -1.
   */
  private static int daysToWeeks(int day) {
    return day > 0 ? day / 7 : -1;
  }

  /**
   * Counts from a start 279 days before the due date, so the due date itself is day 280 (40 weeks)
   * and that start is day 1. A period without a due date (0 or less) gives 0.
   */
  private static int calcPregnancyDay(Period period, long time) {
    DateTime date = DateUtils2.fromSeconds(time);
    int predictDue = period.getPregnancy_due();
    int result = 0;
    if (predictDue > 0) {
      DateTime predictDay = DateUtils2.fromSeconds(predictDue);
      int totalPregnancyDay = 40 * 7 - 1; // 40周-1
      DateTime pregnancyStartDay = predictDay.minusDays(totalPregnancyDay);
      int daydiff = pregnancyStartDay.numDaysFrom(date);
      result = daydiff + 1;
    }
    return result;
  }

  public int getCurrentStatus() {
    return currentStatus;
  }

  public int getPregnancyDay() {
    return pregnancyDay;
  }
}
