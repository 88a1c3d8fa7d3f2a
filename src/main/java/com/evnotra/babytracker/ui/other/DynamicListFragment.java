/*
 * Lists the posts of one forum with manual paging. The intent gives the fid and the title.
 * loadData asks the server for one page of that fid and either replaces the list (page 1) or
 * appends to it. It then moves the page field to the next page and tells the list whether more
 * pages exist. Refresh comes from the SwipeRefreshLayout and load-more from the LRecyclerView, and
 * both go through loadData.
 */
package com.evnotra.babytracker.ui.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ServerUrls;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BaseFragment;
import com.evnotra.babytracker.entity.DynamicParam;
import com.evnotra.babytracker.entity.DynamicPosts;
import com.evnotra.babytracker.ui.antenatal.PublishFragment;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.ui.weeklychange.adapter.WeeklyChangeAdpter;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.List;

/**
 * The posts of one forum (fid), as the tools show them under their own title ("数胎动", "疫苗接种", ...):
 * pull to refresh, load more by page, speak (publish a post in this forum) and ask (online consultation).
 */
public class DynamicListFragment extends BaseFragment {

    private static final String EXTRA_FID = "fid";
    private static final String EXTRA_TITLE = "title";
    private static final int PAGE_SIZE = 20;

    AppCompatImageView tvBack;
    TextView tvTitle;
    TextView tvRight;
    RelativeLayout rlTitle;
    LRecyclerView rv;
    TextView tvSpeak;
    TextView tvAsk;
    SwipeRefreshLayout refresh;

    private WeeklyChangeAdpter adapter;
    private int fid;
    /**
     * The next page to request; only a successful answer moves it forward.
     */
    private int page = 1;

    public static void launch(Context context, int fid, String title) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_FID, fid);
        intent.putExtra(EXTRA_TITLE, title);
        CommonActivity.launch(context, DynamicListFragment.class, intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_dynamic_list;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Intent intent = getActivity().getIntent();
        // A missing fid falls back to 0.
        fid = intent.getIntExtra(EXTRA_FID, 0);
        tvTitle.setText(intent.getStringExtra(EXTRA_TITLE));
        adapter = new WeeklyChangeAdpter(getContext(), null);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(new LRecyclerViewAdapter(adapter));
        // The surrounding SwipeRefreshLayout handles pull-to-refresh, so the LRecyclerView's own
        // pull header is turned off and the list only loads more.
        rv.setPullRefreshEnabled(false);
        // Reads the field when load-more fires, so the request is always for the page after the
        // last one received.
        rv.setOnLoadMoreListener(() -> loadData(page));
        refresh.setOnRefreshListener(() -> loadData(1));
        loadData(1);
    }

    private void loadData(final int page) {
        ApiFactory.getDynamicPostsByParam(getContext(), new DynamicParam(fid, page))
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new ToastErrorListener() {
                    @Override
                    public void onNext(Object o) {
                        // The listener is raw and hands over an Object, which is cast to the
                        // DynamicPosts this request returns.
                        List<DynamicPosts.PostDetail> list = ((DynamicPosts) o).getList();
                        if (page == 1) {
                            adapter.replaceAll(list);
                        } else if (list != null) {
                            adapter.addAll(list);
                        }
                        // Example: a refresh loads page 1 and sets the field to 2; the next
                        // load-more asks for 2 and sets 3; a later refresh starts again at 1 and
                        // sets 2.
                        DynamicListFragment.this.page = page + 1;
                        // Fewer than 20 posts means this was the last page: 13 posts turn
                        // load-more off, while exactly 20 leave it on.
                        rv.setNoMore(list == null || list.size() < PAGE_SIZE);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // When refresh is null there is no spinner to stop, and the list is not
                        // told either.
                        if (refresh == null) return;
                        refresh.setRefreshing(false);
                        rv.refreshComplete(PAGE_SIZE);
                    }
                });
    }

    void onBackButtonClicked() {
        context.finish();
    }

    void onLlSpeakClicked() {
        // A new post is published into the same forum that this list shows.
        PublishFragment.launch(context, fid);
    }

    void onTvAskClicked() {
        WebViewFragment.launch(context, ServerUrls.askUrl);
    }
}
