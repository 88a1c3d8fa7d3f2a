/*
 * Shows the tape list from a search-all response as a paged, refreshable list with a gray header
 * and an empty-state label. newInstance stores query and position in fields and in the arguments.
 * onViewCreated restores them, runs the base setup, adds the header through ladapter and asks for
 * page 1. loadData calls ApiFactory.searchAll with a page size of 20 and passes each
 * SearchAllEntity to showResult. Page 1 replaces the adapter contents and sets the empty label;
 * later pages append. onComplete stops the refresh spinner.
 */
package com.evnotra.babytracker.ui.search.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BaseRefreshRecyclerFragment;
import com.evnotra.babytracker.entity.SearchAllEntity;
import com.evnotra.babytracker.ui.search.adapter.SearchSayBabyAdapter;

public class SearchSayBabyFragment extends BaseRefreshRecyclerFragment<SearchSayBabyAdapter> {
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    private String query;
    private int position;

    /**
     * query and position are set as plain fields and also kept in the arguments, so a fragment
     * recreated by the system can restore them.
     */
    public static SearchSayBabyFragment newInstance(String query, int position) {
        SearchSayBabyFragment fragment = new SearchSayBabyFragment();
        fragment.query = query;
        fragment.position = position;
        Bundle args = new Bundle();
        args.putString("query", query);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_search_all;
    }

    @NonNull
    @Override
    protected SearchSayBabyAdapter getAdapterInstance() {
        return new SearchSayBabyAdapter(context, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // If the system recreates the fragment, its plain fields start as null and 0. Reading the
        // arguments here restores them before loadData(1) sends them to searchAll.
        if (getArguments() != null) {
            query = getArguments().getString("query");
            position = getArguments().getInt("position");
        }
        super.onViewCreated(view, savedInstanceState);
        // Passing rv with attachToRoot false gives the header its layout params without attaching
        // it. addHeaderView then attaches it.
        ladapter.addHeaderView(LayoutInflater.from(context).inflate(R.layout.header_search_gray, rv, false));
        loadData(1);
    }

    @Override
    protected void loadData(final int page) {
        // Only the first page turns the spinner on, but onComplete turns it off for every page.
        if (page == 1) refresh.setRefreshing(true);
        // The page size of 20 here matches refreshComplete(20) in onComplete. For example, page 3
        // asks for items 41 to 60.
        ApiFactory.searchAll(context, query, page, 20, position).subscribe(new ToastErrorListener() {
            @Override
            public void onNext(@NonNull Object o) {
                // The cast assumes searchAll emits a SearchAllEntity; any other type throws
                // ClassCastException here.
                showResult((SearchAllEntity) o);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // The response can come back after the view is torn down, so refresh and rv are
                // used only while refresh is still set.
                if (refresh != null) {
                    refresh.setRefreshing(false);
                    rv.refreshComplete(20);
                }
            }

            public void showResult(SearchAllEntity baseEntity) {
                // onNext is overridden to route here, so the listener's own onNext handling is
                // called explicitly.
                super.onNext(baseEntity);
                if (page == 1) {
                    adapter.replaceAll(baseEntity.getTape_list());
                    // tvEmpty is null once SearchSayBabyFragment_ViewBinding.unbind has run. The
                    // label is hidden first and shown only if adapter holds no items after the
                    // replace.
                    if (tvEmpty != null) {
                        tvEmpty.setVisibility(View.GONE);
                        if (adapter.getItemCount() == 0) {
                            tvEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Later pages only append. An empty tape list here leaves the label as page 1
                    // set it.
                    adapter.addAll(baseEntity.getTape_list());
                }
            }
        });
    }

}
