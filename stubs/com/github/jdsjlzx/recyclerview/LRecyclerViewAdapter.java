// Stand-in for LRecyclerView (com.github.jdsjlzx, not served): a RecyclerView with pull-to-refresh, header and
// footer views and a load-more footer.
package com.github.jdsjlzx.recyclerview;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** Wraps the caller's adapter: header views, its items, footer views, then the load-more footer. */
public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1000;
    private static final int TYPE_LOAD_MORE = Integer.MIN_VALUE + 2000;

    private final RecyclerView.Adapter mInnerAdapter;
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();
    private View mLoadMoreFooter;

    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onChanged() { notifyDataSetChanged(); }
            @Override public void onItemRangeChanged(int start, int count) { notifyItemRangeChanged(start + getHeaderViewsCount(), count); }
            @Override public void onItemRangeChanged(int start, int count, Object payload) { notifyItemRangeChanged(start + getHeaderViewsCount(), count, payload); }
            @Override public void onItemRangeInserted(int start, int count) { notifyItemRangeInserted(start + getHeaderViewsCount(), count); }
            @Override public void onItemRangeRemoved(int start, int count) { notifyItemRangeRemoved(start + getHeaderViewsCount(), count); }
            @Override public void onItemRangeMoved(int from, int to, int count) { notifyDataSetChanged(); }
        });
    }

    public RecyclerView.Adapter getInnerAdapter() { return mInnerAdapter; }
    public int getHeaderViewsCount() { return mHeaderViews.size(); }
    public int getFooterViewsCount() { return mFooterViews.size(); }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        mFooterViews.add(view);
        notifyDataSetChanged();
    }

    /** Removes the footer views added by the caller. */
    public void removeFooterView() {
        mFooterViews.clear();
        notifyDataSetChanged();
    }

    /** Set by the list: the view shown after everything else while load-more is on (null: none). */
    void setLoadMoreFooter(View footer) {
        if (mLoadMoreFooter == footer) return;
        mLoadMoreFooter = footer;
        notifyDataSetChanged();
    }

    public boolean isHeader(int position) { return position < mHeaderViews.size(); }

    public boolean isFooter(int position) {
        return position >= mHeaderViews.size() + mInnerAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return mHeaderViews.size() + mInnerAdapter.getItemCount() + mFooterViews.size() + (mLoadMoreFooter != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int inner = mInnerAdapter.getItemCount();
        if (position < mHeaderViews.size()) return TYPE_HEADER + position;
        position -= mHeaderViews.size();
        if (position < inner) return mInnerAdapter.getItemViewType(position);
        position -= inner;
        if (position < mFooterViews.size()) return TYPE_FOOTER + position;
        return TYPE_LOAD_MORE;
    }

    @Override
    public long getItemId(int position) {
        int p = position - mHeaderViews.size();
        return p >= 0 && p < mInnerAdapter.getItemCount() ? mInnerAdapter.getItemId(p) : RecyclerView.NO_ID;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + mHeaderViews.size()) {
            view = mHeaderViews.get(viewType - TYPE_HEADER);
        } else if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + mFooterViews.size()) {
            view = mFooterViews.get(viewType - TYPE_FOOTER);
        } else if (viewType == TYPE_LOAD_MORE) {
            view = mLoadMoreFooter;
        }
        if (view == null) return mInnerAdapter.onCreateViewHolder(parent, viewType);
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int p = position - mHeaderViews.size();
        if (p >= 0 && p < mInnerAdapter.getItemCount()) mInnerAdapter.onBindViewHolder(holder, p);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        int p = position - mHeaderViews.size();
        if (p >= 0 && p < mInnerAdapter.getItemCount()) mInnerAdapter.onBindViewHolder(holder, p, payloads);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            // Headers and footers take a whole row.
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isHeader(position) || isFooter(position)) return grid.getSpanCount();
                    return inner != null ? inner.getSpanSize(position - mHeaderViews.size()) : 1;
                }
            });
        }
        mInnerAdapter.onAttachedToRecyclerView(recyclerView);
    }
}
