/*
 * Shows a user's profile header and timeline, with uid read from the hosting activity's Intent.
 * With uid 0 the request is sent without a uid and the adapter is not in others mode.
 * onViewCreated creates MineSpacePresenter and asks for the header and page 1. The presenter
 * answers through initMineHeadInfo, initDynamicTimeLine and finishRefresh. page is the next page
 * to request; only a timeline result moves it on, and pull-to-refresh resets it to 1 and clears
 * the no-more state.
 */
package com.evnotra.babytracker.ui.main.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseFragment;
import com.evnotra.babytracker.entity.DynamicTimeLine;
import com.evnotra.babytracker.entity.MineInfo;
import com.evnotra.babytracker.entity.request.RequestMine;
import com.evnotra.babytracker.ui.main.adapter.MineSpaceAdapter;
import com.evnotra.babytracker.ui.main.contract.MineSpaceContract;
import com.evnotra.babytracker.ui.main.prestener.MineSpacePresenter;
import com.evnotra.babytracker.ui.other.CommonActivity;
import com.github.jdsjlzx.recyclerview.LuRecyclerView;
import com.github.jdsjlzx.recyclerview.LuRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's personal space, opened from an avatar or a user name: the profile header and the user's
 * timeline, a page at a time (MineSpaceContract).
 */
public class MineSpaceFragment extends BaseFragment implements MineSpaceContract.MineSpaceView {

    private static final String UID = "uid";
    private static final int REQUEST_LIMIT = 10;

    private LuRecyclerView rv;
    private SwipeRefreshLayout refresh;
    private TextView tvTitle;
    private MineSpaceAdapter adapter;
    private MineSpacePresenter presenter;
    private int uid;
    private int page = 1;

    public static void launch(Context context, int uid) {
        Intent intent = new Intent();
        intent.putExtra(UID, uid);
        // The fragment is hosted by CommonActivity and reads uid from that activity's Intent, not
        // from fragment arguments.
        CommonActivity.launch(context, MineSpaceFragment.class, intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_mine_space;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uid = getActivity().getIntent().getIntExtra(UID, 0);
        rv = (LuRecyclerView) view.findViewById(R.id.rl_content);
        refresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        view.findViewById(R.id.iv_back).setOnClickListener(v -> context.finish());
        adapter = new MineSpaceAdapter(context, new ArrayList<>());
        adapter.setUid(uid);
        adapter.setIsFromOthers(uid != 0);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(new LuRecyclerViewAdapter(adapter));
        // Load-more asks for page, which already points past the last page loaded.
        rv.setOnLoadMoreListener(this::queryTimeLine);
        refresh.setOnRefreshListener(() -> {
            // page is reset before the request so that its result replaces the list instead of
            // being appended.
            page = 1;
            rv.setNoMore(false);
            presenter.queryMineHeadInfo(uid);
            queryTimeLine();
        });
        presenter = new MineSpacePresenter();
        presenter.setView(this);
        presenter.queryMineHeadInfo(uid);
        queryTimeLine();
    }

    private void queryTimeLine() {
        RequestMine request = new RequestMine();
        if (uid != 0) {
            request.setUid(uid);
        }
        request.setPage(page);
        request.setLimit(REQUEST_LIMIT);
        presenter.queryDynamicTimeLine(request);
    }

    @Override
    public void initMineHeadInfo(MineInfo mineInfo) {
        // tvTitle is null until onViewCreated has run, and a result arriving before then is
        // dropped.
        if (tvTitle == null) return;
        tvTitle.setText(mineInfo.getUsername());
        adapter.setMineInfo(mineInfo);
    }

    @Override
    public void initDynamicTimeLine(DynamicTimeLine dynamicTimeLine) {
        if (rv == null) return;
        List<DynamicTimeLine.DynamicTimeLineContent> list = dynamicTimeLine.getList();
        adapter.setCount(dynamicTimeLine.getCount());
        // Page 1 replaces the list, later pages append to it, and a null list on a later page adds
        // nothing.
        if (page == 1) {
            adapter.replaceAll(list);
        } else if (list != null) {
            adapter.addAll(list);
        }
        // page moves on only here, so a request that fails and never reaches this callback is
        // repeated with the same page.
        page++;
        // A page shorter than REQUEST_LIMIT ends load-more. For example, 7 items against a limit
        // of 10 stop it, while exactly 10 leave it on, and the next page, which may be empty,
        // decides.
        rv.setNoMore(list == null || list.size() < REQUEST_LIMIT);
    }

    @Override
    public void finishRefresh() {
        if (refresh == null) return;
        refresh.setRefreshing(false);
        // This callback follows both refreshes and load-more requests, so it ends the spinner and
        // tells the list its request is over.
        rv.refreshComplete(REQUEST_LIMIT);
    }
}
