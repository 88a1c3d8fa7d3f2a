/*
 * Renders each DiaryListData as a day card in a RecyclerView: a year header, a title, a nested
 * DiaryListItemAdapter holding the day's entries, and empty-state or placeholder parts. The host
 * Activity's "isChecklist" intent extra switches the card between diary and checklist mode, which
 * changes colors, images, prompt text and what the record button opens. yearMap persists across
 * binds and decides which card shows the year header.
 */
package com.evnotra.babytracker.ui.calendar.diary.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.SimpleButterKnifeAdapter;
import com.evnotra.babytracker.ui.calendar.diary.DiaryListData;
import com.evnotra.babytracker.ui.calendar.diary.fragment.ChecklistPublishFragment;
import com.evnotra.babytracker.ui.calendar.diary.fragment.DiaryPublishFragment;
import com.evnotra.babytracker.utils.EventTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DairyListAdapter extends SimpleButterKnifeAdapter<DiaryListData, DairyListAdapter.ViewHolder> {
    /**
     * Maps a year string to the diary_time of the first card bound for that year; only the card
     * with that time shows the year label afterwards.
     */
    private Map<String, Integer> yearMap = new HashMap<>();

    public DairyListAdapter(Context context, @Nullable List<DiaryListData> data) {
        super(context, data);
    }

    @Override
    protected void onBindHolder(ViewHolder holder, final int position, @Nullable final DiaryListData item) {
        if (item == null) {
            return;
        }

        holder.tvYear.setText(item.getYear());
        holder.tvTitle.setText(item.getTitle());

        //到了新的一年,就显示
        Integer yearIndex = yearMap.get(item.getYear());

        // Cards from the current year never show a year label.
        if (item.isThisYear()) {
            holder.tvYear.setVisibility(View.GONE);
        } else {
            //新的一年
            if (yearIndex == null) {
                // The first card bound for a past year claims the header. Example: cards with
                // times 200 and 100 in one year; if 200 binds first, it stores 200, so 100 hides
                // its label, and rebinding 200 shows it again.
                yearMap.put(item.getYear(), item.getListBean().getDiary_time());
                holder.tvYear.setVisibility(View.VISIBLE);
            } else {
                //须为第一个item
                if (yearIndex.equals(item.getListBean().getDiary_time())) {
                    holder.tvYear.setVisibility(View.VISIBLE);
                } else {
                    holder.tvYear.setVisibility(View.GONE);
                }
            }
        }
        // The record button appears only on a card for today that sits at position 0.
        if (item.isToday() && position == 0) {
            holder.ll.setVisibility(View.VISIBLE);
        } else {
            holder.ll.setVisibility(View.GONE);
        }

        // The mode is read when the button is clicked, not when the card is bound.
        holder.ll.setOnClickListener(v -> {
            if (isChecklist()) {
                ChecklistPublishFragment.launch(context, 0, System.currentTimeMillis() / 1000L);
                EventTracker.trackEvent("reports", "列表页记录");
            } else {
                DiaryPublishFragment.launch(context);
                EventTracker.trackEvent("diary", "列表页记录");
            }
        });

        // A new nested adapter and layout manager are created on every bind. When there are no
        // entries, or noData is set, the bottom spacer replaces the list.
        if (item.getList().size() > 0 && !item.isNoData()) {
            holder.rv.setAdapter(new DiaryListItemAdapter(context, item.getList()));
            LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            // Auto-measure lets the nested list wrap its content height inside the card.
            manager.setAutoMeasureEnabled(true);
            holder.rv.setLayoutManager(manager);
            holder.rv.setVisibility(View.VISIBLE);
            holder.vBottom.setVisibility(View.GONE);
        } else {
            holder.rv.setVisibility(View.GONE);
            holder.vBottom.setVisibility(View.VISIBLE);
        }
        holder.ivEmpty.setVisibility(item.isEmpty() ? View.VISIBLE : View.GONE);
        // Checklist mode swaps in its own text colors, drawables and prompt text.
        if (isChecklist()) {
            holder.tvYear.setTextColor(0xFFFFFFFF);
            holder.tvTitle.setTextColor(0xFF9A9AE9);
            holder.tvDes.setTextColor(0xFFAFAFE4);
            holder.ll.setBackgroundResource(R.drawable.shape_purple_corners_8);
            holder.ivBg.setBackgroundResource(R.drawable.rl_qtjcd_bg_qp);
            holder.ivCamera.setImageResource(R.drawable.rl_xfj_icon_ydjl_zs);

            holder.ivEmpty.setImageResource(R.drawable.rl_xfj_bg_kjcd);
            holder.tvDes.setText("点击录入报告，永久存档随时查看。快拍照存档吧……");
        }
    }

    private boolean isChecklist() {
        // Casts context to Activity, so this adapter needs an Activity context or the cast throws.
        // The extra is read again on each call.
        return ((Activity) context).getIntent().getBooleanExtra("isChecklist", false);
    }

    @Override
    public int getItemResource(int viewType) {
        return R.layout.adapter_diary_list;
    }

    @Override
    protected ViewHolder getViewHolderInstance(View view, int viewType) {
        return new ViewHolder(view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_year)
        TextView tvYear;
        @BindView(R.id.tv_des)
        TextView tvDes;
        @BindView(R.id.iv_camera)
        ImageView ivCamera;
        @BindView(R.id.ll)
        LinearLayout ll;
        @BindView(R.id.rv)
        RecyclerView rv;
        @BindView(R.id.iv_empty)
        ImageView ivEmpty;
        @BindView(R.id.iv_bg)
        ImageView ivBg;
        @BindView(R.id.v_bottom)
        View vBottom;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
