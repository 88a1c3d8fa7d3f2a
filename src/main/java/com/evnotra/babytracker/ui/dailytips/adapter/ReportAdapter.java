/*
 * Shows a fixed list of report reasons as rows of checkable text. The array is wrapped as a list
 * view backed by the array and given to the base adapter.
 */
package com.evnotra.babytracker.ui.dailytips.adapter;

import android.app.Activity;
import android.widget.CheckedTextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseViewHolderAdapter;

import java.util.Arrays;

public class ReportAdapter extends BaseViewHolderAdapter<String> {


    public ReportAdapter(Activity context, String[] reason) {
        super(context);
        // The second argument to setItems is a flag defined by BaseViewHolderAdapter.
        setItems(Arrays.asList(reason), true);
    }

    @Override
    protected int getItemLayoutResource(int viewType) {
        return R.layout.l_report_post_item;
    }

    @Override
    protected void bindView(int position, int viewType, String reason, BaseViewHolder2 viewHolder, boolean value) {

        // Only the text is bound here; the checked state of the row is not set.
        CheckedTextView ctv_reason = viewHolder.findView(R.id.ctv_reason, CheckedTextView.class);
        ctv_reason.setText(reason);
    }
}
