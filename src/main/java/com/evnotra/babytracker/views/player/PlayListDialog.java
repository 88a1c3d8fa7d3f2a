/*
 * Bottom dialog that shows the player's playlist as a pager. Page 0 is a SpecialIssuePagerView and
 * each later page is a PlayListPagerView for one category, so category index i sits at page i + 1.
 * When the view is created, the dialog registers with the MusicServiceManager singleton, shows the
 * stored play mode, and requests the category list for the current category and audio; the reply
 * builds the adapter and jumps to the current category's page. Collect changes from
 * saveCollectInfo wait in collectMap until their page is refreshed, either on page selection or on
 * a player refresh callback.
 */
package com.evnotra.babytracker.views.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.entity.AudioListInfo;
import com.evnotra.babytracker.entity.Category;
import com.evnotra.babytracker.entity.CategoryInfo;
import com.evnotra.babytracker.ui.dialog.BaseBottomDialogFragment;
import com.evnotra.babytracker.ui.mine.MusicServiceManager;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.lib.utilandview.helper.DisplayUtils;
import com.evnotra.lib.utilandview.helper.TextHelper;
import com.evnotra.lib.utilandview.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 音频播放页的播放完整列表
 *
 */

public class PlayListDialog extends BaseBottomDialogFragment implements ViewPager.OnPageChangeListener, MusicServiceManager.MusicPlayListener {
    @BindView(R.id.vp_play_list)
    NoScrollViewPager vpPlayList;
    @BindView(R.id.tv_play_mode)
    TextView tvPlayMode;
    @BindView(R.id.tv_special_issue)
    TextView tvSpecialIssue;
    private Unbinder unbinder;
    /**
     * Page count, written by the ViewPagerAdapter constructor as the category count plus one for
     * the leading page, and read back by getCount.
     */
    private int categorySize;
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, List<AudioListInfo.ListBean>> collectMap = new HashMap<Integer, List<AudioListInfo.ListBean>>();
    /**
     * Position in the three-step mode cycle: 0 sequential, 1 shuffle, 2 single-track loop,
     * matching the player codes 9, 7 and 8. onClick increments it without wrapping and reads it
     * modulo 3.
     */
    private int currentMode;

    public PlayListDialog() { }

    /**
     * The activity must be a BaseActivity, or the cast throws.
     */
    public static void showBottomListDialog(Activity activity) {
        PlayListDialog playListDialog = new PlayListDialog();
        CommonUtils.showDialogFragmentWithManager(((BaseActivity) activity).getSupportFragmentManager(),
                playListDialog, "PlayListDialog");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_play_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Makes the pager as tall as the screen is wide.
        ViewGroup.LayoutParams params = vpPlayList.getLayoutParams();
        params.height = DisplayUtils.getScreenWidth();
        vpPlayList.setLayoutParams(params);
        return view;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so player callbacks arrive only while
        // the view exists.
        MusicServiceManager.getInstance().registerPlayListener(this);
        int playMode = PreferenceStore.getPlayMode();
        initPlayMode(playMode);
        Category category = MusicServiceManager.getInstance().getCategory();
        // With no current category there is nothing to list, so the dialog closes and no request
        // is made.
        if (category != null) {
            tvSpecialIssue.setText(category.getTitle() + "(" + category.getCount() + ")");
            vpPlayList.setOffscreenPageLimit(0);
            vpPlayList.addOnPageChangeListener(this);
            loadCategory();
        } else {
            dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        MusicServiceManager.getInstance().unregisterPlayListener(this);
        super.onDestroyView();
    }


    /**
     * Maps a player mode code to the label, icon and cycle position. Code 0 is shown as
     * sequential, the same as 9; any other code leaves the label and currentMode unchanged.
     */
    private void initPlayMode(int playMode) {
        switch (playMode) {
            case 8://单曲循环
                tvPlayMode.setText("单曲循环");
                tvPlayMode.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_player_view_sort_cycle_panel_wrap, 0, 0, 0);
                currentMode = 2;
                break;
            case 7://随机播放
                tvPlayMode.setText("随机播放");
                tvPlayMode.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_player_view_sort_random_panel_wrap, 0, 0, 0);
                currentMode = 1;
                break;
            case 0:
            case 9://顺序播放
                tvPlayMode.setText("顺序播放");
                tvPlayMode.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_player_view_sort_order_panel_wrap, 0, 0, 0);
                currentMode = 0;
                break;
        }
    }


    @SuppressLint("SetTextI18n")
    public void selectPlayListPager(int index, Category category) {
        if (category != null) {
            tvSpecialIssue.setText(category.getTitle() + "（" + category.getCount() + "）");
        }
        vpPlayList.setCurrentItem(index + 1);
    }

    @SuppressLint("SetTextI18n")
    public void setCurrrentCategory(Category category) {
        if (category != null && tvSpecialIssue != null) {
            tvSpecialIssue.setText(category.getTitle() + "（" + category.getCount() + "）");
        }
    }

    /**
     * Merges one collect change. If the category already has a pending entry with the same tape
     * id, only that entry's collect flag is overwritten; otherwise the bean is appended. A
     * category with no pending entries gets a new one-item list. For example, two saves for tape 5
     * in category 3 leave one entry that holds the second flag.
     */
    public void saveCollectInfo(AudioListInfo.ListBean listBean) {
        List<AudioListInfo.ListBean> listInfos = collectMap.get(listBean.getCategory_id());
        if (listInfos != null) {
            boolean find = false;
            for (AudioListInfo.ListBean info : listInfos) {
                if (info.getTape_id() == listBean.getTape_id()) {
                    info.setCollect(listBean.getCollect());
                    find = true;
                    break;
                }
            }
            if (!find) {
                listInfos.add(listBean);
            }
        } else {
            List<AudioListInfo.ListBean> list = new ArrayList<>();
            list.add(listBean);
            collectMap.put(listBean.getCategory_id(), list);
        }
    }

    private void loadCategory() {
        Category category = MusicServiceManager.getInstance().getCategory();
        AudioListInfo.ListBean audioInfo = MusicServiceManager.getInstance().getCurrentAudio();
        // A missing category or audio is sent as id 0.
        final int categoryId = category != null ? category.getCategory_id() : 0;
        int audioId = audioInfo != null ? audioInfo.getTape_id() : 0;
        ApiFactory.getCategoryInfo(categoryId, audioId)
                .subscribe(new ToastErrorListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onNext(Object o) {
                        onCategoryInfo((CategoryInfo) o);
                    }

                    @SuppressLint("SetTextI18n")
                    public void onCategoryInfo(CategoryInfo categoryInfo) {
                        super.onNext(categoryInfo);
                        // The reply can arrive after the view is gone, by which point unbind has
                        // set the pager to null.
                        if (vpPlayList == null) {
                            return;
                        }
                        List<Category> categoryList = categoryInfo.getList();
                        // A new adapter for each reply; its constructor also updates categorySize.
                        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(categoryList);
                        vpPlayList.setAdapter(viewPagerAdapter);
                        // Runs on a later pass of the UI queue after setAdapter, so it needs its
                        // own null check. If the current category is the third entry (i = 2), page
                        // 3 is selected.
                        vpPlayList.post(() -> {
                            if (vpPlayList == null) {
                                return;
                            }
                            for (int i = 0; i < categoryList.size(); i++) {
                                Category category = categoryList.get(i);
                                if (category.getCategory_id() == categoryId) {
                                    vpPlayList.setCurrentItem(i + 1);
                                    tvSpecialIssue.setText(category.getTitle() + "(" + category.getCount() + ")");
                                    break;
                                }
                            }
                        });

                    }
                });
    }

    /**
     * Serves the leading special-issue page plus one page per category. Views of destroyed pages
     * are cached by position, so returning to a page reuses its view instead of building a new
     * one.
     */
    class ViewPagerAdapter extends PagerAdapter {
        private List<Category> categoryList;
        private SparseArray<View> recycleViews;

        ViewPagerAdapter(List<Category> categoryList) {
            this.categoryList = categoryList;
            categorySize = categoryList.size() + 1;
            recycleViews = new SparseArray<>();
        }

        @Override
        public int getCount() {
            return categorySize;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // A cached view is reused without being removed from the cache, so the same view is
            // stored again on its next destroy.
            View view = recycleViews.get(position);
            if (view == null) {
                if (position == 0) {
                    view = new SpecialIssuePagerView(PlayListDialog.this);
                } else {
                    view = new PlayListPagerView(PlayListDialog.this, categoryList.get(position - 1));
                }
            }
            // The position tag lets refreshPage find the page with findViewWithTag, and lets
            // destroyItem recover the cache key.
            view.setTag(position);
            container.addView(view, 0);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            View view = ((View) object);
            container.removeView(view);
            Object tag = view.getTag();
            // The tag is the Integer set in instantiateItem, turned into text and parsed back. A
            // missing or unparsable tag gives -1, and the view is dropped instead of cached.
            int viewPosition = TextHelper.parseIntOrDefault(tag != null ? tag.toString() : "", -1);
            if (viewPosition == -1) {
                return;
            }
            recycleViews.put(viewPosition, view);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Reports every page as changed, so a data-set change makes the pager instantiate all
            // pages again, with cached views coming back through instantiateItem.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    @OnClick({R.id.tv_play_mode, R.id.tv_special_issue})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_play_mode://播放模式
                // Increments before taking the remainder, so each click moves one step:
                // currentMode 2 becomes 3, 3 % 3 is 0, and code 9 is sent. The label itself
                // changes only through initPlayMode.
                switch (++currentMode % 3) {
                    case 1://随机播放
                        MusicServiceManager.getInstance().setPlayMode(7);
                        EventTracker.trackEvent("音频播放器", "基本操作", "随机播放");
                        break;
                    case 2://单曲循环
                        MusicServiceManager.getInstance().setPlayMode(8);
                        EventTracker.trackEvent("音频播放器", "基本操作", "单曲循环");
                        break;
                    case 0://顺序播放
                        MusicServiceManager.getInstance().setPlayMode(9);
                        EventTracker.trackEvent("音频播放器", "基本操作", "顺序播放");
                        break;
                }
                break;
            case R.id.tv_special_issue://专辑
                // Page 0 is the special-issue page.
                vpPlayList.setCurrentItem(0);
                break;
        }
    }

    @Override
    public void onPlayerControl(int type, AudioListInfo.ListBean listBean) {
        switch (type) {
            case 7:
            case 8:
            case 9://播放模式
                initPlayMode(type);
                break;
            case 1://刷新当前页
                refreshPage(vpPlayList.getCurrentItem());
                break;
        }
    }

    @Override
    public void onPlayerProgress(int currentPosition, int duration) {

    }

    @Override
    public void onCacheProgress(int cacheProgress, int duration) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        refreshPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Finds the page by its Integer position tag. The special-issue page reloads its categories. A
     * category page receives that category's pending collect list and removes it from the map; the
     * list is null if nothing was saved since the last refresh.
     */
    private void refreshPage(int position) {
        View view = vpPlayList.findViewWithTag(position);
        if (view instanceof SpecialIssuePagerView) {
            ((SpecialIssuePagerView) view).loadCategories();
        } else if (view instanceof PlayListPagerView) {
            PlayListPagerView playListPagerView = (PlayListPagerView) view;
            playListPagerView.updatePlayList(collectMap.remove(playListPagerView.getCategory().getCategory_id()));
        }
    }
}
