// Stand-in for LRecyclerView (com.github.jdsjlzx, not served): a RecyclerView with pull-to-refresh, header and
// footer views and a load-more footer.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

/** LRecyclerView without pull-to-refresh (an outer SwipeRefreshLayout refreshes it). */
public class LuRecyclerView extends LRecyclerView {
    public LuRecyclerView(Context context) {
        this(context, null);
    }

    public LuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPullRefreshEnabled(false);
    }
}
