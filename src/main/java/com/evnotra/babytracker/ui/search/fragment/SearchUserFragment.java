/*
 * Shows the user list from a search-all response as a paged, refreshable list with a gray header
 * and an empty-state label. newInstance keeps query and position in fields and arguments.
 * onViewCreated runs the base setup, adds the header, restores the two values and then requests
 * page 1. loadData fetches 20 items per page via ApiFactory.searchAll. showResult replaces the
 * list on page 1 and sets the label, or appends on later pages, and onComplete stops the refresh
 * spinner.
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
import com.evnotra.babytracker.ui.search.adapter.SearchUserAdapter;

public class SearchUserFragment extends BaseRefreshRecyclerFragment<SearchUserAdapter> {
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    private String query;
    private int position;

    /**
     * query and position are also kept as arguments so they survive recreation by the system.
     */
    public static SearchUserFragment newInstance(String query, int position) {
        SearchUserFragment fragment = new SearchUserFragment();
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
    protected SearchUserAdapter getAdapterInstance() {
        return new SearchUserAdapter(context, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ladapter.addHeaderView(LayoutInflater.from(context).inflate(R.layout.header_search_gray, rv, false));
        // The arguments are restored after the base setup but before loadData(1). On a recreated
        // fragment, query and position hold null and 0 until this point.
        if (getArguments() != null) {
            query = getArguments().getString("query");
            position = getArguments().getInt("position");
        }
        loadData(1);
    }

    @Override
    protected void loadData(final int page) {
        // The spinner starts only for page 1, and onComplete stops it after any page.
        if (page == 1) refresh.setRefreshing(true);
        // The 20 here and in rv.refreshComplete(20) are the same page size, so they must change
        // together.
        ApiFactory.searchAll(context, query, page, 20, position).subscribe(new ToastErrorListener() {
            @Override
            public void onNext(@NonNull Object o) {
                // Casting assumes searchAll emits a SearchAllEntity; anything else throws
                // ClassCastException.
                showResult((SearchAllEntity) o);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Late responses after teardown skip the refresh and rv calls.
                if (refresh != null) {
                    refresh.setRefreshing(false);
                    rv.refreshComplete(20);
                }
            }

            public void showResult(SearchAllEntity baseEntity) {
                // Because onNext is redirected here, the listener's base onNext is invoked by
                // hand.
                super.onNext(baseEntity);
                if (page == 1) {
                    adapter.replaceAll(baseEntity.getUser_list());
                    // The early return covers a cleared binding. The label is hidden, then shown
                    // only if adapter ends up empty.
                    if (tvEmpty == null) return;
                    tvEmpty.setVisibility(View.GONE);
                    if (adapter.getItemCount() == 0) {
                        tvEmpty.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Later pages only append users; the label keeps its page-1 state.
                    adapter.addAll(baseEntity.getUser_list());
                }
            }
        });
    }

}
