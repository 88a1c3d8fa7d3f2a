/*
 * Shows a pull-to-refresh, paged list of posts under a header that holds a module list, an
 * optional shop promotion image, a horizontal entrance row and an auto-scrolling ad slideshow. The
 * header is built and attached in initHeader, then loadHeader fetches discover data; only a
 * successful header load calls loadData(1), so a header error leaves the post list unloaded.
 * onRefresh goes through the same chain. Later pages go straight to loadData, which replaces the
 * list on page 1 and appends otherwise. Any extra scroll listener must be passed in before the
 * view is created.
 */
package com.evnotra.babytracker.ui.discover;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ServerUrls;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BaseRefreshRecyclerFragment;
import com.evnotra.babytracker.entity.ConfigEntity;
import com.evnotra.babytracker.entity.DiscoverEntity;
import com.evnotra.babytracker.entity.DynamicPosts;
import com.evnotra.babytracker.ui.main.adapter.CommunityEntranceAdapter;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.ui.weeklychange.adapter.WeeklyChangeAdpter;
import com.evnotra.babytracker.utils.AdManager;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.babytracker.views.AutoScrollADDisplayer;

import java.util.ArrayList;
import java.util.List;

public class DiscoverFragment extends BaseRefreshRecyclerFragment<WeeklyChangeAdpter> {

    /**
     * Root view of the inflated header. It is kept so that loadData's completion can toggle the
     * empty-state view inside it.
     */
    private View header;
    private RecyclerView headerRv;
    RecyclerView rvH;
    AutoScrollADDisplayer adDisplayer;
    /**
     * Supplied from outside through setOnScrollListener. It is only added to rv in onViewCreated,
     * so a listener set after that point is never attached.
     */
    private RecyclerView.OnScrollListener onScrollListener;
    /**
     * Adapter for the vertical module list in the header. It is filled by renderHeader, which only
     * passes modules that have items.
     */
    private DiscoverAdapter headerAdapter;
    private ConstraintLayout clAd;
    private ImageView ivAd;

    public static DiscoverFragment newInstance() {
        DiscoverFragment fragment = new DiscoverFragment();
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_search_all;
    }

    @NonNull
    @Override
    protected WeeklyChangeAdpter getAdapterInstance() {
        return new WeeklyChangeAdpter(context, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The base class has to run first, because rv and ladapter, which are used below, come
        // from it.
        super.onViewCreated(view, savedInstanceState);
        // When no listener was supplied, this is skipped and only the header's own scroll listener
        // is registered.
        if (onScrollListener != null) {
            rv.addOnScrollListener(onScrollListener);
        }
        // The header must exist before loadHeader, because renderHeader writes into headerAdapter,
        // clAd and ivAd.
        initHeader();
        loadHeader();
        rv.setFooterViewColor(R.color.font2, R.color.font2, R.color.homebg);
    }


    private void loadHeader() {
        // On success, renderHeader fills the header and then starts loading page 1 of the posts.
        // On error, only the refresh spinner is stopped.
        ApiFactory.getDiscover(context).subscribe(new ToastErrorListener() {
            @Override
            public void onNext(Object o) {
                renderHeader((DiscoverEntity) o);
            }

            // Drops modules whose item list is null or empty. For example, modules A (3 items), B
            // (0 items) and C (null list) leave only A for headerAdapter.
            public void renderHeader(DiscoverEntity data) {
                List<DiscoverEntity.ModuleListBean> list = data.getModule_list();
                List<DiscoverEntity.ModuleListBean> newList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    DiscoverEntity.ModuleListBean b = list.get(i);
                    if (b.getList() == null || b.getList().size() == 0) {
                        continue;
                    }
                    newList.add(b);
                }
                headerAdapter.replaceAll(newList);
                DiscoverEntity.ShopSpreadBean shopSpreadBean = data.getShop_spread();
                // The promotion block is shown only when a shop spread exists and has a non-empty
                // picture URL. Otherwise the whole container is hidden.
                if (shopSpreadBean != null && !TextUtils.isEmpty(shopSpreadBean.getPic())) {
                    // context is cast to Activity here, so this fragment must be attached to an
                    // Activity.
                    ImageLoader.withActivity((Activity) context)
                            .load(shopSpreadBean.getPic())
                            .into(ivAd);
                    clAd.setVisibility(View.VISIBLE);
                    ivAd.setOnClickListener(v -> onShopSpreadClick(shopSpreadBean, v));
                } else {
                    clAd.setVisibility(View.GONE);
                }
                // Starts the post list only after the header has been rendered, which ties posts
                // loading to the header request succeeding.
                loadData(1);
            }

            private void onShopSpreadClick(DiscoverEntity.ShopSpreadBean shopSpreadBean, View v) {
                WebViewFragment.launch(context, shopSpreadBean.getUrl());
                EventTracker.trackEvent("社区", "社区首页", "解忧杂货铺原生推广位");
            }

            @Override
            public void onError(int errCode, String msg) {
                super.onError(errCode, msg);
                // refresh can be null if the view is gone by the time the response arrives.
                if (refresh != null) refresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stops any leftover fling each time the fragment becomes visible, which matches what
        // onResume does.
        if (isVisibleToUser) {
            stopRv();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        stopRv();
    }

    /**
     * Waits 10 ms before calling stopScroll and checks rv again inside the callback, because the
     * view may have been destroyed during that delay.
     */
    private void stopRv() {
        if (rv != null) {
            rv.postDelayed(() -> {
                if (rv != null) {
                    rv.stopScroll();
                }
            }, 10);
        }
    }

    private void initHeader() {
        // Inflated with rv as the parent so that rv's layout parameters apply, but with attach set
        // to false, because ladapter adds the header itself.
        header = LayoutInflater.from(context).inflate(R.layout.header_discover, rv, false);
        headerRv = header.findViewById(R.id.rv);
        ivAd = header.findViewById(R.id.iv_ad);
        clAd = header.findViewById(R.id.cl_ad);
        header.findViewById(R.id.ll_more).setOnClickListener(v -> {
            EventTracker.trackEvent("社区", "社区首页", "我的关注");
            WebViewFragment.launch(context, ServerUrls.mobileUrl + "app/yunji/record#/attention");
        });
        rvH = header.findViewById(R.id.rv_h);
        adDisplayer = header.findViewById(R.id.ad_displayer);
        AdManager.getInstance().bindAdvertise(adDisplayer, "community_slideshow", 0);
        setEntrance();
        // Vertical scrolling is turned off so the nested header list never scrolls by itself.
        // Auto-measure then sizes it to its full content, and the outer rv does all the scrolling.
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager.setAutoMeasureEnabled(true);
        headerRv.setLayoutManager(manager);
        headerAdapter = new DiscoverAdapter(context, null);
        headerRv.setAdapter(headerAdapter);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Hides the slideshow when a single scroll step dy reaches its height, and makes
                // it visible again on any smaller step. For example, with a height of 300, dy 320
                // hides it and a later dy of 10 shows it again. While the height is 0 it always
                // stays visible.
                int height = adDisplayer.getHeight();
                if (height > 0 && dy >= height && adDisplayer.getVisibility() != View.INVISIBLE) {
                    adDisplayer.setVisibility(View.INVISIBLE);
                } else if (adDisplayer.getVisibility() != View.VISIBLE) {
                    adDisplayer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                super.onScrollStateChanged(recyclerView, state);
                // The slideshow auto-advances only while the list is idle and pauses during drags
                // and flings.
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    adDisplayer.setAutoScroll(true);
                } else {
                    adDisplayer.setAutoScroll(false);
                }
            }
        });
        // The header is added to ladapter, not to adapter, so header rows do not count as post
        // items.
        ladapter.addHeaderView(header);
    }

    private void setEntrance() {
        rvH.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // When the stored config has no entry list, the horizontal row is hidden instead of being
        // given an empty adapter.
        List<ConfigEntity.BBSEntry> communityEntranceEntity = PreferenceStore.getConfigEntity().getBbs_entry();
        if (communityEntranceEntity != null) {
            rvH.setAdapter(new CommunityEntranceAdapter(getContext(), communityEntranceEntity));
        } else {
            rvH.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRefresh() {
        // Resets the page counter kept by the base class. The reload itself goes through
        // loadHeader, which ends by calling loadData(1).
        page = 1;
        loadHeader();
    }

    @Override
    protected void loadData(int pageIndex) {
        // pageIndex 1 replaces the adapter's contents and any other page appends.
        // rv.refreshComplete receives the number of items returned, and 0 on error.
        ApiFactory.getDynamicPostsPage(context, pageIndex)
                .subscribe(new ToastErrorListener() {
                    @Override
                    public void onNext(Object o) {
                        renderPosts((DynamicPosts) o);
                    }

                    public void renderPosts(DynamicPosts resp) {
                        super.onNext(resp);
                        if (pageIndex == 1) {
                            adapter.replaceAll(resp.getList());
                        } else {
                            adapter.addAll(resp.getList());
                        }
                        if (rv != null) rv.refreshComplete(resp.getList().size());
                    }

                    @Override
                    public void onError(int errCode, String msg) {
                        super.onError(errCode, msg);
                        if (rv != null) rv.refreshComplete(0);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (refresh == null) {
                            return;
                        }
                        refresh.setRefreshing(false);
                        // Shows the empty-state view inside the header when the post adapter holds
                        // no items after a load finishes. This runs after both success and error,
                        // but not when refresh is null.
                        header.findViewById(R.id.ll_no_friend).setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * Must be called before onViewCreated for the listener to take effect.
     */
    public void setOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }
}
