/*
 * Shows the mixed community search results as a list of sections, fetched in a single page-one
 * request. onViewCreated restores query and position from the arguments and starts the load. The
 * response's five lists are turned into sections in a fixed order, skipping the empty ones.
 * Requests for later pages are answered at once with "no more", so paging never reaches the
 * server.
 */
package com.evnotra.babytracker.ui.search.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BaseRefreshRecyclerFragment;
import com.evnotra.babytracker.entity.SearchAllEntity;
import com.evnotra.babytracker.ui.search.SearchFragment;
import com.evnotra.babytracker.ui.search.adapter.SearchAllAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The 全部 and 动态 tabs of a community search: one section per kind of result (posts, users,
 * stories, topics, questions), each with a "more" that switches to that kind's tab.
 */
public class SearchAllFragment extends BaseRefreshRecyclerFragment<SearchAllAdapter> {

    /**
     * The number of results per kind that the single request asks for; it is also passed to
     * refreshComplete.
     */
    private static final int PAGE_SIZE = 20;

    private String query;
    private int position;
    /**
     * Set only through newInstance and never saved in the arguments, so it is absent if the
     * fragment is created any other way.
     */
    private SearchFragment.OnMoreClickListener listener;

    /**
     * Query and position are stored both in fields and in the arguments, so onViewCreated can
     * restore them even when the fields were not set.
     */
    public static SearchAllFragment newInstance(String query, int position, @Nullable SearchFragment.OnMoreClickListener listener) {
        SearchAllFragment fragment = new SearchAllFragment();
        fragment.query = query;
        fragment.position = position;
        fragment.listener = listener;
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
    protected SearchAllAdapter getAdapterInstance() {
        SearchAllAdapter adapter = new SearchAllAdapter(context, null);
        // Position 0 is the 全部 tab. Every other position, such as 动态, is passed to the adapter as
        // not-all.
        adapter.setAll(position == 0);
        adapter.setListener(listener);
        return adapter;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The arguments are read before super.onViewCreated and the first load, so both see the
        // restored query and position.
        if (getArguments() != null) {
            query = getArguments().getString("query");
            position = getArguments().getInt("position");
        }
        super.onViewCreated(view, savedInstanceState);
        loadData(1);
    }

    @Override
    protected void loadData(final int page) {
        // Any page after the first ends paging immediately. refreshComplete stops the loading
        // footer and setNoMore keeps further pages from being requested.
        if (page > 1) {
            // the sections show the first results only; the tabs page through the rest
            rv.refreshComplete(PAGE_SIZE);
            rv.setNoMore(true);
            return;
        }
        refresh.setRefreshing(true);
        // Always asks for page 1. The position tells the server which tab's mix of results to
        // return.
        ApiFactory.searchAll(context, query, 1, PAGE_SIZE, position).subscribe(new ToastErrorListener() {
            @Override
            public void onNext(@NonNull Object o) {
                SearchAllEntity result = (SearchAllEntity) o;
                // Sections are built in a fixed order: posts, users, stories, topics, questions.
                // If only users and topics come back, the adapter gets exactly two sections, users
                // first.
                List<List<SearchAllEntity.UserListBean>> sections = new ArrayList<>();
                addSection(sections, result.getDt_list());
                addSection(sections, result.getUser_list());
                addSection(sections, result.getTape_list());
                addSection(sections, result.getTopic_list());
                addSection(sections, result.getAsk_list());
                adapter.replaceAll(sections);
                // The view may already be gone when the response arrives, so a null is tolerated.
                // The empty text shows only when all five lists were null or empty.
                View empty = getView() == null ? null : getView().findViewById(R.id.tv_empty);
                if (empty != null) {
                    empty.setVisibility(sections.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // refresh is null once the view has been torn down, and then there is nothing to
                // stop.
                if (refresh != null) {
                    refresh.setRefreshing(false);
                    rv.refreshComplete(PAGE_SIZE);
                }
            }
        });
    }

    /**
     * A null or empty list adds no section, so the adapter never shows a heading with no rows.
     */
    private static void addSection(List<List<SearchAllEntity.UserListBean>> sections, @Nullable List<SearchAllEntity.UserListBean> list) {
        if (list != null && !list.isEmpty()) {
            sections.add(list);
        }
    }
}
