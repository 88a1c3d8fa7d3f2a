/*
 * Hosts the community screen: a ViewPager of forum tabs built from the cached config, a drop-down
 * grid for jumping between tabs, a post button routed by column id, and an optional event entry.
 * setDataToAdapter replaces fragmentAdapter each time it runs, stores the tab list that the popup
 * grid later shows, and selects either the tab requested through forumTabId or the config's
 * default tab after a delay. onResume rebuilds the tabs when the pregnancy phase has changed since
 * the last build. A tab id set before the view exists is kept and applied on the next rebuild.
 */
package com.evnotra.babytracker.ui.main.view;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BackPressListener;
import com.evnotra.babytracker.base.BaseFragment;
import com.evnotra.babytracker.entity.ConfigEntity;
import com.evnotra.babytracker.ui.antenatal.PublishFragment;
import com.evnotra.babytracker.ui.dialog.BBSPopupADDialogFragment;
import com.evnotra.babytracker.ui.main.adapter.BBSFragmentAdapter;
import com.evnotra.babytracker.ui.main.adapter.BBSTabDropDownAdapter;
import com.evnotra.babytracker.ui.search.SearchFragment;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.babytracker.utils.RecyclerAnimationHelper;
import com.evnotra.bury.BzAgent;
import com.evnotra.lib.utilandview.helper.DisplayUtils;
import com.evnotra.lib.utilandview.helper.StatusBarUtils;
import com.umeng.analytics.AnalyticsConfig;

import java.util.List;

public class CommunityFragment extends BaseFragment implements BackPressListener {

    @BindView(R.id.ib_post)
    ImageButton ibPost;
    @BindView(R.id.ib_event)
    ImageButton ibEvent;// 活动页入口按钮
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;

    @BindView(R.id.vp_1)
    ViewPager vp1;
    @BindView(R.id.cl)
    View clRoot;
    private BBSFragmentAdapter fragmentAdapter;
    @BindView(R.id.ib_drop_down)
    ImageButton ibDropDown;
    /**
     * Holds the phase used for the last tab build, so onResume can tell whether it changed.
     */
    private boolean isPregnancy = false; // 是否为孕期
    private PopupWindow popupWindow;
    /**
     * -1 means no tab was requested; any other value makes setDefaultSelected jump to that tab
     * instead of the default one.
     */
    private int forumTabId = -1;
    /**
     * Stays null until a config is found; the popup grid is built from this list.
     */
    private List<ConfigEntity.BbsIndexTabBean> dropDownBBStabs;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Restyles the status bar only when the fragment becomes visible, using the same
            // colors as initView.
            StatusBarUtils.applyStatusBarColor(context, Color.parseColor("#FFFEFB"), R.color.black, true);
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_community;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);
        StatusBarUtils.applyStatusBarColor(context, Color.parseColor("#FFFEFB"), R.color.black, true);

        isPregnancy = isPregnancy();

        // This first adapter has no data. It exists so setDataToAdapter can take its
        // RecycledViewPool, and it stays in place if no config is cached.
        fragmentAdapter = new BBSFragmentAdapter(getChildFragmentManager());
        fragmentAdapter.setOnScrollListener(new RecyclerAnimationHelper(llBottom));
        setDataToAdapter();

        // Installs whichever adapter fragmentAdapter now holds; when a config exists, this is the
        // adapter setDataToAdapter already set.
        vp1.setAdapter(fragmentAdapter);
        vp1.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Reads through the current adapter, which may return null, so tracking is skipped
                // then.
                ConfigEntity.BbsIndexTabBean currentTabBean = getCurrentTabBean();
                if (currentTabBean != null) {
                    EventTracker.trackEvent("社区", "社区首页", "tab" + currentTabBean.getColumn_name());
                }
            }
        });
        // With autoRefresh set to true, the tabs follow the later adapter swaps made by
        // setDataToAdapter.
        tabLayout.setupWithViewPager(vp1, true);
        vp1.setOffscreenPageLimit(3);

        BBSPopupADDialogFragment.showDialogIfHas(getChildFragmentManager());

        // Any missing link in the config chain throws and is caught here, leaving ibEvent as the
        // layout defines it.
        try {
            ConfigEntity.ActivityEntity bbs = PreferenceStore.getConfigEntity().getActivity_entry().getBbs();
            // Shown when the channel is empty or contains the analytics channel, and a URL exists.
            // The test is a substring match, so a config channel "a,b" matches channel "a".
            if ((TextUtils.isEmpty(bbs.getChannel()) ||
                    bbs.getChannel().contains(AnalyticsConfig.getChannel(context))) &&
                    !TextUtils.isEmpty(bbs.getUrl())) {
                ibEvent.setVisibility(View.VISIBLE);
                ImageLoader.with(context).load(bbs.getIcon()).into(ibEvent);
                ibEvent.setOnClickListener(v -> WebViewFragment.launch(getContext(), bbs.getUrl()));
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Rebuilds the adapter rather than updating it, passing along the old RecycledViewPool. This
     * runs from initView and again whenever the phase flips.
     */
    private void setDataToAdapter() {
        ConfigEntity configEntity = PreferenceStore.getConfigEntity();
        if (configEntity != null) {
            List<ConfigEntity.BbsIndexTabBean> bbs_index_tab = configEntity.getBbs_index_tab(isPregnancy());

            // 带过去池子
            RecyclerView.RecycledViewPool pool = fragmentAdapter.getPool();
            fragmentAdapter = new BBSFragmentAdapter(getChildFragmentManager(), pool);
            fragmentAdapter.setOnScrollListener(new RecyclerAnimationHelper(llBottom));
            fragmentAdapter.setData(bbs_index_tab);
            vp1.setAdapter(fragmentAdapter);

            setDefaultSelected(bbs_index_tab);

            dropDownBBStabs = bbs_index_tab;
        }
    }

    /**
     * 设置默认选中
     */
    private void setDefaultSelected(List<ConfigEntity.BbsIndexTabBean> tabs) {
        // A requested tab takes priority over the default one. The 1500 ms delay plus post means
        // that fragmentAdapter is read when the code runs, not when it is scheduled. vp1 is
        // checked because unbind sets it to null.
        if (-1 != forumTabId) { // 有指定跳转到某一个tab
            new Handler().postDelayed(() -> {
                if (null != vp1) {
                    vp1.post(() -> {
                        int bbsTabPosition = fragmentAdapter.getBBSTabPosition(forumTabId);
                        vp1.setCurrentItem(bbsTabPosition, false);
                        fragmentAdapter.setForumTabId(forumTabId);
                    });
                }
            }, 1500);
            return;
        }
        // 没有指定跳转到某一个tab，但是有默认tab，就选中默认tab
        if (null != tabs) {
            // Only the first tab flagged as default is used, because of the break.
            for (int i = 0, size = tabs.size(); i < size; i++) {
                ConfigEntity.BbsIndexTabBean tab = tabs.get(i);
                if (tab.isDefaultSelected()) {
                    final int position = i;
                    new Handler().postDelayed(() -> {
                        if (null != vp1) {
                            vp1.post(() -> vp1.setCurrentItem(position, false));
                        }
                    }, 1500);
                    break;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        reflashIfStatusChanged();
    }

    private void reflashIfStatusChanged() {
        boolean pregnancy = isPregnancy();
        if (isPregnancy != pregnancy) { // 状态变化，刷新tab
            // Flipping the flag is the same as assigning pregnancy, since the two values just
            // differed.
            isPregnancy = !isPregnancy;
            setDataToAdapter();
        }
    }

    /**
     * 搜索点击
     */
    @OnClick(R.id.tv_search)
    public void onTvSearchClicked() {
        BzAgent.enterPageWithExt(getContext(), "社区", "搜索");
        EventTracker.trackEvent("社区", "社区首页", "搜索");
        SearchFragment.launch(context);
    }

    /**
     * @return 是否孕期
     */
    private boolean isPregnancy() {
        // Phase 0 is treated as pregnancy; every other phase is not.
        return CommonUtils.getCurrentPhase() == 0;
    }

    private ConfigEntity.BbsIndexTabBean getCurrentTabBean() {
        return fragmentAdapter.getTabBean(vp1.getCurrentItem());
    }


    private void setCurrentBBSTab(int tabId, boolean smoothScroll) {
        int bbsTabPosition = fragmentAdapter.getBBSTabPosition(tabId);
        // A negative position means the tab id is not in the adapter, so the call is ignored.
        if (bbsTabPosition >= 0) {
            vp1.setCurrentItem(bbsTabPosition, smoothScroll);
        }
    }

    /**
     * 发帖
     */
    @OnClick(R.id.ib_post)
    protected void doGoPost() {
        ConfigEntity.BbsIndexTabBean tab = getCurrentTabBean();
        // With no current tab, nothing is launched and nothing is tracked.
        if (tab == null) return;
        String action = "发动态";
        // 按栏目打开对应的发布页
        switch (tab.getColumn_id()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 13:
            case 15:
            case 16:
            case 19:
                action = "发帖";
                PublishFragment.launchPost(getContext());
                EventTracker.trackEvent("社区", "社区首页", "tab" + tab.getColumn_name() + "发帖");
                break;
            case 5:
                PublishFragment.launch(getContext(), 1);
                break;
            case 6:
                PublishFragment.launch(getContext(), 5);
                break;
            case 7:
                PublishFragment.launch(getContext(), 7);
                break;
            case 8:
                PublishFragment.launch(getContext(), 6);
                break;
            case 9:
                PublishFragment.launch(getContext(), 4);
                break;
            case 10:
                PublishFragment.launch(getContext(), 2);
                break;
            case 11:
                PublishFragment.launch(getContext(), 3);
                break;
            case 17:
                PublishFragment.launch(getContext(), 12);
                break;
            default:
                break;
        }
        // Tracking runs for every non-null tab, including unmapped ids. The action stays "发动态"
        // unless a post case set "发帖".
        BzAgent.enterPageWithExt(getContext(), tab.getColumn_name(), action);
        BzAgent.enterPage(context, "Tab" + tab.getColumn_name());
        EventTracker.trackEvent("社区", "社区首页", "tab" + tab.getColumn_name());
    }

    /**
     * 展示所有tab
     */
    @OnClick(R.id.ib_drop_down)
    public void showAllTab() {
        // Prevents stacking a second popup while one is showing.
        if (null != popupWindow && popupWindow.isShowing()) {
            return;
        }

        View popupView = LayoutInflater.from(getContext())
                .inflate(R.layout.l_popup_all_bbs_tab, null);
        GridView gvTabs = (GridView) popupView.findViewById(R.id.gv_tabs);
        ConfigEntity.BbsIndexTabBean currentTab = getCurrentTabBean();
        // Falls back to column id 1 for the highlighted tab when no current tab exists.
        setUpGridView(gvTabs, currentTab != null ? currentTab.getColumn_id() : 1);

        popupView.findViewById(R.id.btn_floder)
                .setOnClickListener(v -> floderPanel());
        // popupView高度为按钮位置到屏幕底部的距离
        int[] location = new int[2];
        ibDropDown.getLocationOnScreen(location); // 获取位置

        final int yOffset = location[1];
        // Example: screen height 1920 with the button at y=300 gives a popup height of 1620. The
        // -50dp offset below moves the popup up over the button row.
        int heightMax = DisplayUtils.getScreenHeight() - yOffset;
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, heightMax);

        popupWindow.setAnimationStyle(R.style.bbs_popup_win_anim);
        popupWindow.showAsDropDown(ibDropDown, 0, -DisplayUtils.dpToPx(50.0F));
    }

    @Override
    public boolean onBackPress() {
        // Back is consumed only to close the popup; otherwise the host handles it.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return true;
        }
        return false;
    }


    private void setUpGridView(GridView gvTabs, int selectedId) {
        final BBSTabDropDownAdapter adapter = new BBSTabDropDownAdapter(getActivity(), dropDownBBStabs);
        adapter.setSelectedTabId(selectedId);
        gvTabs.setAdapter(adapter);
        // A grid click closes the popup first, then scrolls smoothly to the chosen column.
        gvTabs.setOnItemClickListener((parent, view, position, id) -> {
            floderPanel();
            ConfigEntity.BbsIndexTabBean item = adapter.getItem(position);

            setCurrentBBSTab(item.getColumn_id(), true);
        });
    }

    public void floderPanel() {
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * -1 is ignored and keeps any earlier request. When the adapter already has tabs, the switch
     * happens at once. The id is stored either way, so the next setDataToAdapter (in initView or
     * after a phase change) applies it after the delay. The null check covers calls made before
     * initView creates the adapter.
     */
    public void setForumTabId(int forumTabId) {
        if (-1 == forumTabId) {
            return;
        }
        if (null != fragmentAdapter && 0 != fragmentAdapter.getCount()) {
            int bbsTabPosition = fragmentAdapter.getBBSTabPosition(forumTabId);
            vp1.setCurrentItem(bbsTabPosition, false);
            fragmentAdapter.setForumTabId(forumTabId);
        }

        this.forumTabId = forumTabId;
    }
}
