/*
 * Shows the topic list from a search-all response as a paged, refreshable list with a gray header
 * and an empty-state label. newInstance saves query and position under the ARG_ keys, and onCreate
 * restores them. By the time onViewCreated adds the header through ladapter and requests page 1,
 * both values are set. loadData fetches 20 items per page through ApiFactory.searchAll and passes
 * each SearchAllEntity to showResult. Page 1 replaces the list and sets the label, later pages
 * append, and onComplete stops the refresh spinner.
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
import com.evnotra.babytracker.ui.search.adapter.SearchTopicAdapter;

public class SearchTopicFragment extends BaseRefreshRecyclerFragment<SearchTopicAdapter> {
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    /**
     * newInstance writes and onCreate reads under these keys, so a change to one must change both.
     */
    private static final String ARG_QUERY = "query";
    private static final String ARG_POSITION = "position";
    private String query;
    private int position;

    /**
     * query and position are kept in the arguments, so they survive if the system recreates the
     * fragment.
     */
    public static SearchTopicFragment newInstance(String query, int position) {
        SearchTopicFragment fragment = new SearchTopicFragment();
        fragment.query = query;
        fragment.position = position;
        Bundle args = new Bundle();
        args.putString(ARG_QUERY, query);
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onViewCreated, so a recreated fragment has its query and position
        // back before loadData(1) is called.
        Bundle args = getArguments();
        if (args != null) {
            query = args.getString(ARG_QUERY);
            position = args.getInt(ARG_POSITION);
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_search_all;
    }

    @NonNull
    @Override
    protected SearchTopicAdapter getAdapterInstance() {
        return new SearchTopicAdapter(context, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header is inflated against rv for layout params only and attached through ladapter.
        ladapter.addHeaderView(LayoutInflater.from(context).inflate(R.layout.header_search_gray, rv, false));
        loadData(1);
    }

    @Override
    protected void loadData(final int page) {
        // Only page 1 shows the spinner; onComplete clears it for any page.
        if (page == 1) refresh.setRefreshing(true);
        // Page size 20 must match the count given to rv.refreshComplete below.
        ApiFactory.searchAll(context, query, page, 20, position).subscribe(new ToastErrorListener() {
            @Override
            public void onNext(@NonNull Object o) {
                // A result that is not a SearchAllEntity fails the cast here with
                // ClassCastException.
                showResult((SearchAllEntity) o);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // A response that arrives after the view is gone skips the refresh and rv calls.
                if (refresh != null) {
                    refresh.setRefreshing(false);
                    rv.refreshComplete(20);
                }
            }

            public void showResult(SearchAllEntity baseEntity) {
                // onNext is rerouted to this method, so the listener's base onNext is called
                // explicitly.
                super.onNext(baseEntity);
                if (page == 1) {
                    adapter.replaceAll(baseEntity.getTopic_list());
                    // Returning only ends showResult once the binding has cleared tvEmpty;
                    // onComplete still runs.
                    if (tvEmpty == null) return;
                    tvEmpty.setVisibility(View.GONE);
                    if (adapter.getItemCount() == 0) {
                        // The label shows only when adapter is empty after replacing page 1.
                        tvEmpty.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Pages after the first append topics and leave the empty label untouched.
                    adapter.addAll(baseEntity.getTopic_list());
                }
            }
        });
    }

}
