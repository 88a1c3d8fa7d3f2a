/*
 * Binds post-detail keywords as "#text#" tags. An item whose cj_content is empty gets view type 0
 * and the adapter_sign layout, shows its keyword, and on tap logs an event and opens its URL in a
 * web view. Any other item gets type 1 and the gray layout, shows cj_content instead, and gets no
 * click listener.
 */
package com.evnotra.babytracker.ui.post.detail;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;
import com.evnotra.babytracker.entity.PostDetail;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.utils.EventTracker;

import java.util.List;

/**
 * 标签adapter
 */

class SignTextAdapter extends SimpleRecyclerviewAdapter<PostDetail.Keywords> {
    /**
     * Only picks the event's page label: "动态详情页" when true, "社区帖子" when false.
     */
    private boolean isDt;

    SignTextAdapter(Context context, List<PostDetail.Keywords> data, boolean isDt) {
        super(context, data);
        this.isDt = isDt;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty or null cj_content means a clickable keyword tag (0); any text there makes a
        // plain gray tag (1).
        return TextUtils.isEmpty(data.get(position).getCj_content()) ? 0 : 1;
    }

    @Override
    protected void onBindHolder(CustomViewHolder holder, int position) {
        PostDetail.Keywords model = data.get(position);
        if (getItemViewType(position) == 0) {
            TextView tv = holder.getView(R.id.tv_sign);
            tv.setText(String.format("#%s#", model.getKeyword()));
            tv.setOnClickListener(v -> {
                EventTracker.trackEvent("社区", isDt ? "动态详情页" : "社区帖子", "可点击标签");
                WebViewFragment.launch(context, model.getUrl());
            });
        } else {
            TextView tv = holder.getView(R.id.tv_sign);
            tv.setText(String.format("#%s#", model.getCj_content()));
        }
    }

    @Override
    public int getItemResource(int i) {
        // The view type from getItemViewType maps straight to a layout, so the two tag kinds never
        // share a view.
        return i == 0 ? R.layout.adapter_sign : R.layout.adapter_sign_gray;
    }
}
