/*
 * Contract for adapter row builders: create a row view, fill it with an item's data at a position,
 * and release it.
 */
package com.evnotra.forum.adapters;

import android.view.LayoutInflater;
import android.view.View;

public interface IViewCreator<T>
{
    View onCreateView(LayoutInflater inflater, int position, T data);
    
    void onUpdateView(View view, int position, T data);
    
    void onReleaseView(View view, T data);
}
