/*
 * ListView-style adapter base that keeps its own item list and recycles rows through a view-holder
 * cache. getView inflates a row only when no convertView is given and tags it with a
 * BaseViewHolder2. On reuse it reads the holder back from the tag, then hands the item and a
 * recycled flag to the subclass bindView. Subclasses map each view type to a layout resource.
 * setItems replaces or appends to the list and notifies the widget.
 */
package com.evnotra.babytracker.base;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseViewHolderAdapter<T> extends BaseAdapter {
    protected LayoutInflater inflater;
    protected Context context;
    protected List<T> items;

    /**
     * The Activity serves as the context for inflating rows.
     */
    public BaseViewHolderAdapter(Activity context) {
        super();
        items = new ArrayList<>();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final T getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids equal positions, so an item's id changes when items before it shift.
        return position;
    }

    public final void setItems(List<T> newItems, boolean clearFirst) {
        // With clearFirst false, newItems is appended, e.g. 10 existing plus 5 new gives a count
        // of 15.
        if (clearFirst) {
            items.clear();
        }
        // A null list adds nothing but still notifies, so with clearFirst true the view is
        // emptied.
        if (newItems != null)
            items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public final View getView(int position, @Nullable View convertView, ViewGroup parent) {
        int itemViewType = getItemViewType(position);
        T lib = getItem(position);

        BaseViewHolder2 holder;
        View view;
        boolean recycled;

        if (convertView == null) {
            int res = getItemLayoutResource(itemViewType);
            view = inflater.inflate(res, parent, false);
            holder = new BaseViewHolder2(view);
            view.setTag(holder);
            recycled = false;
        } else {
            view = convertView;
            // Assumes the convertView was created here with a BaseViewHolder2 tag, otherwise the
            // cast fails.
            holder = (BaseViewHolder2) view.getTag();
            recycled = true;
        }

        // recycled tells bindView that the row was bound before, so one-time setup can be told
        // apart from rebinding.
        bindView(itemViewType, position, lib, holder, recycled);

        return view;
    }

    protected abstract int getItemLayoutResource(int viewType);

    protected abstract void bindView(int itemViewType, int position, T lib, BaseViewHolder2 holder, boolean recycled);

    public static class BaseViewHolder2 {
        /**
         * Caches child views per id, so findViewById runs once per id per row.
         */
        SparseArray<View> views = new SparseArray<>();
        private View convertView;

        public BaseViewHolder2(View v) {
            convertView = v;
        }

        /**
         * @param id         id
         * @param viewObject 返回类型
         * @param <T>        泛型
         */
        @SuppressWarnings("unchecked")
        public <T extends View> T findView(int id, Class<T> viewObject) {
            View view = views.get(id);
            // A null lookup is stored but still reads as a miss, so it is searched again next
            // time.
            if (view == null) {
                view = convertView.findViewById(id);
                views.put(id, view);
            }

            return (T) view;
        }
    }

}
