/*
 * Renders rows through an IViewCreator: onCreateView runs only when no recycled view exists, and
 * onUpdateView runs on every call, so it must set all per-item state.
 */
package com.evnotra.crazy.communitys;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 通用Adapter
 */
@Deprecated
public class CommonAdapter<T> extends AbsAdapter<T> {

	public CommonAdapter(LayoutInflater inflater, IViewCreator<T> creator) {
		super(inflater, creator);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mIViewCreator.onCreateView(mInflater, position, mDataSet.get(position));
		}
		mIViewCreator.onUpdateView(convertView, position, mDataSet.get(position));
		return convertView;
	}

}
