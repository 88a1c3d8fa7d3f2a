/*
 * Lists the entries of one day inside a DairyListAdapter card: time, message text, a "view full
 * content" marker when the text is cut off, and up to four thumbnails through DiaryImgAdapter.
 * Clicking the row or any thumbnail goes to onItemClick. In checklist mode, onItemClick picks a
 * screen by entry type: checklist detail, or an HCG or antenatal record looked up by date.
 * Otherwise it opens the diary detail. As in the outer adapter, the mode comes from the host
 * Activity's "isChecklist" extra.
 */
package com.evnotra.babytracker.ui.calendar.diary.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;
import com.evnotra.babytracker.db.Antenatal;
import com.evnotra.babytracker.db.HCG;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.entity.DiaryListEntity;
import com.evnotra.babytracker.sync.base.Module;
import com.evnotra.babytracker.ui.antenatal.AntenatalRemindFragment;
import com.evnotra.babytracker.ui.calendar.diary.fragment.DiaryDetailFragment;
import com.evnotra.babytracker.ui.hcgmonitor.view.HCGMonitorInfoActivity;
import com.evnotra.babytracker.utils.GridSpacingItemDecoration;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.lib.utilandview.helper.DisplayUtils;
import com.evnotra.lib.utilandview.helper.ToastUtils;

import java.util.List;

public class DiaryListItemAdapter extends SimpleRecyclerviewAdapter<DiaryListEntity.ListBean> {

    public DiaryListItemAdapter(Context context, @Nullable List<DiaryListEntity.ListBean> data) {
        super(context, data);
    }

    @Override
    public int getItemResource(int i) {
        return R.layout.adapter_diary_list_item;
    }

    @Override
    protected void onBindHolder(CustomViewHolder holder, int position) {
        TextView tvTime = (TextView) holder.getView(R.id.tv_time);
        TextView tvContent = (TextView) holder.getView(R.id.tv_content);
        TextView tv_end = (TextView) holder.getView(R.id.tv_end);
        // The tail text is fixed: a black ellipsis followed by the "view full content" label.
        tv_end.setText(Html.fromHtml("<font color = '#000000'>...</font>" + "[查看完整内容]"));
        RecyclerView rvImg = (RecyclerView) holder.getView(R.id.rv_img);
        View vLine = holder.getView(R.id.v_line);

        // Captured as final so the click lambdas below open this entry and not the one at the
        // position when the click happens.
        final DiaryListEntity.ListBean item = data.get(position);
        holder.itemView.setOnClickListener(v -> {
            DiaryListItemAdapter.this.onItemClick(item);
        });
        // diary_time is in seconds; it is converted to milliseconds and shown as a time of day
        // only.
        tvTime.setText(DateUtils2.formatMillis(item.getDiary_time() * 1000L, "HH:mm:ss"));
        tvContent.setText(item.getMessage());
        tvContent.setVisibility(TextUtils.isEmpty(item.getMessage()) ? View.GONE : View.VISIBLE);

        // getLayout is only ready after the TextView has been laid out, so the ellipsis check is
        // posted. It checks whether the last line was cut, then stores the result on the item and
        // updates the marker.
        tvContent.post(() -> {
            Layout layout = tvContent.getLayout();
            boolean showAll = false;
            if (layout != null) {
                int lines = tvContent.getLineCount();
                int ellipsisCount = layout.getEllipsisCount(lines - 1);
                if (ellipsisCount > 0) {
                    //有未显示全的内容...
                    showAll = true;
                }
            }
            item.setShowAll(showAll);
            tv_end.setVisibility(showAll ? View.VISIBLE : View.GONE);

        });

        // Until the posted check runs, the marker follows the value an earlier check stored on
        // this item.
        tv_end.setVisibility(item.isShowAll() ? View.VISIBLE : View.GONE);

        if (item.getImg() != null && item.getImg().size() > 0) {
            // A recycled RecyclerView keeps its decoration, so it is added only once.
            if (rvImg.getItemDecorationCount() == 0)
                rvImg.addItemDecoration(new GridSpacingItemDecoration(4, DisplayUtils.dpToPx(4.0F), false));
            // Four columns match DiaryImgAdapter's four-cell cap, so the thumbnails fit in one
            // row.
            rvImg.setLayoutManager(new GridLayoutManager(context, 4, LinearLayoutManager.VERTICAL, false));
            DiaryImgAdapter imgAdapter = new DiaryImgAdapter(context, item.getImg());
            rvImg.setAdapter(imgAdapter);
            // Freezing the grid makes it ignore scroll requests inside the card.
            rvImg.setLayoutFrozen(true);
            // Tapping a thumbnail does the same as tapping the row.
            imgAdapter.setOnItemClickListener((itemView, position1) -> DiaryListItemAdapter.this.onItemClick(item));
            rvImg.setVisibility(View.VISIBLE);
        } else {
            rvImg.setVisibility(View.GONE);
        }
        // The divider is hidden on the last entry but keeps its space, because INVISIBLE still
        // takes part in layout.
        vLine.setVisibility(position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Type 1 opens the checklist detail by id. Types 2 and 3 look up the HCG or antenatal record
     * in the repository by date_ms, and show a toast asking to sync first when nothing is found.
     * Any other type opens nothing, but the event is still tracked.
     */
    private void onItemClick(DiaryListEntity.ListBean item) {
        if (isChecklist()) {
            switch (item.getType()) {
                case 1:
                    DiaryDetailFragment.launchChecklist(context, item.getId());
                    break;
                case 2:
                    HCG hcg = (HCG) RecordRepository.getRecordByDate(Module.HCG, item.getDate_ms());
                    if (hcg != null) {
                        HCGMonitorInfoActivity.launch(context, hcg);
                    } else {
                        ToastUtils.showToast("没有找到这条数据, 请先同步");
                    }
                    break;
                case 3:
                    Antenatal antenatal = (Antenatal) RecordRepository.getRecordByDate(Module.Antenatal, item.getDate_ms());
                    if (antenatal != null) {
                        // Casts context to Activity for this screen, as isChecklist also requires.
                        AntenatalRemindFragment.launch((Activity) context, antenatal);
                    } else {
                        ToastUtils.showToast("没有找到这条数据, 请先同步");
                    }
                    break;
            }
            EventTracker.trackEvent("reports", "查看详情");
        } else {
            DiaryDetailFragment.launch(context, item.getId());
            EventTracker.trackEvent("diary", "查看详情");
        }

    }


    private boolean isChecklist() {
        // Same mode check as in DairyListAdapter, read from the host Activity's intent on each
        // call.
        return ((Activity) context).getIntent().getBooleanExtra("isChecklist", false);
    }
}
