/*
 * Shows an array of report reasons as rows, writing each reason into the row's CheckedTextView.
 * Layout choice and holder reuse are handled by BaseViewHolderAdapter through getItemLayoutId and
 * handleItem.
 */
package com.evnotra.crazy.adapter;

import android.app.Activity;
import android.widget.CheckedTextView;

import com.evnotra.crazy.R;

import java.util.Arrays;

public class ReportAdapter extends BaseViewHolderAdapter<String> {

    public ReportAdapter(Activity activity,String[] reasons) {
        super(activity);
        // Arrays.asList wraps the array as a fixed-size list backed by it, so changes to the array
        // show in the adapter's data.
        setData(Arrays.asList(reasons),true);
    }

    @Override
    protected int getItemLayoutId(int position) {
        return R.layout.l_report_post_item;
    }

    @Override
    protected void handleItem(int position, int viewType, String item, ViewHolder holder, boolean convertViewIsNull) {
        // Sets only the text, so any checked state on the CheckedTextView is left to other code.
        holder.findView(R.id.ctv_reason, CheckedTextView.class).setText(item);
    }
}
