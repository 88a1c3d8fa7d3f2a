/*
 * Builds one check-box row per choice for a multi-choice list. The checked state is read and
 * written in a SparseBooleanArray keyed by position and shared with the caller, so the caller
 * reads the selection from that same array.
 */
package com.evnotra.crazy.adapter;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.evnotra.crazy.communitys.IViewCreator;
import com.evnotra.crazy.entity.PoSortChoice;

/**
 * 多选列表的一行: a check box per choice; the checked positions are kept in the given array.
 */
public class ChoiceAdapter implements IViewCreator<PoSortChoice> {

    private final SparseBooleanArray selectedItem;

    public ChoiceAdapter(SparseBooleanArray selectedItem) {
        this.selectedItem = selectedItem;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, int position, PoSortChoice data) {
        CheckBox checkBox = new CheckBox(inflater.getContext());
        // 12 dp of padding, converted with the screen density.
        int padding = (int) (12 * inflater.getContext().getResources().getDisplayMetrics().density);
        checkBox.setPadding(padding, padding, padding, padding);
        return checkBox;
    }

    @Override
    public void onUpdateView(View view, final int position, PoSortChoice data) {
        CheckBox checkBox = (CheckBox) view;
        // Removed before setChecked, because a reused box still holds the listener of its previous
        // position; restoring this row's state would otherwise write it into that old position.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setText(data.v);
        // Positions never touched read as false, so they start unchecked.
        checkBox.setChecked(selectedItem.get(position));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                selectedItem.put(position, isChecked);
            }
        });
    }

    @Override
    public void onReleaseView(View v, PoSortChoice data) {
    }
}
