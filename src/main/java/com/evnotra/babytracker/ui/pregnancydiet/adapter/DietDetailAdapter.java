/*
 * Renders the sections of a diet detail page as list rows: a plain text section, an auto-scrolling
 * advert, or a recommendation card with a picture and a go button. getItemViewType picks the kind,
 * and getView hands it to a builder that reuses a recycled view of that kind. setCookMode switches
 * the status labels between an eating and a cooking wording. Tapping a recommendation's button
 * opens its url in a web view and logs an event.
 */
package com.evnotra.babytracker.ui.pregnancydiet.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.AbsListAdapter;
import com.evnotra.babytracker.entity.DietDetailItem;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.babytracker.views.AutoScrollADDisplayer;

import java.util.List;

public class DietDetailAdapter extends AbsListAdapter<DietDetailItem.DietNode> {

    /**
     * Read only in bindSubtitle; false picks the eating wording and true the cooking wording.
     */
    private boolean cookMode;

    public DietDetailAdapter(Context context, @NonNull List<DietDetailItem.DietNode> items) {
        super(context, items);
    }

    @Override
    public int getItemViewType(int position) {
        DietDetailItem.DietNode item = getItem(position);
        boolean isAdNode = item.isAdNode();
        boolean isRecommendNode = !isAdNode && !TextUtils.isEmpty(item.pic);
        int type = 0;
        if (isAdNode) {
            type = 1;
        } else if (isRecommendNode) {
            type = 2;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct values getItemViewType returns, since the list keeps
        // one recycle pool per type index 0 to 2.
        return 3;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        DietDetailItem.DietNode item = getItem(position);

        View v = null;
        switch (getItemViewType(position)) {
            case 0:
                v = createNodeView(convertView, parent, item);
                break;
            case 1:
                v = createAdView(convertView, item);
                break;
            case 2:
                v = createRecommendView(convertView, parent, item);
                break;
            default:
                v = convertView;
                break;
        }

        return v;
    }

    @NonNull
    private View createAdView(View convertView, DietDetailItem.DietNode item) {
        AutoScrollADDisplayer displayer;
        // Only a new displayer is given its advert; a recycled one is returned unchanged and keeps
        // the advert it was built with.
        if (convertView == null) {
            displayer = new AutoScrollADDisplayer(context);
            displayer.setAdvertise(DietDetailItem.DietNode.formAdNode(item));
            convertView = displayer;
        }
        return convertView;
    }

    @NonNull
    private View createNodeView(View convertView, ViewGroup parent, DietDetailItem.DietNode item) {
        ViewHolder holder;
        View v;
        // The holder is stored as the view's tag, so a recycled row skips inflation and the view
        // lookups.
        if (convertView == null) {
            v = inflater.inflate(R.layout.item_diet_node, parent, false);
            holder = new ViewHolder(v);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }
        bindNode(holder, item);
        return v;
    }

    @NonNull
    private View createRecommendView(View convertView, ViewGroup parent, DietDetailItem.DietNode item) {
        View v;
        ReViewHolder holder;
        if (convertView == null) {
            v = inflater.inflate(R.layout.adapter_diet_recommend, parent, false);
            holder = new ReViewHolder(v);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ReViewHolder) v.getTag();
        }

        holder.tvTitle.setText(item.title);
        ImageLoader.with(context)
                .load(item.pic)
                .into(holder.iv);
        // The listener is set on every bind, so the captured item is the row shown now and not the
        // one the view was first built for.
        holder.tvGo.setOnClickListener(v1 -> onGoClick(item, v1));
        return v;
    }

    private void onGoClick(DietDetailItem.DietNode dietDetailItem, View v) {
        WebViewFragment.launch(context, dietDetailItem.url);
        EventTracker.trackEvent("什么不能吃", "功能页", "查看菜谱详情");
    }

    private void bindNode(ViewHolder holder, DietDetailItem.DietNode item) {
        if (item == null) return;
        holder.tvTitle.setText(item.title);
        bindSubtitle(holder.tvSubtitle, item.sub_title);
        holder.tvContent.setText(item.content);
    }

    /**
     * Does not refresh the list itself; only rows bound after the call use the new wording.
     */
    public void setCookMode(boolean cookMode) {
        this.cookMode = cookMode;
    }

    private void bindSubtitle(TextView tvSubtitle, String sub_title) {
        // Empty or null hides the label. Text "1", "2" or "3" sets the matching label with the
        // allow, forbid or attention icon on the left, and any other text hides it. Example: "2"
        // with cookMode false shows the forbid icon and the eating wording.
        if (TextUtils.isEmpty(sub_title)) {
            tvSubtitle.setVisibility(View.GONE);
        } else {
            tvSubtitle.setVisibility(View.VISIBLE);
            if (sub_title.equals(String.valueOf(1))) {
                tvSubtitle.setText(cookMode ? "能做" : "能吃");
                tvSubtitle.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.common_icon16_allow), null, null, null);
            } else if (sub_title.equals(String.valueOf(2))) {
                tvSubtitle.setText(cookMode ? "不能做" : "不能吃");
                tvSubtitle.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.common_icon16_forbid), null, null, null);
            } else if (sub_title.equals(String.valueOf(3))) {
                tvSubtitle.setText(cookMode ? "慎做" : "慎吃");
                tvSubtitle.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.common_icon16_attention), null, null, null);
            } else {
                tvSubtitle.setVisibility(View.GONE);
            }

        }

    }

    static class ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_subtitle)
        TextView tvSubtitle;
        @BindView(R.id.tv_content)
        TextView tvContent;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class ReViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.iv)
        ImageView iv;
        @BindView(R.id.tv_go)
        TextView tvGo;

        ReViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
