/*
 * RecyclerView adapter base that keeps a copied list of entities and leaves holder creation and
 * binding to subclasses. onCreateViewHolder takes the view from getItemView when it returns one,
 * otherwise inflates getItemResource, and passes the view to getViewHolderInstance. Every list
 * edit changes data at once but posts notifyDataSetChanged to the main thread through uiHandler.
 * The view therefore sees the change only after the current main-thread work finishes.
 */
package com.evnotra.babytracker.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class SimpleButterKnifeAdapter<Entity, ViewHolder extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<ViewHolder> {
    protected Context context;
    protected List<Entity> data;
    /**
     * Handler on the main looper, used to post change notifications from any thread.
     */
    protected Handler uiHandler;

    public SimpleButterKnifeAdapter(Context context, @Nullable List<Entity> data) {
        this.context = context;
        this.data = data == null ? new ArrayList<>() : new ArrayList<>(data);
        uiHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemView runs twice when it returns non-null, and the second call's result is the one
        // used.
        View v = getItemView(viewType) != null ? getItemView(viewType) : LayoutInflater.from(context).inflate(getItemResource(viewType), parent, false);
        final ViewHolder holder = getViewHolderInstance(v, viewType);

        return holder;
    }

    /**
     * 优先级高于getItemResource(int)，返回不为null就会使用这里返回的view
     *
     * @param viewType view类型
     * @return view实例
     */
    protected View getItemView(int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // entity stays null when position is out of range; the exception is logged and
        // onBindHolder still runs with null.
        Entity entity = null;
        try {
            entity = data.get(position);
        } catch (Exception e) {
            Log.e(SimpleButterKnifeAdapter.class.getSimpleName(), e.toString());
        }
        onBindHolder(holder, position, entity);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void addAll(List<Entity> data) {
        this.data.addAll(data);
        notifyDataSetChangedAsync();
    }

    public void add(Entity entity) {
        this.data.add(entity);
        notifyDataSetChangedAsync();
    }

    public void remove(Entity entity) {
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

    /**
     * Each of the two steps posts a notification, so two refreshes are queued after the list is
     * already replaced.
     */
    public void replaceAll(List<Entity> data) {
        removeAll();
        addAll(data);
    }

    @Nullable
    public Object getItem(int position) {
        if (position >= data.size())
            return null;
        else
            return data.get(position);
    }

    /**
     * 子类绑定View holder
     *
     * @param holder holder对象
     * @param position position
     * @param entity 实体对象
     */
    protected abstract void onBindHolder(ViewHolder holder, int position, @Nullable Entity entity);

    public List<Entity> getData() {
        return data;
    }

    public void notifyDataSetChangedAsync() {
        // The notify runs on the main thread, whichever thread made the call.
        uiHandler.post(this::notifyDataSetChanged);
    }

    public void notifyItemChangedAsync(int position) {
        // position is captured now, so if items shift before the post runs, it still names the old
        // index.
        uiHandler.post(() -> notifyItemChanged(position));
    }

    protected abstract ViewHolder getViewHolderInstance(View v, int viewType);

    public abstract int getItemResource(int viewType);
}
