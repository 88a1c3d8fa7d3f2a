/*
 * Shows one audio category as a paged list with pull-to-refresh and load-more inside
 * PlayListDialog, fetching 20 items per page from ApiFactory.getAudioList. Pages already in the
 * list are tracked in loadedPages. Pull-down fetches the page chosen by getPrevPage and puts it at
 * the top; load-more fetches the lowest missing page and puts it at the bottom. When the category
 * is the one MusicServiceManager is playing, updatePlayList fills the list from the service
 * instead of the network and scrolls to the playing track. Tapping a row hands the category,
 * position, rows and page set to MusicServiceManager, and each row's checkbox toggles its collect
 * flag through a request.
 */
package com.evnotra.babytracker.views.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;
import com.evnotra.babytracker.entity.AudioListInfo;
import com.evnotra.babytracker.entity.Category;
import com.evnotra.babytracker.ui.mine.MusicServiceManager;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.lib.bznettools.ErrorObserver;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.JsonElement;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

@SuppressLint("ViewConstructor")
public class PlayListPagerView extends LinearLayout {
    @BindView(R.id.lrv_1)
    LRecyclerView recyclerView;
    /**
     * Owning dialog. It is dismissed on row tap, told the current category after loads of the
     * playing category, and given changed items in category 5.
     */
    PlayListDialog dialog;

    Category category;
    boolean isGoodVoice;
    private PlayListAdapter playListAdapter;
    /**
     * Number of 20-item pages the category holds, used as the starting point of getPrevPage.
     */
    private int pageCount;
    /**
     * Page numbers already merged into the adapter. They pick the next page to fetch, drop
     * responses for a page already shown, and are passed to MusicServiceManager on row tap.
     */
    private HashSet<Integer> loadedPages;
    /**
     * While true, onListTouch consumes every touch on the list.
     */
    private boolean loading;//是否正在请求接口

    public PlayListPagerView(PlayListDialog dialog, @NonNull Category category) {
        super(dialog.getContext());
        this.category = category;
        this.dialog = dialog;
        // Rounds up so a partial last page counts: a count of 45 gives ceil(2.25) = 3 pages, and a
        // count of 0 gives 0.
        pageCount = (int) Math.ceil(category.getCount() * 1.0 / 20.0);
        isGoodVoice = category.getTitle().contains("好声音");
        initView(dialog.getContext());
    }

    public Category getCategory() {
        return category;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.l_play_list_pager, this);
        setOrientation(LinearLayout.VERTICAL);
        ButterKnife.bind(this);

        // Created before the refresh below, which can start a load that reads it.
        loadedPages = new LinkedHashSet<>();

        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        playListAdapter = new PlayListAdapter(context);

        // LRecyclerView takes its own wrapping adapter, while the rows themselves come from
        // playListAdapter.
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(playListAdapter);
        recyclerView.setAdapter(lRecyclerViewAdapter);

        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setOnRefreshListener(this::onRefresh);
        recyclerView.setOnLoadMoreListener(this::onLoadMore);

        // For the playing category the rows are filled later, when updatePlayList copies the
        // service's list.
        if (!isPlayingCategory()) {//加载列表非播放列表时才去加载
            recyclerView.refresh();
        }

        // Touches are blocked while a request is in flight; onComplete clears loading again.
        recyclerView.setOnTouchListener(this::onListTouch);
    }

    private void onRefresh() {
        loadPage(true, false);
    }

    private void onLoadMore() {
        loadPage(false, false);
    }

    /**
     * Returning true consumes the event, so scrolling and refresh gestures are ignored while
     * loading is set.
     */
    private boolean onListTouch(View v, MotionEvent event) {
        return loading;
    }

    /**
     * 更新播放列表
     *
     * @param collects 收藏数据(针对数据格式分为两种)
     */
    public void updatePlayList(List<AudioListInfo.ListBean> collects) {

        // Category 5 reloads from the network: a fresh adapter and an empty page set, so
        // getPrevPage yields page 1, and the loaded rows then scroll to the playing item.
        if (5 == category.getCategory_id()) {
            //收藏
            playListAdapter = new PlayListAdapter(getContext());
            LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(playListAdapter);
            recyclerView.setAdapter(lRecyclerViewAdapter);

            recyclerView.setPullRefreshEnabled(true);
            recyclerView.setLoadMoreEnabled(true);
            loadedPages.clear();

            loadPage(true, true);
        } else {
            if (isPlayingCategory()) {
                List<AudioListInfo.ListBean> dataList = MusicServiceManager.getInstance().getCurrentAudioList();
                // Takes over the service's page set so later refresh and load-more calls skip the
                // pages the service's list already holds.
                loadedPages.addAll(MusicServiceManager.getInstance().getLoadPageList());
                // true clears the adapter first, so repeated calls replace the rows rather than
                // duplicating them.
                playListAdapter.addAll(dataList, true);
                scrollToPlayingItem();
            }
        }
        //更新收藏状态
        if (null != collects && !collects.isEmpty() && 5 != category.getCategory_id()) {
            // Each existing row takes the collect flag of the first entry in collects with the
            // same tape_id; rows with no match keep their flag.
            List<AudioListInfo.ListBean> oldBeans = playListAdapter.getData();
            for (AudioListInfo.ListBean beanOld : oldBeans) {
                for (AudioListInfo.ListBean beanNew : collects) {
                    if (beanOld.getTape_id() == beanNew.getTape_id()) {
                        beanOld.setCollect(beanNew.getCollect());
                        break;
                    }
                }
            }
            // A new adapter with the updated rows is set on the list so every row is bound again
            // with its new checkbox state.
            playListAdapter = new PlayListAdapter(getContext());
            playListAdapter.addAll(oldBeans);
            LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(playListAdapter);
            recyclerView.setAdapter(lRecyclerViewAdapter);
        }
    }


    /**
     * Compares only the category ids of this view and the service's current category.
     */
    private boolean isPlayingCategory() {
        return MusicServiceManager.getInstance().getCategory().getCategory_id() == category.getCategory_id();
    }

    private void scrollToPlayingItem() {
        if (isPlayingCategory()) {
            AudioListInfo.ListBean playingAudio = MusicServiceManager.getInstance().getCurrentAudio();
            List<AudioListInfo.ListBean> list = playListAdapter.getData();

            // Every row's now flag is cleared and set again on rows matching the playing tape_id,
            // and scrollPosition ends at the last match, or 0 if none. The scroll keeps two rows
            // above it: index 7 scrolls to 5, and indexes 0 to 2 scroll to the top.
            int scrollPosition = 0;
            int i = 0;
            for (int size = list.size(); i < size; i++) {
                AudioListInfo.ListBean item = list.get(i);
                item.setNow(0);
                if (playingAudio.getTape_id() == item.getTape_id()) {
                    item.setNow(1);
                    scrollPosition = i;
                }
            }

            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(scrollPosition > 2 ? scrollPosition - 2 : 0, 0);
        }
    }

    /**
     * @param isRefresh         下拉刷新:上拉加载更多
     * @param scrollToCurrentAt 加载完成之后是否滚动到播放位置 标记是否切换到了收藏
     */
    private void loadPage(boolean isRefresh, boolean scrollToCurrentAt) {
        // Refresh asks getPrevPage and load-more asks getNextPage; those methods hold the rules
        // for the page number.
        int page = isRefresh ? getPrevPage() : getNextPage();
        int category_id = category.getCategory_id();
        int tape_id = 0;
        // Category 7 also sends the playing track's tape_id, or 0 when nothing is playing; other
        // categories send 0.
        if (7 == category_id) {
            AudioListInfo.ListBean currentAudio = MusicServiceManager.getInstance().getCurrentAudio();
            tape_id = currentAudio == null ? 0 : currentAudio.getTape_id();
        }
        // Set before subscribing so onListTouch blocks touches until onComplete clears it.
        loading = true;
        // The page size of 20 matches the divisor used for pageCount.
        ApiFactory.getAudioList(category_id, category_id, tape_id, page, 20)
                .subscribe(new ToastErrorListener<AudioListInfo>() {
                    @Override
                    public void onNext(AudioListInfo data) {
                        super.onNext(data);
                        // A page that is already loaded is dropped without refreshComplete;
                        // onComplete still resets loading. When every page is loaded, getPrevPage
                        // returns page 1 again, and this check discards that response.
                        if (loadedPages.contains(data.getPage())) {
                            //页码重复直接忽略
                            return;
                        }
                        if (isPlayingCategory()) {//如果播放列表和当前列表一致 更新当前的类型

                            dialog.setCurrrentCategory(data.getCategory());
                        }
                        List<AudioListInfo.ListBean> list = data.getList();

                        // An empty page disables both gestures. Only the category 5 branch of
                        // updatePlayList turns them back on.
                        if (list == null || list.isEmpty()) {
                            recyclerView.setPullRefreshEnabled(false);
                            recyclerView.setLoadMoreEnabled(false);
                            recyclerView.refreshComplete(0);
                        } else {
                            // Refresh results go above the existing rows, load-more results below
                            // them.
                            if (isRefresh) {
                                playListAdapter.addAllAtFirst(list);
                            } else {
                                playListAdapter.addAllAtLast(list);
                            }
                            recyclerView.refreshComplete(list.size());
                            // Only a page that returned rows is recorded.
                            loadedPages.add(data.getPage());
                        }
                        if (scrollToCurrentAt) {
                            scrollToPlayingItem();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        // Ends the header or footer state with no new rows.
                        recyclerView.refreshComplete(0);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // ErrorObserver.onError ends in onComplete too, so the list accepts touches
                        // again however the request ends.
                        loading = false;
                    }
                });
    }

    /**
     * Lowest page number not yet loaded: with pages {1, 2, 4} loaded it returns 3, and with none
     * loaded it returns 1.
     */
    private int getNextPage() {
        int page = 1;
        while (loadedPages.contains(page)) {
            ++page;
        }
        return page;
    }

    /**
     * When page 1 is missing it returns 1. Otherwise it walks down from pageCount to the first
     * page not loaded: pageCount 5 with {1, 2, 5} gives 4, and with {1, 2} gives 5. If every page
     * is loaded, the walk reaches 0 and is clamped to 1.
     */
    private int getPrevPage() {
        int page = pageCount;
        if (loadedPages.contains(1)) {
            while (loadedPages.contains(page)) {
                --page;
            }
            page = page > 0 ? page : 1;
        } else {
            page = 1;
        }
        return page;
    }

    /**
     * Row adapter for audio items; it starts empty and is filled only through the add methods
     * below.
     */
    class PlayListAdapter extends SimpleRecyclerviewAdapter<AudioListInfo.ListBean> {
        PlayListAdapter(Context context) {
            super(context, Collections.emptyList());
        }

        @Override
        protected void onBindHolder(CustomViewHolder holder, final int position) {
            final AudioListInfo.ListBean item = getItem(position);
            TextView tvName = holder.getView(R.id.tv_name);
            // The playing row is drawn in the accent color with its animation view shown; other
            // rows are black with the animation view hidden.
            tvName.setTextColor(Color.parseColor(item.isNow() ? "#F9B907" : "#000000"));
            tvName.setText(item.getTitle());
            ImageView imgAnim = holder.getView(R.id.view_animation);
            imgAnim.setVisibility(item.isNow() ? View.VISIBLE : View.GONE);
            CheckBox cbCollect = holder.getView(R.id.cb_collect);
            cbCollect.setChecked(item.isCollect());
            cbCollect.setText(item.isCollect() ? "取消加入" : "加入收藏");
            cbCollect.setOnCheckedChangeListener((buttonView, isChecked) -> {

                // On a recycled row, setChecked above fires the listener left from the previous
                // binding. Checking isPressed limits the request to real taps.
                if (!buttonView.isPressed()) {
                    return;
                }
                // The checkbox shows the new state at once, but the item's collect flag changes
                // only after the request succeeds.
                ApiFactory.getTipsByMode(item.getCategory_id(), item.getTape_id(), isChecked)
                        .subscribe(new ErrorObserver<JsonElement>() {
                            @Override
                            public void onNext(JsonElement data) {
                                super.onNext(data);
                                item.setCollect(isChecked ? 1 : 0);
                                if (5 == category.getCategory_id()) {
                                    dialog.saveCollectInfo(item);
                                }
                            }
                        });

                // Tracked at tap time, whether or not the request succeeds.
                if (isChecked) {
                    EventTracker.trackEvent("音频播放器", "基本操作", "单曲加入收藏");
                }
            });
            holder.itemView.setOnClickListener(v -> {
                dialog.dismiss();
                // True only when this category is the playing one and the tapped row is the
                // playing track. position is the row index captured at bind time.
                boolean isCurrentList =
                        category.getCategory_id() == MusicServiceManager.getInstance().getCategory().getCategory_id() &&
                                playListAdapter.getData().get(position).getTape_id() ==
                                        MusicServiceManager.getInstance().getCurrentAudio().getTape_id();
                // Action 1 is sent for the playing track and 2 for any other, both before the
                // service receives this list.
                if (isCurrentList) {
                    MusicServiceManager.getInstance().executeAction(context, 1);
                } else {
                    MusicServiceManager.getInstance().executeAction(context, 2);
                }
                // Passes this category, the tapped index, the adapter's rows and loadedPages to
                // the service. For a different track, action 0 follows once the service has them.
                MusicServiceManager.getInstance().setAudioCategory(category, position, playListAdapter.getData(), loadedPages);
                if (!isCurrentList) {
                    MusicServiceManager.getInstance().executeAction(context, 0);
                    EventTracker.trackEvent("音频播放器", "基本操作", "切换播放列表");
                }
            });

        }

        /**
         * Null is ignored; items are inserted at index 0 in their own order, and then every row is
         * rebound.
         */
        public void addAllAtFirst(@Nullable List<? extends AudioListInfo.ListBean> items) {
            if (items == null) {
                return;
            }
            data.addAll(0, items);
            notifyDataSetChanged();
        }

        public void addAllAtLast(@Nullable List<? extends AudioListInfo.ListBean> items) {
            if (items == null) {
                return;
            }
            data.addAll(items);
            notifyDataSetChanged();
        }

        /**
         * With isClear the rows are replaced, otherwise appended; null leaves the rows untouched
         * even when isClear is set.
         */
        public void addAll(@Nullable List<? extends AudioListInfo.ListBean> items, boolean isClear) {
            if (items == null) {
                return;
            }
            if (isClear) {
                data.clear();
            }
            data.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public int getItemResource(int position) {
            return R.layout.item_play_list;
        }

    }

}
