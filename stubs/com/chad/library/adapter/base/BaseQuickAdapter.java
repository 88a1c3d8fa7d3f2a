// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library.adapter.base, not served): a RecyclerView adapter
// over a list and one item layout, with item and child click listeners and a load-more footer.
package com.chad.library.adapter.base;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int LOADING_VIEW = 0x00000222;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    private final int mLayoutResId;
    protected List<T> mData;
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private RequestLoadMoreListener mRequestLoadMoreListener;
    /**
     * Null until setLoadMoreView is called, and while null no footer appears, while the library
     * starts with its own simple load-more view.
     */
    private LoadMoreView mLoadMoreView;
    private boolean mLoadMoreEnable;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() { return mData; }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) { mOnItemClickListener = listener; }
    public void setOnItemChildClickListener(OnItemChildClickListener listener) { mOnItemChildClickListener = listener; }
    public OnItemChildClickListener getOnItemChildClickListener() { return mOnItemChildClickListener; }
    public void setLoadMoreView(LoadMoreView loadMoreView) { mLoadMoreView = loadMoreView; }

    public void setEnableLoadMore(boolean enable) {
        mLoadMoreEnable = enable;
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mRequestLoadMoreListener = listener;
        mLoadMoreEnable = true;
    }

    /** Replaces the list; load-more starts over. */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        if (mLoadMoreView != null) mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        notifyDataSetChanged();
    }

    public void addData(@NonNull Collection<? extends T> newData) {
        int start = mData.size();
        mData.addAll(newData);
        notifyItemRangeInserted(start, newData.size());
    }

    private boolean hasLoadMoreView() {
        return mLoadMoreEnable && mRequestLoadMoreListener != null && mLoadMoreView != null && !mData.isEmpty();
    }

    private void setLoadMoreStatus(int status) {
        if (mLoadMoreView == null) return;
        mLoadMoreView.setLoadMoreStatus(status);
        if (hasLoadMoreView()) notifyItemChanged(mData.size());
    }

    /** The page has arrived; the next one may be asked for. */
    public void loadMoreComplete() { setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT); }

    /** No more pages. */
    public void loadMoreEnd() { setLoadMoreStatus(LoadMoreView.STATUS_END); }

    /** The page failed; a tap on the footer asks again. */
    public void loadMoreFail() { setLoadMoreStatus(LoadMoreView.STATUS_FAIL); }

    @Override
    public int getItemCount() {
        return mData.size() + (hasLoadMoreView() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position >= mData.size() ? LOADING_VIEW : super.getItemViewType(position);
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final K holder;
        if (viewType == LOADING_VIEW) {
            holder = createBaseViewHolder(inflater.inflate(mLoadMoreView.getLayoutId(), parent, false));
            holder.itemView.setOnClickListener(v -> {
                if (mLoadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_FAIL) requestLoadMore();
            });
        } else {
            holder = createBaseViewHolder(inflater.inflate(mLayoutResId, parent, false));
            holder.itemView.setOnClickListener(v -> {
                int p = holder.getAdapterPosition();
                if (mOnItemClickListener != null && p != RecyclerView.NO_POSITION) mOnItemClickListener.onItemClick(this, v, p);
            });
        }
        holder.adapter = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        if (holder.getItemViewType() == LOADING_VIEW) {
            mLoadMoreView.convert(holder);
            // Showing the footer asks for the next page.
            if (mLoadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_DEFAULT) requestLoadMore();
            return;
        }
        convert(holder, mData.get(position));
    }

    private void requestLoadMore() {
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
        mRequestLoadMoreListener.onLoadMoreRequested();
    }
}
