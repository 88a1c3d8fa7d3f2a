/*
 * Shows and edits the records of one selected day: emotions, weight, sleep, morning sickness,
 * other symptoms, harmful habits and a period start/end toggle. setSelectTime stores the day in
 * the shared currentTimestamp field and redraws every row from RecordRepository. Each row's dialog
 * or launched screen writes back through RecordRepository, redraws its row, and then a post method
 * asks the server for tips, which are shown as a bubble through the parent CalendarMainFragment.
 * The fragment must be a child of CalendarMainFragment, since nearly every path dereferences it.
 */
package com.evnotra.babytracker.ui.calendar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ServerUrls;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BaseFragment;
import com.evnotra.babytracker.db.Emotion;
import com.evnotra.babytracker.db.State;
import com.evnotra.babytracker.db.User;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.entity.PeriodInfo;
import com.evnotra.babytracker.entity.request.CalendarTipsRequest;
import com.evnotra.babytracker.sync.base.Module;
import com.evnotra.babytracker.ui.calendar.diary.fragment.DiaryListFragment;
import com.evnotra.babytracker.ui.calendar.diary.fragment.DiaryPublishFragment;
import com.evnotra.babytracker.ui.calendar.emotion.EmotionFragment;
import com.evnotra.babytracker.ui.calendar.emotion.EmotionResources;
import com.evnotra.babytracker.ui.dialog.DialogHarmfulHabitBottom;
import com.evnotra.babytracker.ui.dialog.DialogMorningSicknessBottom;
import com.evnotra.babytracker.ui.dialog.DialogNumPickerBottom;
import com.evnotra.babytracker.ui.dialog.DialogTimePickerBottom;
import com.evnotra.babytracker.ui.dialog.WeightInputDialogFragment;
import com.evnotra.babytracker.ui.lifestage.EditInitInfoFragment;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.ui.weight.WeightMainActivity;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.CycleCalculator;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.babytracker.utils.PeriodManager;
import com.evnotra.babytracker.views.BulletCalendarEmotionView;
import com.evnotra.babytracker.views.ToggleView;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.lib.utilandview.helper.TextHelper;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Info and user events usually edited in this page.
 */
public class TodayFragment extends BaseFragment {

	/**
	 * Request codes that onActivityResult switches on; the values must stay distinct or one result
	 * would be handled as another.
	 */
	private static final int OTHERSYMPTOMS_REQUESTCODE = 1;
	private static final int EMOTION_REQUESTCODE = 0;
	private static final int WEIGHT_REQUESTCODE = 3;
	public static final int TODAY_TIPS_REQUESTCODE = 4;
	@BindView(R.id.ll_root)
	LinearLayout llRoot;
	@BindView(R.id.tv_menstruation)
	TextView tvMenstruation;
	@BindView(R.id.toggle_view_menstruation)
	ToggleView toggleViewMenstruation;
	@BindView(R.id.rl_menstruation)
	RelativeLayout rlMenstruation;

	/**
	 * One-shot auto-open request taken from the arguments: 5 opens the diary list, 4 the weight
	 * input, 1 the sleep dialog, 2 the morning sickness dialog and 3 the emotion screen. Each
	 * consumer resets it to 0 so it fires only once.
	 */
	private int action;
	private CalendarMainFragment calendarMainFragment;

	/**
	 * Highest tip count already shown; a server response raises a bubble only when its count is
	 * above this value.
	 */
	private int todayTipsCount;
	/**
	 * Selected day in seconds since the epoch, set by setSelectTime. Because it is an int, callers
	 * multiply by 1000L so the conversion to milliseconds is done in long arithmetic and cannot
	 * overflow.
	 */
	private int currentTimestamp;
	@BindView(R.id.view_bullet_calendar_emotion)
	BulletCalendarEmotionView bulletCalendarEmotionView;
	@BindView(R.id.iv_more_emotion)
	ImageView ivMoreEmotion;
	@BindView(R.id.tv_weight)
	TextView tvWeight;
	@BindView(R.id.tv_sleep)
	TextView tvSleep;
	@BindView(R.id.tv_morning_sickness)
	TextView tvMorningSickness;
	@BindView(R.id.tv_other_symptoms)
	TextView tvOtherSymptoms;
	@BindView(R.id.rl_post)
	RelativeLayout rlPost;

	@BindView(R.id.rl_morning_sickness)
	RelativeLayout rlMorningSickness;

	@BindView(R.id.tv_harmful_habit)
	TextView tvHarmfulHabit;

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The cast throws ClassCastException if the parent is any other fragment type.
		calendarMainFragment = (CalendarMainFragment) getParentFragment();

		Bundle arguments = getArguments();
		if (arguments != null) {
			// The default of 0 means no editor opens automatically.
			action = arguments.getInt("action", 0);
		}

		bulletCalendarEmotionView.setOnCallbackListener(new EmotionSelectListener());

		ImageLoader.with(ivMoreEmotion)
			.load(EmotionResources.getImageUrl(13))
			.placeholder(R.drawable.rl_qx_bq_gd)
			.into(ivMoreEmotion);

		// The day type is computed for the current moment, not the selected day; initial tips are
		// fetched only when it is nonzero.
		int calendarDayStatus = CycleCalculator.getInstance().getDayType(System.currentTimeMillis() / 1000);
		if (calendarDayStatus != 0) {
			getCalendarTips();
		}

		// Simulating the click routes through onClick, so the diary list opens at once and the
		// tracking event is logged.
		if (action == 5) {
			rlPost.performClick();
			action = 0;
		}

		rlMenstruation.setVisibility(CommonUtils.getCurrentPhase() == 0 ? View.GONE : View.VISIBLE);

		// Removing and re-adding at childCount - 1 moves the morning sickness row to just before
		// the last child.
		if (CommonUtils.getCurrentPhase() != 0) {
			llRoot.removeView(rlMorningSickness);
			llRoot.addView(rlMorningSickness, llRoot.getChildCount() - 1);
		}
		toggleViewMenstruation.setOnCheckedChangeListener(new MenstruationToggleListener());
	}

	/**
	 * Combines the selected day with the current time of day, in seconds.
	 */
	private long getDayTime() {
		// Seconds elapsed today are added to the start of the selected day; for example, at 10:30
		// now this gives 37800 s, so the result is 10:30 on the selected day.
		long currentTime = System.currentTimeMillis() / 1000;
		long time = currentTime - DateUtils2.dayStartSeconds(currentTime);
		return time + DateUtils2.dayStartSeconds(currentTimestamp);
	}

	@OnClick({R.id.iv_more_emotion, R.id.iv_post, R.id.ll_other_symptoms, R.id.rl_emotion, R.id.rl_menstruation, R.id.rl_post, R.id.rl_weight})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_more_emotion:
				EmotionFragment.launchActivityForResult(calendarMainFragment.getActivity(), currentTimestamp * 1000L, EMOTION_REQUESTCODE);
				EventTracker.trackEvent("emotion", "更多情绪");
				break;
			case R.id.iv_post:
				long currentTime = System.currentTimeMillis() / 1000;
				// Unlike getDayTime, the elapsed time is added to currentTimestamp as it is, not
				// to that day's start, and the sum is then converted to milliseconds.
				long time = currentTime - DateUtils2.dayStartSeconds(currentTime);
				DiaryPublishFragment.launch(calendarMainFragment.getActivity(), 0, (time + currentTimestamp) * 1000L);
				EventTracker.trackEvent("diary", "日历页记录");
				break;
			case R.id.rl_emotion:
				EmotionFragment.launchActivityForResult(calendarMainFragment.getActivity(), currentTimestamp * 1000L, EMOTION_REQUESTCODE);
				EventTracker.trackEvent("emotion", "点击通栏");
				break;
			case R.id.ll_other_symptoms:
				String checkedIds = tvOtherSymptoms.getText().toString();
				OtherSymptomsActivity.launchActivityForResult(calendarMainFragment.getActivity(), currentTimestamp, checkedIds, OTHERSYMPTOMS_REQUESTCODE);
				EventTracker.trackEvent("symptom", "点击通栏");
				break;
			case R.id.rl_menstruation:
				WebViewFragment.launch(context, ServerUrls.periodListUrl);
				break;
			case R.id.rl_weight:
				WeightMainActivity.launchActivityForResult(calendarMainFragment.getActivity(), WEIGHT_REQUESTCODE);
				EventTracker.trackEvent("weight", "点击通栏");
				break;
			case R.id.rl_post:
				DiaryListFragment.launch(context);
				EventTracker.trackEvent("diary", "点击通栏");
				break;
			default:
				break;
		}
	}

	@OnClick(R.id.tv_weight)
	public void onTvWeightClicked() {
		WeightInputDialogFragment fragment = new WeightInputDialogFragment();
		fragment.setBackgroupColor(-11419182);
		fragment.setDialogTitle(DateUtils2.formatDate2(DateUtils2.toDateOnlyFromSeconds(currentTimestamp)));

		// Weight is stored as an int; zero or below means no record, so the dialog opens empty.
		int weightInt = RecordRepository.getInstance(calendarMainFragment.getActivity()).getWeightValueAt(currentTimestamp);
		fragment.setInitValue(weightInt > 0 ? TextHelper.formatFixed2(weightInt) : "");

		fragment.setOnValueSetListener((dialog, value) -> {
			// Only a positive parsed value is saved and redrawn; any other input leaves the stored
			// weight unchanged.
			int weight = CommonUtils.parseVersionCode(value);
			if (weight > 0) {
				RecordRepository.getInstance(calendarMainFragment.getActivity()).saveWeightOnDate(currentTimestamp, weight);
				updateWeight();
			}
		});
		fragment.show(calendarMainFragment.getChildFragmentManager(), "weightinput");
		EventTracker.trackEvent("weight", "点击录入");
	}

	@SuppressLint("SetTextI18n")
	private void updateWeight() {
		// A positive weight is shown with one decimal and a kg suffix at 16sp, with the input
		// background removed. Otherwise the row shows the input prompt at 14sp on the input
		// background.
		int weightInt = RecordRepository.getInstance(calendarMainFragment.getActivity()).getWeightValueAt(currentTimestamp);
		if (weightInt > 0) {
			tvWeight.setTextSize(16);
			tvWeight.setBackgroundResource(0);
			tvWeight.setPadding(0, 0, 0, 0);
			tvWeight.setText(TextHelper.formatOneDecimal(weightInt) + "kg");
		} else {
			tvWeight.setTextSize(14);
			tvWeight.setBackgroundResource(R.drawable.bg_calendar_input);
			tvWeight.setText("点击录入");
		}
		// After the row is drawn, auto-action 4 opens the weight input once.
		if (action == 4) {
			tvWeight.performClick();
			action = 0;
		}
	}

	@OnClick(R.id.rl_sleep)
	public void onRlSleepClicked() {
		showSleepDialog();
		EventTracker.trackEvent("sleep", "点击通栏");
	}

	@OnClick(R.id.tv_sleep)
	public void onTvSleepClicked() {
		showSleepDialog();
		EventTracker.trackEvent("sleep", "点击录入");
	}

	private void showSleepDialog() {
		State state = RecordRepository.getStateByDate(currentTimestamp);
		// With no record, or a stored value of 0, the picker starts at 480 minutes.
		int minutes = state != null ? state.getSleep_minute() : 0;
		minutes = minutes == 0 ? 480 : minutes;

		DialogTimePickerBottom.showBottomListDialog(calendarMainFragment.getActivity(), minutes).setOnCallbackListener(new DialogTimePickerBottom.TimePickerListener() {
			@Override
			public void onSave(int hour, int minute) {
				// The day's State is read again at save time and created if the day has none, so
				// the write goes to the row currently stored.
				State state = RecordRepository.getStateByDate(currentTimestamp);
				if (state == null) {
					state = new State();
				}
				// date_day is set on every save so a newly created State belongs to the selected
				// day.
				state.setDate_day(currentTimestamp);
				// For example, a pick of 7 h 30 min is stored as 450 minutes.
				state.setSleep_minute(hour * 60 + minute);
				RecordRepository.saveSyncData(state);
				updateSleep(state);
				postSleep(state);
				EventTracker.trackEvent("sleep", "保存");
			}

			@Override
			public void onClear(int hour, int minute) {
				State state = RecordRepository.getStateByDate(currentTimestamp);
				if (state == null) {
					state = new State();
				}
				state.setDate_day(currentTimestamp);
				// Clearing stores 0, which updateSleep draws as the empty input prompt.
				state.setSleep_minute(0);
				RecordRepository.saveSyncData(state);
				updateSleep(state);
				postSleep(state);
				EventTracker.trackEvent("sleep", "清除");
			}
		});
	}

	private void updateSleep(State state) {
		int minutes = state != null ? state.getSleep_minute() : 0;
		if (minutes > 0) {
			tvSleep.setTextSize(16);
			tvSleep.setBackgroundResource(0);
			// 450 minutes splits into hour 7 and minute 30. Below 60 minutes the hour part is
			// omitted, so 45 shows minutes only.
			int minute = minutes % 60;
			int hour = minutes / 60;
			StringBuilder builder = new StringBuilder();
			if (hour > 0) builder.append(hour).append("小时");
			builder.append(minute).append("分钟");
			tvSleep.setText(builder.toString());
			tvSleep.setPadding(0, 0, 0, 0);
		} else {
			tvSleep.setTextSize(14);
			tvSleep.setBackgroundResource(R.drawable.bg_calendar_input);
			tvSleep.setText("点击录入");
		}
		if (action == 1) {
			tvSleep.performClick();
			action = 0;
		}
	}

	@OnClick(R.id.rl_morning_sickness)
	public void onRlMorningSicknessClicked() {
		showMorningSicknessDialog();
		EventTracker.trackEvent("morningsickness", "点击通栏");
	}

	@OnClick(R.id.tv_morning_sickness)
	public void onTvMorningSicknessClicked() {
		showMorningSicknessDialog();
		EventTracker.trackEvent("morningsickness", "点击录入");

	}

	private void showMorningSicknessDialog() {
		State state = RecordRepository.getStateByDate(currentTimestamp);
		// A value of 0 is passed when the day has no State.
		int vomiting = state != null ? state.getVomiting() : 0;

		DialogMorningSicknessBottom.showBottomListDialog(calendarMainFragment.getActivity(), vomiting).setOnCallbackListener(new DialogMorningSicknessBottom.MorningSicknessListener() {
			@Override
			public void onSave(int morningSickness) {
				State state = RecordRepository.getStateByDate(currentTimestamp);
				if (state == null) {
					state = new State();
				}
				state.setDate_day(currentTimestamp);
				state.setVomiting(morningSickness);
				RecordRepository.saveSyncData(state);
				updateMorningSickness(state);
				postMorningSickness(state);
				EventTracker.trackEvent("morningsickness", "保存");
			}

			@Override
			public void onCancel() {
				EventTracker.trackEvent("morningsickness", "取消");
			}
		});
	}

	private void updateMorningSickness(State state) {
		int vomiting = state != null ? state.getVomiting() : 0;
		tvMorningSickness.setBackgroundResource(0);
		tvMorningSickness.setTextSize(16);
		tvMorningSickness.setPadding(0, 0, 0, 0);
		// Values 1 to 4 each map to a fixed label. Any other value, including 0 for no record,
		// falls back to the input prompt and its background.
		switch (vomiting) {
			case 1:
				tvMorningSickness.setText("无");
				break;
			case 2:
				tvMorningSickness.setText("恶心");
				break;
			case 3:
				tvMorningSickness.setText("呕吐");
				break;
			case 4:
				tvMorningSickness.setText("剧吐");
				break;
			default:
				tvMorningSickness.setBackgroundResource(R.drawable.bg_calendar_input);
				tvMorningSickness.setText("点击录入");
				tvMorningSickness.setTextSize(14);
				break;
		}
		// Auto-action 2 opens the morning sickness dialog once, after the row is drawn.
		if (action == 2) {
			tvMorningSickness.performClick();
			action = 0;
		}
	}

	@OnClick(R.id.rl_harmful_habit)
	public void onRlHarmfulHabitClicked() {
		showHarmfulHabitDialog();
		EventTracker.trackEvent("badbehavior", "点击通栏");
	}

	@OnClick(R.id.tv_harmful_habit)
	public void onTvHarmfulHabitClicked() {
		showHarmfulHabitDialog();
		EventTracker.trackEvent("badbehavior", "点击录入");
	}

	private void showHarmfulHabitDialog() {
		State state = RecordRepository.getStateByDate(currentTimestamp);
		// The dialog receives null when the day has no State.
		String badHabit = state != null ? state.getBad_habit() : null;

		DialogHarmfulHabitBottom.showBottomListDialog(calendarMainFragment.getActivity(), badHabit).setOnCallbackListener(new DialogHarmfulHabitBottom.HarmfulHabitListener() {
			@Override
			public void onSave(String badHabit) {
				State state = RecordRepository.getStateByDate(currentTimestamp);
				if (state == null) {
					state = new State();
				}
				state.setDate_day(currentTimestamp);
				state.setBad_habit(badHabit);
				RecordRepository.saveSyncData(state);
				updateBadHabit(state);
				postBadHabit(state);
				EventTracker.trackEvent("badbehavior", "保存");
			}

			@Override
			public void onCancel() {
				EventTracker.trackEvent("badbehavior", "取消");
			}
		});
	}

	private void updateOtherSymptom(State state) {
		// Symptoms are stored as comma-separated ids. Each id is turned into a name, so "3,7" is
		// shown as the two names joined by a comma. The text is grey when empty and colored when
		// filled.
		String otherSymptoms = state != null ? state.getSymptoms() : "";
		if (TextUtils.isEmpty(otherSymptoms)) {
			tvOtherSymptoms.setTextColor(Color.parseColor("#888888"));
			tvOtherSymptoms.setText("");
		} else {
			tvOtherSymptoms.setTextColor(Color.parseColor("#9A9AE9"));
			StringBuilder builder = new StringBuilder();
			ArrayList<String> arrayList = new ArrayList<String>(Arrays.asList(otherSymptoms.split(",")));
			for (String s : arrayList) {
				builder.append(RecordRepository.getSymptomName(s)).append(",");
			}
			// Removes the separator added after the last name.
			builder.deleteCharAt(builder.lastIndexOf(","));
			tvOtherSymptoms.setText(builder.toString());
		}
	}

	private void updateBadHabit(State state) {
		// Habits use the same comma-separated id format as symptoms and are mapped through
		// getHabitName.
		String badHabit = state != null ? state.getBad_habit() : "";
		if (TextUtils.isEmpty(badHabit)) {
			tvHarmfulHabit.setBackgroundResource(R.drawable.bg_calendar_input);
			tvHarmfulHabit.setText("点击录入");
			tvHarmfulHabit.setTextSize(14);
		} else {
			StringBuilder builder = new StringBuilder();
			ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(badHabit.split(",")));
			for (String s : arrayList) {
				builder.append(RecordRepository.getHabitName(s)).append(",");
			}
			builder.deleteCharAt(builder.lastIndexOf(","));
			tvHarmfulHabit.setBackgroundResource(0);
			tvHarmfulHabit.setText(builder.toString());
			tvHarmfulHabit.setTextSize(16);
			tvHarmfulHabit.setPadding(0, 0, 0, 0);
		}
	}

	private void updateEmotion() {
		// Loads the emotions recorded on the selected day; the "more" icon shows only when there
		// are none.
		List<Emotion> emotions = RecordRepository.getRecordsOnDay(Module.Emotion, currentTimestamp * 1000L);
		if (emotions.isEmpty()) {
			ivMoreEmotion.setVisibility(View.VISIBLE);
		} else {
			ivMoreEmotion.setVisibility(View.GONE);
		}
		bulletCalendarEmotionView.setEmotions(emotions);
		// Auto-action 3 opens the emotion screen directly instead of simulating a click.
		if (action == 3) {
			EmotionFragment.launchActivityForResult(calendarMainFragment.getActivity(), currentTimestamp * 1000L, EMOTION_REQUESTCODE);
			action = 0;
		}
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.fragment_today;
	}

	@Override
	public void onDestroyView() {
		// Stops the emotion view's automatic switching before the view is torn down.
		bulletCalendarEmotionView.stopAutoSwitch();
		super.onDestroyView();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// An emotion result redraws the row and posts the day's emotions for tips.
			case EMOTION_REQUESTCODE:
				updateEmotion();
				postEmotion();
				break;
			case OTHERSYMPTOMS_REQUESTCODE:
				// The symptoms screen writes the data itself, so the day's State is read again
				// before redrawing.
				State state = RecordRepository.getStateByDate(currentTimestamp);
				updateOtherSymptom(state);
				postOtherSymptom();
				break;
			case WEIGHT_REQUESTCODE:
				// A weight result only redraws the row; no tip request is sent.
				updateWeight();
				break;
			case TODAY_TIPS_REQUESTCODE:
				// Resetting the count lets the next server count of 1 or more show a bubble again.
				todayTipsCount = 0;
				break;
		}
	}

	private void postEmotion() {
		// notifyPoints is called before the day-type check, so it runs even when no tip request
		// follows.
		calendarMainFragment.notifyPoints();
		int dayStatus = CycleCalculator.getInstance().getDayType(System.currentTimeMillis() / 1000);
		if (dayStatus == 0) {
			return;
		}
		CalendarTipsRequest calendarTipsRequest = new CalendarTipsRequest();
		StringBuilder builder = new StringBuilder();
		List<Emotion> emotions = RecordRepository.getRecordsOnDay(Module.Emotion, currentTimestamp * 1000L);
		// The emotion codes are joined with commas; for example, emotions 2 and 5 give "2,5", and
		// an empty day gives "".
		for (Emotion emotion : emotions) {
			builder.append(emotion.getEmotion()).append(",");
		}
		if (builder.length() > 0) {
			builder.deleteCharAt(builder.length() - 1);
		}
		calendarTipsRequest.setEmotion(builder.toString());
		postCalendarTips(calendarTipsRequest);
	}

	private void postSleep(State state) {
		calendarMainFragment.notifyPoints();
		int dayStatus = CycleCalculator.getInstance().getDayType(System.currentTimeMillis() / 1000);
		if (dayStatus == 0) {
			return;
		}
		CalendarTipsRequest calendarTipsRequest = new CalendarTipsRequest();
		// Each post sends a request with only its own field set, as a string; a null State sends
		// "".
		calendarTipsRequest.setSleep_minute(state == null ? "" : String.valueOf(state.getSleep_minute()));
		postCalendarTips(calendarTipsRequest);
	}

	private void postMorningSickness(State state) {
		calendarMainFragment.notifyPoints();
		int dayStatus = CycleCalculator.getInstance().getDayType(System.currentTimeMillis() / 1000);
		if (dayStatus == 0) {
			return;
		}
		CalendarTipsRequest calendarTipsRequest = new CalendarTipsRequest();
		calendarTipsRequest.setVomiting(state == null ? "" : String.valueOf(state.getVomiting()));
		postCalendarTips(calendarTipsRequest);
	}

	private void postBadHabit(State state) {
		calendarMainFragment.notifyPoints();
		int dayStatus = CycleCalculator.getInstance().getDayType(System.currentTimeMillis() / 1000);
		if (dayStatus == 0) {
			return;
		}
		CalendarTipsRequest calendarTipsRequest = new CalendarTipsRequest();
		calendarTipsRequest.setBad_habit(state == null ? "" : state.getBad_habit());
		postCalendarTips(calendarTipsRequest);
	}

	private void postOtherSymptom() {
		calendarMainFragment.notifyPoints();
		int dayStatus = CycleCalculator.getInstance().getDayType(System.currentTimeMillis() / 1000);
		if (dayStatus == 0) {
			return;
		}
		CalendarTipsRequest calendarTipsRequest = new CalendarTipsRequest();
		State state = RecordRepository.getStateByDate(currentTimestamp);
		calendarTipsRequest.setSymptoms(state == null ? "" : state.getSymptoms());
		postCalendarTips(calendarTipsRequest);
	}

	/**
	 * The response must hold an integer "count" and a string "tip". For example, with
	 * todayTipsCount at 2, a count of 3 shows the tip and raises the field to 3, and a later count
	 * of 3 shows nothing.
	 */
	private void postCalendarTips(final CalendarTipsRequest calendarTipsRequest) {
		ApiFactory.submitCalendarTips(context, calendarTipsRequest).subscribe(new ToastErrorListener() {
			@Override
			public void onNext(Object o) {
				handleResponse((JsonElement) o);
			}

			public void handleResponse(JsonElement response) {
				super.onNext(response);
				int count = response.getAsJsonObject().get("count").getAsInt();
				if (count > todayTipsCount) {
					String tip = response.getAsJsonObject().get("tip").getAsString();
					calendarMainFragment.showTodayBubble(tip, count);
					todayTipsCount = count;
				}
			}
		});
	}

	/**
	 * Uses the same count check and bubble as postCalendarTips, but on a different endpoint.
	 */
	private void getCalendarTips() {
		ApiFactory.getSettingsStatus(context).subscribe(new ToastErrorListener() {
			@Override
			public void onNext(Object o) {
				handleResponse((JsonElement) o);
			}

			public void handleResponse(JsonElement response) {
				super.onNext(response);
				int count = response.getAsJsonObject().get("count").getAsInt();
				if (count > todayTipsCount) {
					String tip = response.getAsJsonObject().get("tip").getAsString();
					calendarMainFragment.showTodayBubble(tip, count);
					todayTipsCount = count;
				}
			}
		});
	}

	/**
	 * Sends the period marks as a JSON string. On success, each entry's status is written to the
	 * local State for that date, creating one if needed. On error, a toast is shown and the toggle
	 * is flipped back to undo the user's change.
	 */
	private void putUserPeriod(final JSONArray array) {
		ApiFactory.getHospitalList(array.toString()).subscribe(new ToastErrorListener() {
			@Override
			public void onNext(Object o) {
				saveUserPeriods((JsonElement) o);
			}

			public void saveUserPeriods(JsonElement response) {
				super.onNext(response);
				int length = array.length();
				for (int i = 0; i < length; i++) {
					JSONObject jsonObject;
					try {
						jsonObject = array.getJSONObject(i);
						String dateTimeStr = jsonObject.getString("date");
						int status = jsonObject.getInt("status");
						// The date is parsed with the yyyy-MM-dd pattern and divided by 1000 to
						// get the seconds key used by getStateByDate.
						long millis = DateUtils2.parseTimeMillis(dateTimeStr, "yyyy-MM-dd");
						State _state = RecordRepository.getStateByDate((int) (millis / 1000));
						if (_state == null) {
							_state = new State();
							_state.setDate_day(millis / 1000);
						}
						_state.setStatus(status);
						RecordRepository.saveSyncData(_state);
						// forceRefresh runs once per saved entry, not once per response.
						calendarMainFragment.forceRefresh();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onError(int code, String message) {
				super.onError(code, message);
				ToastUtils.showToast(message);
				// revert the toggle state
				toggleViewMenstruation.setChecked(!toggleViewMenstruation.isChecked());
			}
		});
	}

	/**
	 * Builds an entry of the form {"date": "yyyy-MM-dd", "status": n}, the format that
	 * putUserPeriod parses back on success.
	 */
	private JSONObject blood2JSONObject(int dateTime, int status) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("date", DateUtils2.formatTimestamp("yyyy-MM-dd", dateTime));
			jsonObject.put("status", status);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject;
	}

	/**
	 * Clicking a page in the emotion carousel stops its auto-switching, then records a new Emotion
	 * timed at the current clock time on the selected day. It then redraws the row, posts for
	 * tips, and shows the emotion's name.
	 */
	private class EmotionSelectListener implements BulletCalendarEmotionView.OnCallbackListener {
		@Override
		public void onPageClick(int emotion) {
			bulletCalendarEmotionView.stopAutoSwitch();

			Emotion emotionEntity = new Emotion();
			emotionEntity.setEmotion(emotion);
			emotionEntity.setDateline(getDayTime());
			RecordRepository.saveSyncData(emotionEntity);
			updateEmotion();
			postEmotion();
			ToastUtils.showToast(EmotionResources.getEmotionName(emotion));
			EventTracker.trackEvent("emotion", EmotionResources.getEmotionName(emotion));
		}

		@Override
		public void onEmotionClick(Emotion emotionEntity) {
			// Tapping an existing emotion opens the full emotion screen for the selected day.
			EmotionFragment.launchActivityForResult(calendarMainFragment.getActivity(), currentTimestamp * 1000L, EMOTION_REQUESTCODE);
		}
	}

	private class MenstruationToggleListener implements ToggleView.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(boolean checked) {
			// Here the selected day is checked, not today. Day types 1 to 3 block the change, and
			// toggle() undoes the switch the user just made.
			int dayStatus = CycleCalculator.getInstance().getDayType(currentTimestamp);
			if (dayStatus == 1 || dayStatus == 2 || dayStatus == 3) {
				ToastUtils.showToast("孕期无法记录月经开始");
				toggleViewMenstruation.toggle();
				return;
			}

			boolean userInfoComplete = RecordRepository.isUserInfoComplete();
			// When the user profile is incomplete, the setup screen opens instead and the toggle
			// is reverted.
			if (!userInfoComplete) {
				User user = RecordRepository.getOrCreateUser();
				EditInitInfoFragment.launch(context, 2, user.getExist_fetus(), 2);
				// revert the toggle state
				toggleViewMenstruation.toggle();
				return;
			}

			State _state = RecordRepository.getStateByDate(currentTimestamp);
			if (_state == null) {
				_state = new State();
				_state.setDate_day(currentTimestamp);
			}
			User _user = RecordRepository.getOrCreateUser();
			int blood_days = _user.getBlood_days();
			// The label written by updateBlood decides which branch runs: the start case or the
			// end case.
			String status = tvMenstruation.getText().toString().trim();
			JSONArray array = new JSONArray();
			if ("月经开始".equals(status)) {
				if (checked) {
					_state.setStatus(1);
					array.put(blood2JSONObject(currentTimestamp, 1));
					// The end mark is placed blood_days days after the start; for example, 5 days
					// adds 432000 seconds.
					int dateTime = currentTimestamp + 24 * 60 * 60 * blood_days;
					array.put(blood2JSONObject(dateTime, 2));
				} else {
					_state.setStatus(0);
					// Unchecking a start clears this day and also any State found in the following
					// two weeks.
					array.put(blood2JSONObject(currentTimestamp, 0));
					State inFollowingTwoWeeks = RecordRepository.getStateInFollowingTwoWeeks(currentTimestamp);
					if (inFollowingTwoWeeks != null) {
						array.put(blood2JSONObject((int) inFollowingTwoWeeks.getDate_day(), 0));
					}
				}
			} else {
				if (checked) {
					// Checking an end marks this day with status 2 and clears any State found in
					// the preceding two weeks.
					_state.setStatus(2);
					array.put(blood2JSONObject(currentTimestamp, 2));
					State inPrecedingTwoWeeks = RecordRepository.getStateInPrecedingTwoWeeks(currentTimestamp);
					if (inPrecedingTwoWeeks != null) {
						array.put(blood2JSONObject((int) inPrecedingTwoWeeks.getDate_day(), 0));
					}
				} else {
					// Unchecking an end opens the day-count picker. The array stays empty, so the
					// check below sends nothing from this path.
					selectBloodDays();
				}
			}

			if (array.length() != 0) {
				putUserPeriod(array);
			}
		}
	}

	private void selectBloodDays() {
		User user = RecordRepository.getOrCreateUser();
		int blood_days = user.getBlood_days();

		// The picker starts at the stored period length, with bounds of 1 to 14 days.
		DialogNumPickerBottom.showBottomListDialog(calendarMainFragment.getActivity(), blood_days, 0)
			.setLeftMax(14).setLeftMin(1)
			.setTitle("请选择月经持续天数")
			.setVisibleRightNum(8).setOnCallbackListener(new DialogNumPickerBottom.NumPickerListener() {

			@Override
			public void onSave(int blood_days, int _blood_days) {
				// Nothing is sent when no period info exists for the selected day.
				PeriodInfo periodInfo = PeriodManager.getInstance().getPeriodInfo(currentTimestamp);
				if (periodInfo != null) {
					// clear the mark on this day and put the end day after the chosen number of days
					JSONArray array = new JSONArray();
					array.put(blood2JSONObject(currentTimestamp, 0));
					// The new end day is the period's first day plus the chosen count, converted
					// to seconds in the device's default time zone.
					int dateTime = (int) (periodInfo.firstDate.plusDays(blood_days).getMilliseconds(TimeZone.getDefault()) / 1000);
					array.put(blood2JSONObject(dateTime, 2));
					putUserPeriod(array);
				}
			}

			@Override
			public void onCancel() {
				// revert the toggle state
				toggleViewMenstruation.toggle();
			}
		});
	}

	/**
	 * The parameter shadows the field of the same name. A missing State becomes an empty one, so
	 * the toggle is drawn unchecked.
	 */
	private void updateBlood(int currentTimestamp, @Nullable State _state) {
		if (_state == null) {
			_state = new State();
			_state.setDate_day(this.currentTimestamp);
		}

		// Status 2 selects the start label and 8 the end label; any other status is decided by
		// isPeriodEnd. The toggle is checked when the stored status matches the label: 1 for
		// start, 2 for end.
		int periodStatus = PeriodManager.getInstance().getDayStatus(currentTimestamp);
		if (periodStatus == 2) {
			tvMenstruation.setText("月经开始");
			toggleViewMenstruation.setChecked(1 == _state.getStatus());
		} else if (periodStatus == 8) {
			tvMenstruation.setText("月经结束");
			toggleViewMenstruation.setChecked(2 == _state.getStatus());
		} else {
			if (PeriodManager.getInstance().isPeriodEnd(currentTimestamp)) {
				tvMenstruation.setText("月经结束");
				toggleViewMenstruation.setChecked(2 == _state.getStatus());
			} else {
				tvMenstruation.setText("月经开始");
				toggleViewMenstruation.setChecked(1 == _state.getStatus());
			}
		}
	}

	/**
	 * Must run after the views are bound, since every update method writes to them. The State is
	 * read once and shared by the four rows that use it; the emotion and weight rows query the
	 * repository themselves.
	 */
	public void setSelectTime(int currentTimestamp) {
		this.currentTimestamp = currentTimestamp;

		updateEmotion();
		updateWeight();
		State state = RecordRepository.getStateByDate(this.currentTimestamp);
		updateSleep(state);
		updateMorningSickness(state);
		updateOtherSymptom(state);
		updateBadHabit(state);
		updateBlood(currentTimestamp, state);
	}
}
