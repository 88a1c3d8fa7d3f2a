/*
 * Adapter for the recording-recommendation card grid. Each item shows the user name, a cover image
 * with rounded corners and a circular avatar, all loaded through ImageLoader. Tapping a card logs
 * an event that includes its grid position and opens the record's detail page in a web view. View
 * lookup is left to ButterKnife through the nested ViewHolder, so the layout must contain the
 * three bound ids.
 */
package com.evnotra.babytracker.ui.record;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ServerUrls;
import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.base.SimpleButterKnifeAdapter;
import com.evnotra.babytracker.entity.RecordRecommend;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.lib.utilandview.helper.DisplayUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.List;

/**
 * 录音-推荐card adapter
 */

public class RecordRecommendAdapter extends SimpleButterKnifeAdapter<RecordRecommend.NewListBean, RecordRecommendAdapter.ViewHolder> {

    public RecordRecommendAdapter(Context context, @Nullable List<RecordRecommend.NewListBean> data) {
        super(context, data);
    }

    @Override
    protected ViewHolder getViewHolderInstance(View convertView, int viewType) {
        return new ViewHolder(convertView);
    }

    @Override
    protected void onBindHolder(final ViewHolder holder, final int position, @Nullable final RecordRecommend.NewListBean listBean) {
        holder.tvName.setText(listBean.getUsername());
        // The cover corners are 4 dp, converted to pixels for the current screen density before
        // the transform is built.
        ImageLoader.with(context)
                .load(listBean.getCover_pic())
                .transform(new RoundedCorners(DisplayUtils.dpToPx(4.0F)))
                .into(holder.iv);
        ImageLoader.with(context)
                .load(listBean.getAvatar())
                .circleCrop()
                .into(holder.ivAvatar);
        holder.itemView.setOnClickListener(v -> {
            // The position is the one captured when the item was bound, so the fourth card logs
            // "录音推荐九宫格位置3".
            EventTracker.trackEvent("社区", "社区首页", "录音推荐九宫格位置" + position);
            // The record's page URL is the record detail URL followed by the item id.
            WebViewFragment.launch(context, ServerUrls.yunjiRecordDetailUrl + listBean.getId());
        });
    }

    @Override
    public int getItemResource(int i) {
        return R.layout.adapter_record_recommend;
    }

    /**
     * Its fields are filled by the generated binding class when the constructor runs, so they can
     * be used in onBindHolder right away.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.iv)
        ImageView iv;
        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;

        ViewHolder(View holder) {
            super(holder);
            ButterKnife.bind(this, holder);
        }
    }
}
