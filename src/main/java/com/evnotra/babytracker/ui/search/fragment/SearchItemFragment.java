/*
 * Lists the results of a single kind of community search, 20 per page, one page per request.
 * newInstance chooses the fragment by tab position: 2, 3 and 4 get their own fragments, and every
 * other position gets this one, which fills an AskAdapter from the questions list of each
 * response. Page 1 replaces the list and later pages append, with the empty text following the
 * adapter's total count.
 */
package com.evnotra.babytracker.ui.search.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BaseRefreshRecyclerFragment;
import com.evnotra.babytracker.entity.SearchAllEntity;
import com.evnotra.babytracker.ui.search.adapter.AskAdapter;

/**
 * The results of one kind of a community search, by tab position: 2 users, 3 stories (说给宝宝听),
 * 4 topics, each its own fragment; this fragment lists the questions (问答), 20 a page.
 */
public class SearchItemFragment extends BaseRefreshRecyclerFragment<AskAdapter> {

    private static final int PAGE_SIZE = 20;

    private String query;
    private int position;

    /**
     * Positions 2, 3 and 4 never create this class. For any other position, query and position go
     * into both the fields and the arguments, which onViewCreated reads back.
     */
    public static Fragment newInstance(String query, int position) {
        switch (position) {
            case 2:
                return SearchUserFragment.newInstance(query, position);
            case 3:
                return SearchSayBabyFragment.newInstance(query, position);
            case 4:
                return SearchTopicFragment.newInstance(query, position);
            default:
                SearchItemFragment fragment = new SearchItemFragment();
                fragment.query = query;
                fragment.position = position;
                Bundle args = new Bundle();
                args.putString("query", query);
                args.putInt("position", position);
                fragment.setArguments(args);
                return fragment;
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_search_all;
    }

    @NonNull
    @Override
    protected AskAdapter getAdapterInstance() {
        return new AskAdapter(context, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Restored before super.onViewCreated and the first load, so both see the arguments'
        // values.
        if (getArguments() != null) {
            query = getArguments().getString("query");
            position = getArguments().getInt("position");
        }
        super.onViewCreated(view, savedInstanceState);
        loadData(1);
    }

    @Override
    protected void loadData(final int page) {
        // The pull-to-refresh spinner is shown only for the first page, so a later page loads
        // without it.
        if (page == 1) refresh.setRefreshing(true);
        // The page number is passed through. The position tells the server which kind of result to
        // return.
        ApiFactory.searchAll(context, query, page, PAGE_SIZE, position).subscribe(new ToastErrorListener() {
            @Override
            public void onNext(@NonNull Object o) {
                SearchAllEntity result = (SearchAllEntity) o;
                // Page 1 replaces the list, so a refresh drops the old results. Later pages append
                // to it.
                if (page == 1) {
                    adapter.replaceAll(result.getAsk_list());
                } else {
                    adapter.addAll(result.getAsk_list());
                }
                View empty = getView() == null ? null : getView().findViewById(R.id.tv_empty);
                if (empty != null) {
                    // Uses the adapter's total count, so an empty later page leaves the earlier
                    // rows and hides the empty text.
                    empty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Skipped once the view is gone, since refresh is null then.
                if (refresh != null) {
                    refresh.setRefreshing(false);
                    rv.refreshComplete(PAGE_SIZE);
                }
            }
        });
    }
}
