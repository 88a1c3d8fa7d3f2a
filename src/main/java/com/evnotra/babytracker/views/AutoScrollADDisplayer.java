/*
 * Shows an advertisement's images as a horizontally paged banner that loops by giving the pager a
 * large virtual page count and mapping each position back to a real image with a modulo.
 * setAdvertise clears the old data and builds one page per non-empty image URL. It then resizes
 * the view after layout, using a width ratio chosen by the ad's place, and asks TimerHelper to
 * advance the page after displayTime. Tapping a page opens a post or a web page and may record a
 * click statistic. A "preview" tag, read once at construction, switches to a different layout,
 * page view and page transformer.
 */
package com.evnotra.babytracker.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.entity.AdStatistics;
import com.evnotra.babytracker.entity.Advertise;
import com.evnotra.babytracker.ui.post.detail.fragment.PostDetailFragment;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.LogUtil;
import com.evnotra.babytracker.utils.TimerHelper;
import com.evnotra.babytracker.views.viewpager.AdPagerTransformer;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.lib.utilandview.helper.DisplayUtils;
import com.evnotra.lib.utilandview.helper.NetworkUtil;
import com.evnotra.lib.utilandview.view.CirclePageIndicator;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 广告控件
 */
public class AutoScrollADDisplayer extends RelativeLayout {
    private ViewPagerWihtListView viewPager;
    private MaxAdapter adapter;
    public CirclePageIndicator indicator;
    private Context context;
    /**
     * True when the view's tag is "preview"; decides the inflated layout, the page views the
     * adapter builds and the page count for a single ad.
     */
    private boolean previewMode;
    private Button closeButton;
    private Advertise advertise;
    /**
     * Delay in milliseconds passed to TimerHelper.schedule before advancing the page; both
     * setDispalyTime and setDelayTime write it, and it only affects schedules made afterwards by
     * setAdvertise.
     */
    private long displayTime = 3000;
    private boolean autoScroll = true;
    private boolean roundedCorners = false;
    /**
     * Set while the current touch has moved further horizontally than vertically, cleared on up or
     * cancel; read through isScrolling.
     */
    private boolean scrolling = false;
    private float downX;
    private float downY;

    public AutoScrollADDisplayer(Context context) {
        super(context);
        init(context);
    }

    public AutoScrollADDisplayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context ctx) {
        this.context = ctx;
        // The tag comes from the XML android:tag attribute, which the View constructor has already
        // applied; the one-argument constructor has no attributes, so it never enters preview
        // mode.
        previewMode = getTag() != null && getTag().equals("preview");
        if (previewMode) {
            LayoutInflater.from(ctx).inflate(R.layout.item_ad_displayer_preview, this);
        } else {
            LayoutInflater.from(ctx).inflate(R.layout.l_auto_scroll_ad_displayer, this);
        }
        viewPager = (ViewPagerWihtListView) findViewById(R.id.vpAd);
        closeButton = (Button) findViewById(R.id.btn_ad_close);
        // Hidden until a listener is supplied through setCloseBtnClickListener.
        closeButton.setVisibility(View.GONE);
        indicator = (CirclePageIndicator) findViewById(R.id.cpi1);
        adapter = new MaxAdapter();
        viewPager.setAdapter(adapter);

        if (!isInEditMode()) {
            // Posted so the indicator is wired after the view is attached; skipped in the layout
            // editor.
            post(this::updateIndicator);
        }
        if (previewMode) {
            viewPager.setPageTransformer(false, new AdPagerTransformer());
        }
    }

    private void updateIndicator() {
        indicator.setViewPagerAndRealCount(viewPager, adapter.getActSize());
    }

    /**
     * 将Advertise设置到控件上
     *
     * @param advertise 数据
     */
    public void setAdvertise(@Nullable Advertise advertise) {
        // A null ad clears the pages, and an ad equal to the current one is ignored, so repeated
        // calls with the same data keep the current page and do not schedule another auto-scroll.
        if (advertise == null) {
            clearAdvertise();
        } else if (!advertise.equals(this.advertise)) {
            clearAdvertise();
            this.advertise = advertise;

            // Data must load before scheduling, because scheduleAutoScroll only starts when more
            // than one real page exists.
            loadAdvertise(advertise);
            setViewHeight(advertise.place);
            scheduleAutoScroll();
        }
    }

    private void clearAdvertise() {
        adapter.clear();
        advertise = null;
    }

    private void loadAdvertise(@NonNull Advertise advertise) {
        try {
            List<AdItem> adItems = new ArrayList<>();
            // links and tid are matched to urls by index, so each image takes the link and id at
            // its own position.
            for (int i = 0; i < advertise.urls.size(); i++) {
                String url = CommonUtils.getListItem(advertise.urls, i);
                String link = CommonUtils.getListItem(advertise.links, i);
                Integer tid = CommonUtils.getListItem(advertise.tid, i);

                // 图片URL为空则跳过
                if (TextUtils.isEmpty(url)) {
                    // Skipping an empty URL also drops its link and tid, so the real page count
                    // can be smaller than urls.size().
                    continue;
                }
                // A missing tid becomes 0, which routes a click to the web view instead of a post.
                adItems.add(new AdItem(tid == null ? 0 : tid, url, link));
            }

            adapter.addData(adItems, true);
            indicator.setViewPagerAndRealCount(viewPager, adapter.getActSize());
            // With zero or one image there is nothing to page through, so the indicator is hidden.
            if (!hasMultiplePages()) {
                indicator.setVisibility(INVISIBLE);
            }
            // Starts in the middle of the virtual range so the user can swipe both ways: with 3
            // images the count is 3000 and the start is 1500, and 1500 % 3 = 0 shows the first
            // image.
            viewPager.setCurrentItem(adapter.getActSize() * 500, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setViewHeight(String place) {
        // 待布局后按宽度计算高度
        post(() -> updateHeight(place));
    }

    /**
     * Width, less 30dp in preview mode, divided by a per-place ratio: a 1080 px wide home_header
     * gives 1080 / 4.25 = 254 px, and groupList gives 1080 / 2.4 = 450 px. An unknown place keeps
     * the current layout height.
     */
    private void updateHeight(String place) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        int w = getWidth();
        int h = lp.height;
        if (previewMode) {
            w -= DisplayUtils.dpToPx(30f);
        }
        LogUtil.info("AutoScrollADDisplayer", "广告控件图片宽度=" + w);
        switch (place) {
            case "home_header":
                h = (int) (w / 4.25f);
                break;
            case "threadDetail":
                h = (int) (w / 3.5555556f);
                break;
            case "knowledge_day":
                h = (int) (w / 4.25f);
                break;
            case "diet_detail":
                h = (int) (w / 4.0f);
                break;
            case "community_slideshow":
                h = (int) (w / 4.25f);
                break;
            case "groupList":
                h = (int) (w / 2.4f);
                break;
        }
        lp.height = h;
        setLayoutParams(lp);
    }

    @Nullable
    public Advertise getAdvertise() {
        return advertise;
    }

    /**
     * Showing the close button is tied to setting its listener.
     */
    public void setCloseBtnClickListener(OnClickListener listener) {
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(listener);
    }

    private boolean hasMultiplePages() {
        return adapter.getActSize() > 1;
    }

    private void scheduleAutoScroll() {
        if (hasMultiplePages()) {
            TimerHelper.schedule(displayTime, this::scrollToNext);
        }
    }

    /**
     * Moves one page forward, but does nothing while the view is not VISIBLE, has a single page,
     * or has auto-scroll turned off.
     */
    private void scrollToNext(long leftCount) {
        if (getVisibility() == VISIBLE && hasMultiplePages() && autoScroll) {
            int nextItem;
            // Past the last virtual page the pager wraps to position 1; from 1500 the next page is
            // 1501.
            if (viewPager.getCurrentItem() < adapter.getCount()) {
                nextItem = viewPager.getCurrentItem() + 1;
            } else {
                nextItem = 1;
            }
            viewPager.setCurrentItem(nextItem);
        }
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    public void setDispalyTime(long displayTime) {
        this.displayTime = displayTime;
    }

    public void setDelayTime(long delayTime) {
        this.displayTime = delayTime;
    }

    /**
     * Only records the gesture direction; the event is always passed on to the normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final float x = ev.getX();
        final float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                scrolling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                final float dx = Math.abs(x - downX);
                final float dy = Math.abs(y - downY);
                // Once horizontal travel from the down point exceeds vertical travel, the flag
                // stays set until the gesture ends.
                if (dx > dy) {
                    scrolling = true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean isScrolling() {
        return scrolling;
    }

    /**
     * One page: image URL, link and tid, with null strings stored as empty.
     */
    private static class AdItem {
        String url;
        int tid;
        String link;

        AdItem(int thid, @Nullable String url, @Nullable String link) {
            this.tid = thid;
            this.url = url == null ? "" : url;
            this.link = link == null ? "" : link;
        }
    }

    /**
     * Pager adapter that repeats the real items: more than one item gives size * 1000 virtual
     * pages, and a single item gives 1 page, or 1000 in preview mode.
     */
    private class MaxAdapter extends PagerAdapter {
        private List<AdItem> advDatas = new ArrayList<>();
        /**
         * Stack of ImageViews removed by destroyItem, reused by getItemView before new ones are
         * made; emptied by clear.
         */
        private LinkedList<ImageView> recycledView = new LinkedList<>();
        private LinkedList<View> previewViews = new LinkedList<>();

        /**
         * With replace the list is swapped, otherwise items are appended; either way the pager is
         * notified.
         */
        void addData(List<AdItem> list, boolean replace) {
            if (replace) {
                advDatas.clear();
            }
            advDatas.addAll(list);
            notifyDataSetChanged();
        }

        void clear() {
            addData(Collections.emptyList(), true);
            recycledView.clear();
            previewViews.clear();
            notifyDataSetChanged();
        }

        int getActSize() {
            return advDatas.size();
        }

        @Override
        public int getCount() {
            if (advDatas.isEmpty())
                return 0;
            if (advDatas.size() == 1) {
                if (previewMode)
                    return 1000;
                return 1;
            }
            return advDatas.size() * 1000;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as its key, so identity is enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Non-preview pages are ImageViews and go back to the recycle stack; preview pages are
            // only removed.
            if (!previewMode) {
                ImageView item = (ImageView) object;
                container.removeView(item);
                recycledView.push(item);
            } else {
                container.removeView((View) object);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (previewMode) {
                View v;
                if (previewViews.isEmpty()) {
                    v = LayoutInflater.from(context).inflate(R.layout.adapter_ad, container, false);
                } else {
                    v = previewViews.pop();
                }
                // A virtual position maps to a real item by modulo, for example position 1501 with
                // 3 items shows item 1.
                int pos = position % advDatas.size();
                AdItem item = advDatas.get(pos);
                setView(item, (ImageView) v.findViewById(R.id.iv));
                container.addView(v, 0);
                return v;
            } else {
                ImageView item = getItemView();
                AdItem adItem = advDatas.get(position % advDatas.size());
                setView(adItem, item);
                container.addView(item, 0);
                return item;
            }
        }

        /**
         * Pops a recycled view when one exists, so a reused view keeps the scale type and corners
         * it was built with.
         */
        private ImageView getItemView() {
            if (!recycledView.isEmpty()) {
                return recycledView.pop();
            }
            ImageView view;
            if (roundedCorners) {
                view = new RoundedImageView(context);
                ((RoundedImageView) view).setCornerRadius(DisplayUtils.dpToPx(8f));
            } else {
                view = new ImageView(context);
            }
            view.setScaleType(ImageView.ScaleType.FIT_XY);

            return view;
        }


        private void setView(AdItem item, ImageView iv) {
            // A reused view is reloaded and gets a new click listener, replacing the one from its
            // previous item.
            Glide.with(context).load(item.url).into(iv);
            iv.setOnClickListener(v -> {
                String link = item.link;
                LogUtil.info("test", "img link:" + link);

                int tid = item.tid;
                // A positive tid opens that post; otherwise the link opens in a web view, possibly
                // as an empty string.
                if (tid > 0) {
                    PostDetailFragment.launch(context, tid);
                } else {
                    WebViewFragment.launch(context, link);
                }
                doAdClickStatistics();
            });
        }

        /**
         * 广告点击数统计
         */
        private void doAdClickStatistics() {
            // Records the click, with the outer advertise's id and the current time in Unix
            // seconds, only when no network is available; the record is saved asynchronously
            // through CommonUtils.
            if (!NetworkUtil.isNetworkAvailable(TrackerApplication.getInstance())) {
                AdStatistics adStatistics = new AdStatistics(2, advertise.id, DateUtils2.toUnixSeconds(DateUtils2.now()));
                LogUtil.info("AdStatistics", "AutoScrollADDisplayer : " + adStatistics.toString());
                CommonUtils.saveAdStatisticsAsync(adStatistics);
            }
        }
    }
}
