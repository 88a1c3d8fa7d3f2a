/*
 * Connects TodayFragment's fields to views in its layout and attaches debounced click listeners
 * that call the fragment's handler methods. Some views are only looked up, some only clicked, and
 * some both. The views that carry listeners are held in this object's own fields so unbind can
 * detach them. unbind clears every field it set on the fragment and every listener, and a second
 * call throws.
 */
package com.evnotra.babytracker.ui.calendar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.views.BulletCalendarEmotionView;
import com.evnotra.babytracker.views.ToggleView;

public class TodayFragment_ViewBinding implements Unbinder {
	/**
	 * The fragment being bound. It is set to null in unbind, and that null is how a repeated
	 * unbind is detected.
	 */
	private TodayFragment target;

	/**
	 * Each of these fields keeps one clicked view so that unbind can remove its listener. There
	 * are fourteen, whether or not the fragment also keeps the view in a field of its own.
	 */
	private View viewIvMoreEmotion;

	private View viewTvWeight;

	private View viewTvSleep;

	private View viewRlMorningSickness;

	private View viewTvMorningSickness;

	private View viewTvHarmfulHabit;

	private View viewRlPost;

	private View viewRlMenstruation;

	private View viewRlEmotion;

	private View viewRlWeight;

	private View viewLlOtherSymptoms;

	private View viewIvPost;

	private View viewRlSleep;

	private View viewRlHarmfulHabit;

	@UiThread
	public TodayFragment_ViewBinding(TodayFragment target, View source) {
		this.target = target;

		View view;
		target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
		target.bulletCalendarEmotionView = Utils.findRequiredViewAsType(source, R.id.view_bullet_calendar_emotion, "field 'bulletCalendarEmotionView'", BulletCalendarEmotionView.class);
		// The view is looked up once, then cast for the field and reused for the listener, so the
		// field and the clicked view are the same object.
		view = Utils.findRequiredView(source, R.id.iv_more_emotion, "field 'ivMoreEmotion' and method 'onClick'");
		target.ivMoreEmotion = Utils.castView(view, R.id.iv_more_emotion, "field 'ivMoreEmotion'", ImageView.class);
		viewIvMoreEmotion = view;
		// This view shares onClick(View) with six others: rl_post, rl_menstruation, rl_emotion,
		// rl_weight, ll_other_symptoms and iv_post. Because the tapped view is passed in, the
		// fragment has to tell them apart by the view.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		// tv_weight, tv_sleep, rl_morning_sickness, tv_morning_sickness and tv_harmful_habit each
		// call a handler of their own that takes no argument.
		view = Utils.findRequiredView(source, R.id.tv_weight, "field 'tvWeight' and method 'onTvWeightClicked'");
		target.tvWeight = Utils.castView(view, R.id.tv_weight, "field 'tvWeight'", TextView.class);
		viewTvWeight = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onTvWeightClicked();
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_sleep, "field 'tvSleep' and method 'onTvSleepClicked'");
		target.tvSleep = Utils.castView(view, R.id.tv_sleep, "field 'tvSleep'", TextView.class);
		viewTvSleep = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onTvSleepClicked();
			}
		});
		view = Utils.findRequiredView(source, R.id.rl_morning_sickness, "field 'rlMorningSickness' and method 'onRlMorningSicknessClicked'");
		target.rlMorningSickness = Utils.castView(view, R.id.rl_morning_sickness, "field 'rlMorningSickness'", RelativeLayout.class);
		viewRlMorningSickness = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onRlMorningSicknessClicked();
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_morning_sickness, "field 'tvMorningSickness' and method 'onTvMorningSicknessClicked'");
		target.tvMorningSickness = Utils.castView(view, R.id.tv_morning_sickness, "field 'tvMorningSickness'", TextView.class);
		viewTvMorningSickness = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onTvMorningSicknessClicked();
			}
		});
		// tv_other_symptoms is only stored in a field. It has no click listener, because taps on
		// that area are handled by ll_other_symptoms further down.
		target.tvOtherSymptoms = Utils.findRequiredViewAsType(source, R.id.tv_other_symptoms, "field 'tvOtherSymptoms'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tv_harmful_habit, "field 'tvHarmfulHabit' and method 'onTvHarmfulHabitClicked'");
		target.tvHarmfulHabit = Utils.castView(view, R.id.tv_harmful_habit, "field 'tvHarmfulHabit'", TextView.class);
		viewTvHarmfulHabit = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onTvHarmfulHabitClicked();
			}
		});
		view = Utils.findRequiredView(source, R.id.rl_post, "field 'rlPost' and method 'onClick'");
		target.rlPost = Utils.castView(view, R.id.rl_post, "field 'rlPost'", RelativeLayout.class);
		viewRlPost = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.rl_menstruation, "field 'rlMenstruation' and method 'onClick'");
		target.rlMenstruation = Utils.castView(view, R.id.rl_menstruation, "field 'rlMenstruation'", RelativeLayout.class);
		viewRlMenstruation = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		// The menstruation text and toggle are only stored in fields. Taps on that row reach the
		// fragment through rl_menstruation.
		target.tvMenstruation = Utils.findRequiredViewAsType(source, R.id.tv_menstruation, "field 'tvMenstruation'", TextView.class);
		target.toggleViewMenstruation = Utils.findRequiredViewAsType(source, R.id.toggle_view_menstruation, "field 'toggleViewMenstruation'", ToggleView.class);
		// From here down the views are clicked but never stored on the fragment, so the only
		// reference to each one is the field kept here.
		view = Utils.findRequiredView(source, R.id.rl_emotion, "method 'onClick'");
		viewRlEmotion = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.rl_weight, "method 'onClick'");
		viewRlWeight = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_other_symptoms, "method 'onClick'");
		viewLlOtherSymptoms = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_post, "method 'onClick'");
		viewIvPost = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		// rl_sleep and rl_harmful_habit call their own handlers, not the handlers used by tv_sleep
		// and tv_harmful_habit.
		view = Utils.findRequiredView(source, R.id.rl_sleep, "method 'onRlSleepClicked'");
		viewRlSleep = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onRlSleepClicked();
			}
		});
		view = Utils.findRequiredView(source, R.id.rl_harmful_habit, "method 'onRlHarmfulHabitClicked'");
		viewRlHarmfulHabit = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onRlHarmfulHabitClicked();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		// The fragment is taken into a local and the field is cleared first, so a second call to
		// unbind reaches the throw.
		TodayFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Sets to null all thirteen view fields that the constructor assigned on the fragment, so
		// the fragment no longer holds references to those views.
		target.llRoot = null;
		target.bulletCalendarEmotionView = null;
		target.ivMoreEmotion = null;
		target.tvWeight = null;
		target.tvSleep = null;
		target.rlMorningSickness = null;
		target.tvMorningSickness = null;
		target.tvOtherSymptoms = null;
		target.tvHarmfulHabit = null;
		target.rlPost = null;
		target.rlMenstruation = null;
		target.tvMenstruation = null;
		target.toggleViewMenstruation = null;

		// Each listener is removed before its reference is dropped. Afterwards a tap on a view
		// that outlives the binding no longer calls into the fragment.
		viewIvMoreEmotion.setOnClickListener(null);
		viewIvMoreEmotion = null;
		viewTvWeight.setOnClickListener(null);
		viewTvWeight = null;
		viewTvSleep.setOnClickListener(null);
		viewTvSleep = null;
		viewRlMorningSickness.setOnClickListener(null);
		viewRlMorningSickness = null;
		viewTvMorningSickness.setOnClickListener(null);
		viewTvMorningSickness = null;
		viewTvHarmfulHabit.setOnClickListener(null);
		viewTvHarmfulHabit = null;
		viewRlPost.setOnClickListener(null);
		viewRlPost = null;
		viewRlMenstruation.setOnClickListener(null);
		viewRlMenstruation = null;
		viewRlEmotion.setOnClickListener(null);
		viewRlEmotion = null;
		viewRlWeight.setOnClickListener(null);
		viewRlWeight = null;
		viewLlOtherSymptoms.setOnClickListener(null);
		viewLlOtherSymptoms = null;
		viewIvPost.setOnClickListener(null);
		viewIvPost = null;
		viewRlSleep.setOnClickListener(null);
		viewRlSleep = null;
		viewRlHarmfulHabit.setOnClickListener(null);
		viewRlHarmfulHabit = null;
	}
}
