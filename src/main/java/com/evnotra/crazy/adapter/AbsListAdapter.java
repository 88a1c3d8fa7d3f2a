/*
 * Base for the list adapters that follow: it keeps the Context, the backing list and a
 * LayoutInflater built from that Context, and answers count, item and id from the list, so
 * subclasses only supply getView. addData appends to the list or replaces its contents in place,
 * then notifies attached views.
 */
package com.evnotra.crazy.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * BaseAdapter简单封装
 * 
 * @param <T>
 */
public abstract class AbsListAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> listData;
	protected LayoutInflater layoutInflater;
	
	public AbsListAdapter(Context context,@NonNull List<T> listData) {
		this.listData = listData;
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return listData==null?0:listData.size();
	}

	@Override
	public T getItem(int position) {
		// A null list or an out-of-range position yields null instead of throwing.
		return listData!=null&&position>=0&&position<listData.size()?listData.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * 追加数据，刷新数据
	 * @param listData
	 * @param isClear 是否清除原有的数据
	 */
	public void addData(List<T> listData,boolean isClear){
		if(isClear){
			this.listData.clear();
		}
		this.listData.addAll(listData);
		notifyDataSetChanged();
	}
}
