/*
 * Generic BaseAdapter that owns a private copy of its data and offers list edits that each refresh
 * the bound widget at once. getView inflates a new row only when no convertView is given and
 * attaches a ViewHolder as the row tag. It leaves the rest of the row building to bindView, whose
 * returned view is what the widget shows. The holder caches child lookups by id.
 */
package com.evnotra.babytracker.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class SimpleBaseAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> data;

    public SimpleBaseAdapter(Context context, List<T> data) {
        this.context = context;
        if (data != null) {
            // Copies the caller's list, so later changes to that list do not reach the adapter; a
            // null list starts empty.
            this.data = new ArrayList<>(data);
        } else {
            this.data = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        // Positions at or past the end return null, e.g. position 5 with 5 items; negative
        // positions go straight to data.get.
        if (position >= data.size())
            return null;
        else
            return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, @Nullable View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;

        if (convertView == null) {
            // getItemLayoutResource is consulted only when inflating; a reused convertView keeps
            // the layout it was first inflated with.
            view = LayoutInflater.from(context).inflate(getItemLayoutResource(position), parent, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // bindView may return convert or another view, and its return value is the row shown.
        return bindView(position, view, viewHolder, parent);
    }

    public void add(T t) {
        data.add(t);
        notifyDataSetChanged();
    }

    public void addAll(List<T> ts) {
        data.addAll(ts);
        notifyDataSetChanged();
    }

    /**
     * Removes the first element equal to t; the list is unchanged if nothing matches.
     */
    public void remove(T t) {
        data.remove(t);
        notifyDataSetChanged();
    }

    public void removeAt(int index) {
        // The int argument selects List.remove(int), so this removes by position, not by value.
        data.remove(index);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * Clears before adding, so passing the adapter's own data list leaves it empty.
     */
    public void replaceAll(List<T> ts) {
        data.clear();
        data.addAll(ts);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list; edits made through it are not followed by a notify.
     */
    public List<T> getData() {
        return data;
    }

    public class ViewHolder {
        private SparseArray<View> views = new SparseArray<>();
        private View convertView;

        public ViewHolder(View v) {
            convertView = v;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = convertView.findViewById(id);
                views.put(id, view);
            }
            return (V) view;
        }
    }

    public abstract int getItemLayoutResource(int position);

    public abstract View bindView(int position, View convert, ViewHolder viewHolder, ViewGroup parent);
}
