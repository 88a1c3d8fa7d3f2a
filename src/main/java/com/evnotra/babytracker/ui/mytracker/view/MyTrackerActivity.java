/*
 * Screen that shows the tracker lists as swipeable tabs under a TabLayout, plus a fold-down grid
 * panel offering the same tabs. onCreate checks the current phase. Phase 0 or 1 builds the tabs
 * from a phase-specific string array and maps the phase to a stage. Any other phase shows a
 * non-cancelable dialog that finishes the activity. Listeners keep the tab strip, pager and grid
 * in step: selecting a tab or swiping a page moves the grid's check mark, and tapping a grid cell
 * folds the panel and selects that tab. Page visits are reported to BzAgent on start and on
 * resume.
 */
package com.evnotra.babytracker.ui.mytracker.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.ui.dialog.CommonDialogFragment;
import com.evnotra.babytracker.ui.mytracker.adapter.TabPagerAdapter;
import com.evnotra.babytracker.ui.mytracker.adapter.TabSwitchAdapter;
import com.evnotra.babytracker.utils.AnimationEndListener;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.bury.BzAgent;

import java.util.Arrays;

/**
 * 界面： 我的孕迹
 */
public class MyTrackerActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

    /**
     * 孕期阶段
     */
    private static final int STAGE_PRE = 1;
    /**
     * 已有宝宝
     */
    private static final int STAGE_HAVE_BABY = 2;

    /**
     * Stage code passed to every tab fragment: STAGE_PRE for phase 0 and STAGE_HAVE_BABY for phase
     * 1.
     */
    private int currentStage;

    @BindView(R.id.tab_layout)
    TabLayout mTablayout;
    @BindView(R.id.vp_content)
    ViewPager mVpContent;
    @BindView(R.id.gv_tabs)
    GridView mGvTabs;
    @BindView(R.id.rl_floder)
    RelativeLayout mRlFloder;

    @BindView(R.id.ll_refresh)
    LinearLayout llRefresh;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    private TabPagerAdapter mPagerAdapter;
    private TabSwitchAdapter tabsGridViewAdapter;

    public static void launch(Context context) {
        Intent intent = new Intent(context, MyTrackerActivity.class);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (CommonUtils.getCurrentPhase() == 0 || CommonUtils.getCurrentPhase() == 1) {
            //仅孕期或育儿阶段可用
            initView();
        } else {
            CommonDialogFragment dialogFragment = new CommonDialogFragment()
                    .setSingleBtnTxt("确定")
                    .setMsg("此功能仅孕期或育儿阶段使用")
                    .setOnButtonClicked((dialog, which) -> finish());
            // With cancel turned off, back presses and outside taps cannot dismiss the dialog. Its
            // button, which finishes the activity, is the only way out.
            dialogFragment.setCancelable(false);
            CommonUtils.showDialogFragment(this, dialogFragment, "dialog");
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        mTvTitle.setText(R.string.title_my_tracker);
        String[] tabs;
        switch (CommonUtils.getCurrentPhase()) {
            case 0:
                //孕期
                tabs = getResources().getStringArray(R.array.tracker_tabs_pregnant);
                currentStage = STAGE_PRE;
                break;
            case 1:
                //已有宝宝
                tabs = getResources().getStringArray(R.array.tracker_tabs_rear);
                currentStage = STAGE_HAVE_BABY;
                break;
            // Any other phase closes the screen before showTab runs, so no tabs are built.
            default:
                finish();
                return;
        }
        showTab(tabs);
    }

    private void showTab(String[] tabs) {
        mPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), Arrays.asList(tabs));
        // The stage must be set before setAdapter, because the pager can ask for its first
        // fragments as soon as the adapter is attached.
        mPagerAdapter.setStage(this.currentStage);
        mVpContent.setAdapter(mPagerAdapter);
        mTablayout.setupWithViewPager(mVpContent);
        // Selects the second tab at start, so at least two titles are required. The listener is
        // added afterwards, so this first selection never reaches onTabSelected; the grid gets
        // index 1 directly below instead.
        mTablayout.getTabAt(1).select();
        mTablayout.addOnTabSelectedListener(this);

        tabsGridViewAdapter = new TabSwitchAdapter(getActivity(), Arrays.asList(tabs));
        tabsGridViewAdapter.setSelectedIndex(1);
        mGvTabs.setAdapter(tabsGridViewAdapter);
        // Tapping a cell starts the fold animation and selects the tab. setupWithViewPager makes
        // the selection move the pager, whose page listener then updates the grid.
        mGvTabs.setOnItemClickListener((parent, view, position, id) -> {
            floderPlane();
            mTablayout.getTabAt(position).select();
        });
        mVpContent.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeps the grid's check mark on the page reached by swiping.
                tabsGridViewAdapter.setSelectedIndex(position);
            }
        });
    }

    @OnClick(R.id.ib_open)
    public void openTabPlane() {
        // bringToFront lifts the panel above its siblings so the slide is drawn over the pager.
        mRlFloder.bringToFront();
        // Slides the panel from one own height above down into place (Y from -1 to 0 of its
        // height) over 300 ms.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1,
                Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(300);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                mRlFloder.setVisibility(View.VISIBLE);
            }
        });
        // The panel is made visible before the animation starts so the slide can be drawn.
        mRlFloder.setVisibility(View.VISIBLE);
        mRlFloder.startAnimation(animation);
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Guards against tab callbacks that arrive before showTab has created the grid adapter.
        if (tabsGridViewAdapter != null)
            tabsGridViewAdapter.setSelectedIndex(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @OnClick(R.id.btn_floder)
    public void floderPlane() {
        // Reverse of openTabPlane: slides up by its own height over 300 ms. The panel is set GONE
        // only when the animation ends, so it stays visible while it moves.
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1);
        mHiddenAction.setDuration(300);
        mHiddenAction.setInterpolator(new AccelerateDecelerateInterpolator());
        mHiddenAction.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                mRlFloder.setVisibility(View.GONE);
            }
        });
        mRlFloder.startAnimation(mHiddenAction);
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_my_tracker;
    }

    @Override
    protected void onResume() {
        super.onResume();
        BzAgent.resumePage(this, "我的孕迹");
    }

    @Override
    protected void onStart() {
        super.onStart();
        BzAgent.enterPage(this, "我的孕迹");
    }

    /**
     * Returns this activity typed as a FragmentActivity, used as the grid adapter's context.
     */
    public FragmentActivity getActivity() {
        return this;
    }
}
