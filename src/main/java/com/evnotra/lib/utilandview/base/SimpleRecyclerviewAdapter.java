/*
 * Keeps its own copy of the items and turns them into rows. onCreateViewHolder builds a
 * CustomViewHolder from a subclass-supplied view or layout, and onBindViewHolder hands it to
 * onBindHolder. Each mutator changes the list and then calls notifyDataSetChanged, so every change
 * rebinds all rows.
 */
package com.evnotra.lib.utilandview.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView.Adapter 封装
 */
public abstract class SimpleRecyclerviewAdapter<T> extends RecyclerView.Adapter {
    protected Context context;
    protected ArrayList<T> data;

    public SimpleRecyclerviewAdapter(Context context, @Nullable List<T> datas) {
        this.context = context;
        // The caller's list is copied, so later changes to that list are not seen here; a null
        // list starts empty.
        data = new ArrayList<>();
        if (datas != null) {
            data.addAll(datas);
        }
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A non-null getItemView result is used as the row; otherwise the layout from
        // getItemResource is inflated with attachToRoot false, which leaves attaching the row to
        // the RecyclerView.
        View itemView = getItemView(parent, viewType) != null ? getItemView(parent, viewType) :
                LayoutInflater.from(parent.getContext()).inflate(getItemResource(viewType), parent, false);
        return new CustomViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindHolder((CustomViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class CustomViewHolder extends RecyclerView.ViewHolder {// 子视图容器
        /**
         * Maps view ids to views already found, so findViewById runs once per id for each holder.
         */
        private SparseArray<View> views;

        public CustomViewHolder(View view) {
            super(view);
            views = new SparseArray<>();
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            View v = views.get(id);
            // An id that is not found stores null, so the lookup is repeated on the next call; a
            // view of another type makes the caller's cast throw ClassCastException.
            if (v == null) {
                v = itemView.findViewById(id);
                views.put(id, v);
            }
            return (V)v;
        }

        public TextView getAsTextView(int id) {
            return (TextView) getView(id);
        }

        public ImageView getAsImageView(int id) {
            return (ImageView) getView(id);
        }
    }

    public void addAll(List<T> datas) {
        addAll(datas, false);
    }

    public void addAll(List<T> dataList, boolean clear) {
        if (clear) {
            data.clear();
        }
        data.addAll(dataList);
        notifyDataSetChanged();
    }

    public void add(T data) {
        this.data.add(data);
        notifyDataSetChanged();
    }

    public void remove(T data) {
        this.data.remove(data);
        notifyDataSetChanged();
    }

    /**
     * Given an int argument, Java picks this overload rather than remove(T), so remove(2) drops
     * the third row even when T is Integer.
     */
    public void remove(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    public void removeAll() {
        data.clear();
        notifyDataSetChanged();
    }

    public T getItem(int i) {
        // Indexes at or past the end give null; a negative index still throws from ArrayList.get.
        if (i >= data.size()) {
            return null;
        }
        return data.get(i);
    }

    public abstract int getItemResource(int viewType);

    protected View getItemView(@NonNull ViewGroup parent, int viewType){
        return null;
    }

    protected abstract void onBindHolder(CustomViewHolder holder, int position);

    /**
     * Returns the live list; editing it directly skips notifyDataSetChanged.
     */
    public ArrayList<T> getData() {
        return data;
    }
}
