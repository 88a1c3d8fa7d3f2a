/*
 * Lists symptom groups. Each row shows a title above a four-column grid of checkbox options, and
 * the grid is backed by SubTabAdapter. A checkbox is ticked when its name is in the
 * checkedSymptoms list shared with the activity. Toggling one updates that list, rewrites the
 * day's State symptoms as a comma-joined string of symptom codes, saves it and logs an event.
 */
package com.evnotra.babytracker.ui.calendar;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;
import com.evnotra.babytracker.db.State;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.entity.OtherSymptomsEntity;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.lib.utilandview.helper.DisplayUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class OtherSymptomsAdapter extends SimpleRecyclerviewAdapter<OtherSymptomsEntity> {

	/**
	 * Day key for the State record. It is read and written on each toggle.
	 */
	private int currentTimestamp;
	/**
	 * The caller's list, not a copy, so ticks made here are visible to the activity.
	 */
	private ArrayList<String> checkedSymptoms;

	public OtherSymptomsAdapter(Context context, int currentTimestamp, ArrayList<String> checkedSymptoms) {
		// The adapter starts empty; its rows arrive later through addAll.
		super(context, Collections.<OtherSymptomsEntity>emptyList());
		this.currentTimestamp = currentTimestamp;
		this.checkedSymptoms = checkedSymptoms;
	}

	@Override
	protected void onBindHolder(CustomViewHolder holder, int position) {
		OtherSymptomsEntity item = getItem(position);
		TextView tvSymptomsTitle = holder.getView(R.id.tv_symptoms_title);
		tvSymptomsTitle.setText(item.getSymptoms_title());
		RecyclerView rvSymptoms = holder.getView(R.id.rv_symptoms);
		// Auto-measure lets the nested grid take the height of its content inside the outer row.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
		gridLayoutManager.setAutoMeasureEnabled(true);
		rvSymptoms.setLayoutManager(gridLayoutManager);
		// Adds the decoration once per view, so a recycled row keeps the same offsets each time
		// it is reused.
		if (rvSymptoms.getItemDecorationCount() == 0) {
		rvSymptoms.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				// Column = position % 4. The outer columns get no outer margin and every inner
				// edge gets 3dp, so neighbouring cells are 6dp apart; top and bottom are always
				// 5dp. For example, position 5 gives 1, so it gets 3dp on both sides.
				if (parent.getChildLayoutPosition(view) % 4 == 0) {
					outRect.set(0, DisplayUtils.dpToPx(5.0F), DisplayUtils.dpToPx(3.0F), DisplayUtils.dpToPx(5.0F));
				} else if (parent.getChildLayoutPosition(view) % 4 == 1) {
					outRect.set(DisplayUtils.dpToPx(3.0F), DisplayUtils.dpToPx(5.0F), DisplayUtils.dpToPx(3.0F), DisplayUtils.dpToPx(5.0F));
				} else if (parent.getChildLayoutPosition(view) % 4 == 2) {
					outRect.set(DisplayUtils.dpToPx(3.0F), DisplayUtils.dpToPx(5.0F), DisplayUtils.dpToPx(3.0F), DisplayUtils.dpToPx(5.0F));
				} else {
					outRect.set(DisplayUtils.dpToPx(3.0F), DisplayUtils.dpToPx(5.0F), 0, DisplayUtils.dpToPx(5.0F));
				}
			}
		});
		}
		// A new inner adapter is made on each bind, so every checkbox reads its state from
		// checkedSymptoms again.
		rvSymptoms.setAdapter(new SubTabAdapter(context, item.getSymptoms()));
		// The divider is hidden under the last group only.
		holder.getView(R.id.view_line).setVisibility(position == getItemCount() - 1
				? View.GONE : View.VISIBLE);
	}

	@Override
	public int getItemResource(int position) {
		return R.layout.item_other_symptoms;
	}

	/**
	 * Binds one checkbox per symptom name in a group, and writes through to the outer adapter's
	 * shared list and timestamp.
	 */
	class SubTabAdapter extends SimpleRecyclerviewAdapter<String> {

		private List<String> subTabs;

		SubTabAdapter(Context context, List<String> subTabs) {
			super(context, subTabs);
			this.subTabs = subTabs;
		}

		@Override
		protected void onBindHolder(CustomViewHolder holder, int i) {
			String symptomsName = subTabs.get(i);
			CheckBox cbSubTab = holder.getView(R.id.cb_sub_tab);
			cbSubTab.setText(symptomsName);
			// The old listener is cleared first: otherwise a recycled checkbox's old
			// listener would fire and write a change the user did not make.
			cbSubTab.setOnCheckedChangeListener(null);
			// The checked state comes from the shared list, so a name ticked in another group or
			// passed in through the extra shows as ticked.
			cbSubTab.setChecked(checkedSymptoms.contains(symptomsName));
			cbSubTab.setOnCheckedChangeListener((buttonView, isChecked) -> {
				if (isChecked) {
					checkedSymptoms.add(symptomsName);
				} else {
					checkedSymptoms.remove(symptomsName);
				}
				// The day's record is loaded, or a new one is made and keyed by currentTimestamp
				// if none exists yet.
				State state = RecordRepository.getStateByDate(currentTimestamp);
				if (state == null) {
					state = new State();
					state.setDate_day(currentTimestamp);
				}
				StringBuilder stringBuilder = new StringBuilder();
				// With no ticks, the builder stays empty and symptoms is saved as "", which clears
				// the day's symptoms.
				if (!checkedSymptoms.isEmpty()) {
					// Each unique name is turned into its code and followed by a comma. For
					// example, two names give "A,B,", and deleteCharAt then leaves "A,B".
					for (String symptoms : removeDuplicate(checkedSymptoms)) {
						stringBuilder.append(RecordRepository.getSymptomCode(symptoms));
						stringBuilder.append(",");
					}
					stringBuilder.deleteCharAt(stringBuilder.lastIndexOf(","));
				}
				state.setSymptoms(stringBuilder.toString());
				// Every single toggle saves the record, so there is no separate save step.
				RecordRepository.saveSyncData(state);
				EventTracker.trackEvent("symptom", symptomsName);
			});
		}

		/**
		 * Replaces the list's contents with its unique elements, in HashSet order, and returns the
		 * same list. Because of this, the shared checkedSymptoms may be reordered after any
		 * toggle.
		 */
		private List<String> removeDuplicate(List<String> list) {
			HashSet h = new HashSet(list);
			list.clear();
			list.addAll(h);
			return list;
		}

		@Override
		public int getItemResource(int i) {
			return R.layout.other_symptoms_sub_tab;
		}
	}

}
