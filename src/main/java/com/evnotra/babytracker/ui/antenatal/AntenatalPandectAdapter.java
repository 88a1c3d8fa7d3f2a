/*
 * Renders the antenatal overview. Each checkup row joins a record with the static AntenatalEntity
 * at index check_order minus 1. A summary card with a join button appears when the loaded summary
 * reports is_join 0. Each record's default date is compared with nextAntenatalDate to mark the
 * upcoming checkup and the past ones. Both setters must be called before rows are bound. Tapping a
 * row opens AntenatalRemindFragment for that record.
 */
package com.evnotra.babytracker.ui.antenatal;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BasePandectAdapter;
import com.evnotra.babytracker.db.Antenatal;
import com.evnotra.babytracker.db.Period;
import com.evnotra.babytracker.entity.AntenatalEntity;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.babytracker.utils.PeriodManager;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.lib.utilandview.helper.DateUtils2;

import java.util.List;

public class AntenatalPandectAdapter extends BasePandectAdapter<Antenatal> {
    /**
     * Default date of the current checkup, or 0 when there is none; rows with an equal default
     * date are styled as upcoming.
     */
    private long nextAntenatalDate;
    /**
     * Indexed by check_order minus 1, so check_order 1 reads index 0.
     */
    private List<AntenatalEntity> antenatalEntitys;

    public AntenatalPandectAdapter(Context context, List list, int typeChart) {
        super(context, list, typeChart);
    }

    @Override
    protected int getSummaryItemResource() {
        // Uses the summary layout only when a summary is loaded and is_join is 0; otherwise 0 is
        // returned in place of a layout.
        if (mSummaryPage != null && mSummaryPage.card_info.is_join == 0) {
            return R.layout.item_common_pandect_summary;
        } else {
            return 0;
        }
    }

    @Override
    protected void bindNormalViewHolder(CustomViewHolder holder, int position) {
        TextView tvCheckName = holder.getView(R.id.tv_check_name);
        TextView tvAntenatalPoint = holder.getView(R.id.tv_antenatal_point);
        TextView tvDate = holder.getView(R.id.tv_date);
        TextView tvTime = holder.getView(R.id.tv_time);
        TextView tvPoint = holder.getView(R.id.tv_point);
        Switch sRemind = holder.getView(R.id.s_remind);
        LinearLayout llNext = holder.getView(R.id.ll_next);
        LinearLayout llRoot = holder.getView(R.id.ll_root);
        TextView tvSuggest = holder.getView(R.id.tv_suggest);
        RecyclerView rv = holder.getView(R.id.rv);
        LinearLayout llPast = holder.getView(R.id.ll_past);
        Antenatal antenatal = data.get(position);
        AntenatalEntity antenatalEntity = antenatalEntitys.get(antenatal.getCheck_order() - 1);
        String date;
        // Label choice: a positive dateline covered by a period gives the pregnancy week, e.g.
        // week 12 gives "孕12周". A positive dateline with no period gives yyyy-MM-dd. A dateline of
        // 0 or less falls back to the entity's name.
        if (antenatal.getDateline() > 0) {
            Period period = PeriodManager.getInstance().getPeriodAt(antenatal.getDateline());
            if (period != null) {
                int weekNum = CommonUtils.getPregnancyWeeks(period, antenatal.getDateline());
                date = "孕" + weekNum + "周";
            } else {
                date = DateUtils2.formatMillis(antenatal.getDateline() * 1000L, "yyyy-MM-dd");
            }
        } else {
            date = antenatalEntity.getName();
        }
        // The upcoming row gets a fixed lead-in before the check name; the others get the date
        // label and a bar.
        tvCheckName.setText((nextAntenatalDate == antenatal.getDefaultDate() ? "您即将开始 " : date + "|") + antenatalEntity.getCheck_name());
        tvPoint.setText(antenatalEntity.getPoint());
        tvAntenatalPoint.setText(String.valueOf("重点: " + antenatalEntity.getPoint()));
        tvTime.setText(DateUtils2.formatMillis(DateUtils2.dayStartOf(antenatal.getCheckDateTime()) * 1000L, "MM月dd号"));
        // Both branches set visibility because holders are recycled and may carry a previous row's
        // state.
        if (!TextUtils.isEmpty(antenatal.getPic_url())) {
            rv.setAdapter(new AntenatalRemindAdapter(context, CommonUtils.parseLocalMedia(antenatal.getPic_url())));
            rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            rv.setVisibility(View.VISIBLE);
        } else {
            rv.setVisibility(View.GONE);
        }
        tvSuggest.setText(antenatal.getSuggest());
        tvSuggest.setVisibility(TextUtils.isEmpty(antenatal.getSuggest()) ? View.GONE : View.VISIBLE);
        tvDate.setText(date);
        tvPoint.setText(antenatalEntity.getPoint());
        // The switch reflects a single app-wide preference, so every row shows the same value and
        // any row's toggle changes it for all.
        sRemind.setChecked(PreferenceStore.isRemind());
        sRemind.setOnCheckedChangeListener((buttonView, isChecked) -> PreferenceStore.setRemind(isChecked));
        // On the upcoming row the next panel is shown and the key-point line hidden; other rows
        // get the reverse.
        llNext.setVisibility(nextAntenatalDate == antenatal.getDefaultDate() ? View.VISIBLE : View.GONE);
        tvAntenatalPoint.setVisibility(nextAntenatalDate == antenatal.getDefaultDate() ? View.GONE : View.VISIBLE);
        // The past section shows only for rows due before the next checkup that have a suggestion
        // or pictures. For example, default date 100, next date 200 and one picture shows it; with
        // no suggestion and no pictures it stays hidden.
        llPast.setVisibility(antenatal.getDefaultDate() < nextAntenatalDate && (!TextUtils.isEmpty(antenatal.getSuggest()) || !TextUtils.isEmpty(antenatal.getPic_url())) ? View.VISIBLE : View.GONE);
        // The context is cast to Activity, so the adapter must be built with an activity, as
        // AntenatalPandectActivity does.
        llRoot.setOnClickListener(view -> AntenatalRemindFragment.launch((Activity) AntenatalPandectAdapter.this.context, antenatal, true));
    }


    public void setNextAntenatalDate(long nextAntenatalDate) {
        this.nextAntenatalDate = nextAntenatalDate;
    }

    public void setAntenatalEntitys(List<AntenatalEntity> antenatalEntitys) {
        this.antenatalEntitys = antenatalEntitys;
    }

    @Override
    protected void bindSummaryViewHolder(CustomViewHolder holder) {
        TextView tvTitle = holder.getView(R.id.tv_title);
        tvTitle.setText("详情");
        View llSummaryCard = holder.getView(R.id.ll_summary_card);
        llSummaryCard.setVisibility(View.GONE);
        View llJoinComplete = holder.getView(R.id.ll_join_complete);
        llJoinComplete.setVisibility(View.VISIBLE);
        Button toClock = holder.getView(R.id.to_clock);
        toClock.setText("立即参与");
        TextView tvNumber = holder.getView(R.id.tv_number);
        // The count shown on the join card is the fixed text "13".
        tvNumber.setText("13");
        TextView tvNumberEnd = holder.getView(R.id.tv_number_end);
        tvNumberEnd.setText(" 次");

        toClock.setOnClickListener(v -> {
            // The tap does nothing until a listener is set through setToJoinListener.
            if (mListener != null) {
                EventTracker.trackEvent("计划总览2", "操作", "立即参与");
                mListener.toJoin();
            }
        });
    }

    @Override
    public int getItemResource(int type) {
        return R.layout.adapter_antental_pandect;
    }

}
