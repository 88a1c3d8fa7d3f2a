/*
 * Shows a user's profile page: a paged timeline list under a header filled from profile data, with
 * a follow toggle when another user's page is open and avatar replacement started from the
 * adapter. Data goes through MinePresenter: initData sends a RequestMine for the current page, the
 * presenter answers in initDynamicTimeLine, which replaces or appends rows and then asks for
 * header data that arrives in initMineHeadInfo. mPage and curSize are shared by onResume,
 * pull-to-refresh and onLoadMore to pick the next page and to decide when paging stops. An avatar
 * change runs changeHeadIcon, ImagePicker, onImageSelectCallBack, the presenter upload and finally
 * updateHeadIcon.
 */
package com.evnotra.babytracker.ui.main.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.DialogRequest;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.base.BaseFragment;
import com.evnotra.babytracker.entity.ConfigEntity;
import com.evnotra.babytracker.entity.DynamicTimeLine;
import com.evnotra.babytracker.entity.HeadIconInfo;
import com.evnotra.babytracker.entity.MineInfo;
import com.evnotra.babytracker.entity.request.RequestMine;
import com.evnotra.babytracker.sync.ui.SyncActivity;
import com.evnotra.babytracker.ui.main.adapter.MineAdapter;
import com.evnotra.babytracker.ui.main.contract.MineContract;
import com.evnotra.babytracker.ui.main.prestener.MinePresenter;
import com.evnotra.babytracker.ui.other.CommonActivity;
import com.evnotra.babytracker.ui.post.detail.PostDetailUtil;
import com.evnotra.babytracker.ui.setting.view.SettingActivity;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.babytracker.utils.ImagePicker;
import com.evnotra.babytracker.utils.RecyclerAnimationHelper;
import com.evnotra.bury.BzAgent;
import com.evnotra.lib.utilandview.helper.DisplayUtils;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.evnotra.lib.utilandview.view.CircleImageView;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LuRecyclerView;
import com.github.jdsjlzx.recyclerview.LuRecyclerViewAdapter;
import com.google.gson.JsonElement;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view and as the listener for adapter avatar clicks, picker results and
 * list load-more.
 */
public class MineFragment extends BaseFragment implements MineAdapter.HeadIconClickListener, MineContract.MineView, ImagePicker.ImageSelectCallBack, OnLoadMoreListener {

    public static final int REQUEST_CODE =1;
    /**
     * Intent extra key written by launch and read back by initData from the hosting activity's
     * intent.
     */
    private static final String UID="uid";
    /**
     * Page size sent with every request; onLoadMore treats a page shorter than this as the last
     * one.
     */
    protected static final int REQUEST_LIMIT = 10;
    @BindView(R.id.rl_content)
    LuRecyclerView mRlContent;
    @BindView(R.id.swipe_refresh_layout)
    protected SwipeRefreshLayout refresh;
    private MineAdapter mAadapter;
    private MinePresenter mPresenter;
    /**
     * One-based number of the page last requested; reset to 1 by onResume and pull-to-refresh.
     */
    private int mPage=1;
    /**
     * Avatar view handed over by the adapter in changeHeadIcon; updateHeadIcon loads the uploaded
     * image into it, so it is null until the first avatar click.
     */
    private CircleImageView mCivIcon;
    @BindView(R.id.iv_back)
    AppCompatImageView mIvBack;
    @BindView(R.id.tv_sys)
    TextView mTvSys;
    @BindView(R.id.tv_setting)
    TextView mTvSetting;
    @BindView(R.id.rl_top)
    RelativeLayout mRlTop;
    @BindView(R.id.ll_follow)
    LinearLayout llFollow;
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.bv)
    View mBv;
    @BindView(R.id.ib_event)
    ImageButton ibEvent;
    /**
     * After initData this is 0 for the signed-in user's own page, otherwise the viewed user's uid;
     * follow and unfollow calls send it.
     */
    private int mCurUid;
    private ImagePicker mImageSelectHelper;
    private boolean isMineInfo;
    private MineInfo mineInfo;
    private int updatingsCount;
    /**
     * Row count of the most recent page; starts at 0, so a load-more before any data arrives marks
     * the list as complete until the next resume or refresh.
     */
    private int curSize;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    /**
     * Opens this fragment inside CommonActivity with the target uid as an extra and records a
     * tracking event.
     */
    public static void launch(Context context, int uid) {
        Intent intent = new Intent();
        intent.putExtra(UID, uid);
        CommonActivity.launch(context, MineFragment.class, intent);
        EventTracker.trackEvent("\u793e\u533a", "\u5176\u5b83", "\u70b9\u51fb\u5934\u50cf\u8fdb\u5165\u4e2a\u4eba\u9875");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Presenter and views are set up here because onResume, which runs later, calls initData
        // and needs both mPresenter and mAadapter.
        mPresenter = new MinePresenter();
        mPresenter.setView(this);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume and reloads the timeline from page 1, replacing the list, so
        // load-more is opened again as pull-to-refresh does.
        mPage = 1;
        initData();
        mRlContent.setNoMore(false);
        queryMineHeadInfo();
        showOrHidePoint();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_mine;
    }

    /**
     * 进行图片的选择
     */
    private void uploadHeadIcon() {
        // The picker is built once, set to single choice with cropping, and reused on later avatar
        // clicks.
        if (mImageSelectHelper==null){
            mImageSelectHelper = ImagePicker.create((BaseActivity) getActivity());
            mImageSelectHelper.setSingleChoice(true);
            mImageSelectHelper.setEnableCrop(true);
            mImageSelectHelper.setOnImageSelectCallBack(this);
        }
        mImageSelectHelper.showTakePhotoDialog();
        BzAgent.onEvent(getContext(), "\u6211", "\u4fee\u6539\u5934\u50cf");
        EventTracker.trackEvent("\u793e\u533a","\u4e2a\u4eba","\u4fee\u6539\u5934\u50cf");
    }

    private void initData() {
        RequestMine mine = new RequestMine();
        // A missing extra gives 0, which is treated as the signed-in user. Integer.parseInt throws
        // if PreferenceStore.getUid() is not a decimal integer.
        mCurUid = getActivity().getIntent().getIntExtra(UID, 0);
        // Own page is detected by comparing the requested uid with the stored uid; in that case
        // mCurUid is forced to 0 so the rest of the method takes the own-page path.
        isMineInfo = mCurUid==Integer.parseInt(PreferenceStore.getUid());
        if (isMineInfo) mCurUid=0;//如果是本人的情况 统一改成0
        // Only another user's uid is put on the request; for the own page the request carries no
        // uid.
        if (mCurUid!=0 && mCurUid!=Integer.parseInt(PreferenceStore.getUid())){ //如果不是本人 设置UID
             mine.setUid(mCurUid);
        }
        // A non-zero uid means another user's page: the adapter is told so and the sync and
        // settings entries are hidden.
        if (mCurUid != 0) {
            mAadapter.setIsFromOthers(true);
            mAadapter.setIsMineInfo(isMineInfo);
            mAadapter.setUid(mCurUid);
            mTvSys.setVisibility(View.GONE);
            mTvSetting.setVisibility(View.GONE);
        } else {
            mTvSys.setVisibility(View.VISIBLE);
            mTvSetting.setVisibility(View.VISIBLE);
        }
        if (isFollowVisible()) {
            llFollow.setVisibility(View.VISIBLE);
        } else {
            // When the follow bar is not shown, the event button's bottom margin is set to 16dp.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ibEvent.getLayoutParams();
            //底部边距改为16dp
            params.bottomMargin = DisplayUtils.dpToPx(16f);
        }
        mine.setPage(mPage);
        mine.setLimit(REQUEST_LIMIT);
        mPresenter.queryDynamicTimeLine(mine);
    }


    private boolean isFollowVisible() {
        return !isMineInfo && mCurUid != 0;
    }

    private void initView() {
        // Change animations are turned off and their duration zeroed so rows updated in place
        // redraw without animating.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) mRlContent.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false); //取消默认动画
        ((SimpleItemAnimator)mRlContent.getItemAnimator()).setChangeDuration(0);
        mRlContent.addOnScrollListener(new RecyclerAnimationHelper(ibEvent));
        mRlContent.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mAadapter = new MineAdapter(context, new ArrayList<>());
        mAadapter.setOnHeadIconClickListener(this);
        // MineAdapter is wrapped in LuRecyclerViewAdapter before being set on the list; rows are
        // still fed through mAadapter.
        LuRecyclerViewAdapter lu = new LuRecyclerViewAdapter(mAadapter);
        mRlContent.setAdapter(lu);
        mRlContent.setOnLoadMoreListener(this);
        refresh.setColorSchemeColors(ContextCompat.getColor(context, R.color.font2));
        // Pull-to-refresh asks for page 1 again, which replaces the list, and reopens load-more.
        refresh.setOnRefreshListener(() -> {
            mPage = 1;
            initData();
            mRlContent.setNoMore(false);
        });
        mRlContent.setFooterViewColor(R.color.font2, R.color.font2, android.R.color.white);
        mRlContent.setFooterViewHint("\u62fc\u547d\u52a0\u8f7d\u4e2d", "\u5df2\u7ecf\u5168\u90e8\u4e3a\u4f60\u5448\u73b0\u4e86", "\u7f51\u7edc\u4e0d\u7ed9\u529b\u554a\uff0c\u70b9\u51fb\u518d\u8bd5\u4e00\u6b21\u5427");
        mRlContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fades the title and background in as the header scrolls away; skipped while the
                // header height is 0 to avoid dividing by it. Example: header 600px, scrolled
                // 300px gives alpha 0.5.
                int headViewHeight = mAadapter.getHeadViewHeight();
                if (headViewHeight!=0){
                    float percent = 1f * getScrolledDistance() / headViewHeight;
                    mTvTitle.setAlpha(percent);
                    ivBg.setAlpha(percent);
                }
            }
        });
        setIbEvent();
    }

    private void setIbEvent() {
        try {
            // Any failure while reading the configured activity entry is caught and printed,
            // leaving the button without an icon or click handler.
            ConfigEntity.ActivityEntity space = PreferenceStore.getConfigEntity().getActivity_entry().getSpace();
            ImageLoader.with(context).load(space.getIcon()).into(ibEvent);
            ibEvent.setOnClickListener((v) -> WebViewFragment.launch(getContext(), space.getUrl()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Estimates scroll distance by assuming every row above has the height of the first visible
     * child, minus that child's decorated bottom. Example: position 1, height 300, bottom 100
     * gives 2*300-100 = 500. Needs at least one laid-out child.
     */
    private int getScrolledDistance() {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRlContent.getLayoutManager();
        View itemView = mRlContent.getChildAt(0);
        final int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
        final int topOfFirstVisibleView = linearLayoutManager.getDecoratedBottom
                (itemView);
        return (firstVisiblePosition+1)*itemView.getHeight() - topOfFirstVisibleView;
    }

    /**
     * 返回齐全的头部数据
     */
    @Override
    public void initMineHeadInfo(MineInfo mineInfo) {
        // Views are nulled by unbind, so a reply arriving after that is dropped here.
        if (mTvTitle==null) return;
        this.mineInfo=mineInfo;
        // The due date shown comes from the latest locally stored period record, replacing
        // whatever the reply carried.
        mineInfo.setDuedate(RecordRepository.getLatestPeriod().getPregnancy_due());
        mAadapter.setMineInfo(mineInfo);
        mTvTitle.setText(mineInfo.getUsername());
        updateFollow(mineInfo.getRelation());
        // The event button is shown only when the reply's flag equals 1.
        ibEvent.setVisibility(mineInfo.getShow_activity_entry() == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     *   1   对方已关注我
     *   2   我已关注对方
     *   3   互相关注
     */
    final void updateFollow(int relation){
        if (relation==3){
            tvFollow.setText("\u4e92\u76f8\u5173\u6ce8");
            tvFollow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gry_icon_hxgz,0,0,0);
            llFollow.setBackgroundResource(R.color.font1);
            tvFollow.setTextColor(getResources().getColor(R.color.font3));
        }
        else if(relation==2){
            tvFollow.setText("\u5df2\u5173\u6ce8");
            llFollow.setBackgroundResource(R.color.font1);
            tvFollow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gry_icon_ygz,0,0,0);
            tvFollow.setTextColor(getResources().getColor(R.color.font3));
        }
        else{
            tvFollow.setText("\u5173\u6ce8");
            llFollow.setBackgroundResource(R.color.font2);
            tvFollow.setTextColor(getResources().getColor(R.color.white));
            tvFollow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gry_icon_jgz,0,0,0);
        }
        // The listener is replaced on every call, so it always holds the relation last shown.
        llFollow.setOnClickListener((v)->{
            EventTracker.trackEvent("\u4e2a\u4eba","\u4e2a\u4eba","\u5173\u6ce8\u6309\u94ae");
            // Follow versus unfollow is chosen by comparing the button's current text with the
            // not-following label set above.
            if (tvFollow.getText().equals("\u5173\u6ce8")){
                PostDetailUtil.followUser(context, mCurUid + "", ()-> {
                    // Following back someone who follows us (1) becomes mutual (3); otherwise it
                    // becomes 2.
                    if (relation==1){
                        updateFollow(3);
                    }else{
                        updateFollow(2);
                    }
                });
                return;
            }
            // Unfollow request runs with a loading dialog; errors are handled by
            // ToastErrorListener.
            ApiFactory.removeFavoriteItem(context,mCurUid+"").compose(new DialogRequest(context,"\u6b63\u5728\u52a0\u8f7d...")).subscribe(new ToastErrorListener() {
                @Override
                public void onNext(Object o) {
                    onUnfollowSuccess((JsonElement) o);
                }

                private void onUnfollowSuccess(JsonElement o) {
                    ToastUtils.showToast("\u53d6\u6d88\u5173\u6ce8\u6210\u529f");
                    // After unfollowing, 1 or 3 becomes 1 because the other user still follows us;
                    // 2 becomes 0. Example: mutual (3) unfollowed gives 1, and following again
                    // gives 3.
                    updateFollow(relation==1|relation==3 ? 1 : 0);
                }
            });
        });
    }

    @Override
    public void initDynamicTimeLine(DynamicTimeLine dynamicTimeLine) {
        // Page 1 replaces the rows and later pages append, so a refresh never duplicates earlier
        // pages.
        if (mPage == 1) {
            mAadapter.replaceAll(dynamicTimeLine.getList());
        } else {
            mAadapter.addAll(dynamicTimeLine.getList());
        }
        mAadapter.setCount(dynamicTimeLine.getCount());
        // Stored for onLoadMore: a page of 7 rows means no further pages.
        curSize = dynamicTimeLine.getList().size();
        // Header data is requested again after every page that arrives.
        queryMineHeadInfo();
        updatingsCount = dynamicTimeLine.getCount();
    }

    private void queryMineHeadInfo() {
        mPresenter.queryMineHeadInfo(mCurUid);
    }

    @Override
    public void updateHeadIcon(HeadIconInfo headIconInfo) {
        //头像修改成功
        com.bumptech.glide.Glide.with(this).load(headIconInfo.getUrl()).into(mCivIcon);
    }

    @Override
    public void finishRefresh() {
        // refresh is null after unbind, so a late callback does nothing.
        if(refresh==null)
            return;
        refresh.setRefreshing(false);
        // The list's loading state is cleared with the page size of 10.
        mRlContent.refreshComplete(REQUEST_LIMIT);
    }

    @Override
    public void changeHeadIcon(CircleImageView circleImageView) {
        mCivIcon = circleImageView;
        uploadHeadIcon();
    }

    @Override
    public void onImageSelectCallBack(List<LocalMedia> resultList) {
        // Only the first result is used, as the picker is in single-choice mode; the cropped file
        // is preferred when cropping happened.
        LocalMedia media = resultList.get(0);
        if (media.isCut()){
            mPresenter.uploadHeadIcon(getActivity(), media.getCutPath());
        }else{
            mPresenter.uploadHeadIcon(getActivity(), media.getPath());
        }
    }

    @Override
    public void onLoadMore() {
        // A last page shorter than REQUEST_LIMIT stops paging; otherwise the next page number is
        // requested.
        if (curSize< REQUEST_LIMIT){
            mRlContent.setNoMore(true);
        } else {
            mPage++;
            initData();
        }
    }

    public void showOrHidePoint() {
        if(mBv!=null){
            // The dot on the sync entry is shown only while checkSync reports more than zero.
            if(TrackerApplication.getInstance().checkSync()>0){
                mBv.setVisibility(View.VISIBLE);
            }else{
                mBv.setVisibility(View.GONE);
            }
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_sys, R.id.tv_setting})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.tv_sys:
                EventTracker.trackEvent("\u793e\u533a", "\u5176\u4ed6", "\u6570\u636e\u540c\u6b65");
                SyncActivity.launch(getActivity());
                break;
            case R.id.tv_setting:
                BzAgent.onEvent(getActivity(),"\u6211","\u8bbe\u7f6e");
                EventTracker.trackEvent("\u793e\u533a","\u5176\u4ed6","\u8bbe\u7f6e");
                // Settings opens only once header data has arrived; the tracking events fire
                // either way.
                if (mineInfo!=null){
                    SettingActivity.lanuch(getActivity());
                }
                break;
        }
    }
}
