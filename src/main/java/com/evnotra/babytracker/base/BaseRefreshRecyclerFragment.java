/*
 * Abstract list fragment that sets up a LuRecyclerView with pull-to-refresh and paged loading.
 * Subclasses supply the inner adapter and fetch one page in loadData. onViewCreated lets the base
 * class run first, then wraps the subclass adapter in a LuRecyclerViewAdapter before attaching it
 * to rv. A refresh resets page to 1. Reaching the last row advances page and requests the next
 * one. setCanLoadMore gates both further page requests and the library's load-more footer.
 */
package com.evnotra.babytracker.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.evnotra.babytracker.R;
import com.github.jdsjlzx.recyclerview.LuRecyclerView;
import com.github.jdsjlzx.recyclerview.LuRecyclerViewAdapter;

public abstract class BaseRefreshRecyclerFragment<T extends RecyclerView.Adapter> extends BaseFragment {

    @BindView(R.id.rv)
    protected LuRecyclerView rv;
    @BindView(R.id.refresh)
    protected SwipeRefreshLayout refresh;
    public T adapter;
    protected LuRecyclerViewAdapter ladapter;
    /**
     * Last page number requested; it starts at 1 and is shared by refresh and load-more.
     */
    protected int page = 1;
    /**
     * When false, onLoadMore ignores scroll-to-end events; only setCanLoadMore changes it.
     */
    private boolean canLoadMore = true;
    @NonNull
    protected abstract T getAdapterInstance();

    @Override
    protected int getLayoutResource() {
        return R.layout.fagment_record_list;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView dereferences rv and refresh, so both must be assigned when it runs.
        initView();
    }

    private void initView() {
        final LinearLayoutManager manager = new LinearLayoutManager(context);
        rv.setLayoutManager(manager);
        // Called once per view creation; the result is exposed as adapter, while rv holds the
        // wrapping ladapter.
        adapter = getAdapterInstance();
        ladapter = new LuRecyclerViewAdapter(adapter);
        rv.setAdapter(ladapter);

        refresh.setColorSchemeColors(ContextCompat.getColor(context, R.color.font2));
        rv.setOnLoadMoreListener(() -> onLoadMore(manager));
        rv.setFooterViewColor(R.color.font2, R.color.font2, android.R.color.white);
        rv.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        rv.setLoadMoreEnabled(true);
        refresh.setOnRefreshListener(this::onRefresh);
    }

    protected void onLoadMore(final LinearLayoutManager manager) {
        // Loads only when the last visible position is the final item, e.g. with 20 items position
        // 19 must be visible. page is pre-incremented, so from page 1 this requests page 2.
        if (manager.findLastVisibleItemPosition() == manager.getItemCount() - 1 && canLoadMore)
            loadData(++page);
    }

    protected abstract void loadData(int page);

    protected void onRefresh() {
        // Only the page counter is reset; canLoadMore keeps its current value.
        page = 1;
        loadData(page);
    }

    public boolean isCanLoadMore() {
        return canLoadMore;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        // Keeps the library footer in step with the flag, so load-more stops being offered once it
        // is false.
        rv.setLoadMoreEnabled(canLoadMore);
    }
}
