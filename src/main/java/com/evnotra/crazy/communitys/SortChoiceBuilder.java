/*
 * Row builder for a list of PoSortChoice. Each row is a bare TextView with 14dp padding on every
 * side, its text is set from the choice's v field on every update, and releasing a row does
 * nothing.
 */
package com.evnotra.crazy.communitys;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evnotra.crazy.entity.PoSortChoice;

/**
 * 单选列表的一行: the choice's text; the list's click picks it.
 */
class SortChoiceBuilder implements IViewCreator<PoSortChoice> {

    @Override
    public View onCreateView(LayoutInflater inflater, int position, PoSortChoice data) {
        TextView textView = new TextView(inflater.getContext());
        // For example, at density 3.0 the padding is 42 px.
        int padding = (int) (14 * inflater.getContext().getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    /**
     * The view passed in is always a TextView created by onCreateView, so the cast holds.
     */
    @Override
    public void onUpdateView(View view, int position, PoSortChoice data) {
        ((TextView) view).setText(data.v);
    }

    @Override
    public void onReleaseView(View v, PoSortChoice data) {
    }
}
