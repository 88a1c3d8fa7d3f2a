/*
 * Binds list rows of checkable choices, showing each choice's v text. Each row's checked state is
 * kept in a SparseBooleanArray shared with the caller and keyed by row position.
 */
package com.evnotra.forum.adapters;

import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.evnotra.forum.R;
import com.evnotra.forum.po.PoSortChoice;

public class ActivityCheckBoxItemBuilder extends ViewBuilder<PoSortChoice> {
    /**
     * Owned by the caller; a position that was never toggled reads as false.
     */
    private SparseBooleanArray selectedItmes;

    public ActivityCheckBoxItemBuilder(SparseBooleanArray selectedItmes) {
        this.selectedItmes = selectedItmes;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, int position, PoSortChoice data) {
        return inflater.inflate(R.layout.layout_activity_checkbox_item, null);
    }

    @Override
    public void onUpdateView(View view, int position, PoSortChoice data) {
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.activity_checkbox_name);
        // The listener is removed before setChecked, so restoring a recycled row's state does not
        // write into the array under the row's old position.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(selectedItmes.get(position));
        checkBox.setText(data.v);
        // The position is stored in the tag, so the listener reads the row's current position
        // rather than the one captured when it was created.
        checkBox.setTag(position);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Integer posi = (Integer) buttonView.getTag();
                if (posi != null) {
                    Log.d("test", "postion:" + posi + ",value:" + isChecked);
                    selectedItmes.put(posi, isChecked);
                }
            }
        });
    }

}
