/*
 * Adapter for keyword tags, each written as #text#. Items whose cj_content is empty show the
 * keyword and, when tapped, log an event and open the keyword's URL in a web view. Other items
 * show cj_content and get no click listener.
 */
package com.evnotra.babytracker.ui.post.detail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;
import com.evnotra.babytracker.entity.PostDetail;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.utils.EventTracker;

import java.util.List;

public class SignTextAdapter extends SimpleRecyclerviewAdapter<PostDetail.Keywords> {

    private boolean isDt;

    public SignTextAdapter(Context context, List<PostDetail.Keywords> data, boolean isDt) {
        super(context, data);
        this.isDt = isDt;
    }

    @Override
    public int getItemViewType(int position) {
        // View type 0 for empty or null cj_content (TextUtils.isEmpty counts null as empty), 1
        // otherwise.
        if (TextUtils.isEmpty(data.get(position).getCj_content())) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemResource(int position) {
        // An argument of 0 selects adapter_sign; any other value selects the gray layout.
        if (position == 0) {
            return R.layout.adapter_sign;
        }
        return R.layout.adapter_sign_gray;
    }

    @Override
    protected void onBindHolder(CustomViewHolder holder, int position) {
        final PostDetail.Keywords keywords = data.get(position);
        TextView tvSign = (TextView) holder.getView(R.id.tv_sign);
        if (getItemViewType(position) == 0) {
            tvSign.setText(String.format("#%s#", keywords.getKeyword()));
            tvSign.setOnClickListener(v -> {
                // The event label depends on isDt, which is fixed at construction.
                EventTracker.trackEvent("社区", isDt ? "动态详情页" : "社区帖子", "可点击标签");
                WebViewFragment.launch(context, keywords.getUrl());
            });
        } else {
            tvSign.setText(String.format("#%s#", keywords.getCj_content()));
        }
    }
}
