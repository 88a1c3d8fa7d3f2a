/*
 * No-op base implementation of IViewCreator, so builders override only what they need;
 * onCreateView returns null unless overridden.
 */
package com.evnotra.forum.adapters;

import android.view.LayoutInflater;
import android.view.View;

public class ViewBuilder<T> implements IViewCreator<T>
{
    @Override
    public View onCreateView(LayoutInflater inflater, int position, T data)
    {
        return null;
    }
    
    @Override
    public void onUpdateView(View view, int position, T data)
    {
    }
    
    @Override
    public void onReleaseView(View view, T data)
    {
    }
}
