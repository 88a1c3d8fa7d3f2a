/*
 * Shows a paged list of easy-delivery share posts with pull-to-refresh and load-more, in the same
 * layout as the dynamic post list. loadListData requests the current page; its observer replaces
 * the list on page 1 and appends otherwise, then advances the shared page counter. Tapping an item
 * opens the post detail screen for a result, and onActivityResult uses the returned tid to add a
 * quick-reply marker to that item.
 */
package com.evnotra.babytracker.ui.main.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.BindView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BaseFragment;
import com.evnotra.babytracker.entity.ConfigEntity;
import com.evnotra.babytracker.entity.EasyDeliveryPaperResult;
import com.evnotra.babytracker.ui.main.adapter.EasyDeliveryAdapter;
import com.evnotra.babytracker.ui.post.detail.fragment.PostDetailFragment;
import com.evnotra.babytracker.utils.SpacesItemDecoration;
import com.evnotra.lib.utilandview.helper.DisplayUtils;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.github.jdsjlzx.recyclerview.LuRecyclerView;
import com.github.jdsjlzx.recyclerview.LuRecyclerViewAdapter;

/**
 * 顺产分享
 */
public class EasyDeliveryFragment extends BaseFragment {

    @BindView(R.id.lrv_1)
    LuRecyclerView rv;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;

    private EasyDeliveryAdapter mAdapter;

    /**
     * Same argument key as DynamicPostListFragment, so both fragments can be built from the same
     * tab bean.
     */
    private static String KEY_BEAN = "BbsIndexTabBean";

    /**
     * Next page to request; 1 means replace the list and reset the total count.
     */
    private int page = 1;

    public static Fragment newInstance(ConfigEntity.BbsIndexTabBean bean) {
        EasyDeliveryFragment em = new EasyDeliveryFragment();
        Bundle b = new Bundle();
        b.putSerializable(KEY_BEAN, bean);
        em.setArguments(b);
        return em;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.l_dynamic_post_list;
    }

    @Override
    protected void initView(LayoutInflater inflater,
                            ViewGroup container,
                            Bundle savedInstanceState) {
        // The bean is only checked for presence; loadListData calls a fixed endpoint, so none of
        // its fields are read.
        ConfigEntity.BbsIndexTabBean bean = (ConfigEntity.BbsIndexTabBean) getArguments().getSerializable(KEY_BEAN);
        if (bean == null) {
            return;
        }

        mAdapter = new EasyDeliveryAdapter(getContext(), null);
        // Opens the tapped post's detail screen for a result under
        // REQUEST_CODE_EASY_DELIVERY_QUICK_REPLY, so onActivityResult can pick up the reply.
        mAdapter.setRequestPostDetailResult(easyDeliveryPaper -> {
            PostDetailFragment.launchPostDetailForResult(this, easyDeliveryPaper.tid, 0, easyDeliveryPaper.isDt(), REQUEST_CODE_EASY_DELIVERY_QUICK_REPLY);
        });

        rv.setAdapter(new LuRecyclerViewAdapter(mAdapter));
        rv.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL,
                false));
        // Adds 16dp of spacing between items.
        rv.addItemDecoration(new SpacesItemDecoration(DisplayUtils.dpToPx(16.0F)));
        refresh.setOnRefreshListener(() -> {
            page = 1;
            loadListData();
        });
        rv.setOnLoadMoreListener(() -> loadListData());
        // Resets page before the first load, so a view rebuilt after the fragment was already used
        // starts again from page 1.
        page = 1;
        loadListData();
    }

    private void loadListData() {
        ApiFactory.getPaperResult(context, page).subscribe(new ToastErrorListener<EasyDeliveryPaperResult>() {
            @Override
            public void onNext(EasyDeliveryPaperResult easyDeliveryPaperResult) {
                handleResult(easyDeliveryPaperResult);
            }

            public void handleResult(EasyDeliveryPaperResult result) {
                // rv is nulled by the binding's unbind, so a response that arrives after the view
                // is gone is ignored.
                if (rv == null) {
                    return;
                }
                if (page == 1) {
                    // The total share count is taken only from the first page's response.
                    mAdapter.setTotalCount(result.share_total);
                    mAdapter.replaceAll(result.list);
                } else {
                    mAdapter.addAll(result.list);
                }
                // An empty page shows "no more" but still advances page.
                if (result.list.size() == 0) {
                    ToastUtils.showToast("没有更多了");
                } else {
                    if (page != 1) {
                        // After an appended page, scrolls 40dp to reveal the new rows.
                        rv.smoothScrollBy(0, DisplayUtils.dpToPx(40.0F));
                    }
                }
                page++;
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (refresh == null) {
                    return;
                }
                refresh.setRefreshing(false);
                rv.refreshComplete(20);
            }
        });
    }

    public static final int REQUEST_CODE_EASY_DELIVERY_QUICK_REPLY = 1236;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on an OK result with data and a non-zero tid; a missing timestamp defaults to
        // 0.
        if (requestCode == REQUEST_CODE_EASY_DELIVERY_QUICK_REPLY) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                int tid = data.getIntExtra("tid", 0);
                int timestamp = data.getIntExtra("timestamp", 0);
                if (tid != 0) {
                    mAdapter.addEasyDeliveryQuickReplyAndReresh(tid, timestamp, "已接顺产!");
                }
            }
        }
    }
}
