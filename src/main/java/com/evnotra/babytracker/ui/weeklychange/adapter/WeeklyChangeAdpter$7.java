package com.evnotra.babytracker.ui.weeklychange.adapter;

import com.evnotra.babytracker.api.ToastErrorListener;
import com.google.gson.JsonElement;

/**
 * Handles the history-removal request. On success it removes the row at the position captured when
 * the removal was confirmed.
 */
class WeeklyChangeAdpter$7
extends ToastErrorListener {
    final WeeklyChangeAdpter this$0;
    final int val$position;

    WeeklyChangeAdpter$7(WeeklyChangeAdpter weeklyChangeAdpter, int n) {
        this.this$0 = weeklyChangeAdpter;
        this.val$position = n;
    }

    public void onNext(Object object) {
        this.onHistoryDeleted((JsonElement)object);
    }

    public void onHistoryDeleted(JsonElement jsonElement) {
        this.this$0.remove(this.val$position);
    }
}
