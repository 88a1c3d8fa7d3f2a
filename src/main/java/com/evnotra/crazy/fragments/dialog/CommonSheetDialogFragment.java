/*
 * Shows a bottom action sheet listing string options and reports the tapped row's index. The
 * setOptionList overloads copy the options into mOptionList, and initUI, called from onCreateView,
 * wraps that same list in a CommonSheetAdapter for the ListView. A tap dismisses the sheet and
 * passes the position to OnSheetItemClickListener.
 */
package com.evnotra.crazy.fragments.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.adapter.CommonSheetAdapter;
import com.evnotra.crazy.utils.ViewUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 底部弹出对话框
 */
public class CommonSheetDialogFragment extends CartoonStyledDialogFragment {

    /**
     * Owned copy of the options; the adapter reads this list, not the caller's.
     */
    private List<String> mOptionList = new ArrayList<String>();
    private CommonSheetAdapter mCommonSheetAdapter = null;
    private OnSheetItemClickListener onSheetItemClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.d_common_actionsheet, container, false);
        initUI(inflater.getContext(), view);
        return view;
    }

    private void initUI(Context ctx, View view) {
        final ListView mListView = (ListView) ViewUtil.findView(view, R.id.lv_list);
        mCommonSheetAdapter = new CommonSheetAdapter(getActivity(), mOptionList);
        mListView.setAdapter(mCommonSheetAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener set, a tap does nothing at all, not even dismiss the sheet.
                if (onSheetItemClickListener != null) {
                    // dismissAllowingStateLoss lets the tap dismiss the sheet even if the
                    // fragment's state has already been saved.
                    dismissAllowingStateLoss();
                    onSheetItemClickListener.onSheetItemClick(position);
                }
            }
        });
    }

    public CommonSheetDialogFragment setOptionList(List<String> list) {
        // A null or empty list is ignored and the current options stay. Otherwise, the contents
        // are replaced by a copy.
        if(list==null||list.size()==0) return this;
        mOptionList.clear();mOptionList.addAll(list);
        return this;
    }

    /**
     * Varargs form; an empty or null array is ignored, and otherwise the call goes through the
     * list overload.
     */
    public CommonSheetDialogFragment setOptionList(String... list) {
        if(list==null||list.length==0) return this;
        setOptionList(Arrays.asList(list));
        return this;
    }

    public CommonSheetDialogFragment setOnSheetItemClickListener(OnSheetItemClickListener listener) {
        onSheetItemClickListener = listener;
        return this;
    }

    public interface OnSheetItemClickListener {
        void onSheetItemClick(int position);
    }

}
