/*
 * Fills the pregnancy diet summary list by implementing the BasePandectAdapter hooks. Normal rows
 * come from the adapter's data list and show a weekday label, a date and a record string. The
 * summary row draws three counters from the PregnancyDietPandect handed in through
 * setPregnancyDietPandect. If the list is empty, the summary block is hidden; if no summary object
 * has been set, the counter texts are left as they were.
 */
package com.evnotra.babytracker.ui.pregnancydiet.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BasePandectAdapter;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;
import com.evnotra.babytracker.entity.PregnancyDietPandect;
import com.evnotra.lib.utilandview.helper.DateUtils2;

import java.util.List;

/**
 * 孕期饮食总结adapter
 */
public class PregnancyDietPandectAdapter extends BasePandectAdapter<PregnancyDietPandect.PandectContent> {

    /**
     * Source of the three summary counters; it stays null until setPregnancyDietPandect is called.
     */
    private PregnancyDietPandect mPregnancyDietPandect;
    public PregnancyDietPandectAdapter(Context context, List data, int type) {
        super(context, data, type);
    }

    /**
     * Only stores the object and requests no redraw, so the counters change the next time the
     * summary holder is bound.
     */
    public void setPregnancyDietPandect(PregnancyDietPandect pregnancyDietPandect) {
        mPregnancyDietPandect = pregnancyDietPandect;
    }

    @Override
    protected void bindNormalViewHolder(SimpleRecyclerviewAdapter.CustomViewHolder holder, int position) {
        PregnancyDietPandect.PandectContent content = data.get(position);
        TextView weekTextView = (TextView) holder.getView(R.id.tv_week);
        TextView dayTextView = (TextView) holder.getView(R.id.tv_day);
        TextView contentTextView = (TextView) holder.getView(R.id.tv_content);
        weekTextView.setText(content.getWeek_day());
        // getDate is treated as a timestamp and shown as year-month-day, for example four-digit
        // year, then two-digit month and day.
        dayTextView.setText(DateUtils2.formatTimestamp("yyyy-MM-dd", content.getDate()));
        // The record value fills the placeholder in the query_diet_record string resource.
        contentTextView.setText(context.getString(R.string.query_diet_record, content.getRecords()));
    }

    @Override
    protected String getNoDataTitle() {
        return "总结";
    }

    @Override
    protected int getSummaryItemResource() {
        return R.layout.item_common_pandect_summary;
    }

    @Override
    protected void bindSummaryViewHolder(SimpleRecyclerviewAdapter.CustomViewHolder holder) {
        LinearLayout llAll = (LinearLayout) holder.getView(R.id.ll_all);
        // A null or empty list hides the whole summary block, even when a summary object is set,
        // so counters never show without rows.
        if (data == null || data.size() == 0) {
            llAll.setVisibility(View.GONE);
            return;
        }
        llAll.setVisibility(View.VISIBLE);

        ((TextView)holder.getView(R.id.tv_title)).setText("总结");

        if (mPregnancyDietPandect != null) {
            // Each counter turns the number into text by concatenating it with "" and pairs it
            // with a unit and a label; for example, a diet_query of 12 gives the value "12" with
            // unit "次".
            CharSequence chars = getDataPanelTxt(context,
                    mPregnancyDietPandect.getDiet_query() + "", "次", "查询什么不能吃");
            ((TextView)holder.getView(R.id.tv_left)).setText(chars);
            chars = getDataPanelTxt(context,
                    mPregnancyDietPandect.getShare() + "", "次", "分享食谱");
            ((TextView)holder.getView(R.id.tv_midder)).setText(chars);
            chars = getDataPanelTxt(context,
                    mPregnancyDietPandect.getBeyond_per() + "", "%", "超越妈妈数");
            ((TextView)holder.getView(R.id.tv_right)).setText(chars);
        }
    }

    @Override
    public int getItemResource(int position) {
        // Every normal row uses the same layout, whatever its position.
        return R.layout.item_pregnancy_diet_pandect;
    }
}
