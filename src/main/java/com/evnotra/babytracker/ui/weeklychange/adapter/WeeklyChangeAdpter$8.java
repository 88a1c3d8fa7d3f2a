/*
 * Removes one feed row once its server request succeeds: onNext casts the result and passes it on,
 * and onHiddenAdRemoved drops the row at the captured position from the outer adapter.
 */
package com.evnotra.babytracker.ui.weeklychange.adapter;

import com.evnotra.babytracker.api.ToastErrorListener;
import com.google.gson.JsonElement;

class WeeklyChangeAdpter$8
extends ToastErrorListener {
    final WeeklyChangeAdpter this$0;
    final int val$position;

    WeeklyChangeAdpter$8(WeeklyChangeAdpter weeklyChangeAdpter, int n) {
        this.this$0 = weeklyChangeAdpter;
        this.val$position = n;
    }

    public void onNext(Object object) {
        this.onHiddenAdRemoved((JsonElement)object);
    }

    public void onHiddenAdRemoved(JsonElement jsonElement) {
        // The row is removed by the position captured at construction, so that position must still
        // point at the same item.
        this.this$0.data.remove(this.val$position);
        this.this$0.notifyItemRemoved(this.val$position);
    }
}
