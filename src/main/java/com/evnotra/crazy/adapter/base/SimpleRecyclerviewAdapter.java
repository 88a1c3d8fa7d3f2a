/*
 * Base RecyclerView adapter that keeps its own list of items, inflates the one layout the subclass
 * names for every row, and hands each row to the subclass's onBindHolder. The mutators addAll,
 * remove, removeAll and replaceAll edit that list and then call notifyDataSetChanged, so the whole
 * list is rebound after any change. CustomViewHolder caches child views by id, so subclasses can
 * call getView many times while binding without repeating findViewById.
 */
package com.evnotra.crazy.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class SimpleRecyclerviewAdapter<T> extends RecyclerView.Adapter {
	/**
	 * Owned list of items; every mutator edits it and getItemCount reads its size.
	 */
	protected List<T> data;
	protected Context context;
	
	/**
	 * 使用初始数据创建适配器
	 * 
	 * @param context
	 * @param data
	 */
	public SimpleRecyclerviewAdapter(Context context, List<T> data) {
		this.context = context;
		// A null list becomes an empty one, and a non-null list is copied, so later changes to the
		// caller's list reach the adapter only through addAll or replaceAll.
		if (data == null) {
			this.data = new ArrayList<T>();
		} else {
			this.data = new ArrayList<T>(data);
		}
	}

	//-----------------------------public
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Every row gets the same layout because getItemResource takes no position; attachToRoot
		// is false so RecyclerView attaches the row itself.
		return new CustomViewHolder(LayoutInflater.from(context).inflate(getItemResource(), parent,false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder only ever creates CustomViewHolder instances.
		onBindHolder((CustomViewHolder) holder,position);
	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	/**
	 * 更新数据
	 * 
	 * @param newData
	 */
	public void addAll(List<T> newData) {
		data.addAll(newData);
		notifyDataSetChanged();
	}

	/**
	 * 移除指定的数据
	 * 
	 * @param t
	 */
	public void remove(T t) {
		data.remove(t);
		notifyDataSetChanged();
	}

	/**
	 * 移除指定位置的
	 * 
	 * @param position
	 */
	public void remove(int position) {
		data.remove(position);
		notifyDataSetChanged();
	}

	/**
	 * 移除所有数据
	 */
	public void removeAll() {
		data.clear();
		notifyDataSetChanged();
	}

	/**
	 * 替换全部数据
	 * 
	 * @param newData
	 */
	public void replaceAll(List<T> newData) {
		data.clear();
		data.addAll(newData);
		notifyDataSetChanged();
	}

	/**
	 * 获取item 错误索引返回null
	 */
	public Object getItem(int position) {
		// Positions at or past the size give null; with three items, getItem(3) returns null while
		// getItem(2) returns the last item.
		return position >= data.size() ? null : data.get(position);
	}
	
	//-----------------------------abstract
	/**
	 * 数据绑定的方法
	 * 
	 * @param holder
	 * @param position
	 */
	protected abstract void onBindHolder(CustomViewHolder holder, int position);

	/**
	 * 子类调用父视图加载自己的布局
	 */
	public abstract int getItemResource();
	
	//-----------------------------inner class
	/**
	 * Adapter 专用的ViewHolder
	 * 
	 */
	public static class CustomViewHolder extends RecyclerView.ViewHolder {
		private View convertView;

		/**
		 * Maps a view id to its child view; a miss is looked up once in the row view and then
		 * stored.
		 */
		private SparseArray<View> views = new SparseArray<View>();

		public CustomViewHolder(View itemView) {
			super(itemView);
			this.convertView = itemView;
		}

		public <V extends View> V getView(int viewId) {
			View v = views.get(viewId);
			if (v == null) {
				v = convertView.findViewById(viewId);
				views.put(viewId, v);
			}
			// The cast lets callers assign the result to any View subclass; a wrong type fails
			// with ClassCastException at the caller's assignment.
			@SuppressWarnings("unchecked")
			V view = (V) v;
			return view;
		}
	}

}
