/*
 * RecyclerView adapter base with a shared CustomViewHolder, whose child lookups are cached by id,
 * and an optional item click listener. Rows come from getItemView or, when that returns null, from
 * inflating getItemResource. onBindViewHolder installs the click handler and then leaves the
 * content to onBindHolder. Data is a copied list. add, both remove overloads and removeAll post
 * notifyDataSetChanged to the main thread via uiHandler, while addAll and removeAllDirect notify
 * on the calling thread. Ids are stable and equal to positions.
 */
package com.evnotra.babytracker.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class SimpleRecyclerviewAdapter<T> extends RecyclerView.Adapter<SimpleRecyclerviewAdapter.CustomViewHolder> {
    public Context context;
    public List<T> data;
    protected OnItemClickListener onItemClickListener;
    protected Handler uiHandler;

    public SimpleRecyclerviewAdapter(Context context, @Nullable List<T> data) {
        this.context = context;
        this.data = data == null ? new ArrayList<>() : new ArrayList<>(data);
        uiHandler = new Handler(Looper.getMainLooper());
        // With stable ids on and getItemId returning the position, an item's id changes whenever
        // items before it are added or removed.
        setHasStableIds(true);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v = getItemView(viewType) != null ? getItemView(viewType) : LayoutInflater.from(context).inflate(getItemResource(viewType), parent, false);
        final CustomViewHolder holder = new CustomViewHolder(v);

        return holder;
    }

    /**
     * 优先级高于getItemResource(int)，返回不为null就会使用这里返回的view
     *
     * @param viewType view类型
     */
    protected View getItemView(int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {
        // A new listener is set on each bind and captures the bound position, which goes stale
        // after inserts or removals until the row is rebound.
        holder.itemView.setOnClickListener(v -> {
            // The listener field is read at click time, so setting it after binding still takes
            // effect.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(holder.itemView, position);
            }
        });
        onBindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    protected abstract void onBindHolder(CustomViewHolder holder, int position);

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void addAll(List<T> data) {
        this.data.addAll(data);
        // Notifies directly rather than posting, so the refresh happens on the caller's thread.
        notifyDataSetChanged();
    }

    public void add(T entity) {
        this.data.add(entity);
        notifyDataSetChangedAsync();
    }

    public void remove(T entity) {
        data.remove(entity);
        notifyDataSetChangedAsync();
    }

    public void remove(int position) {
        data.remove(position);
        notifyDataSetChangedAsync();
    }

    public void removeAll() {
        data.clear();
        notifyDataSetChangedAsync();
    }

    public void removeAllDirect() {
        // Same as removeAll, but notifies directly instead of posting.
        data.clear();
        notifyDataSetChanged();
    }

    public void replaceAll(List<T> data) {
        // removeAll posts its notify while addAll notifies at once, so the view refreshes with the
        // new list and again when the post runs.
        removeAll();
        addAll(data);
    }

    @Nullable
    public T getItem(int position) {
        // Positions at or past the end give null, e.g. position 3 with 3 items.
        if (position >= data.size())
            return null;
        else
            return data.get(position);
    }

    public List<T> getData() {
        return data;
    }

    public void notifyDataSetChangedAsync() {
        uiHandler.post(this::notifyDataSetChanged);
    }

    public void notifyItemChangedAsync(int position) {
        uiHandler.post(() -> notifyItemChanged(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public abstract int getItemResource(int viewType);

    public static class CustomViewHolder extends RecyclerView.ViewHolder {
        private View convertView;
        private SparseArray<View> views = new SparseArray<>();

        public CustomViewHolder(View itemView) {
            super(itemView);
            this.convertView = itemView;
        }

        /**
         * Unchecked cast: the caller's expected type decides V, and a mismatch fails only where
         * the result is used.
         */
        public <V extends View> V getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = convertView.findViewById(id);
                views.put(id, view);
            }
            return (V) view;
        }
    }

    public interface OnItemClickListener {
        /**
         * position is the one captured when the row was last bound.
         */
        void onItemClick(View view, final int position);
    }
}
