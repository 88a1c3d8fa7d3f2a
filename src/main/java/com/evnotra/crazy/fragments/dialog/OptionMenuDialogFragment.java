/*
 * Shows a fixed-width list of strings as a dialog, reports which row was tapped, and records
 * whether the dialog closed some other way. Callers add items and listeners before showing it.
 * onCreateView builds a ListView over the item list. An item tap clears the outside-touch flag and
 * dismisses before it forwards the click. onDismiss then notifies the dismiss listener, which can
 * read isDismissedByOutSideTouch.
 */
package com.evnotra.crazy.fragments.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.utils.DensityUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 带Item的对话框
 */
public class OptionMenuDialogFragment extends DialogFragment {
    /**
     * Width value passed through DensityUtil.dip2px before it is applied to the list.
     */
    private static final int DIALOG_WIDTH = 280;

    private ArrayList<String> itemList = new ArrayList<String>();
    private OnDialogDismissListener dismissListener;
    private AdapterView.OnItemClickListener onItemClickListener;
    /**
     * Starts true and is set false only by an item tap, so any other dismissal leaves it true. It
     * is never reset to true.
     */
    private boolean dismissedByOutSideTouch = true;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogStyleCartoon);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ListView lv = new ListView(getActivity());
        lv.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(getActivity(), DIALOG_WIDTH),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        lv.setBackgroundResource(R.drawable.bg_white_small_corner);
        lv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        lv.setDivider(new ColorDrawable((Color.parseColor("#DCDCDC"))));
        lv.setDividerHeight(1);
        // The adapter is built over itemList itself, so items must be set before the view is
        // created. Later setItems calls are not announced to the adapter.
        lv.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.l_option_menu_dialog_item, itemList));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cleared before dismiss, so the value is already false whenever onDismiss reports
                // to the dismiss listener.
                dismissedByOutSideTouch = false;
                dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
        return lv;
    }

    @Override
    public void onDismiss(DialogInterface diaInterface) {
        super.onDismiss(diaInterface);
        if (dismissListener != null) {
            dismissListener.onDialogDismiss(this);
        }
    }

    public void setOnDialogDismissListener(OnDialogDismissListener l) {
        dismissListener = l;
    }

    public boolean isDismissedByOutSideTouch() {
        return dismissedByOutSideTouch;
    }

    /**
     * 提供给外部设置条目
     */
    public void setItems(ArrayList<String> items) {
        // Appends rather than replaces, so repeated calls and duplicates accumulate. A null
        // argument is ignored.
        if (items != null) {
            itemList.addAll(items);
        }
    }

    /**
     * Array variant with the same append and null rules.
     */
    public void setItems(String[] items) {
        if (items != null) {
            itemList.addAll(Arrays.asList(items));
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        onItemClickListener = l;
    }
}
