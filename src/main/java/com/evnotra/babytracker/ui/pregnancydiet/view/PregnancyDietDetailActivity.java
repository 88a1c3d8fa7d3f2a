/*
 * Shows the detail page for one diet item. launch packs the item and a mode flag into an intent,
 * and onCreate reads them back and builds the zooming list with its header and footer. It then
 * loads the detail through the presenter over the network, or from a local query when offline.
 * Both load paths put the item's nodes, plus an optional ad node, into the adapter. Scrolling
 * feeds the header's scrolled-out fraction into setTitleLayout, which fades the title bar from
 * transparent to white.
 */
package com.evnotra.babytracker.ui.pregnancydiet.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.Space;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.MvpBaseActivity;
import com.evnotra.babytracker.api.ServerUrls;
import com.evnotra.babytracker.entity.DietDetailItem;
import com.evnotra.babytracker.entity.DietItem;
import com.evnotra.babytracker.ui.pregnancydiet.DietDetailQuery;
import com.evnotra.babytracker.ui.pregnancydiet.adapter.DietDetailAdapter;
import com.evnotra.babytracker.ui.pregnancydiet.contract.PregnancyDietDetailContract;
import com.evnotra.babytracker.ui.pregnancydiet.prestener.PregnancyDietDetailPrestener;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.babytracker.utils.ShareUtils;
import com.evnotra.lib.utilandview.helper.DisplayUtils;
import com.evnotra.lib.utilandview.helper.NetworkUtil;
import com.evnotra.lib.utilandview.view.PullZooInListView;
import com.bumptech.glide.Glide;
import com.mob.MobSDK;

import java.util.ArrayList;
import java.util.Map;

public class PregnancyDietDetailActivity extends MvpBaseActivity<PregnancyDietDetailPrestener> implements View.OnClickListener, PregnancyDietDetailContract.PregnancyDietDetailView {
    @BindView(R.id.rl_title)
    View rlTitle;
    @BindView(R.id.view_line_bottom)
    View vBottomLine;
    @BindView(R.id.btn_back)
    AppCompatImageView ibBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_title_right)
    Button btnTitleRight;
    @BindView(R.id.rl_title_real)
    RelativeLayout rlTitleReal;

    @BindView(R.id.pzil_diet)
    PullZooInListView pzilDiet;

    /**
     * Header buy button; it is assigned only when an item was passed, and it is hidden until
     * loaded detail carries a buy URL.
     */
    private View ibBuy;
    private DietDetailAdapter dietDetailAdapter;
    private String buyFoodUrl;
    /**
     * Sampled once in onCreate; it picks the load path and also gates sharing for the page's whole
     * life.
     */
    private boolean isNetworkAva = true;
    private View headView;
    private DietItem mDietItem;

    /**
     * A null item starts nothing. A Context that is not an Activity has no task to join, so
     * NEW_TASK is added, as Android requires when starting an activity from such a context.
     */
    public static void launch(Context context, @Nullable DietItem dietItem, boolean isNoDo) {
        if (dietItem == null) {
            return;
        }
        EventTracker.trackEvent("计划总览","什么不能吃","功能页");
        Intent intent = new Intent(context, PregnancyDietDetailActivity.class);
        intent.putExtra("extra_data", dietItem);
        intent.putExtra("isNoDo",isNoDo);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_pregnacy_diet_detail;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter flag must be set before initView, which uses it for share-button
        // visibility and adapter mode.
        mPresenter.isNoDo = getIntent().getBooleanExtra("isNoDo",false);

        isNetworkAva = NetworkUtil.isNetworkAvailable(this);
        // The item must be read before initView, whose title and header setup use it; when it is
        // absent the header stays blank and both load paths return early.
        mDietItem = (DietItem) getIntent().getSerializableExtra("extra_data");

        initView();
        getDietDetail();
    }

    private void getDietDetail() {
        if (isNetworkAva)
            getNetDietDetail();
        else {
            getLocalDietDetail();
        }
    }

    /**
     * Offline path; a null query result leaves the list empty.
     */
    private void getLocalDietDetail() {
        if (mDietItem == null)
            return;
        DietDetailItem dietDetailItem = DietDetailQuery.queryDetail(this, mDietItem);
        if (dietDetailItem != null)
            updataDietView(dietDetailItem);
    }

    /**
     * Hides the buy button with INVISIBLE, which keeps its space, whereas refreshDietDetail uses
     * GONE. When node_list is empty nothing is updated, the ad included.
     */
    private void updataDietView(@NonNull DietDetailItem dietDetailItem) {
        buyFoodUrl = dietDetailItem.getBuyUrl();
        ibBuy.setVisibility(TextUtils.isEmpty(buyFoodUrl) ? View.INVISIBLE : View.VISIBLE);
        if (CommonUtils.isNotEmpty(dietDetailItem.node_list)) {
            ArrayList list = new ArrayList<>(dietDetailItem.node_list);
            if(dietDetailItem.hasFoodAdExists()){
                // The ad goes in at index min(size, 2): after the second node for 5 nodes, at the
                // end for a single node.
                list.add(Math.min(list.size(),2),dietDetailItem.food_ad.toAdNode());
            }
            dietDetailAdapter.updateItems(list, true);
        }
    }

    private void getNetDietDetail() {
        if (mDietItem == null)
            return;
        // Sized for its single entry, the item's code sent as "id".
        Map<String, String> params = new ArrayMap<>(1);
        params.put("id", String.valueOf(mDietItem.code));
        mPresenter.getNetDietDetail(this, params);
    }

    private void initView() {
        // Gives the back button a fixed 36x44 dp area with a 10 dp left inset.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(36), DisplayUtils.dpToPx(44));
        params.leftMargin = DisplayUtils.dpToPx(10);
        ibBack.setLayoutParams(params);

        if (mDietItem != null) {
            tvTitle.setText(mDietItem.title);
        }
        btnTitleRight.setVisibility(mPresenter.isNoDo ? View.GONE : View.VISIBLE);
        btnTitleRight.setOnClickListener(this);
        btnTitleRight.setText("");
        btnTitleRight.setBackgroundResource(R.drawable.common_btn_share_bbg_sel);
        CommonUtils.setSmallIconSize(btnTitleRight);
        rlTitleReal.setBackgroundColor(Color.TRANSPARENT);

        // Inflated against the list for its layout params but not attached; addHeaderView attaches
        // it.
        headView = LayoutInflater.from(this).inflate(R.layout.l_diet_detail_headview, pzilDiet, false);
        final ImageView ivHeadBg = (ImageView) headView.findViewById(R.id.iv_head_bg);
        // The header image is three quarters of the screen width tall, e.g. 810 px on a 1080 px
        // screen, and the same height is given to the list as the zoom image's base height.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 3 * DisplayUtils.getScreenWidth() / 4);
        ivHeadBg.setLayoutParams(params2);
        ivHeadBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setupHeadView(headView);
        pzilDiet.addHeaderView(headView, null, false); // 不可点击
        pzilDiet.setZoomImage(ivHeadBg, 3 * DisplayUtils.getScreenWidth() / 4);
        // Adds 72 dp of blank space below the last row.
        pzilDiet.addFooterView(getFooterView(), null, false);
        // Starts empty; rows arrive only from a load path.
        dietDetailAdapter = new DietDetailAdapter(this, new ArrayList<>());
        dietDetailAdapter.setCookMode(mPresenter.isNoDo);
        pzilDiet.setAdapter(dietDetailAdapter);
        pzilDiet.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 头图滚出的比例，头图不在顶部时为1，用于标题栏渐变
                float ratio = view.getChildAt(0) == headView && headView.getHeight() > 0 ?
                        -headView.getTop() / (headView.getHeight() * 1F) : 1;
                setTitleLayout(ratio);
            }
        });
    }

    private View getFooterView() {
        Space view = new Space(this);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(72));
        view.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * Skipped entirely when no item was passed, which leaves ibBuy null.
     */
    @SuppressLint("SetTextI18n")
    private void setupHeadView(View headView) {
        if (mDietItem != null) {
            ImageView ivBg = (ImageView) headView.findViewById(R.id.iv_head_bg);
            Glide.with(this).load(mDietItem.thumb).into(ivBg);
            TextView tvTitle = (TextView) headView.findViewById(R.id.tv_title);
            tvTitle.setText(mDietItem.title);

            ibBuy = headView.findViewById(R.id.ib_buy);
            // buyFoodUrl is read at click time, so a URL set by a later load is used.
            ibBuy.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(buyFoodUrl))
                    WebViewFragment.launch(MobSDK.getContext(), buyFoodUrl);
            });
        }
    }

    /**
     * Returns without sharing when offline at creation or when the item code is 0. The link is
     * ServerUrls.foodUrl followed by the code and a fixed query.
     */
    private void shareDiet() {
        if (!isNetworkAva)
            return;
        if (mDietItem == null || mDietItem.code == 0)
            return;
        String title = "孕妇可以吃" + mDietItem.title + "吗?";
        String content = "怀孕期间的女性注意啦，饮食可能会影响胎儿的成活率和发育情况喔";
        String icon = mDietItem.thumb;
        String url = ServerUrls.foodUrl + mDietItem.code + "?key=yunji";
        String appName = "";
        ShareUtils.shareViaOneKey(this, title, content, icon, url, appName);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Handles only the back and title-right ids; any other view is ignored.
     */
    @OnClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_title_right:
                shareDiet();
                break;
        }
    }

    /**
     * ratio runs from 0 (header fully shown) to 1. Title text and divider take it as alpha. The
     * bar uses the gradient drawable at exactly 0 and otherwise white with alpha 255*ratio. Below
     * 0.5 the dark-background back and share icons fade out (0.25 gives alpha 0.5); from 0.5 the
     * plain icons fade in (0.75 gives 0.5).
     */
    private void setTitleLayout(float ratio) {
        if (CommonUtils.isEqualDouble(tvTitle.getAlpha(), ratio)) {  // 相等就避免改了
            return;
        }
        tvTitle.setAlpha(ratio);
        vBottomLine.setAlpha(ratio);
        if (ratio == 0) {
            rlTitle.setBackgroundResource(R.drawable.bg_title_bar_gradient);
        } else {
            rlTitle.setBackgroundColor(Color.argb((int) (255 * ratio),
                    255, 255, 255));
        }
        // Reset on every call, so dropping back under 0.5 restores the dark-background share icon.
        btnTitleRight.setBackgroundResource(R.drawable.common_btn_share_bbg_sel);
        if (ratio < 0.5) {
            ibBack.setImageResource(R.drawable.common_btn_back_blackbg);
            ibBack.setAlpha(1F - ratio * 2);
            btnTitleRight.setAlpha(1F - ratio * 2);
        } else {
            ibBack.setImageResource(R.drawable.ic_chevron_left_black_24dp);
            ibBack.setAlpha((ratio - 0.5F) * 2);
            btnTitleRight.setBackgroundResource(R.drawable.common_btn_share_selector);
            btnTitleRight.setAlpha((ratio - 0.5F) * 2);
        }
    }

    /**
     * Fills the list the same way as updataDietView, and also writes the alias line: an empty
     * sub_title shows a fixed placeholder, and a label prefix is added unless isNoDo is set.
     */
    @Override
    public void refreshDietDetail(DietDetailItem dietDetailItem) {
        buyFoodUrl = dietDetailItem.getBuyUrl();
        ibBuy.setVisibility(TextUtils.isEmpty(buyFoodUrl) ? View.GONE : View.VISIBLE);

        if (CommonUtils.isNotEmpty(dietDetailItem.node_list)) {
            ArrayList nList = new ArrayList<>(dietDetailItem.node_list);
            if(dietDetailItem.hasFoodAdExists()){
                  nList.add(Math.min(nList.size(),2),dietDetailItem.food_ad.toAdNode());
            }
            dietDetailAdapter.updateItems(nList, true);
        }
        // 别名
        TextView tvSubTitle = (TextView) headView.findViewById(R.id.tv_sub_title);
        String subTitle = TextUtils.isEmpty(dietDetailItem.sub_title) ? "无" : dietDetailItem.sub_title;
        if (mPresenter.isNoDo) {
            tvSubTitle.setText(subTitle);
        } else {
            tvSubTitle.setText("别名: " + subTitle);
        }
    }
}
