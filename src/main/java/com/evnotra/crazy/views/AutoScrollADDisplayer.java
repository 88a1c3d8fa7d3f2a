/*
 * Shows a looping, auto-advancing pager of advert images with a page indicator and an optional
 * close button. Images come either from an Advertise's URLs or from resource ids. Each one becomes
 * an ImageView in the shared views list, and custom views supplied by the listener are spliced in
 * at registered indexes. Whenever the list holds more than one entry, it is repeated until it
 * holds at least four. applyViews then hands the list to MaxAdapter, which reports an almost
 * endless page count and maps each position back by modulo, starts the pager far from zero and
 * posts the autoScroll runnable. The height is set after layout from the width and a per-placement
 * aspect ratio.
 */
package com.evnotra.crazy.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evnotra.lib.utilandview.view.CirclePageIndicator;
import com.evnotra.babytracker.views.ViewPagerWihtListView;
import com.evnotra.crazy.R;
import com.evnotra.crazy.entity.AdStatistics;
import com.evnotra.crazy.entity.Advertise;
import com.evnotra.crazy.https.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.NetworkUtil;
import com.evnotra.crazy.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

public class AutoScrollADDisplayer extends RelativeLayout {
    private static final String TAG = "AutoScrollADDisplayer";
    /**
     * Width-to-height ratios used by setViewHeight, which divides the measured width by the ratio;
     * a width of 1080 px at 2.4 gives a height of 450 px.
     */
    private static final float SCALE_AD_TYPE_DIET_DETAIL = 4f; // 饮食-详情页 的 轮播图 宽/高比
    private static final float SCALE_AD_TYPE_GROUP_LIST = 2.4f;
    private static final float SCALE_AD_TYPE_POST_DETAIL = 3.5555556f;
    public static final float SCALE_AD_TYPE_HOME = 2.4f;
    public static final float SCALE_AD_TYPE_HOME_LUCKPREGNANCY = 1.8f;
    private static final float SCALE_AD_TYPE_PERSONAL = 3.5555556f;
    private static final float SCALE_AD_TYPE_FOOTER = 2.4f;
    private static final float SCALE_AD_TYPE_SLIDESHOW = 2.4f;
    private static final float SCALE_AD_TYPE_PREGNANCE_GIFT = 2.4f;
    private static final float SCALE_AD_TYPE_CATEGORY = 3.5555556f;
    private static final float SCALE_AD_TYPE_CLINIC = 3.5555556f;
    private static final float SCALE_AD_TYPE_MALL_HOME = 2.4f;
    /**
     * 有广告
     */
    public static final int TAG_HAS_AD = 1;
    /**
     * 无广告
     */
    public static final int TAG_NO_AD = 2;

    /**
     * Milliseconds used both for the first automatic page change and for the gap between later
     * ones, unless overridden by the setters below.
     */
    private static final long DEFAULT_DISPLAY_TIME = 3000;
    /**
     * Checked by autoScroll on each tick; while true the runnable still reposts itself but leaves
     * the page unchanged.
     */
    private boolean isPause = false;
    private long dispalyTime = DEFAULT_DISPLAY_TIME;
    private long delayTime = DEFAULT_DISPLAY_TIME;
    private boolean isScrolling = false;
    private boolean isPageIndicatorRight = false;
    private boolean isRoundCorner = false;
    /**
     * Null means no custom views are registered; reset sets it back to null, so indexes must be
     * registered again after a reset.
     */
    private List<Integer> customViews = null;// 存储自定义view的index
    //  判断第一次addImgToView的时候 view的数量
    private int baseViewNo = 0;
    private OnAddCustomViewListener onAddCustomViewListener = null;

    public boolean isPause() {
        return isPause;
    }

    public void setPause(boolean isPause) {
        this.isPause = isPause;
        //如果有自定义View的情况
        //把它移到第一个自定义View的index
        if (isPause && customViews != null && customViews.size() != 0) {
            // The position moves to the one that is 1 modulo the real count; with a real count of
            // 3, items 3000, 3001 and 3002 all go to 3001.
            int currentItem = vp.getCurrentItem();
            int i = currentItem % getRealCount();
            vp.setCurrentItem(currentItem + 1 - i);
        }
    }

    /**
     * Always reposts itself, so once started it keeps ticking until stopScroll removes it, even
     * while hidden or paused.
     */
    Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            // 如果是暂停的,就不会滑动,并且还会把自己再发一个delay dispalyTime
            if (getVisibility() == View.VISIBLE && !isPause) {
                int cur = vp.getCurrentItem() + 1;
                vp.setCurrentItem(cur);
            }
            postDelayed(autoScroll, dispalyTime);
        }
    };
    /**
     * viewpagerwihtlistview
     */
    private ViewPagerWihtListView vp;
    public CirclePageIndicator cpi;
    /**
     * 关闭按钮
     */
    private Button mBtnClose;
    private MaxAdapter maxAdapter;
    /**
     * The same list object is shared with MaxAdapter and may hold each image several times, so its
     * size can exceed the indicator's real count.
     */
    private ArrayList<View> views;
    private Context context;
    /**
     * Read by the image click handler when it saves statistics.
     */
    private Advertise mAdvertise;
    /**
     * 是否为商城广告
     */
    private boolean isFromStore;
    private SPUtil spfUtil;

    public ViewPagerWihtListView getVp() {
        return vp;
    }

    public void setVp(ViewPagerWihtListView vp) {
        this.vp = vp;
    }

    /**
     * Comes from the indicator, which receives the real count in applyViews.
     */
    public int getRealCount() {
        return cpi.getRealCount();
    }

    public boolean isFromStore() {
        return isFromStore;
    }

    public void setIsFromStore(boolean isFromStore) {
        this.isFromStore = isFromStore;
    }

    public CirclePageIndicator getCpi() {
        return cpi;
    }

    public boolean isPageIndicatorRight() {
        return isPageIndicatorRight;
    }

    public void setCpiLayoutParam(RelativeLayout.LayoutParams params) {
        cpi.setLayoutParams(params);
    }

    public void setIsPageIndicatorRight(boolean isPageIndicatorRight) {
        this.isPageIndicatorRight = isPageIndicatorRight;
        cpi.setmRight(isPageIndicatorRight);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        cpi.setOnPageChangeListener(listener);
    }

    public boolean isRoundCorner() {
        return isRoundCorner;
    }

    public void setIsRoundCorner(boolean isRoundCorner) {
        this.isRoundCorner = isRoundCorner;
    }

    public OnAddCustomViewListener getOnAddCustomViewListener() {
        return onAddCustomViewListener;
    }

    public void setOnAddCustomViewListener(OnAddCustomViewListener onAddCustomViewListener) {
        this.onAddCustomViewListener = onAddCustomViewListener;
    }

    public AutoScrollADDisplayer(Context context) {
        super(context);
        init(context);
    }

    public AutoScrollADDisplayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AutoScrollADDisplayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this before any setter can touch vp, cpi or mBtnClose, which are
     * only found here.
     */
    private void init(Context context) {
        this.context = context;
        spfUtil = new SPUtil(context);
        LayoutInflater.from(context).inflate(R.layout.l_auto_scroll_ad_displayer, this);
        vp = (ViewPagerWihtListView) findViewById(R.id.vpAd);
        mBtnClose = (Button) findViewById(R.id.btn_ad_close);
        mBtnClose.setVisibility(GONE);
        cpi = (CirclePageIndicator) findViewById(R.id.cpi1);
        views = new ArrayList<View>();
        maxAdapter = new MaxAdapter(views);
        vp.setAdapter(maxAdapter);
        if (!isInEditMode()) {
            // Deferred so the indicator binds once layout is attached. It binds only while views
            // is still empty, so it never replaces the real count that applyViews has set.
            post(new Runnable() {
                @Override
                public void run() {
                    if (views.isEmpty()) {
                        cpi.setViewPagerAndRealCount(vp, views.size());
                    }
                }
            });
        }

    }

    /**
     * 重置数据
     */
    public void reset() {
        // Without this, a later setImageUrls or setImageReses appends to the existing views
        // instead of replacing them.
        views.clear();
        maxAdapter.notifyDataSetChanged();
        mAdvertise = null;
        customViews = null;
    }

    /**
     * 图片网址
     */
    public void setImageUrls(Advertise advertise) {
        // Clicks are matched to links and tid by index. The click handler reads them through
        // ListUtils.get, so a shorter links or tid list is read per click rather than checked
        // here.
        final List<String> urls = advertise.urls;
        final List<String> links = advertise.links;
        final List<Integer> tids = advertise.tid;
        if (urls == null || urls.isEmpty()) {
            return;
        }
        baseViewNo = urls.size();
        // 第几轮添加图片, 图片数量不足时会重复添加
        int round = 0;
        // Repeats the whole image set until the list reaches at least four entries. For example, 2
        // URLs give 2 entries after round 1 and 4 after round 2. A single image with no custom
        // views stops after one round.
        do {
            round++;
            for (int i = 0, size = urls.size(); i < size; i++) {
                String url = urls.get(i);
                ImageView oneImgView = getImageView();
                // An empty URL still adds a blank ImageView, but with no image and no click
                // handler.
                if (!TextUtils.isEmpty(url)) {
                    LogUtil.log("test", "img url:" + url);
                    ImageLoader.getInstance().load(url).into(oneImgView);
                    final int position = i;
                    oneImgView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String link = ListUtils.get(links, position);
                            LogUtil.log("test", "img link:" + link);
                            Integer tidValue = ListUtils.get(tids, position);
                            // A missing tid counts as 0, so the link is opened instead of a post.
                            int tid = tidValue == null ? 0 : tidValue;
                            if (tid > 0) {
                                IntentUtil.openPostDetail(context, tid);
                            } else {
                                if (isFromStore) {
                                    IntentUtil.openStoreUrl(context, link);
                                } else {
                                    IntentUtil.openUrl(context, link);
                                }
                            }

                            // A statistics record is stored only when the network is unavailable
                            // at click time.
                            if (context != null && !NetworkUtil.isNetworkAvailable(context)) {
                                AdStatistics ad = new AdStatistics(2, mAdvertise.id, DateUtil.formatDate(DateUtil.now()));
                                LogUtil.log("AdStatistics", "AutoScrollADDisplayer : " + ad.toString());
                                ListUtils.saveStatistics(ad, spfUtil);
                            }
                        }
                    });
                }
                views.add(oneImgView);
            }
            // 判断是否加 自定义的view
            needAddCustomeView(round);
        } while (views.size() > 1 && views.size() < 4);
        baseViewNo = urls.size();
        // The real count covers one copy of each image plus the custom views; for example, 2 URLs
        // and 1 custom view give 3, while views holds 6.
        applyViews(customViews == null ? urls.size() : customViews.size() + urls.size());
    }

    public void setAdvertise(@Nullable Advertise advertise) {
        if (advertise != null) {
            // Stored before setImageUrls so the click handlers can read its id.
            mAdvertise = advertise;
            setImageUrls(advertise);
            setViewHeight(advertise.place);
        }
    }

    /**
     * 设置怀孕页轮播图广告, 广告为空时只显示自定义的View
     */
    public void setLuckPregnancyAdvertise(@Nullable Advertise advertise) {
        if (advertise == null) {
            // Only custom views are shown, with no repetition, and the real count equals their
            // number.
            addCustomeView();
            applyViews(views.size());
            setViewHeight("home_topPregnancy");
        } else {
            setAdvertise(advertise);
        }
    }

    /**
     * Appends one view per registered index in list order, skipping null views, without the
     * positional insertion that needAddCustomeView uses.
     */
    private void addCustomeView() {
        if (customViews == null || customViews.size() == 0 || onAddCustomViewListener == null) {
            return;
        }
        for (int num : customViews) {
            View customView = onAddCustomViewListener.onAddCustomView(num);
            if (customView != null) {
                views.add(customView);
            }
        }
    }

    private void setViewHeight(final String place) {
        // Posted so that getWidth returns the laid-out width rather than 0.
        post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = getLayoutParams();
                int height = params.height;
                int width = getWidth();
                LogUtil.log(TAG, "广告控件图片宽度=" + width);
                switch (place) {
                    case "forumHome":
                        height = (int) (width / SCALE_AD_TYPE_HOME);// 轮播图 宽/高比为 12 ：5
                        break;
                    case "groupList":
                        height = (int) (width / SCALE_AD_TYPE_GROUP_LIST);// 轮播图 宽/高比为 12 ：5
                        break;
                    case "category":
                        height = (int) (width / SCALE_AD_TYPE_CATEGORY);// 精选分类-列表页 的 轮播图 宽/高比为 32 ：9
                        break;
                    case "clinic":
                        height = (int) (width / SCALE_AD_TYPE_CLINIC);// 轮播图 宽/高比为 32 ：9
                        break;
                    case "threadDetail":
                        height = (int) (width / SCALE_AD_TYPE_POST_DETAIL);
                        break;
                    case "threadDetail_ivf":
                        height = (int) (width / SCALE_AD_TYPE_POST_DETAIL);
                        break;
                    case "personal":
                        height = (int) (width / SCALE_AD_TYPE_PERSONAL);// 精选分类-个人页 的 轮播图 宽/高比为 32 ：9
                        break;
                    case "footer":
                        height = (int) (width / SCALE_AD_TYPE_FOOTER);// 精选分类-底部 的 轮播图 宽/高比为 12 ：5
                        break;
                    case "slideshow":
                        height = (int) (width / SCALE_AD_TYPE_SLIDESHOW);// 精选分类-幻灯片
                        break;
                    case "pregnancyGift":
                        height = (int) (width / SCALE_AD_TYPE_PREGNANCE_GIFT);// 商城-首页【怀孕礼包】
                        break;
                    case "home_topPregnancy":
                        height = (int) ((width) / SCALE_AD_TYPE_HOME_LUCKPREGNANCY);
                        break;
                    case "mall_home":
                        height = (int) (width / SCALE_AD_TYPE_MALL_HOME);// 轮播图 宽/高比为 12 ：5
                        break;
                    case "diet_detail":
                        height = (int) (width / SCALE_AD_TYPE_DIET_DETAIL);
                        break;
                    // An unknown place keeps the height already in the layout params.
                    default:
                        break;
                }
                params.height = height;
                setLayoutParams(params);
            }
        });
    }

    public Advertise getAdvertise() {
        return mAdvertise;
    }

    /**
     * 图片 Res
     */
    public void setImageReses(List<Integer> resIds) {
        // A null or empty list leaves the displayer unchanged.
        if (resIds == null || resIds.isEmpty()) {
            return;
        }
        baseViewNo = resIds.size();
        int round = 0;
        // Uses the same repetition rule as setImageUrls; these images only log when clicked.
        do {
            round++;
            for (final int resId : resIds) {
                final ImageView oneImgView = getImageView();
                oneImgView.setImageResource(resId);
                oneImgView.setOnClickListener(new OnClickListener() {
                    // 轮播不设跳转
                    @Override
                    public void onClick(View v) {
                        LogUtil.log("test", "img Res:" + resId);
                    }
                });
                views.add(oneImgView);
            }
            // 判断是否加 自定义的view
            needAddCustomeView(round);
        } while (views.size() > 1 && views.size() < 4);
        applyViews(customViews == null ? resIds.size() : customViews.size() + resIds.size());

    }

    /**
     * 在addView列表里 添加自定义的View的位置
     */
    public void addCustomeView(int index) {
        // Has to be called before the images are set, because needAddCustomeView reads this list
        // while building views; duplicate indexes are kept and each inserts a view.
        if (customViews == null) {
            customViews = new ArrayList<>();
        }
        customViews.add(index);
    }

    // 判断是否加 自定义的view
    private void needAddCustomeView(int tmp) {
        // Each round inserts one view per index, offset by the size of the earlier rounds. With 2
        // images and index 0, round 1 inserts at 0, giving [c,a,b]. Round 2 then appends a and b
        // and inserts at 0 + (2+1)*1 = 3, giving [c,a,b,c,a,b].
        if (customViews != null) {
            // 给自定义View 一个索引值
            int num = 0;
            for (int index : customViews) {
                num++;
                // 为每个index 获取自定义View
                if (onAddCustomViewListener != null) {
                    View customView = onAddCustomViewListener.onAddCustomView(index);
                    // The bound check compares the raw index with the current list size, so an
                    // index past the images added so far is skipped for that round.
                    if (customView != null && index >= 0 && index <= views.size()) {
                        // 按添加轮次换算到views中的位置
                        int viewsIndex = index + (baseViewNo + num) * (tmp - 1);
                        views.add(viewsIndex, customView);
                    }
                }
            }
        }
    }

    // adapter数据设定 和 相关方法启动
    private void applyViews(int realCount) {
        // The adapter must learn the new list size before the indicator reads the pager and before
        // setCurrentItem.
        maxAdapter.notifyDataSetChanged();
        //构造 真实数量
        cpi.setViewPagerAndRealCount(vp, realCount);
        // A single page shows no indicator dots; INVISIBLE keeps the indicator's space in the
        // layout.
        if (realCount == 1)
            cpi.setVisibility(INVISIBLE);
        // Starts far from 0 so the user can swipe backwards. Since the start is a multiple of
        // views.size(), it lands on the first view; with 6 views it starts at item 3000.
        vp.setCurrentItem(views.size() * 500, false);
        startScroll();
    }

    private ImageView getImageView() {
        ImageView imageView;
        // Rounded images use an 8 dp corner radius converted to pixels for the device.
        if (isRoundCorner) {
            imageView = new RoundedImageView(context);
            ((RoundedImageView) imageView).setCornerRadius(DensityUtil.dip2px(context, 8f));
        } else {
            imageView = new ImageView(context);
        }
        // Stretches each image to the view size set by setViewHeight rather than keeping the
        // image's own aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    /**
     * The close button is hidden in init and becomes visible only through this call.
     */
    public void setCloseVisible(OnClickListener onClickListener) {
        mBtnClose.setVisibility(VISIBLE);
        mBtnClose.setOnClickListener(onClickListener);
    }

    /**
     * 页面加载控件数量大于 1 才有效
     *
     * @return true 有效
     */
    private boolean isCanScroll() {
        return views.size() > 1;
    }

    public void startScroll() {
        // Starts only with two or more views; delayTime governs the first tick and dispalyTime the
        // later ones.
        if (isCanScroll()) {
            isScrolling = true;
            postDelayed(autoScroll, delayTime);
        }
    }

    public void stopScroll() {
        // The callbacks are removed even when there is one view, but isScrolling is only cleared
        // when scrolling could have started.
        removeCallbacks(autoScroll);
        if (isCanScroll()) {
            isScrolling = false;
        }
    }

    public boolean isScrolling() {
        return isScrolling;
    }

    public void setDispalyTime(long dispalyTime) {
        // Takes effect from the next tick, since autoScroll reads the field each time it reposts.
        this.dispalyTime = dispalyTime;
    }

    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }

    /**
     * Presents the views list as an endless loop by mapping every pager position to position
     * modulo the list size.
     */
    public class MaxAdapter extends PagerAdapter {

        private List<View> views;

        public MaxAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that the position maps to, using the same modulo as
            // instantiateItem.
            position %= views.size();
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position % views.size());
            // One View object serves many positions, so it is detached from any earlier parent
            // first; a View can have only one parent.
            ViewParent vp = view.getParent();
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(view);
            }
            container.addView(view, 0);
            return view;
        }

        @Override
        public int getCount() {
            // An empty list gives no pages and one view gives a single page with no looping;
            // otherwise the count is effectively unbounded.
            return views.isEmpty() ? 0 : (views.size() == 1 ? 1 : Integer.MAX_VALUE);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Returns the view to place at a registered index; a null result is skipped.
     */
    public interface OnAddCustomViewListener {
        View onAddCustomView(int index);
    }
}
