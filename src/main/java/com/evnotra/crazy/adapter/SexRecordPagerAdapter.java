/*
 * Supplies pages to a ViewPager that reports Integer.MAX_VALUE pages. Each page is a grid inflated
 * around the one shared SexRecordCalendarGridAdapter, so every page shows whatever month that
 * adapter is set to. Grid cell taps are forwarded to the listener set through
 * setOnCalendarItemClickListener.
 */
package com.evnotra.crazy.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.views.MyGridView;

public class SexRecordPagerAdapter extends PagerAdapter {
	private Context mContext;
	private LayoutInflater inflator = null;
	public AdapterView.OnItemClickListener ON_ITEM_LSN;
	public SexRecordCalendarGridAdapter mCalendarAdapter;

	public SexRecordPagerAdapter(SexRecordCalendarGridAdapter calendarAdapter, Context context) {
		mContext = context;
		this.mCalendarAdapter = calendarAdapter;
		inflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public SexRecordPagerAdapter() {
	}

	class SexRecordPageViewHolder {
		MyGridView gridView;
	}

	@Override
	public int getCount() {
		// The count makes the page range effectively unbounded; no per-page data is indexed by
		// position.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// 创建了ViewPager不同位置的item（已全屏GridView为例）
		View view = container.getChildAt(position);
		// Position is used as a child index into the container; a child found there is already
		// attached, so a new grid is inflated instead.
		if (view != null && view.getParent() != null) {
			view = null;
		}
		view = initView(view);
		container.addView(view, 0);// 每次都展示在第一个
		return view;
	}

	private View initView(View view) {
		SexRecordPageViewHolder holder = null;
		// A fresh page binds the shared calendar adapter and a click forwarder. The forwarder
		// reads ON_ITEM_LSN at click time, so a listener set after the page is created still
		// receives clicks.
		if (view == null) {
			view = inflator.inflate(R.layout.calendar_sex_record_gridview, null);
			holder = new SexRecordPageViewHolder();
			holder.gridView = (MyGridView) view.findViewById(R.id.calendar_gridview);
			view.setTag(holder);
			holder.gridView.setAdapter(mCalendarAdapter);
			holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					ON_ITEM_LSN.onItemClick(parent, view, position, id);
				}
			});
		} else {
			holder = (SexRecordPageViewHolder) view.getTag();
		}
		return view;
	}

	public void setOnCalendarItemClickListener(AdapterView.OnItemClickListener listener) {
		ON_ITEM_LSN = listener;
	}

	/**
	 * Removes the page view that instantiateItem returned, which isViewFromObject matches by
	 * identity.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	public SexRecordCalendarGridAdapter getmCalendarAdapter() {
		return mCalendarAdapter;
	}

	/**
	 * Replacing the adapter leaves grids already created bound to the old one; only pages inflated
	 * later use the new adapter.
	 */
	public void setmCalendarAdapter(SexRecordCalendarGridAdapter mCalendarAdapter) {
		this.mCalendarAdapter = mCalendarAdapter;
	}

}
