/*
 * Screen for one calendar day's emotion records: the top grid lists the records saved for that
 * day, and the bottom grid offers twelve emotions to add. The day comes from the timeMills intent
 * extra set by the launch methods. initRv must run before initRvEmotion, because the selection
 * handler writes through the record adapter and layout manager that initRv creates. Adding or
 * deleting a record keeps the top grid's column count between 1 and 5 and switches between the
 * grid and the no-record text.
 */
package com.evnotra.babytracker.ui.calendar.emotion;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseFragment;
import com.evnotra.babytracker.db.Emotion;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.sync.base.Module;
import com.evnotra.babytracker.ui.other.CommonActivity;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.lib.utilandview.helper.DateUtils2;

import java.util.List;

public class EmotionFragment extends BaseFragment {

    @BindView(R.id.tv_no_record) TextView tvNoRecord;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.rv) RecyclerView rv;
    @BindView(R.id.rv_select) RecyclerView rvSelect;
    /**
     * Selected day in milliseconds, read from the intent, or 0 when the extra is absent. Record
     * datelines are in seconds, so this value is divided by 1000 wherever the two meet.
     */
    private long timeMills;
    private EmotionAdapter adapter;
    private GridLayoutManager layoutManager;

    @Override protected int getLayoutResource() {
        return R.layout.fragment_emotion;
    }

    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        timeMills = context.getIntent().getLongExtra("timeMills", 0);

        initRv();
        initRvEmotion();
    }

    private void initRvEmotion() {
        // Vertical scrolling is turned off and auto-measure turned on, so the grid sizes to its
        // content instead of scrolling inside its own bounds.
        GridLayoutManager manager = new GridLayoutManager(context, 2) {
            @Override public boolean canScrollVertically() {
                return false;
            }
        };
        manager.setAutoMeasureEnabled(true);
        rvSelect.setLayoutManager(manager);
        EmotionSelectAdapter adapter = new EmotionSelectAdapter(context, null);
        rvSelect.setAdapter(adapter);
        // Order matters: the label at position p stands for emotion type p + 1, the same numbering
        // EmotionResources uses, so inserting or reordering labels changes which type gets saved.
        adapter.add("兴奋");
        adapter.add("很糟糕");
        adapter.add("快乐");
        adapter.add("伤心");
        adapter.add("惊喜");
        adapter.add("愤怒");
        adapter.add("自信");
        adapter.add("烦躁");
        adapter.add("积极");
        adapter.add("大起大落");
        adapter.add("平静");
        adapter.add("多虑");

        adapter.setOnItemClickListener((view, position) -> {
            Emotion emotion = new Emotion();
            emotion.setEmotion(position + 1);
            emotion.setDateline(getDayTime());
            RecordRepository.saveSyncData(emotion);
            this.adapter.add(emotion);
            // Columns grow with the record count until they reach 5. For example, 2 records sit in
            // 2 columns, and adding one gives 3 items and 3 columns; at 7 items the span stays at
            // 5.
            if (layoutManager.getSpanCount() < 5) {
                layoutManager.setSpanCount(this.adapter.getItemCount() > 5 ? 5 : this.adapter.getItemCount());
            }
            tvNoRecord.setVisibility(View.GONE);
            rv.setVisibility(View.VISIBLE);

        });
    }

    // Start of the selected day plus the current time of day, in seconds.
    private long getDayTime() {
        // Example: a current time of 14:30 local gives a nowOffset of 52200 seconds, so the record
        // gets the selected day's start plus 52200, which is the current clock time on the
        // selected day.
        long now =System.currentTimeMillis() / 1000;
        long nowOffset = now - DateUtils2.dayStartSeconds(now);
        long offset = DateUtils2.dayStartSeconds(timeMills / 1000);
        return nowOffset + offset;
    }

    @SuppressLint("SetTextI18n") private void initRv() {
        List<Emotion> emotions =
                RecordRepository.getRecordsOnDay(Module.Emotion, timeMills);

        int spanCount = emotions.size();
        // Columns equal the record count capped at 5, with 1 for an empty day because
        // GridLayoutManager rejects a span below 1. For example, 3 records give 3 columns and 8
        // give 5.
        spanCount = spanCount > 5 ? 5 : spanCount == 0 ? 1 : spanCount;

        layoutManager = new GridLayoutManager(this.context, spanCount) {
            @Override public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setAutoMeasureEnabled(true);
        rv.setLayoutManager(layoutManager);
        // The lambda reads the adapter field only when a delete happens, after the assignment
        // below has finished. It runs after the item is removed, so a count of 0 means the day is
        // now empty. The span is only adjusted while it is below 5.
        adapter = new EmotionAdapter(this.context, null, () -> {
            int itemCount = adapter.getItemCount();
            if (itemCount == 0) {
                tvNoRecord.setVisibility(View.VISIBLE);
                rv.clearAnimation();
                rv.setVisibility(View.GONE);
                rv.requestLayout();
            } else {
                if (layoutManager.getSpanCount() < 5) {
                    layoutManager.setSpanCount(itemCount > 5 ? 5 : itemCount);
                }
            }
            EventTracker.trackEvent("emotion", "删除情绪");
        });
        adapter.addAll(emotions);
        rv.setAdapter(adapter);

        // Only one of the grid and the no-record text stays visible, depending on whether the day
        // has any records.
        if (adapter.getItemCount() > 0) {
            tvNoRecord.setVisibility(View.GONE);
        } else {
            rv.setVisibility(View.GONE);
        }

        if (isToday()) {
            tvTitle.setText("今日情绪");
        } else {
            tvTitle.setText(DateUtils2.formatMillis(timeMills, "MM月dd日") + "情绪");
        }

    }

    /**
     * Compares the start of today with the start of the selected day, both in seconds, so any time
     * within the same day counts as today.
     */
    private boolean isToday() {
        long dayTime = System.currentTimeMillis() / 1000;
        long offset = DateUtils2.dayStartSeconds(dayTime);
        long timeStart = DateUtils2.dayStartSeconds(timeMills / 1000);
        return offset == timeStart;
    }

    /**
     * Both launch methods store the day under the timeMills key that onViewCreated reads back.
     */
    public static void launch(Context context, long timeMills) {
        Intent intent = new Intent();
        intent.putExtra("timeMills", timeMills);
        CommonActivity.launch(context, EmotionFragment.class, intent);
    }

    public static void launchActivityForResult(Activity activity, long timeMills, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("timeMills", timeMills);
        CommonActivity.launchActivityForResult(activity, EmotionFragment.class, intent, requestCode);
    }
}
