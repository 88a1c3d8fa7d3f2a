/*
 * Generic list adapter that owns its data list and fixes getView. It inflates the layout a
 * subclass names for each view type, attaches a holder that caches child views by id, and passes
 * the item, type, position and a flag for a newly inflated view to handleItem. Subclasses supply
 * getItemLayoutId and handleItem and may override the view-type methods; count, item and id are
 * final.
 */
package com.evnotra.crazy.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseViewHolderAdapter<T> extends BaseAdapter{

    protected LayoutInflater mInflater;
    /**
     * The list starts empty, so getCount returns 0 until setData adds items.
     */
    protected List<T> mData = new ArrayList<T>();
    protected Context mContext;
    
    public BaseViewHolderAdapter(Activity context) {
    	mContext = context;
        mInflater = LayoutInflater.from(context);
    }
    
    @Override
    public final int getCount() {
        return mData.size();
    }

    @Override
    public final T getItem(int position) {
        return mData.get(position);
    }

    /**
     * 设置数据。{@link #notifyDataSetChanged}
     * @param data
     * @param refresh
     */
    public final void setData(List<T> data, boolean refresh) {
    	// With refresh true the list is replaced, otherwise it is appended to; a null data list
    	// only clears the list or leaves it as is, and listeners are still notified.
    	if (refresh) mData.clear();
        if(data != null) mData.addAll(data);
        notifyDataSetChanged();
    }
    
    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
    	// The type is read before inflating, so the layout chosen for a new view matches the row's
    	// type.
    	int type = getItemViewType(position);
    	boolean previouslyCreated = true;
    	
    	T data = getItem(position);
    	
    	ViewHolder holder;
    	if (convertView == null) {
    		int rid = getItemLayoutId(type);
    		convertView = mInflater.inflate(rid, parent, false);
    		holder = new ViewHolder(convertView);
    		convertView.setTag(holder);
    		// False tells handleItem that this view was inflated in this call rather than
    		// recycled.
    		previouslyCreated = false;
    	}else{
    		holder = (ViewHolder) convertView.getTag();
    	}
    	
    	handleItem(type, position, data, holder, previouslyCreated);
    	return convertView;
    }
    
    /**
     * 返回缓存复用的布局id
     * @param itemType
     * @return
     */
    protected abstract int getItemLayoutId(int itemType);
    
    /**
     * 数据的填充。可借助{@link #getItemViewType(int)}进行不同布局数据分发
     * @param itemType
     * @param position
     * @param itemEntity
     * @param holder
     * @param previouslyCreated
     */
    protected abstract void handleItem(int itemType, int position, T itemEntity, ViewHolder holder, boolean previouslyCreated);
    
    
    /**
     * ListView每次getView缓存holder中的View
     */
    protected static class ViewHolder{
        
        //比Map<Integer,View> views效率更高
        SparseArray<View> views = new SparseArray<View>();  
        private View root;

        public ViewHolder(View root) {
            this.root = root;
        }

        /**
         * 查找相应的View
         * 
         * @param id
         *            View的ID
         * @param clazz
         *            View所属类型
         * @return
         */
        @SuppressWarnings("unchecked")
        public <T extends View> T findView(int id, Class<T> clazz) {
            // Each id is looked up in the root once and then served from the SparseArray; a null
            // result gives null again on the next get, so a missing id is searched on every call.
            View view = views.get(id);
            if (view == null) {
                view = root.findViewById(id);
                views.put(id, view);
            }
            return (T) view;
        }
    }
}
