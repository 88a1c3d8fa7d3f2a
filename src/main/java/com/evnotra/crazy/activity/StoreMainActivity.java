/*
 * Runs the store home screen: a list of deal items under two header views (a search box, then the
 * ad carousel, top categories, brands and a category radio group) and a loading footer. onCreate
 * reads the optional ztid extra, builds views in initUI, wires search and scrolling in initData,
 * then loadData requests the header data and the first item page. Both list loaders share the
 * paging fields and the isLoadingFlashDeal/isRefreshPending pair; zc_id and isLoadFreetry decide
 * which loader a deferred refresh runs. Scroll position drives paging, the back-to-top button, the
 * title search swap and a floating copy of the category bar. The title menu opens a popup whose
 * items are routed through OnShopMenuClick.
 */
package com.evnotra.crazy.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ali.auth.third.ui.context.CallbackContext;
import com.evnotra.bury.BzAgent;
import com.evnotra.crazy.R;
import com.evnotra.crazy.adapter.StoreFlashDealAdapter;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.FlashDeals;
import com.evnotra.crazy.entity.StoreFreeTry;
import com.evnotra.crazy.entity.StoreHomeItem;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.receiver.StorePaySuccessReceiver;
import com.evnotra.crazy.store.StoreWebUtil;
import com.evnotra.crazy.utils.AnimationEndListener;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.JsonUtil;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.NetworkUtil;
import com.evnotra.crazy.utils.PeriodInfoManager;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.views.AutoScrollADDisplayer;
import com.evnotra.crazy.views.StoreBrand;
import com.evnotra.crazy.views.StoreTopCategory;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class StoreMainActivity extends BaseFragmentActivity implements View.OnClickListener {
    private static final String TAG = StoreMainActivity.class.getSimpleName();

    /**
     * Extra key read in getIntentData; a non-empty value is sent as ztid with the first item page
     * only, and can trigger one automatic scroll after that page loads.
     */
    public static final String ZTID_EXTRA = "ztid";

    /**
     * Target states for the back-to-top button, compared against oldStatus in onScroll; oldStatus
     * starts at 0, which matches neither, so the first scroll always animates.
     */
    public static final int BACKTOP_SHOW = 2;
    public static final int BACKTOP_HIDE = 1;

    private View headerSearchView; // 列表头部View的01（搜索）
    private View headerView; // 列表头部View的02（轮播、分类、品牌）
    private View footerView;

    private ListView lv_flash_deal;
    private LinearLayout ll_store_top_category;
    private HorizontalScrollView hsv_top_flash_category;
    private LinearLayout ll_brand_container;

    private EditText et_store_head_search;
    private RadioGroup rg_flash_category;
    private RadioGroup rg_top_flash_category;
    private TextView tv_title;
    private EditText et_store_title_search;
    private LinearLayout ll_store_title_search;

    private AutoScrollADDisplayer adDisplayer;
    private DefineProgressDialog pDialog;
    private Context context;
    private ImageButton ib_store_back_top;
    private Button mBtnMenu;

    /**
     * Backing list shared with storeFlashAdapter; it holds flash-deal items or free-try items,
     * depending on the category selected.
     */
    private List<Object> storeDataList;
    private int pageSize = 10;
    /**
     * Next page to request; reset to 1 on refresh and incremented only after a non-empty page
     * arrives.
     */
    private int pageIndex = 1;
    private boolean hasLoadAllMsg = false; // 是否已经加载了所有信息
    private boolean isLoadingFlashDeal = false; // 是否正在加载数据
    private boolean hasAd = false; // 是否有广告设置项
    private int mPregnacyStatus = 0; // 孕早孕期 2 || 非孕 1
    private String zc_id = ""; // 闪购分类的id
    private String ztid = "";
    /**
     * Set after the first non-empty item page, so the automatic scroll toward ztid data is tried
     * on the first such page only.
     */
    private boolean isSetToTop = false;
    private boolean isLoadFreetry = false; // 是否加载试用的数据
    private boolean isRefreshPending = false; // 加载中请求的刷新，加载结束后执行

    private StoreFlashDealAdapter storeFlashAdapter;

    private int fullScreenItemSize = 0;// header都划走时有多少items

    private int oldStatus;
    private int newStatus;
    private boolean isNeedHide;
    private boolean scrollFlag;// 标记是否滑动
    private LinearLayout mLlTitle;
    /**
     * Replaced each time the menu is shown; dismissPopStore only closes the most recent instance.
     */
    private PopupWindow mPopupStore;
    /**
     * Created and registered in onStart, released in onStop, so one instance exists per visible
     * period.
     */
    private StorePaySuccessReceiver storePaySuccessReceiver;
    private ImageButton mIbBack;
    private RelativeLayout rlNoNetwork;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.log("OnCreate()...");
        setContentView(R.layout.a_store_main);

        context = this;

        // Must run before loadData, because the first item request reads ztid.
        getIntentData();

        setTopBarTitle("商城");

        initUI();

        initData();

        loadData();
    }

    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();

        if (null != bundle) {
            String ztidStr = bundle.getString(ZTID_EXTRA, "");

            if (!TextUtils.isEmpty(ztidStr)) {
                ztid = ztidStr;
            }
        }
    }

    @Override
    public void initUI() {
        setTopBar();

        mLlTitle = ViewUtil.findView(this, R.id.rl_title);
        mIbBack = ViewUtil.findView(this, R.id.btn_back, this);
        mBtnMenu = ViewUtil.findView(this, R.id.btn_title_right, this);
        mBtnMenu.setVisibility(View.VISIBLE);
        mBtnMenu.setText("");
        // The first-visit drawable is kept until onMenuClicked clears the preference flag.
        mBtnMenu.setBackgroundResource(spfUtil.isFirstInStore() ? R.drawable.common_btn_more_news : R.drawable.common_btn_more);
        ib_store_back_top = ViewUtil.findView(this, R.id.ib_store_back_top, this);

        // 上面2个headerView
        headerSearchView = LayoutInflater.from(this).inflate(R.layout.a_store_main_head_search, lv_flash_deal, false);
        headerView = LayoutInflater.from(this).inflate(R.layout.a_store_main_head, lv_flash_deal, false);
        ll_store_top_category = ViewUtil.findView(headerView, R.id.ll_store_top_category);
        adDisplayer = ViewUtil.findView(headerView, R.id.ad_displayer);
        // Depends on adDisplayer having been found in headerView on the line above.
        showConfigAdvertise();
        ll_brand_container = ViewUtil.findView(headerView, R.id.ll_brand_container);
        et_store_title_search = ViewUtil.findView(this, R.id.et_store_title_search);
        tv_title = ViewUtil.findView(this, R.id.tv_title);
        ll_store_title_search = ViewUtil.findView(this, R.id.ll_store_title_search);


        // 列表滑动后出现的悬浮分类栏
        hsv_top_flash_category = ViewUtil.findView(this, R.id.hsv_top_flash_category);
        rg_top_flash_category = ViewUtil.findView(this, R.id.rg_top_flash_category);

        // 列表头部的搜索
        et_store_head_search = ViewUtil.findView(headerSearchView, R.id.et_store_head_search);

        // 分类
        rg_flash_category = ViewUtil.findView(headerView, R.id.rg_flash_category);

        // 列表
        lv_flash_deal = ViewUtil.findView(this, R.id.lv_flash_deal);
        // Footer holds tv_footer and progressBar1, which the loaders switch between the loading
        // text and the end-of-list text.
        footerView = LayoutInflater.from(this).inflate(R.layout.l_item_upgradepaper_footer, lv_flash_deal, false);

        // Pins the menu button to the right edge of the title bar, vertically centred, with a 5dp
        // right margin.
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp1.setMargins(0, 0, DensityUtil.dip2px(context, 5), 0);//左上右下
        lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp1.addRule(RelativeLayout.CENTER_VERTICAL);
        mBtnMenu.setLayoutParams(lp1);

        rlNoNetwork = (RelativeLayout) findViewById(R.id.ll_no_network);
        rlNoNetwork.setOnClickListener(this);
        // The overlay shows only when no network is available at start; tapping it calls
        // refreshView.
        rlNoNetwork.setVisibility(NetworkUtil.isNetworkAvailable(this)? View.GONE:View.VISIBLE);
        setBackBtnToIndexStyle();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Number of 128dp rows that fit below a 48dp bar; if dip2px gives 144 for 48 and 384 for
        // 128 on a 1920-pixel-high screen, the result is (1920-144)/384 = 4 after integer
        // division.
        fullScreenItemSize = (DensityUtil.getScreenHeight(context) - DensityUtil.dip2px(context, 48)) / DensityUtil.dip2px(context, 128);

        // Maps the stored pregnancy state to the cid value sent in both the header request and the
        // item request.
        mPregnacyStatus = (PeriodInfoManager.getInstance().getPeriodInfo().isPregnant() ? 2 : 1); // 孕早孕期 2 || 非孕 1

        // Both search boxes share doSearch; the flag tells it which box to read.
        et_store_title_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return doSearch(actionId, true);
            }
        });

        et_store_head_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return doSearch(actionId, false);
            }
        });

        storeDataList = new ArrayList<>();
        storeFlashAdapter = new StoreFlashDealAdapter(context, storeDataList, "mall");

        // Headers and footer are added before setAdapter, as ListView requires on older platform
        // versions; positions 0 and 1 are the two headers, so data items start at position 2.
        lv_flash_deal.addHeaderView(headerSearchView);
        lv_flash_deal.addHeaderView(headerView);
        lv_flash_deal.addFooterView(footerView);

        lv_flash_deal.setAdapter(storeFlashAdapter);
        // Drives paging on idle, the back-to-top button, the title search swap and the floating
        // category bar.
        lv_flash_deal.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // SCROLL_STATE_IDLE 停止 0
                // SCROLL_STATE_TOUCH_SCROLL 触动 1
                // SCROLL_STATE_FLING 飞快 2
                switch (scrollState) {
                    case SCROLL_STATE_IDLE: {
                        scrollFlag = false;
                        /**** 滑到底部加载更多 */
                        int lastVisiblePosition = lv_flash_deal.getLastVisiblePosition();

                        // getCount includes both headers and the footer, so with 10 items the
                        // count is 13 and position 12 is the footer; reaching it loads the next
                        // page of whichever list is shown.
                        if (lastVisiblePosition == lv_flash_deal.getCount() - 1) {
                            if (isLoadFreetry) {
                                loadShiyongData(false); // 加载下一页
                            } else {
                                loadFlashDealData(false); // 加载下一页
                            }
                        }

                        /**** 隐藏回到顶部的按钮 */
                        if (lv_flash_deal.getFirstVisiblePosition() == 0) {
                            ib_store_back_top.setVisibility(View.GONE);
                        }
                        /** 显示和隐藏悬浮的筛选栏目 */
                        hsv_top_flash_category.setVisibility(lv_flash_deal.getFirstVisiblePosition() < 2 ? View.GONE : View.VISIBLE);
                    }
                    break;
                    case SCROLL_STATE_TOUCH_SCROLL: {
                        scrollFlag = true;
                    }
                    break;
                    case SCROLL_STATE_FLING: {
                        scrollFlag = false;
                    }
                    break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only finger-driven scrolling changes the back-to-top button; flings and idle
                // clear scrollFlag.
                if (scrollFlag) {
                    // 滑动时调用两次的问题 和 滑上滑下效果
                    int animIn = 0;
                    // At position 0 the button is animated out; any further position animates it
                    // in.
                    if (firstVisibleItem == 0) {
                        isNeedHide = true;
                        animIn = R.anim.flping_down;
                        newStatus = BACKTOP_HIDE;
                    } else {
                        animIn = R.anim.flping_up;
                        isNeedHide = false;
                        newStatus = BACKTOP_SHOW;
                    }

                    // When the target matches the last finished state, the visibility is simply
                    // set, so repeated onScroll calls do not restart the animation.
                    if (oldStatus == newStatus) {
                        if (oldStatus == BACKTOP_SHOW) {
                            ib_store_back_top.setVisibility(View.VISIBLE);
                        } else {
                            ib_store_back_top.setVisibility(View.GONE);
                        }
                        return;
                    } else {
                        // oldStatus changes only when the animation ends, so a scroll callback
                        // before then still sees the old state and starts the animation again.
                        final Animation animGone = AnimationUtils.loadAnimation(StoreMainActivity.this, animIn);
                        animGone.setAnimationListener(new AnimationEndListener() {
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                if (isNeedHide) {
                                    ib_store_back_top.setVisibility(View.GONE);
                                } else {
                                    ib_store_back_top.setVisibility(View.VISIBLE);
                                }
                                oldStatus = newStatus;
                                super.onAnimationEnd(animation);
                            }
                        });
                        ib_store_back_top.startAnimation(animGone);
                    }
                }

                /**** 显示和隐藏搜索框 */
                tv_title.setVisibility(firstVisibleItem >= 1 ? View.GONE : View.VISIBLE);
                ll_store_title_search.setVisibility(firstVisibleItem >= 1 ? View.VISIBLE : View.GONE);

                /** 显示和隐藏悬浮的筛选栏目 */
                hsv_top_flash_category.setVisibility(firstVisibleItem < 2 ? View.GONE : View.VISIBLE);
            }

        });
    }

    /**
     * @param actionId
     * @param isTitle：true表示“标题搜索”，false表示“搜索头”
     * @return
     */
    private boolean doSearch(int actionId, boolean isTitle) {
        // Any other editor action returns false so the default handling still applies.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) { // 按下搜索键
            String searchKey = "";
            if (isTitle) {
                searchKey = et_store_title_search.getText().toString();
            } else {
                searchKey = et_store_head_search.getText().toString();
            }

            // The keyword is appended as typed after apiParam_keyword=, and an empty box opens
            // nothing.
            if (!TextUtils.isEmpty(searchKey))
                IntentUtil.openStoreUrl(context, StoreWebUtil.searchUrl + "apiParam_keyword=" + searchKey);
            // The search key is consumed even when the box was empty.
            return true;
        }

        return false;
    }

    // network
    private void loadData() {
        // Resets to the "all" flash-deal list before the item request, so a reload never continues
        // a free-try list.
        zc_id = "";
        isLoadFreetry = false;
        loadTopData(); // 加载首页的 "分类" 和 "品牌" 的数据
        loadFlashDealData(true); // 加载闪购列表的数据
    }

    /**
     * 加载 "分类" 和 "品牌"的数据  data
     */
    private void loadTopData() {
        RequestTask service = new RequestTask(null);

        service.execute(this, new RequestCallback() {
            @Override
            public String requestHttp() {
                ArrayMap<String, String> params = new ArrayMap<>();
                // Same __s and cid pair that loadFlashDealData sends with every item page.
                params.put("__s", "mall");
                params.put("cid", String.valueOf(mPregnacyStatus));
                String response = HttpClient.getInstance(StoreMainActivity.this).doGet(ApiUrls.STORE_HOME, params);
                return response;
            }

            @Override
            public void onSuccess(String jsonString) {
                // Parsed with a Gson TypeToken because the wrapper type is generic; a null result
                // leaves every header section unchanged.
                BaseFiled<StoreHomeItem> filed = (BaseFiled<StoreHomeItem>) JsonUtil.fromJson(jsonString, new TypeToken<BaseFiled<StoreHomeItem>>() {
                }.getType());

                if (null != filed) {
                    setTopCategory(filed.data); // service
                    setBrandZone(filed.data); // service
                    // Both radio groups are built from the same data, so their child indexes line
                    // up, which the category button listeners rely on.
                    setFlashCategory(rg_flash_category, filed.data); // service
                    setFlashCategory(rg_top_flash_category, filed.data); // service
                }
            }
        });
    }

    /**
     * 首页的 “分类”  service
     *
     * @param data
     */
    private void setTopCategory(StoreHomeItem data) {
        // A missing or empty list leaves the views already shown in place instead of clearing
        // them.
        if (null == data || null == data.getTop() || data.getTop().size() == 0) return;

        ll_store_top_category.removeAllViews();
        for (final StoreHomeItem.TopEntity entity : data.getTop()) {
            final StoreTopCategory storeTopCategory = new StoreTopCategory(context);
            storeTopCategory.setImg(entity.getPic_url());
            storeTopCategory.setText(entity.getTitle());
            // Each tile takes a quarter of the screen width, e.g. 1080/4 = 270 pixels, so four fit
            // across.
            storeTopCategory.setWidth(DensityUtil.getScreenWidth(context) / 4);
            storeTopCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(entity.getLink())) {
                        IntentUtil.openStoreUrl(context, entity.getLink());
                    }
                }
            });

            ll_store_top_category.addView(storeTopCategory);
        }
    }

    /**
     * 首页的 “品牌”
     *
     * @param data
     */
    private void setBrandZone(StoreHomeItem data) {
        // Like setTopCategory, empty data keeps the current brand views.
        if (null == data || null == data.getZhuanti_list() || data.getZhuanti_list().size() == 0)
            return;

        ll_brand_container.removeAllViews();
        for (final StoreHomeItem.ZhuantiListEntity entity : data.getZhuanti_list()) {
            final StoreBrand storeBrand = new StoreBrand(context);
            storeBrand.setImg(entity.getImgurl());
            storeBrand.setText(entity.getName());
            storeBrand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(entity.getLink())) {
                        IntentUtil.openStoreUrl(context, entity.getLink());
                    }
                }
            });
            ll_brand_container.addView(storeBrand);
        }
    }

    /**
     * 闪购分类 “全部”
     *
     * @param radioGroup
     * @param data       service
     */
    private void setFlashCategory(RadioGroup radioGroup, StoreHomeItem data) {
        if (null == data || null == data.getCategory() || data.getCategory().size() == 0)
            return;

        // Clearing first makes repeated header loads replace the buttons rather than append to
        // them.
        radioGroup.removeAllViews();

        // Fixed layout: child 0 is "all", child 1 is free try, and server category i sits at child
        // i+2, e.g. three categories end at index 4 of five buttons.
        radioGroup.addView(getCategoryButton(getResources().getString(R.string.store_flash_category_all), 0));
        radioGroup.addView(getCategoryButton(getResources().getString(R.string.store_flash_category_free_try), 1));
        for (int i = 0; i < data.getCategory().size(); i++) {
            radioGroup.addView(getCategoryButton(data.getCategory().get(i), i + 2));
        }


        ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
    }

    /**
     * 闪购分类 “非全部” service
     *
     * @param entity
     * @param index
     * @return
     */
    private RadioButton getCategoryButton(final StoreHomeItem.CategoryEntity entity, final int index) {
        // Each click checks the same index in both groups so the floating bar and the header bar
        // stay in step, then reloads only when the category id changed.
        RadioButton rb = (RadioButton) LayoutInflater.from(this).inflate(R.layout.i_diet_category_radio_btn, rg_flash_category, false);
        rb.setText(entity.getName());
        rb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // radioGroup
                ((RadioButton) rg_flash_category.getChildAt(index)).setChecked(true);
                ((RadioButton) rg_top_flash_category.getChildAt(index)).setChecked(true); // 返回到顶后的按钮

                // A repeated click on the current category does nothing; a new one resets paging
                // through a refreshing load.
                if (!zc_id.equals(entity.getId())) {
                    zc_id = entity.getId();
                    isLoadFreetry = false;
                    loadFlashDealData(true); // 刷新数据 network
                }
            }
        });

        return rb;
    }

    /**
     * Builds the two fixed buttons; the click handler tells them apart by comparing the title with
     * the string resources.
     */
    private RadioButton getCategoryButton(final String title, final int index) {
        RadioButton rb = (RadioButton) LayoutInflater.from(this).inflate(R.layout.i_diet_category_radio_btn, rg_flash_category, false);
        rb.setText(title);
        rb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // radioGroup
                ((RadioButton) rg_flash_category.getChildAt(index)).setChecked(true);
                ((RadioButton) rg_top_flash_category.getChildAt(index)).setChecked(true); // 返回到顶后的按钮

                // "All" reloads only if a category filter is active, so tapping it while already
                // unfiltered does nothing.
                if (title.equals(context.getString(R.string.store_flash_category_all))) {
                    if (!TextUtils.isEmpty(zc_id)) {
                        zc_id = "";
                        isLoadFreetry = false;
                        loadFlashDealData(true); // 刷新数据 service
                    }
                } else if (title.equals(context.getString(R.string.store_flash_category_free_try))) {
                    // Free try always reloads, even when already selected, and sets the flags a
                    // deferred refresh will read.
                    zc_id = "freetry";
                    isLoadFreetry = true;
                    loadShiyongData(true); // 刷新数据 network
                }
            }
        });

        return rb;
    }

    /**
     * 配置广告
     */
    private void showConfigAdvertise() {
        // Marks the carousel as a store one before the shared ad loader fills it for the mall_home
        // slot.
        adDisplayer.setIsFromStore(true);
        showAdvertise(adDisplayer, "mall_home");
    }

    /**
     * 闪购商品的“试用” network
     *
     * @param isRefurbish
     */
    private void loadShiyongData(final boolean isRefurbish) {
        // Shares the single loading flag with loadFlashDealData; a refresh asked for now is queued
        // in isRefreshPending and runs from onFinally.
        if (isLoadingFlashDeal) { // 如果正在加载中
            if (isRefurbish) isRefreshPending = true;
            return;
        }

        // A refresh empties the list and the adapter at once and resets paging and the footer
        // before the first page arrives.
        if (isRefurbish) {
            storeDataList.clear();
            storeFlashAdapter.notifyDataSetChanged();
            pageIndex = 1;
            hasLoadAllMsg = false;

            ((TextView) footerView.findViewById(R.id.tv_footer)).setText("努力加载中");
            ViewUtil.findView(footerView, R.id.progressBar1).setVisibility(View.VISIBLE);
        }

        // Without a refresh, nothing more is requested after an empty page has marked the end.
        if (hasLoadAllMsg) return; // 如果已经加载所有信息则不继续加载

        RequestTask service = new RequestTask(null);

        service.execute(this, new RequestCallback() {
            @Override
            public String requestHttp() {
                // The flag is raised when the request body runs, so the guard above only sees
                // loads that have already started.
                isLoadingFlashDeal = true;
                // page and limit are appended directly to STORE_FREE_TRY, with no separator added
                // here.
                String url = ApiUrls.STORE_FREE_TRY + "page=" + pageIndex + "&limit=" + pageSize;
                return HttpClient.getInstance(StoreMainActivity.this).doGet(url, null);
            }

            @Override
            public void onSuccess(String jsonString) {
                BaseFiled<StoreFreeTry> filed = (BaseFiled<StoreFreeTry>) JsonUtil.fromJson(jsonString, new TypeToken<BaseFiled<StoreFreeTry>>() {
                }.getType());

                if (null != filed) {
                    // A null wrapper or null list changes nothing, so paging and the footer stay
                    // as they were and the page can be asked for again.
                    if (null != filed.data && null != filed.data.getList()) {
                        if (filed.data.getList().size() > 0) {
                            storeDataList.addAll(filed.data.getList());
                            storeFlashAdapter.notifyDataSetChanged();

                            // Only a non-empty page advances the page number.
                            pageIndex++;
                        } else {
                            // An empty page marks the end, and the footer switches to its end text
                            // with the spinner hidden.
                            hasLoadAllMsg = true;

                            ((TextView) footerView.findViewById(R.id.tv_footer)).setText("没有更多内容");
                            ViewUtil.findView(footerView, R.id.progressBar1).setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFinally() {
                super.onFinally();
                isLoadingFlashDeal = false;
                if (isRefreshPending) {
                    isRefreshPending = false;
                    if (isLoadFreetry) loadShiyongData(true); else loadFlashDealData(true);
                }
            }
        });

    }

    /**
     * 闪购列表的数据 network
     *
     * @param isRefurbish
     */
    private void loadFlashDealData(final boolean isRefurbish) {
        // Both list loaders share this one flag, so while a free-try page is loading, a flash-deal
        // load is skipped, and the reverse; a refresh asked for during a load is run when that
        // load finishes, using the current zc_id and isLoadFreetry.
        if (isLoadingFlashDeal) { // 如果正在加载中
            if (isRefurbish) isRefreshPending = true;
            return;
        }

        // Same reset as in loadShiyongData; the list is cleared before the request, so it stays
        // empty if the request fails.
        if (isRefurbish) {
            storeDataList.clear();
            storeFlashAdapter.notifyDataSetChanged();
            pageIndex = 1;
            hasLoadAllMsg = false;

            ((TextView) footerView.findViewById(R.id.tv_footer)).setText("努力加载中");
            ViewUtil.findView(footerView, R.id.progressBar1).setVisibility(View.VISIBLE);
        }

        if (hasLoadAllMsg) return; // 如果已经加载所有信息则不继续加载

        RequestTask service = new RequestTask(null);

        service.execute(this, new RequestCallback() {
            @Override
            public String requestHttp() {
                // Set inside the request body, like the free-try loader, so both share one
                // in-progress window.
                isLoadingFlashDeal = true;

                ArrayMap<String, String> params = new ArrayMap<>();
                params.put("page", String.valueOf(pageIndex));
                params.put("page_size", String.valueOf(pageSize));
                params.put("__s", "mall");
                params.put("cid", String.valueOf(mPregnacyStatus));
                // An empty zc_id means "all", so no filter is sent.
                if (!TextUtils.isEmpty(zc_id)) {
                    params.put("zc_id", zc_id);
                }
                if (!TextUtils.isEmpty(ztid)) {
                    // ztid goes only with page 1; later pages are requested without it.
                    if (pageIndex == 1) {
                        params.put("ztid", ztid);
                    }
                }

                return HttpClient.getInstance(StoreMainActivity.this).doGet(StoreWebUtil.itemsUrl, params);
            }

            @Override
            public void onSuccess(String jsonString) {
                // A null parse result or null data leaves paging untouched, so scrolling to the
                // footer asks for the same page again.
                FlashDeals flashDeals = (FlashDeals) JsonUtil.fromJson(jsonString, new TypeToken<FlashDeals>() {
                }.getType());
                if (null != flashDeals) {
                    if (null != flashDeals.data) {
                        if (flashDeals.data.size() > 0) {
                            // filterData drops items without a picture before they reach the
                            // adapter, so a page of 10 with 2 such items adds 8.
                            storeDataList.addAll(filterData(flashDeals.data));
                            storeFlashAdapter.notifyDataSetChanged();

                            // The page number advances even when filtering removed every item,
                            // because the end is detected only from an empty server page.
                            pageIndex++;

                            // After a refresh, if more items loaded than one screen holds and a
                            // ztid was given, scroll to position fullScreenItemSize + 1, counted
                            // with the two header rows.
                            if (isRefurbish && !isSetToTop) {
                                // 可能要滚动所设定的ztid对应的数据
                                if (storeDataList.size() > fullScreenItemSize && !TextUtils.isEmpty(ztid)) {
                                    lv_flash_deal.smoothScrollToPosition(fullScreenItemSize + 1);
                                }
                            }

                            isSetToTop = true;
                        } else {
                            hasLoadAllMsg = true;

                            ((TextView) footerView.findViewById(R.id.tv_footer)).setText("没有更多内容");
                            ViewUtil.findView(footerView, R.id.progressBar1).setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFinally() {
                // Unlike the free-try loader, super.onFinally is not called here; the flag reset
                // and queued-refresh handling are the same.
                isLoadingFlashDeal = false;
                if (isRefreshPending) {
                    isRefreshPending = false;
                    if (isLoadFreetry) loadShiyongData(true); else loadFlashDealData(true);
                }
            }
        });
    }

    /**
     * 去除 pic_url 为空的数据
     *
     * @param flashDealData
     * @return
     */
    private List<FlashDeals.FlashDeal> filterData(List<FlashDeals.FlashDeal> flashDealData) {
        // Changes the given list in place and returns the same list; collecting first and calling
        // removeAll afterwards avoids changing the list while iterating it.
        List<FlashDeals.FlashDeal> removeData = new ArrayList<>();

        for (FlashDeals.FlashDeal flashDeal : flashDealData) {
            if (TextUtils.isEmpty(flashDeal.pic_url)) {
                removeData.add(flashDeal);
            }
        }

        flashDealData.removeAll(removeData);

        return flashDealData;
    }

    /**
     * 隐藏商城菜单
     */
    private void dismissPopStore() {
        // Safe to call when no menu was ever shown or it was already dismissed.
        if (mPopupStore != null && mPopupStore.isShowing()) {
            mPopupStore.dismiss();
        }
    }

    /**
     * 显示商城菜单
     */
    private void showStoreMenuPopupWindow(View view) {
        // Builds and shows a new popup each time and keeps it so menu actions can close it.
        mPopupStore = getStoreMenuPopupWindow(view, mOnShopMenuClick);
    }

    private PopupWindow getStoreMenuPopupWindow(View view, final OnShopMenuClick listener) {
        // Inflated without a parent; each listed item id is wired to one shared click listener.
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_store_menu, null);

        View.OnClickListener onItemClick = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Each menu id maps to one OnShopMenuClick method; a null listener makes every
                // item do nothing.
                switch (view.getId()) {
                    case R.id.tv_shop_refresh: {
                        if (listener != null) {
                            listener.onRefreshClick();
                        }
                    }
                    break;
                    case R.id.tv_shop_switch: {
                        if (listener != null) {
                            listener.onSwitchClick();
                        }
                    }
                    break;
                    case R.id.tv_shop_order: {
                        if (listener != null) {
                            listener.onOrderClick();
                        }
                    }
                    break;
                    case R.id.tv_code: {
                        if (listener != null) {
                            listener.onCodeClick();
                        }
                    }
                    break;
                    case R.id.tv_shop_feedback: {
                        if (listener != null) {
                            listener.onFeedBackClick();
                        }
                    }
                    break;
                    case R.id.tv_shop_declare: {
                        if (listener != null) {
                            listener.onDeclareClick();
                        }
                    }
                    break;
                    case R.id.tv_shop_cart: {
                        if (listener != null) {
                            listener.onCartClick();
                        }
                    }
                    break;

                    default:
                        break;
                }
            }
        };

        ViewUtil.findView(contentView, R.id.tv_shop_order, onItemClick);
        ViewUtil.findView(contentView, R.id.tv_shop_cart, onItemClick);
        ViewUtil.findView(contentView, R.id.tv_shop_switch, onItemClick);

        ViewUtil.findView(contentView, R.id.tv_shop_declare, onItemClick);
        ViewUtil.findView(contentView, R.id.tv_shop_refresh, onItemClick);
        ViewUtil.findView(contentView, R.id.tv_shop_feedback, onItemClick);
        ViewUtil.findView(contentView, R.id.tv_code, onItemClick);

        PopupWindow popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that, with outside touch and focus enabled, a tap
        // outside closes the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // The x offset right-aligns the popup: on a 1080-pixel screen with a 400-pixel content
        // width and a 10dp gap of 30 pixels, it shifts 650 pixels from the anchor's left edge.
        popupWindow.showAsDropDown(view, DensityUtil.getScreenWidth(this) - getViewWidth(popupWindow.getContentView())
                - DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 0));

        return popupWindow;
    }

    @Override
    public void onClick(View v) {
        // One handler for the back button, menu button, back-to-top button and no-network overlay.
        switch (v.getId()) {
            case R.id.btn_back: {
                onBackClicked();
            }
            break;
            case R.id.btn_title_right: {
                onMenuClicked();
            }
            break;
            case R.id.ib_store_back_top: {
                // 返回到列表顶部
                lv_flash_deal.smoothScrollToPosition(0);
            }
            break;
            case R.id.ll_no_network: {
                refreshView();
            }
            break;
        }
    }

    /**
     * Does nothing while offline, so the overlay stays visible; once online it hides the overlay
     * and reloads header and items.
     */
    private void refreshView() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            rlNoNetwork.setVisibility(NetworkUtil.isNetworkAvailable(this) ? View.GONE : View.VISIBLE);
            loadData();
        }
    }

    private void onMenuClicked() {
        // The first menu open clears the first-visit flag and swaps the badge drawable for the
        // plain one.
        if (spfUtil.isFirstInStore()) {
            spfUtil.setFirstInStore(false);
            mBtnMenu.setBackgroundResource(R.drawable.common_btn_more);
        }

        showStoreMenuPopupWindow(mLlTitle);
    }

    private void onBackClicked() {
        finish();
    }

    @Override
    public void onStart() {
        // A new receiver is created on each start for the action_pay_success action and released
        // in onStop.
        storePaySuccessReceiver = new StorePaySuccessReceiver(this);
        storePaySuccessReceiver.register("action_pay_success");
        super.onStart();
    }

    @Override
    public void onStop() {
        if (storePaySuccessReceiver != null) {
            unregisterReceiver(storePaySuccessReceiver);
        }
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the page under the same name set as the title in onCreate.
        BzAgent.onPageResume(this, "商城");
    }

    /**
     * Actions of the store popup menu; getStoreMenuPopupWindow calls exactly one method per tapped
     * item.
     */
    public interface OnShopMenuClick {
        void onRefreshClick();

        void onSwitchClick();

        void onOrderClick();

        void onCartClick();

        void onCodeClick();

        void onFeedBackClick();

        void onDeclareClick();
    }

    /**
     * Measures with unspecified specs to get the natural content width before the popup is laid
     * out; this is used for the popup's x offset.
     */
    public static int getViewWidth(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredWidth();
    }

    /**
     * Each action first closes the open popup; refresh reuses refreshView, so it does nothing
     * while offline.
     */
    OnShopMenuClick mOnShopMenuClick = new OnShopMenuClick() {
        @Override
        public void onRefreshClick() {
            dismissPopStore();
            refreshView();
        }

        @Override
        public void onSwitchClick() {
            dismissPopStore();
            StoreWebUtil.getInstance(StoreMainActivity.this).loginOrLogout();
        }

        @Override
        public void onOrderClick() {
            dismissPopStore();
            StoreWebUtil.getInstance(StoreMainActivity.this).showMyOrders(0, 1);
        }

        @Override
        public void onCartClick() {
            dismissPopStore();
            StoreWebUtil.getInstance(StoreMainActivity.this).showMyCarts();
        }

        @Override
        public void onCodeClick() {
            dismissPopStore();
            startActivity(new Intent(getContext(), ExchangeCouponsActivity.class));
        }

        @Override
        public void onFeedBackClick() {
            dismissPopStore();
            IntentUtil.openUrl(StoreMainActivity.this, ApiUrls.STORE_FEEDBACK);
        }

        // Only closes the menu; this item starts no other action.
        @Override
        public void onDeclareClick() {
            dismissPopStore();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is forwarded to CallbackContext so that library can finish flows
        // it started from this activity.
        CallbackContext.onActivityResult(requestCode, resultCode, data);
    }
}
