/*
 * Turns each list item into a row through the IViewCreator given to AbsAdapter, and reuses
 * recycled rows where the list offers them.
 */
package com.evnotra.forum.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CommonAdapter<T> extends AbsAdapter<T>{


    public CommonAdapter(LayoutInflater inflater, IViewCreator<T> renderer) {
        super(inflater, renderer);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.renderer.onCreateView(this.inflater ,position,this.items.get(position));
        }
        // This runs for fresh and recycled rows alike, so it must reset every field a previous
        // item may have set.
        renderer.onUpdateView(convertView,position,this.items.get(position));
        return convertView;
    }
}
