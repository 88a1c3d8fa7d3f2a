/*
 * Runs a one-hour fetal movement counting session through a single shared instance. start()
 * restores saved progress from PreferenceStore, or ends a session that is already an hour old;
 * restart() begins a fresh session; onMovement() counts taps reported by the floating window. A
 * TickHandler message fires about once a second and pushes a formatted countdown to registered
 * listeners; when the hour runs out, tick() saves a record and stops. Counts and times are written
 * to PreferenceStore as they change, and stop() clears that saved state. saveRecord() stores the
 * session through RecordRepository and posts a notification whose text depends on today's and
 * yesterday's stored records.
 */
package com.evnotra.babytracker.ui.fetalmovement;

import android.os.Handler;
import android.os.Message;

import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.db.FetalMovement;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.push.NotifyUtil;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.lib.utilandview.helper.ToastUtils;

import java.lang.ref.SoftReference;
import java.util.HashSet;
import java.util.List;

public class FetalMovementManager {

	private static FetalMovementManager instance;
	/**
	 * Created together with instance in getInstance(). Each tick schedules the next one, so
	 * removeCallbacksAndMessages(null) is the only thing that ends the loop.
	 */
	private static TickHandler tickHandler;
	private long startTime;
	/**
	 * Counts every tap, while effectiveTimes counts at most one tap per five-minute window.
	 */
	private int movementCount;
	private int effectiveTimes;
	private long lastEffectiveTime;//上一次有效的时间
	private boolean running;
	private HashSet<FetalMovementListener> listeners = new HashSet<>();

	private FetalMovementManager() {
	}

	/**
	 * Builds the manager and its TickHandler together on the first call. After release() nulls
	 * both, the next call builds fresh ones.
	 */
	public static FetalMovementManager getInstance() {
		if (instance == null) {
			synchronized (FetalMovementManager.class) {
				if (instance == null) {
					instance = new FetalMovementManager();
					tickHandler = new TickHandler(instance);
				}
			}
		}
		return instance;
	}

	private FloatingWindow floatingWindow;

	public void start() {
		this.startTime = PreferenceStore.getFetalMovementStartTime();//已保存
		this.movementCount = PreferenceStore.getFetalMovementClickTimes();
		this.effectiveTimes = PreferenceStore.getFetalMovementEffectiveTimes();
		// The elapsed time is capped at 3600 seconds. A saved start that is 70 minutes old
		// therefore gives 3600, and the session is saved and ended here instead of resumed.
		if (getElapsedSeconds() >= 3600) {
			saveRecord();
			stop();
			if (effectiveTimes <= 3) {
				ToastUtils.showToast("本次计数1小时已结束，有效胎动次数" + effectiveTimes + "，宝宝不够活泼，建议再计数1小时");
			} else {
				ToastUtils.showToast("本次计数1小时已结束，结果可以在胎动统计页查看");
			}
		} else {
			if (floatingWindow == null) {
				floatingWindow = new FloatingWindow();
			}
			// Clears any pending tick before scheduling a new one, so calling start() twice does
			// not run two tick chains.
			tickHandler.removeCallbacksAndMessages(null);
			tickHandler.sendEmptyMessageDelayed(0, 1000);
			running = true;
			//恢复上一次有效胎动的时间
			lastEffectiveTime = PreferenceStore.getFetalMovementCountingTime();
		}
	}

	public void restart(){
		tickHandler.sendEmptyMessageDelayed(0, 1000);
		this.startTime = System.currentTimeMillis();
		PreferenceStore.setFetalMovementStartTime(startTime);//已保存
		PreferenceStore.setFetalMovementPlaying(true);
		this.movementCount = 0;
		this.effectiveTimes  = 0;
		running = true;
		lastEffectiveTime = 0;

		// Listeners receive control 0 for a new session; onMovement sends 1 and stop sends 2.
		for(FetalMovementListener l : listeners){
			l.onControl(0);
		}
		if(floatingWindow == null){
			floatingWindow = new FloatingWindow();
		}
	}

	public void onMovement() {
		movementCount++;//FloatingWindow里面点击调用
		PreferenceStore.setFetalMovementClickTimes(movementCount);
		//第一次或满5分钟会变
		if (System.currentTimeMillis() - this.lastEffectiveTime >= 5 * 60 * 1000) {//计算5分钟内是否需要计次
			lastEffectiveTime = System.currentTimeMillis();
			effectiveTimes += 1;
			PreferenceStore.setFetalMovementCountingTime(lastEffectiveTime);
			PreferenceStore.setFetalMovementEffectiveTimes(effectiveTimes);
		}
		for (FetalMovementListener l : listeners) {
			l.onControl(1);
		}
		if (floatingWindow != null) {
			floatingWindow.showFetalMovement();
		}
	}

	public void stop() {
		tickHandler.removeCallbacksAndMessages(null);
		running = false;
		for (FetalMovementListener l : listeners) {
			l.onControl(2);
		}
		if (floatingWindow != null) {
			floatingWindow.destroy();
			floatingWindow = null;
		}
		// Clearing the saved state means the next start() reads fresh values.
		PreferenceStore.clearFetalMovementState();
	}

	public long getStartTime() {
		return startTime;
	}

	public int getMovementCount() {
		return movementCount;
	}

	public int getEffectiveTimes() {
		return effectiveTimes;
	}

	private int getElapsedSeconds(){
		// Whole seconds since startTime, capped at one hour. For example, 3725 elapsed seconds
		// give 3600.
		int rs = (int) (System.currentTimeMillis() / 1000 - startTime / 1000);
		return rs > 60 * 60 ? 60 * 60 : rs;
	}

	public boolean isRunning() {
		return running;
	}

	/**
	 * 计时结束：1）倒计时1小时；2）点击停止按钮且已满30分钟
	 */
	public void saveRecord() {
		int time = (int) (startTime / 1000);
		FetalMovement movement = new FetalMovement(
				startTime,
				time,
				time,
				getElapsedSeconds(),
				getMovementCount(),
				getEffectiveTimes()
		);
		RecordRepository.getInstance(TrackerApplication.getInstance()).saveFetalMovement(movement);
		String description;
		if (isLowActivity()) {
			description = "有效胎动次数" + effectiveTimes + "，宝宝不够活泼，建议再数1小时";
		} else {
			// Formats the time as minutes and seconds. For example, 1805 seconds give 30'5".
			int rs = getElapsedSeconds();
			int m = rs / 60;
			description = "有效胎动次数" + effectiveTimes + "，测量时长" + m + "'" + (rs - 60 * m) + "\"";
		}
		NotifyUtil.showNotification(TrackerApplication.getInstance(), "测量结束，本次胎动数据已保存", description, 10000);
	}

	/**
	 * Returns true if any one of three checks holds: today's first record is at most 3 effective
	 * taps per hour; today's scaled rate is more than 50% below yesterday's; or today's scaled
	 * rate is at most 20.
	 */
	private boolean isLowActivity() {
		boolean lowActivity = false;
		//1、当天第一条记录的胎动频率不超过3次/小时
		float todayRate = 0, yesterdayRate = 0;
		int now = (int) (System.currentTimeMillis() / 1000);
		List<FetalMovement> fetalList = RecordRepository.getInstance(TrackerApplication.getInstance()).getFetalMovementsByDay(now);
		if (fetalList != null && fetalList.size() > 0) {
			for (int i = 0; i < fetalList.size(); i++) {
				FetalMovement fetalMovement = fetalList.get(i);
				// Effective taps per hour. Duration is in seconds, so duration/60f gives minutes;
				// for example, 4 taps over 1800 seconds give 4*60/30 = 8.
				float f = fetalMovement.getEffective_times() * 60 / (fetalMovement.getDuration() / 60f);
				todayRate += f;//指定日期胎动合计
				if (i == 0 && f <= 3) {
					lowActivity = true;
				}
			}
			// Averages the hourly rates and scales the average to twelve hours. For example, rates
			// 8 and 4 average 6, which gives 72.
			todayRate = (todayRate * 12) / fetalList.size();
		}
		//2、比之前平均水平降低50%
		//昨天的胎动（折算为12小时）
		int yesterday = now - 24 * 3600;
		List<FetalMovement> yesterdayList = RecordRepository.getInstance(TrackerApplication.getInstance()).getFetalMovementsByDay(yesterday);
		if (yesterdayList != null && yesterdayList.size() > 0) {
			for (FetalMovement yesterdayMovement : yesterdayList) {
				float f = yesterdayMovement.getEffective_times() * 60 / (yesterdayMovement.getDuration() / 60f);
				yesterdayRate += f;//指定日期胎动合计
			}
			yesterdayRate = (yesterdayRate * 12) / yesterdayList.size();
		}
		// With no records for yesterday yesterdayRate is 0, so the division gives NaN or
		// infinity. NaN is never > 0.5.
		if ((yesterdayRate - todayRate) * 1.0f / yesterdayRate > 0.5f) {
			lowActivity = true;
		}
		//3、折算12小时胎动不超过20次
		if (todayRate <= 20) {
			lowActivity = true;
		}
		return lowActivity;
	}

	/**
	 * Drops both statics, so a later getInstance() builds a new manager with zeroed counts and no
	 * listeners.
	 */
	public void release() {
		if (floatingWindow != null) {
			floatingWindow.destroy();
			floatingWindow = null;
		}
		if (tickHandler != null) {
			tickHandler.removeCallbacksAndMessages(null);
			tickHandler = null;
		}
		instance = null;
	}

	public void addListener(FetalMovementListener listener) {
		listeners.add(listener);
	}

	public void removeListener(FetalMovementListener listener) {
		listeners.remove(listener);
	}

	private static class TickHandler extends Handler {
		SoftReference<FetalMovementManager> manager;

		TickHandler(FetalMovementManager manager) {
			this.manager = new SoftReference<>(manager);
		}

		@Override
		public void handleMessage(Message msg) {
			manager.get().tick();
		}
	}

	private void tick() {
		// Seconds left in the hour. While the value is positive, the next tick is queued one
		// second later; otherwise the session is saved and stopped.
		long time = 60 * 60 - (System.currentTimeMillis() - startTime) / 1000;
		if (time > 0) {
			tickHandler.sendEmptyMessageDelayed(0, 1000);
			for (FetalMovementListener l : listeners) {
				l.onCountdown(formatCountdown());
			}
		} else {
			saveRecord();//1小时倒计时结束自动保存
			stop();
		}
	}

	private String formatCountdown() {
		int time = (int) (60 * 60 - (System.currentTimeMillis() - startTime) / 1000);
		int hourSeconds = 60 * 60;
		// For example, 3599 seconds left give hour 0, rest 3599, minute 59 and second 59, shown as
		// 00:59:59.
		int hour = time / 60 / 60;
		int rest = time - hour * hourSeconds;
		int minute = rest / 60;
		int second = rest - minute * 60;
		if (time > 0) {
			return twoDigits(hour) + ":" + twoDigits(minute) + ":" + twoDigits(second);
		} else {
			return "00:00:00";
		}
	}

	private String twoDigits(int t) {
		// Pads a single digit with a leading zero, so 5 becomes 05.
		if (t > 9) {
			return String.valueOf(t);
		} else {
			return "0" + t;
		}
	}

	public interface FetalMovementListener {
		void onCountdown(String timer);

		void onControl(int control);
	}
}
