/*
 * Shows a row or grid of tool shortcuts chosen by a numeric state and opens a matching screen when
 * one is tapped. init picks a horizontal list when the XML tag is "home", and otherwise a 4-column
 * grid. When the context is a LifecycleOwner, init also registers the view so each ON_RESUME reads
 * the current status from CycleCalculator. setState rebuilds the adapter's items from
 * getItemsByState only when the state changed or the list is empty. The static getMenuListByState
 * gives a separate two-page grouping of tools for the same states. MenuAdapter binds each item's
 * name, icon, new badge and edge spacers, and turns a tap into an event log plus a type-based
 * dispatch in clickMenuItem.
 */
package com.evnotra.babytracker.ui.main.view;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ServerUrls;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.entity.ConfigEntity;
import com.evnotra.babytracker.entity.MenuItem;
import com.evnotra.babytracker.ui.antenatal.AntenatalRemindFragment;
import com.evnotra.babytracker.ui.babyvaccine.view.BabyVaccineActivity;
import com.evnotra.babytracker.ui.bbt.BBTMainActivity;
import com.evnotra.babytracker.ui.fetal_heart.fragment.HeartIndexFragment;
import com.evnotra.babytracker.ui.fetalmovement.FetalMovementActivity;
import com.evnotra.babytracker.ui.hcgmonitor.view.HCGMonitorInfoActivity;
import com.evnotra.babytracker.ui.pregnancydiet.view.PregnancyDietListActivity;
import com.evnotra.babytracker.ui.pregnancypicture.PregnancyPicMainActivity;
import com.evnotra.babytracker.ui.record.RecordFragment;
import com.evnotra.babytracker.ui.record.player.RecordPlayerFragment;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.ui.weight.WeightMainActivity;
import com.evnotra.babytracker.utils.CycleCalculator;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.lib.utilandview.helper.DisplayUtils;
import com.evnotra.lib.utilandview.helper.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IndexMenuView extends RecyclerView implements LifecycleObserver {

    /**
     * Created once in init and handed out by the overridden getAdapter.
     */
    private MenuAdapter adapter;

    /**
     * Starts at 0; setState still fills the list while the adapter is empty, so a first state of 0
     * is shown too.
     */
    private int state = 0;

    /**
     * Every constructor goes through init; with this one there are no attributes, so the tag is
     * null and the grid layout is used.
     */
    public IndexMenuView(Context context) {
        super(context);
        init(context, null);
    }

    public IndexMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public IndexMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The tag is read during construction, so only a tag supplied through the XML attributes
        // can select the home layout; a later setTag does not switch layouts.
        boolean isHome = getTag() != null && getTag().equals("home");
        if (isHome) {
            setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        } else {
            // The grid gets 10dp of padding on the left and right; the home row gets none.
            int padding = DisplayUtils.dpToPx(10.0F);
            setPadding(padding, 0, padding, 0);
            setLayoutManager(new GridLayoutManager(context, 4));
        }
        adapter = new MenuAdapter(context);
        // Set before setAdapter so the first bind already knows whether to show the edge spacers.
        adapter.isHome = isHome;
        setOther();
        setAdapter(adapter);
        // Without a LifecycleOwner context nothing calls setState automatically, and the list
        // stays empty until a caller does.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }
    }

    private void setOther() {
        // Inserted at index 0 so it comes before any decoration added later. The tag is read on
        // each offset pass, giving 28dp below items when the tag is "other" and 10dp otherwise.
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = DisplayUtils.dpToPx(getTag() != null && getTag().equals("other") ? 28.0F : 10.0F);
            }
        }, 0);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    protected void onLifecycleResume() {
        // Every resume re-reads the status, so a change made on another screen shows up when the
        // user returns.
        int currentState = CycleCalculator.getInstance().getCurrentStatus();
        setState(currentState);
    }

    /**
     * Skips the rebuild when the state has not changed and items are already shown, which avoids
     * replacing the adapter data on every resume.
     */
    public void setState(int currentState) {
        if (this.state != currentState || adapter.getItemCount() == 0) {
            setStateInternal(currentState);
        }
    }

    /**
     * The new state is stored before the list is replaced, so the next setState compares against
     * it.
     */
    private void setStateInternal(int state) {
        this.state = state;
        List<MenuItem> list = getItemsByState(state);
        adapter.replaceAll(list);
    }

    /**
     * States 1 to 4 have their own lists, and any other value, including 0, takes the default
     * branch. Each list starts with the "More" item; states 1 and 3 give 7 items, and the rest
     * give 6.
     */
    public static List<MenuItem> getItemsByState(int state) {
        List<MenuItem> list = new ArrayList<>();
        switch (state) {
            case 1:
                list.add(MenuItem.getMore());
                list.add(MenuItem.getTXY());
                list.add(MenuItem.getCanotEat());
                list.add(MenuItem.getSMBNZ());
                list.add(MenuItem.getHCG());
                list.add(MenuItem.getCJJH());
                list.add(MenuItem.getWhiteNoise());
                break;
            // Java matches switch cases by value, so this default placed between cases still
            // applies only to unmatched states, and its break stops it from falling into case 2.
            default:
                list.add(MenuItem.getMore());
                list.add(MenuItem.getWhiteNoise());
                list.add(MenuItem.getBreath());
                list.add(MenuItem.getVaccine());
                list.add(MenuItem.getJBQ());
                list.add(MenuItem.getTXY());
                break;
            case 2:
                list.add(MenuItem.getMore());
                list.add(MenuItem.getTXY());
                list.add(MenuItem.getCanotEat());
                list.add(MenuItem.getBabyMoveCount());
                list.add(MenuItem.getAntenatalTraining());
                list.add(MenuItem.getWhiteNoise());
                break;
            case 3:
                list.add(MenuItem.getMore());
                list.add(MenuItem.getTXY());
                list.add(MenuItem.getContractions());
                list.add(MenuItem.getCanotEat());
                list.add(MenuItem.getSMBNZ());
                list.add(MenuItem.getBreath());
                list.add(MenuItem.getBabyMoveCount());
                break;
            case 4:
                list.add(MenuItem.getMore());
                list.add(MenuItem.getJSDYC());
                list.add(MenuItem.getVaccine());
                list.add(MenuItem.getSGTZ());
                list.add(MenuItem.getCanotEat());
                list.add(MenuItem.getEarlyEdcation());
                break;
        }
        return list;
    }

    /**
     * States 1, 2 and 3 share one grouping, 4 has its own, and every other value uses the default.
     * Every branch returns exactly two pages, with 8 items on the first and 3 on the second.
     * Unlike getItemsByState, no "More" entry is included.
     */
    public static List<List<MenuItem>> getMenuListByState(int currentState) {
        List<MenuItem> page1 = new ArrayList<>();
        List<MenuItem> page2 = new ArrayList<>();
        List<List<MenuItem>> list = new ArrayList<>();
        switch (currentState) {
            case 1:
            case 2:
            case 3:
                page1.add(MenuItem.getTXY());
                page1.add(MenuItem.getCanotEat());
                page1.add(MenuItem.getSMBNZ());
                page1.add(MenuItem.getHCG());
                page1.add(MenuItem.getCJJH());
                page1.add(MenuItem.getWhiteNoise());
                page1.add(MenuItem.getBabyMoveCount());
                page1.add(MenuItem.getContractions());
                page2.add(MenuItem.getBreath());
                page2.add(MenuItem.getAntenatalTraining());
                page2.add(MenuItem.getJBQ());
                list.add(page1);
                list.add(page2);
                break;
            case 4:
                page1.add(MenuItem.getJSDYC());
                page1.add(MenuItem.getVaccine());
                page1.add(MenuItem.getSGTZ());
                page1.add(MenuItem.getCanotEat());
                page1.add(MenuItem.getSMBNZ());
                page1.add(MenuItem.getEarlyEdcation());
                page1.add(MenuItem.getWhiteNoise());
                page1.add(MenuItem.getBreath());
                page2.add(MenuItem.getMMTZ());
                page2.add(MenuItem.getJBQ());
                page2.add(MenuItem.getTXY());
                list.add(page1);
                list.add(page2);
                break;
            default:
                page1.add(MenuItem.getVaccine());
                page1.add(MenuItem.getEarlyEdcation());
                page1.add(MenuItem.getBreath());
                page1.add(MenuItem.getCanotEat());
                page1.add(MenuItem.getSMBNZ());
                page1.add(MenuItem.getWhiteNoise());
                page1.add(MenuItem.getMMTZ());
                page1.add(MenuItem.getJBQ());
                page2.add(MenuItem.getTXY());
                page2.add(MenuItem.getJSDYC());
                page2.add(MenuItem.getSGTZ());
                list.add(page1);
                list.add(page2);
                break;
        }
        return list;
    }

    /**
     * The covariant return type lets callers use MenuAdapter members such as replaceAll without a
     * cast.
     */
    @Override
    public MenuAdapter getAdapter() {
        return adapter;
    }

    public static class MenuAdapter extends SimpleRecyclerviewAdapter<MenuItem> {

        /**
         * Package-private so init can set it after construction; it only controls the edge
         * spacers.
         */
        boolean isHome;

        MenuAdapter(Context context) {
            // Starts empty; items arrive through replaceAll from setStateInternal.
            super(context, Collections.emptyList());
        }

        @Override
        public int getItemResource(int i) {
            // Every position uses the same row layout.
            return R.layout.l_item_index_menu;
        }

        @Override
        protected void onBindHolder(CustomViewHolder holder, int position) {
            MenuItem item = getItem(position);
            // When getItem yields null the holder is not rebound and keeps whatever it last
            // showed.
            if (item != null) {
                TextView tv = holder.getView(R.id.tv);
                ImageView iv = holder.getView(R.id.iv);
                ImageView iv_new = holder.getView(R.id.iv_new);
                View vLeft = holder.getView(R.id.v_left);
                View vRight = holder.getView(R.id.v_right);
                tv.setText(item.getName());
                iv.setImageResource(item.getIcon());
                iv_new.setVisibility(item.isNew() ? View.VISIBLE : View.GONE);
                // The listener is replaced on every bind, so a recycled row always acts on the
                // item it currently shows.
                holder.itemView.setOnClickListener(v -> {
                    EventTracker.trackEvent("首页", "怀孕首页", "工具" + item.getName());
                    clickMenuItem(context, item.getType());
                });
                // The spacers appear only in home mode, before the first item and after the last;
                // with 6 items, position 0 shows v_left and position 5 shows v_right.
                vLeft.setVisibility(position == 0 && isHome ? View.VISIBLE : View.GONE);
                vRight.setVisibility(position == data.size() - 1 && isHome ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * Dispatches on the item's numeric type. Entries backed by configured web pages check
         * web_url and fall back to the same toast as the default branch when it is absent. For
         * example, type 13 with no web_url shows the toast and opens nothing.
         */
        private void clickMenuItem(Context context, int type) {
            // The config is fetched on every tap, so links updated in preferences take effect
            // without rebinding; only its web_url part is null-checked.
            ConfigEntity config = PreferenceStore.getConfigEntity();
            ConfigEntity.WebUrlBean web_url = config.getWeb_url();
            switch (type) {
                case 11:
                    EventTracker.trackEvent("tool", "说给宝宝听");
                    RecordFragment.launch(context);
                    break;
                case 23:
                    EventTracker.trackEvent("tool", "早教");
                    // The three player entries (types 23, 10 and 14) launch the same fragment and
                    // differ only in the second argument: 2, 4 or 1.
                    RecordPlayerFragment.launch(context, 0, 2);
                    break;
                case 13:
                    EventTracker.trackEvent("tool", "呼吸习练");
                    if(web_url == null){
                        ToastUtils.showToast("敬请期待!");
                    }else {
                        WebViewFragment.launch(context, web_url.home_tool_breathe);
                    }
                    break;
                case 10:
                    EventTracker.trackEvent("tool", "白噪声");
                    RecordPlayerFragment.launch(context, 0, 4);
                    break;
                case 12:
                    EventTracker.trackEvent("tool", "体重管理");
                    WeightMainActivity.launch(context);
                    break;
                case 22:
                    EventTracker.trackEvent("tool", "新生儿购买清单");
                    if(web_url == null){
                        ToastUtils.showToast("敬请期待!");
                    }else {
                        WebViewFragment.launch(context, web_url.home_tool_xinshenger);
                    }
                    break;
                case 20:
                    EventTracker.trackEvent("tool", "疫苗接种");
                    BabyVaccineActivity.launch(context);
                    break;
                case 6:
                    EventTracker.trackEvent("tool", "孕产瑜伽");
                    if(web_url == null){
                        ToastUtils.showToast("敬请期待!");
                    }else {
                        WebViewFragment.launch(context, web_url.home_tool_yoga);
                    }
                    break;
                case 9:
                    EventTracker.trackEvent("tool", "HCG孕酮");
                    HCGMonitorInfoActivity.launch(context, RecordRepository.getLatestHcg());
                    break;
                case 15:
                    EventTracker.trackEvent("tool", "心愿单(许愿树)");
                    WebViewFragment.launch(context, ServerUrls.xuyuanUrl);
                    break;
                case 17:
                    EventTracker.trackEvent("tool", "数宫缩");
                    // Here an empty contraction link also falls back to the toast, not just a
                    // missing web_url.
                    if(web_url != null && !TextUtils.isEmpty(web_url.getHome_tool_contraction())){
                        WebViewFragment.launch(context, web_url.getHome_tool_contraction());
                    }else {
                        ToastUtils.showToast("敬请期待!");
                    }
                    break;
                case 27:
                    EventTracker.trackEvent("tool", "胎心仪");
                    HeartIndexFragment.launch(context);
                    break;
                case 16:
                    EventTracker.trackEvent("tool", "数胎动");
                    FetalMovementActivity.launch(context);
                    break;
                case 5:
                    EventTracker.trackEvent("tool", "萌贴纸");
                    WebViewFragment.launch(context, ServerUrls.yunjiStickerUrl);
                    break;
                case 26:
                    EventTracker.trackEvent("tool", "计步器");
                    // The address is built by appending a fixed path to ServerUrls.mobileUrl.
                    WebViewFragment.launch(context, ServerUrls.mobileUrl + "app/yunji/walk");
                    break;
                case 21:
                    EventTracker.trackEvent("tool", "产后恢复");
                    if(web_url == null){
                        ToastUtils.showToast("敬请期待!");
                    }else {
                        WebViewFragment.launch(context, web_url.home_tool_huifu);
                    }
                    break;
                case 18:
                    EventTracker.trackEvent("tool", "怀孕必备清单");
                    if(web_url == null){
                        ToastUtils.showToast("敬请期待!");
                    }else {
                        WebViewFragment.launch(context, web_url.home_tool_huaiyun);
                    }
                    break;
                case 19:
                    EventTracker.trackEvent("tool", "好物推荐");
                    if(web_url == null){
                        ToastUtils.showToast("敬请期待!");
                    }else {
                        WebViewFragment.launch(context, web_url.home_tool_daichan);
                    }
                    break;
                case 4:
                    EventTracker.trackEvent("tool", "孕肚照");
                    PregnancyPicMainActivity.launch(context);
                    break;
                case 14:
                    EventTracker.trackEvent("tool", "胎教");
                    RecordPlayerFragment.launch(context, 0, 1);
                    break;
                case 7:
                    EventTracker.trackEvent("tool", "什么不能吃");
                    // Types 7 and 1 open the same activity and are told apart by this boolean,
                    // false here and true for type 1.
                    PregnancyDietListActivity.launch(context, false);
                    break;
                case 1:
                    EventTracker.trackEvent("tool", "什么不能做");
                    PregnancyDietListActivity.launch(context, true);
                    break;
                case 2:
                    EventTracker.trackEvent("tool", "产检计划");
                    // Requires the context to be an Activity; any other context makes the cast
                    // throw.
                    AntenatalRemindFragment.launchNext((Activity) context);
                    break;
                case 8:
                    EventTracker.trackEvent("tool", "查看全部");
                    // Requires a FragmentActivity context to reach the support fragment manager
                    // for the dialog.
                    OtherMenuDialogFragment.launch(((FragmentActivity) context).getSupportFragmentManager());
                    break;
                case 3:
                    EventTracker.trackEvent("tool", "基础体温");
                    BBTMainActivity.launch(context);
                    break;
                // Any type not listed above, including new ones, shows the placeholder toast.
                default:
                    ToastUtils.showToast("敬请期待!");
                    break;
            }

        }
    }
}
