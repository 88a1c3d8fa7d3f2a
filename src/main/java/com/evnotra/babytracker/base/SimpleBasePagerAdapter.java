/*
 * PagerAdapter base where each page is a freshly inflated view. instantiateItem inflates the
 * layout for the position, adds it to the container and lets the subclass fill it from the
 * matching item; destroyItem removes it again. The page view itself serves as the key object,
 * which isViewFromObject compares by identity.
 */
package com.evnotra.babytracker.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class SimpleBasePagerAdapter<T> extends PagerAdapter {
    protected List<T> data;
    protected Context context;

    public SimpleBasePagerAdapter(Context context, List<T> data) {
        // The given list is kept as is, not copied, so the caller's later edits show up here.
        this.data = data == null ? new ArrayList<>() : data;
        this.context = context;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View itemView = LayoutInflater.from(container.getContext()).inflate(getItemResource(position), container, false);
        container.addView(itemView);

        // Skips binding when there is no data; with data empty, getCount is 0 anyway.
        if (!data.isEmpty()) {
            getItemView(itemView, position, data.get(position));
        }
        return itemView;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    protected abstract int getItemResource(int position);

    protected abstract void getItemView(View view, int position, T data);

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
