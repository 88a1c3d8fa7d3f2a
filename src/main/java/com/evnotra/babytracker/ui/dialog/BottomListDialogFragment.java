/*
 * Presents a bottom dialog with an optional title over a list of strings, drawn in either a plain
 * or a checkable row layout. The title, items and style travel in the fragment arguments. onCreate
 * reads them and then picks the row layout, and onViewCreated builds an ArrayAdapter from them.
 * Tapping a row reports its text to the listener and closes the dialog. The listener is a plain
 * field, not an argument.
 */
package com.evnotra.babytracker.ui.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.lib.utilandview.helper.TextHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部显示的列表式的dialog
 */
public class BottomListDialogFragment extends BaseBottomDialogFragment {
    /**
     * These keys link the values written by showBottomListDialog to the values read back in
     * getData.
     */
    public static final String KEY_ITEMS = "mItems";
    public static final String KEY_TITLE = "mTitle";
    public static final String KEY_STYLE = "style";

    /**
     * Any style value other than ITEM_STYLE_CHECKABLE is treated as normal in setupItemLayout.
     */
    public static final int ITEM_STYLE_NORMAL = 0;
    public static final int ITEM_STYLE_CHECKABLE = 1;

    @BindView(R.id.lv_item_box)
    ListView lvItemBox;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    Unbinder unbinder;

    private int itemLayoutResId;
    private String mTitle;
    private ArrayList<String> mItems = new ArrayList<>();
    private int mItemStyle = ITEM_STYLE_NORMAL;
    private OnListItemClickListener mOnListItemClickListener;

    /**
     * The items are copied into a new ArrayList, so later changes to the caller's list do not
     * affect the dialog. The listener is only set on this instance, so a fragment recreated from
     * its arguments has none until it is set again.
     */
    public static BottomListDialogFragment showBottomListDialog(FragmentManager manager, @Nullable String title, @NonNull List<String> items, int style, @Nullable OnListItemClickListener listener) {
        BottomListDialogFragment f = new BottomListDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putStringArrayList(KEY_ITEMS, new ArrayList<>(items));
        bundle.putInt(KEY_STYLE, style);
        f.setArguments(bundle);
        f.setOnListItemClickListener(listener);
        CommonUtils.showDialogFragmentWithManager(manager, f, "BottomListDialogFragment");
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // getData must run before setupItemLayout, because the layout choice reads the mItemStyle
        // that getData loads.
        super.onCreate(savedInstanceState);
        getData();
        setupItemLayout();
    }

    /**
     * With no arguments, the defaults remain: no items, no title and the normal style. Items are
     * appended with addAll, so any entries already in mItems are kept.
     */
    private void getData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            ArrayList<String> items = bundle.getStringArrayList(KEY_ITEMS);
            if (items != null) mItems.addAll(items);
            // This replaces any title given earlier through setTitle whenever arguments exist,
            // which is always the case on the showBottomListDialog path.
            mTitle = bundle.getString(KEY_TITLE);
            mItemStyle = bundle.getInt(KEY_STYLE, ITEM_STYLE_NORMAL);
        }
    }

    /**
     * Falls through to the default layout for unknown styles. For example, style 5 gets
     * i_bottom_list_item.
     */
    private void setupItemLayout() {
        switch (mItemStyle) {
            case ITEM_STYLE_NORMAL:
            default:
                itemLayoutResId = R.layout.i_bottom_list_item;
                break;
            case ITEM_STYLE_CHECKABLE:
                itemLayoutResId = R.layout.i_bottom_list_item_check;
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.d_bbs_bottom_list, container, false);
        // The Unbinder is kept for onDestroyView, which calls unbind on it.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title row is hidden when mTitle is null or empty. nullToEmpty keeps the text set
        // call away from null.
        tvTitle.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
        tvTitle.setText(TextHelper.nullToEmpty(mTitle));
        // Both row layouts must contain a TextView with id text1, which ArrayAdapter fills with
        // each string.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(), itemLayoutResId, R.id.text1, mItems);
        lvItemBox.setAdapter(arrayAdapter);
        // Reports the tapped row's string to the listener, then dismisses the dialog whether or
        // not a listener is set.
        lvItemBox.setOnItemClickListener((parent, view1, position, id) -> {
            if (mOnListItemClickListener != null) {
                mOnListItemClickListener.onListItemClick(BottomListDialogFragment.this, view1, (String) parent.getItemAtPosition(position));
            }
            dismiss();
        });
    }

    /**
     * Bound by the binding class to btn_cancel.
     */
    @OnClick
    protected void doClickCancel() {
        dismiss();
    }

    /**
     * Takes effect only if called after onCreate and before onViewCreated, since getData
     * overwrites mTitle from the arguments and the title is shown only in onViewCreated.
     */
    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setOnListItemClickListener(OnListItemClickListener onListItemClickListener) {
        mOnListItemClickListener = onListItemClickListener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and the cancel listener. The views are not used again after
        // the view is destroyed.
        unbinder.unbind();
    }


    /**
     * 定义对话框的点击事件
     */
    public interface OnListItemClickListener {
        /**
         * @param dialog The dialog that received the click.
         * @param view   The view that was clicked.
         * @param item   The text of the clicked list item.
         */
        void onListItemClick(DialogFragment dialog, @NonNull View view, @Nullable String item);
    }
}
