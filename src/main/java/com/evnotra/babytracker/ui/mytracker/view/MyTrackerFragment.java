/*
 * One tab's list of tracker items for a given stage and period, loaded from the server each time
 * the tab becomes visible to the user. initData requests the items. initTrackData then shows the
 * header only for period 0, fills or refreshes the adapter, scrolls to the top, and shows the red
 * dot while the create link is unclicked. The create button either reports the click through
 * getMineConfig, hides the dot and opens the link, or opens the link directly.
 */
package com.evnotra.babytracker.ui.mytracker.view;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BaseFragment;
import com.evnotra.babytracker.entity.MyYunji;
import com.evnotra.babytracker.ui.mytracker.adapter.MyTrackerAdapter;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.lib.utilandview.helper.DisplayUtils;
import com.google.gson.JsonElement;

public class MyTrackerFragment extends BaseFragment {

    /**
     * Set by TabPagerAdapter before the fragment is shown, and sent with the list request.
     */
    private int currentStage;

    public void setStage(int currentStage) {
        this.currentStage = currentStage;
    }

    /**
     * 默认全部
     */
    private int currentPeriod = 0;

    /**
     * 设置阶段
     */
    public void setPeriod(int currentPeriod) {
        this.currentPeriod = currentPeriod;
    }

    @BindView(R.id.bv)
    View mBv;
    @BindView(R.id.rl_content)
    RecyclerView mRlContent;
    @BindView(R.id.tv_join_person_num)
    TextView mTvJoinPersonNum;
    @BindView(R.id.sl_container)
    ScrollView mSlContainer;
    @BindView(R.id.iv_head)
    ImageView mIvHead;
    @BindView(R.id.rl_join_person_num)
    RelativeLayout mRlJoinPersonNum;


    private MyTrackerAdapter mAdapter;
    private boolean isCreate = false;
    /**
     * Link returned by the server and opened by redirectUrl; it stays null until a load succeeds.
     */
    private String mHeadUrl;
    /**
     * 0 means the link has not been clicked yet. It decides both the red dot and whether a tap
     * first reports the click.
     */
    private int isClickUrl;
    @BindView(R.id.view_space)
    View mViewSpace;

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);
        mRlContent.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Nested scrolling is turned off because the list sits inside the ScrollView, which does
        // the scrolling.
        mRlContent.setNestedScrollingEnabled(false);
        mRlContent.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                //判断item是否为最后一个
                int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                boolean isLastItem = false;
                // Every item except the last gets a 15 dp bottom gap. With 3 items, for example,
                // positions 0 and 1 get the gap and position 2 gets none.
                if (position == mAdapter.getItemCount() - 1) {
                    //则是最后一个
                    isLastItem = true;
                }
                if (!isLastItem) {
                    outRect.set(0, 0, 0, DisplayUtils.dpToPx(15.0F));
                } else {
                    super.getItemOffsets(outRect, view, parent, state);
                }
            }
        });
    }

    private void initData() {
        ApiFactory.getMyYunji(getActivity(), currentStage, currentPeriod)
                .subscribe(new ToastErrorListener() {
                    @Override
                    public void onNext(Object o) {
                        handleYunji((MyYunji) o);
                    }

                    public void handleYunji(MyYunji myYunji) {
                        initTrackData(myYunji);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        // Error 1702 still updates the header's visibility through
                        // initTrackData(null), but leaves the list, link and red dot as they were.
                        if (code == 1702) {
                            initTrackData(null);
                        }
                    }
                });
    }

    private void initTrackData(MyYunji myYunji) {
        // The response can arrive after the fragment has left its activity, and then the view
        // updates are skipped.
        if (getActivity() == null || isDetached())
            return;
        if (currentPeriod == 0) {
            mIvHead.setVisibility(View.VISIBLE);
            mRlJoinPersonNum.setVisibility(View.VISIBLE);
        } else {
            mIvHead.setVisibility(View.GONE);
            mRlJoinPersonNum.setVisibility(View.GONE);
        }
        if (myYunji != null) {
            mTvJoinPersonNum.setText(getString(R.string.join_person_num, "" + myYunji.getHeadcount()));
            mHeadUrl = myYunji.getUrl();
            // The first result builds the adapter. Later results replace its data in place, so the
            // RecyclerView keeps the same adapter.
            if (mAdapter == null) {
                mAdapter = new MyTrackerAdapter(getActivity(), myYunji.getMy_yunji());
                mRlContent.setAdapter(mAdapter);
            } else {
                mAdapter.replaceAll(myYunji.getMy_yunji());
            }
            // Scrolls back to the top so a refreshed list starts at the header.
            mSlContainer.smoothScrollTo(0, 0);
            isClickUrl = myYunji.getIsClickUrl();
            if (isClickUrl == 0) {
                mBv.setVisibility(View.VISIBLE);
            } else {
                mBv.setVisibility(View.GONE);
            }
        }
    }

    @OnClick({R.id.btn_create_my_tracker})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_create_my_tracker:
                //创建自己的孕迹
                if (isClickUrl == 0) {
                    clickUrl();
                } else {
                    redirectUrl();
                }
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads every time the tab becomes visible, so returning to a tab fetches its list again.
        if (isVisibleToUser) {
            initData();
        }
    }

    /**
     * 点击url更新红点状态
     */
    private void clickUrl() {
        // The dot is hidden and the link opened only after this call succeeds. On failure the
        // error listener reports it and nothing else happens.
        ApiFactory.getMineConfig(getActivity())
                .subscribe(new ToastErrorListener() {
                    @Override
                    public void onNext(Object o) {
                        handleUrlClick((JsonElement) o);
                    }

                    public void handleUrlClick(JsonElement jsonElement) {
                        mBv.setVisibility(View.GONE);
                        redirectUrl();
                    }
                });
    }


    /**
     * 调转url
     */
    public void redirectUrl() {
        // Does nothing while no link has been loaded, or when the server sent an empty one.
        if (!TextUtils.isEmpty(mHeadUrl)) {
            WebViewFragment.launch(getActivity(), mHeadUrl);
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_my_tracker;
    }


}
