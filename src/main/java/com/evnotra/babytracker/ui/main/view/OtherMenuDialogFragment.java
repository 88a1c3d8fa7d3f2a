/*
 * Builds a bottom sheet with a horizontal RecyclerView that scrolls one page at a time.
 * OtherMenuAdapter fills it from the menu list that IndexMenuView gives for the cycle status
 * CycleCalculator reports when the view is created. The cancel icon dismisses the sheet.
 */
package com.evnotra.babytracker.ui.main.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.ui.dialog.BaseBottomDialogFragment;
import com.evnotra.babytracker.ui.main.adapter.OtherMenuAdapter;
import com.evnotra.babytracker.utils.CycleCalculator;

/**
 * The "查看全部" menu: every tool of the current state, page by page, each page a grid of
 * IndexMenuView.
 */
public class OtherMenuDialogFragment extends BaseBottomDialogFragment {

    public static void launch(FragmentManager fm) {
        new OtherMenuDialogFragment().show(fm, "OtherMenuDialogFragment");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.d_bbs_bottom_rv, container, false);
        RecyclerView rv = view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // PagerSnapHelper makes a fling stop on exactly one item, so each adapter item shows as
        // one whole page of the grid and never as a position between two pages.
        new PagerSnapHelper().attachToRecyclerView(rv);
        // The menu list is read once, at view creation, so a status change while the sheet is open
        // does not change the pages shown.
        rv.setAdapter(new OtherMenuAdapter(getContext(),
                IndexMenuView.getMenuListByState(CycleCalculator.getInstance().getCurrentStatus())));
        view.findViewById(R.id.iv_cancel).setOnClickListener(v -> dismiss());
        return view;
    }
}
