package com.evnotra.babytracker.ui.weeklychange.adapter;

import android.support.annotation.NonNull;

import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.entity.DynamicPosts;
import com.google.gson.JsonElement;

/**
 * Handles the unlike request. On success it clears is_useful on the captured post, then fully
 * redraws the adapter and babyAdapter when it is set.
 */
class WeeklyChangeAdpter$4
extends ToastErrorListener {
    final WeeklyChangeAdpter this$0;
    final DynamicPosts.PostDetail val$postDetail;

    WeeklyChangeAdpter$4(WeeklyChangeAdpter weeklyChangeAdpter, DynamicPosts.PostDetail postDetail) {
        this.this$0 = weeklyChangeAdpter;
        this.val$postDetail = postDetail;
    }

    public void onNext(@NonNull Object object) {
        this.onUnlikeSuccess((JsonElement)object);
    }

    public void onUnlikeSuccess(@NonNull JsonElement jsonElement) {
        this.val$postDetail.setIs_useful(0);
        this.this$0.notifyDataSetChanged();
        if (this.this$0.babyAdapter != null) {
            this.this$0.babyAdapter.notifyDataSetChanged();
        }
    }
}
