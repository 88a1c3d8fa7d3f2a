/*
 * Runs a daily check-in screen whose single ListView shows an inflated header (reward total,
 * multiplier, streak and seven day markers), a list of recommended items and a paged list of
 * deals, joined by a MergeAdapter. onCreate builds the views, wires the adapters and scroll
 * listener, sends a PUT visit record, and then loadData issues three RequestTask calls: sign
 * detail, first deals page and recommended items. Their callbacks update the shared lists in place
 * and notify the adapters. Tapping the sign-in area POSTs to the same sign URL, redraws the header
 * through setSignData and shows an animated reward popup. The tag on that area, set only in
 * setSignData, blocks a second sign-in on the same day.
 */
package com.evnotra.crazy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ali.auth.third.ui.context.CallbackContext;
import com.evnotra.bury.BzAgent;
import com.evnotra.crazy.R;
import com.evnotra.crazy.adapter.FlashDealAdapter;
import com.evnotra.crazy.adapter.SignItemAdapter;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.FlashDeals;
import com.evnotra.crazy.entity.SignInItems;
import com.evnotra.crazy.entity.SignModel;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.store.StoreWebUtil;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.NetworkUtil;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.utils.AnimationEndListener;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.PeriodInfoManager;
import com.evnotra.crazy.utils.JsonUtil;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.views.RiseNumberTextView;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.commonsware.cwac.merge.MergeAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到页
 */

public class SignInActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Values for oldStatus and newStatus. oldStatus starts at 0, which matches neither, so the
     * first finger scroll always runs the show or hide animation on the back-to-top button.
     */
    public static final int BACKTOP_HIDE = 1;
    public static final int BACKTOP_SHOW = 2;
    /**
     * Tag values stored on mLlSignIn by setSignData. signIn refuses only when the tag equals
     * TAG_SIGNED, so a null tag (detail not loaded yet) or TAG_NOT_SIGN lets the POST go out.
     */
    private final static int TAG_NOT_SIGN = 0;
    private final static int TAG_SIGNED = 1;

    /**
     * 总蝌蚪
     */
    private TextView tvTotalkedouCount;

    /**
     * 导航栏按钮
     */
    private ImageButton mIbBack;
    /**
     * Root view used as the anchor when the reward popup is shown centred on screen.
     */
    private View mLlAll;
    private Button mBtnMenu;
    /**
     * 导航栏
     */
    private LinearLayout mLlTitle;
    /**
     * Dimming overlay, hidden at start, faded in while the reward popup is up and hidden again
     * when it is dismissed.
     */
    private View mViewHalfTransparency;
    /**
     * 新的使用签到布局
     */
    private View headerView;
    /**
     * Clickable sign-in area inside the list header. Its background and tag both reflect whether
     * today is already signed.
     */
    private LinearLayout mLlSignIn;
    private TextView tvRate;
    private TextView tvAddKedouCount;//签到奖励蝌蚪数量
    private View viewLineKedou;//签到奖励蝌蚪数量下面那条线
    private TextView tvContinuousTime;
    private Button btnDayOne;
    private Button btnDayTwo;
    private Button btnDayThree;
    private Button btnDayFour;
    private Button btnDayFive;
    private Button btnDaySix;
    private Button btnDaySeven;
    private Button btnExchangeGift;
    private TextView tvContinuousSign;
    /**
     * Reward popup built in showSignSuccessPop. The delayed auto-dismiss and the click listener
     * read this field rather than a local.
     */
    private PopupWindow mSignPop;
    private Context context;

    /**
     * 积分商品列表
     */
    private int pageSize = 5;
    /**
     * Deals paging is 1-based. pageIndex advances only after a parsed page arrives, and pageSize
     * (5) is also the count used to detect the last page.
     */
    private int pageIndex = 1;
    private View footerView;
    private ListView lvFlashDeal;
    private FlashDealAdapter flashAdapter;
    private List<FlashDeals.FlashDeal> flashDataList;
    private List<SignInItems.SignInItem> signInItemList;
    private MergeAdapter mergeAdapter;
    private PopupWindow mPopupStore;

    /**
     * Set once a page returns a different count than pageSize, and cleared only by a first-page
     * reload. While it is set, bottom scrolls send no request.
     */
    private boolean hasLoadAllMsg = false;//加载完成
    /**
     * Set when requestHttp runs and cleared in onFinally. While it is set, loadFlashDealData
     * ignores every call, including a first-page reload.
     */
    private boolean isLoadingFlashDeal = false;//是否正在加载

    /**
     * oldStatus is the back-to-top state last applied, written only when a show or hide animation
     * ends. newStatus is recomputed on each finger-driven scroll event.
     */
    private int oldStatus;
    private int newStatus;
    private boolean isNeedHide;
    private ImageButton ibStoreBackTop;
    private boolean scrollFlag;//标记是否滑动
    /**
     * Filled in initData from the period info and sent as the cid query value of every deals page
     * request.
     */
    private int mPregnacyStatus = 0;//是否怀孕状态: 1不是 2是
    private RelativeLayout rlNoNetwork;

    /**
     * Read from the launch extra. When true, onDestroy opens WelcomeActivity as this screen
     * closes.
     */
    private boolean isNeedStartApp;//是否需要开启app

    /**
     * Puts the flag under the same "extra_boolean" key that onCreate reads. A context that is not
     * an Activity has no task to join, so FLAG_ACTIVITY_NEW_TASK is added; Android rejects
     * startActivity from such a context without it.
     */
    public static void launch(Context context, boolean needStartApp) {
        Intent intent = new Intent(context, SignInActivity.class);
        intent.putExtra("extra_boolean", needStartApp);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_sign_in);
        context = SignInActivity.this;
        // A missing extra defaults to false, so nothing is started on destroy.
        isNeedStartApp = getIntent().getBooleanExtra("extra_boolean", false);
        // Order matters: initData uses lvFlashDeal, headerView and footerView, so initUI must have
        // inflated and found them first. loadData then relies on the adapters created in initData.
        initUI();
        initData();
        putSignInStat();
        loadData();
    }

    @Override
    public void initUI() {
        setTopBar();
        setTopBarTitle("签到");
        mLlTitle = ViewUtil.findView(this, R.id.rl_title);
        // Views found with the activity as third argument are the ids that onClick dispatches on.
        mIbBack = ViewUtil.findView(this, R.id.btn_back, this);
        mBtnMenu = ViewUtil.findView(this, R.id.btn_title_right, this);
        mBtnMenu.setVisibility(View.VISIBLE);
        mBtnMenu.setText("");
        mBtnMenu.setBackgroundResource(R.drawable.common_btn_more);
        setBackBtnToIndexStyle();

        mLlAll = ViewUtil.findView(this, R.id.ll_all);
        mViewHalfTransparency = ViewUtil.findView(this, R.id.view_half_transparency, this);
        mViewHalfTransparency.setVisibility(View.GONE);
        tvTotalkedouCount = ViewUtil.findView(this, R.id.tv_totalkedou_count, this);
        // These two results are discarded; the lookup is done only for the click wiring, and
        // onClick maps these ids to detail tabs 2 and 1.
        ViewUtil.findView(this, R.id.tv_records, this);
        ViewUtil.findView(this, R.id.tv_details, this);
        ibStoreBackTop = ViewUtil.findView(this, R.id.ib_store_back_top, this);
        lvFlashDeal = ViewUtil.findView(this, R.id.lv_flash_deal);

        // Inflating against lvFlashDeal with attachToRoot false gives the header list layout
        // params without attaching it. initData later adds it with addHeaderView.
        headerView = LayoutInflater.from(this).inflate(R.layout.a_signin_head, lvFlashDeal, false);
        mLlSignIn = ViewUtil.findView(headerView, R.id.rl_sign_in, this);
        tvRate = ViewUtil.findView(headerView, R.id.tv_rate);
        tvAddKedouCount = ViewUtil.findView(headerView, R.id.tv_add_kedou_count);
        viewLineKedou = ViewUtil.findView(headerView, R.id.view_line_kedou);
        tvContinuousTime = ViewUtil.findView(headerView, R.id.tv_continuous_time);
        btnDayOne = ViewUtil.findView(headerView, R.id.cb_day_one);
        btnDayTwo = ViewUtil.findView(headerView, R.id.cb_day_two);
        btnDayThree = ViewUtil.findView(headerView, R.id.cb_day_three);
        btnDayFour = ViewUtil.findView(headerView, R.id.cb_day_four);
        btnDayFive = ViewUtil.findView(headerView, R.id.cb_day_five);
        btnDaySix = ViewUtil.findView(headerView, R.id.cb_day_six);
        btnDaySeven = ViewUtil.findView(headerView, R.id.cb_day_seven);
        btnExchangeGift = ViewUtil.findView(headerView, R.id.btn_exchange_gift, this);
        ViewUtil.findView(headerView, R.id.iv_childtemple, this);
        tvContinuousSign = ViewUtil.findView(headerView, R.id.tv_continuous_sign, this);
        // setFlags replaces every paint flag with underline alone, which drops anti-aliasing. The
        // next line turns anti-aliasing back on.
        tvContinuousSign.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvContinuousSign.getPaint().setAntiAlias(true);
        // Footer row with a text and progress bar. loadFlashDealData switches it between the
        // loading state and the no-more-content state.
        footerView = LayoutInflater.from(this).inflate(R.layout.l_item_upgradepaper_footer, lvFlashDeal,
                false);

        rlNoNetwork = (RelativeLayout) findViewById(R.id.ll_no_network);
        rlNoNetwork.setOnClickListener(this);
        // The no-network layer is shown at start only when offline. Tapping it runs refreshView,
        // which re-checks and reloads.
        rlNoNetwork.setVisibility(NetworkUtil.isNetworkAvailable(this) ? View.GONE : View.VISIBLE);
    }

    private void initData() {
        // Maps the pregnancy flag to 2 and anything else to 1; the number becomes the cid
        // parameter of deals requests.
        mPregnacyStatus = PeriodInfoManager.getInstance().getPeriodInfo().isPregnant() ? 2 : 1;

        // MergeAdapter lists rows in the order adapters are added: recommended items first, then
        // deals. With the header and footer, list position 0 is the header and the last position
        // is the footer.
        mergeAdapter = new MergeAdapter();
        flashDataList = new ArrayList<FlashDeals.FlashDeal>();
        flashAdapter = new FlashDealAdapter(context, flashDataList, "sign");
        //推广商品列表
        signInItemList = new ArrayList<>();
        SignItemAdapter signItemAdapter = new SignItemAdapter(context, signInItemList);
        //适配一开始时，要在listView添加头部和尾部前就要把数据源设置好，接下来所有的signItemList,flashDataList 引用不能改变（也就是所有方法内不能有赋值，可以操作），必须改变时，只能A集合 a.clear() A集合 a.add(B集合)
        mergeAdapter.addAdapter(signItemAdapter);
        mergeAdapter.addAdapter(flashAdapter);
        // Header and footer are added before setAdapter; older Android versions throw if a header
        // is added after the adapter is set.
        lvFlashDeal.addHeaderView(headerView);
        lvFlashDeal.addFooterView(footerView);
        lvFlashDeal.setAdapter(mergeAdapter);
        lvFlashDeal.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {
                // scrollFlag is true only during a finger drag, so onScroll updates the
                // back-to-top button only while the user drags. Flings and the jump from the
                // back-to-top button leave it alone.
                switch (scrollState) {
                    case SCROLL_STATE_TOUCH_SCROLL:
                        scrollFlag = true;
                        break;
                    case SCROLL_STATE_IDLE:
                        scrollFlag = false;
                        // getCount includes the header and footer, so equality means the footer
                        // row is visible. Example: header, 3 items, 5 deals and footer give a
                        // count of 10, and last position 9 triggers the next page. The loader's
                        // own flags decide whether a request is actually sent.
                        if (lvFlashDeal.getLastVisiblePosition() == (lvFlashDeal.getCount() - 1)) {
                            //滚动到了底部
                            loadFlashDealData(false);
                        }
                        // Once idle at the top, the button is hidden directly without animating.
                        if (lvFlashDeal.getFirstVisiblePosition() == 0) {
                            ibStoreBackTop.setVisibility(View.GONE);
                        }
                        break;
                    case SCROLL_STATE_FLING:
                        scrollFlag = false;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                if (scrollFlag) {
                    // Position 0 is the header, so the button should hide whenever any part of the
                    // header is showing.
                    if (firstVisibleItem == 0) {
                        isNeedHide = true;
                        newStatus = BACKTOP_HIDE;
                    } else {
                        isNeedHide = false;
                        newStatus = BACKTOP_SHOW;
                    }
                    int animationId;
                    if (isNeedHide) {
                        animationId = R.anim.flping_down;
                    } else {
                        animationId = R.anim.flping_up;
                    }
                    // Animates only when the wanted state differs from the last applied one.
                    // oldStatus changes only in onAnimationEnd, so the final visibility is set
                    // after the animation ends.
                    if (oldStatus != newStatus) {
                        Animation animation = AnimationUtils.loadAnimation(SignInActivity.this, animationId);
                        animation.setAnimationListener(new AnimationEndListener() {
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                //动画结束后再处理控件
                                if (isNeedHide) {
                                    ibStoreBackTop.setVisibility(View.GONE);
                                } else {
                                    ibStoreBackTop.setVisibility(View.VISIBLE);
                                }
                                oldStatus = newStatus;
                                super.onAnimationEnd(animation);
                            }
                        });
                        ibStoreBackTop.startAnimation(animation);
                    } else {
                        // No state change: re-apply the visibility of the last applied state.
                        if (oldStatus == BACKTOP_SHOW) {
                            ibStoreBackTop.setVisibility(View.VISIBLE);
                        } else {
                            ibStoreBackTop.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    /**
     * 请求数据
     */
    private void loadData() {
        //获取签到详情数据
        getSignDetail();
        // true resets paging to page 1 and clears the current deals before fetching.
        loadFlashDealData(true);
        loadItems();
    }

    /**
     * 加载数据
     *
     * @param isFirst 是否第一页
     */
    private void loadFlashDealData(final boolean isFirst) {
        // Calls made while a request is in flight are dropped, not queued.
        if (!isLoadingFlashDeal) {
            if (isFirst) {
                // The list is cleared in place and the adapter told right away, so old deals
                // vanish before the new page arrives. The footer goes back to its loading text and
                // spinner.
                flashDataList.clear();
                flashAdapter.notifyDataSetChanged();
                pageIndex = 1;
                hasLoadAllMsg = false;
                ((TextView) footerView.findViewById(R.id.tv_footer)).setText("努力加载中");
                ViewUtil.findView(footerView, R.id.progressBar1).setVisibility(View.VISIBLE);
            }
            // After the last page has been seen, bottom scrolls do nothing until a first-page
            // reload.
            if (!hasLoadAllMsg) {
                new RequestTask(null).execute(this, new RequestCallback() {
                    @Override
                    public String requestHttp() {
                        isLoadingFlashDeal = true;
                        // Example: pageIndex 2, pageSize 5 and cid 1 give itemsUrl followed by
                        // "page=2&page_size=5&__s=sign&cid=1".
                        String url = StoreWebUtil.itemsUrl + "page="
                                + pageIndex + "&page_size=" + pageSize
                                + "&__s=sign" + "&cid=" + mPregnacyStatus;
                        return HttpClient.getInstance(SignInActivity.this).doGet(url, null);
                    }

                    @Override
                    public void onSuccess(String result) {
                        FlashDeals data = JsonUtil.fromJson(result, new TypeToken<FlashDeals>() {
                        }.getType());
                        // A null parse or null list changes nothing, not even pageIndex, so the
                        // next bottom scroll asks for the same page again.
                        if (data != null && data.data != null) {
                            int size = data.data.size();
                            // The count is compared before filterData removes items. Example: 5
                            // returned with 2 lacking pictures adds 3 and paging continues. 3
                            // returned, or 0, marks the end and switches the footer to
                            // no-more-content.
                            if (size != pageSize) {
                                //数据已经加载完毕
                                hasLoadAllMsg = true;
                                ((TextView) footerView.findViewById(R.id.tv_footer)).setText("没有更多内容");
                                ViewUtil.findView(footerView, R.id.progressBar1).setVisibility(View.INVISIBLE);
                            }
                            // filterData edits data.data in place and returns that same list,
                            // which is then appended to the shared deals list.
                            List<FlashDeals.FlashDeal> flashDealList = filterData(data.data);
                            flashDataList.addAll(flashDealList);
                            flashAdapter.notifyDataSetChanged();
                            // The next page number advances only after a page with a non-null
                            // list.
                            pageIndex++;
                        }
                    }

                    @Override
                    public void onFinally() {
                        // Clearing the flag here lets the next bottom scroll or reload send a
                        // request.
                        isLoadingFlashDeal = false;
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        //签到结束启动app
        if (isNeedStartApp) {
            // Starts the welcome screen whenever this activity is destroyed with the flag set,
            // whether by the back button or by finish.
            startActivity(new Intent(this, WelcomeActivity.class));
        }
        super.onDestroy();
    }

    /**
     * 过滤掉没有图片的商品
     *
     * @param data 数据集合
     * @return 过滤后的数据集合
     */
    private List<FlashDeals.FlashDeal> filterData(List<FlashDeals.FlashDeal> data) {
        // Entries are gathered first and removed afterwards, because removing from a list while
        // iterating it with for-each throws ConcurrentModificationException. TextUtils.isEmpty
        // treats a null pic_url the same as an empty one.
        List<FlashDeals.FlashDeal> temp = new ArrayList<FlashDeals.FlashDeal>();
        for (FlashDeals.FlashDeal newIn : data) {
            if (TextUtils.isEmpty(newIn.pic_url)) {
                temp.add(newIn);
            }
        }
        // removeAll drops every entry equal to one in temp; the caller gets the same list instance
        // back.
        data.removeAll(temp);
        return data;
    }

    /**
     * 获取签到推荐商品
     */
    private void loadItems() {
        // Recommended items come in a single request with no paging, and nothing is passed for a
        // progress dialog.
        new RequestTask(null).execute(this, new RequestCallback() {

            @Override
            public String requestHttp() {
                return HttpClient.getInstance(SignInActivity.this.getApplicationContext()).doGet(ApiUrls.SIGN_IN_ITEMS_URL, null);
            }

            @Override
            public void onSuccess(String result) {
                BaseFiled<SignInItems> signInBaseFiled = JsonUtil.fromJson(result, new TypeToken<BaseFiled<SignInItems>>() {
                }.getType());
                // Only a non-empty list replaces the rows, so an empty or failed response keeps
                // whatever was shown before.
                if (signInBaseFiled != null && signInBaseFiled.data != null && ListUtils.isNotEmpty(signInBaseFiled.data.list)) {
                    //签到积分推荐商品列表
                    signInItemList.clear();
                    signInItemList.addAll(signInBaseFiled.data.list);
                    // The merge adapter is notified so the list refreshes all its rows.
                    mergeAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatches the ids registered in initUI. The three statistics cases open
        // SignInDetailActivity with tab indicators 0, 1 and 2.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_title_right:
                onMenuClicked();
                break;
            case R.id.tv_totalkedou_count:
                StatisticsUtil.onEvent("首页V3plus", "签到页", "签到任务");
                goDetailActivity(0);
                break;
            case R.id.tv_details:
                StatisticsUtil.onEvent("首页V3plus", "签到页", "签到明细");
                goDetailActivity(1);
                break;
            case R.id.tv_records:
                StatisticsUtil.onEvent("首页V3plus", "签到页", "兑换记录");
                goDetailActivity(2);
                break;
            case R.id.ib_store_back_top:
                // Jumps straight to the header without smooth scrolling. The button is hidden by
                // the next idle check at position 0 or by the next drag.
                lvFlashDeal.setSelectionFromTop(0, 0);
                break;
            case R.id.rl_sign_in:
                signIn();
                break;
            case R.id.tv_continuous_sign:
                showTips(tvContinuousSign);
                break;
            case R.id.btn_exchange_gift:
                StatisticsUtil.onEvent("首页V3plus", "签到页", "兑换礼品");
                IntentUtil.openUrl(context, ApiUrls.EXCHANGE_GIFT_URL);
                break;
            case R.id.iv_childtemple:
                StatisticsUtil.onEvent("首页V3plus", "签到页", "送子灵庙入口");
                IntentUtil.openTemple(this);
                break;
            case R.id.ll_no_network:
                // The no-network layer doubles as a retry button.
                refreshView();
                break;
            default:
                break;
        }
    }

    /**
     * 刷新
     */
    private void refreshView() {
        // The overlay is hidden when the network is back, and all three data requests are sent
        // again only in that case. A deals reload is skipped if a page is still loading.
        rlNoNetwork.setVisibility(NetworkUtil.isNetworkAvailable(this) ? View.GONE : View.VISIBLE);
        if (NetworkUtil.isNetworkAvailable(context)) {
            loadData();
        }
    }

    /**
     * Opens the detail screen with the "indicator" extra, which onClick sets to 0, 1 or 2
     * depending on which text was tapped.
     */
    private void goDetailActivity(int indicator) {
        Intent intent = new Intent();
        intent.setClass(this, SignInDetailActivity.class);
        intent.putExtra("indicator", indicator);
        startActivity(intent);
    }

    private void onMenuClicked() {
        // The menu drops down below the title bar.
        showStoreMenuPopupWindow(mLlTitle);
    }

    /**
     * Null check covers a menu item event before any menu popup has been created.
     */
    private void dismissPopStore() {
        if (mPopupStore != null && mPopupStore.isShowing()) {
            mPopupStore.dismiss();
        }
    }

    private void showStoreMenuPopupWindow(View parent) {
        // Each menu tap inflates and shows a new popup and replaces the stored reference, which
        // dismissPopStore later closes.
        mPopupStore = getStoreMenuPopupWindow(parent, mOnShopMenuClick);
    }

    private PopupWindow getStoreMenuPopupWindow(View parent,
                                                final OnShopMenuClick listener) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.popup_store_menu, null);
        // One listener serves all seven rows, routing each id to its own OnShopMenuClick method. A
        // null listener makes every row do nothing.
        View.OnClickListener click = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_code:
                        if (listener != null) {
                            listener.onCodeClick();
                        }
                        break;
                    case R.id.tv_shop_order:
                        if (listener != null) {
                            listener.onOrderClick();
                        }
                        break;
                    case R.id.tv_shop_cart:
                        if (listener != null) {
                            listener.onCartClick();
                        }
                        break;
                    case R.id.tv_shop_refresh:
                        if (listener != null) {
                            listener.onRefreshClick();
                        }
                        break;
                    case R.id.tv_shop_declare:
                        if (listener != null) {
                            listener.onDeclareClick();
                        }
                        break;
                    case R.id.tv_shop_feedback:
                        if (listener != null) {
                            listener.onFeedBackClick();
                        }
                        break;
                    case R.id.tv_shop_switch:
                        if (listener != null) {
                            listener.onSwitchClick();
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        ViewUtil.findView(view, R.id.tv_shop_order, click);
        ViewUtil.findView(view, R.id.tv_shop_cart, click);
        ViewUtil.findView(view, R.id.tv_shop_switch, click);
        ViewUtil.findView(view, R.id.tv_shop_declare, click);
        ViewUtil.findView(view, R.id.tv_shop_refresh, click);
        ViewUtil.findView(view, R.id.tv_shop_feedback, click);
        ViewUtil.findView(view, R.id.tv_code, click);

        // Popup sizes to its content; the content width also feeds the x offset below.
        int menu_w = LinearLayout.LayoutParams.WRAP_CONTENT;
        int menu_h = LinearLayout.LayoutParams.WRAP_CONTENT;
        PopupWindow ppw = new PopupWindow(view, menu_w, menu_h);
        // Outside-touch dismissal needs a background drawable on older Android, so a transparent
        // one is set.
        ppw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ppw.setOutsideTouchable(true);
        ppw.setFocusable(true);
        // x offset is screen width minus the content width from DensityUtil.getViewWidth minus
        // 10dp. Example: a 1080px screen, 400px content and density 3 give 1080 - 400 - 30 = 650px
        // from the anchor's left edge.
        ppw.showAsDropDown(
                parent,
                DensityUtil.getScreenWidth(this)
                        - DensityUtil.getViewWidth((ppw.getContentView()))
                        - DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 0));
        return ppw;
    }

    /**
     * One callback per menu row, called by the shared click listener in getStoreMenuPopupWindow.
     */
    public interface OnShopMenuClick {
        void onRefreshClick();

        void onSwitchClick();

        void onCodeClick();

        void onOrderClick();

        void onFeedBackClick();

        void onDeclareClick();

        void onCartClick();
    }

    /**
     * Every handler dismisses the menu popup first so it does not stay over the screen it opens.
     * The declare handler does nothing else.
     */
    OnShopMenuClick mOnShopMenuClick = new OnShopMenuClick() {

        @Override
        public void onRefreshClick() {
            dismissPopStore();
            // Refresh reuses the no-network retry path: check the connection, then reload every
            // data request.
            refreshView();
        }

        @Override
        public void onSwitchClick() {
            dismissPopStore();
            // Delegates the account switch to StoreWebUtil for this activity.
            StoreWebUtil.getInstance(SignInActivity.this).loginOrLogout();
        }

        @Override
        public void onCodeClick() {
            dismissPopStore();
            startActivity(new Intent(getContext(), ExchangeCouponsActivity.class));
        }

        @Override
        public void onOrderClick() {
            dismissPopStore();
            // The two arguments are passed as written to StoreWebUtil.
            StoreWebUtil.getInstance(SignInActivity.this).showMyOrders(0, 1);
        }

        @Override
        public void onFeedBackClick() {
            dismissPopStore();
            IntentUtil.openUrl(SignInActivity.this, ApiUrls.FEEDBACK_URL);
        }

        @Override
        public void onDeclareClick() {
            dismissPopStore();
        }

        @Override
        public void onCartClick() {
            dismissPopStore();
            StoreWebUtil.getInstance(SignInActivity.this)
                    .showMyCarts();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Every result is handed to the auth library's CallbackContext, and the activity does
        // nothing else with it.
        CallbackContext.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 显示签到规则提示
     *
     * @param refView 参考View
     */
    private void showTips(View refView) {
        // The tips popup is built fresh on every tap of the continuous-sign link.
        View view = LayoutInflater.from(this).inflate(R.layout.l_hormone_tips, null);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvContent.setText("1.每天签到，都可获得蝌蚪；\n" +
                "2.每连续签到7天，第7天可获得4蝌蚪；\n" +
                "3.保持连续签到，第二周每天将获得2倍蝌蚪；\n" +
                "满3周或以上，每天将获得3倍蝌蚪；\n" +
                "4.一旦中断连续签到，则重新回到1倍蝌蚪。");
        ImageView ivArrow = (ImageView) view.findViewById(R.id.iv_arrow);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        int rateWidth = DensityUtil.getViewWidth(tvRate);
        int contentWidth = DensityUtil.getViewWidth(tvContinuousSign);
        // The arrow's left margin puts its centre under the link, assuming the content is centred
        // on screen: rate width + 12dp + half the link width - half of (screen - content width) -
        // half the arrow width. Example: 200 + 36 + 75 - 90 - 15 = 206px for a 1080px screen,
        // 900px content and 30px arrow.
        int arrowWidth = DensityUtil.getViewWidth(ivArrow);
        //箭头居中,坐标系以rate左上角为准
        params.setMargins(rateWidth + DensityUtil.dip2px(context, 12) +
                contentWidth / 2 - (DensityUtil.getScreenWidth(context) - DensityUtil.getViewWidth(tvContent)) / 2 - arrowWidth / 2, 0, 0, 0);
        ivArrow.setLayoutParams(params);
        final PopupWindow avatarPop = new PopupWindow(view,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // An empty BitmapDrawable background lets outside taps close the popup; tapping the text
        // closes it too.
        avatarPop.setBackgroundDrawable(new BitmapDrawable());
        avatarPop.setTouchable(true);
        avatarPop.setOutsideTouchable(true);
        tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                avatarPop.dismiss();
            }
        });
        // Shifts the popup left so the centred content lines up with the arrow. With the numbers
        // above the x offset is -(236 - (540 - 450)) = -146px from refView.
        avatarPop.showAsDropDown(refView, -(rateWidth + DensityUtil.dip2px(context, 12)
                - (DensityUtil.getScreenWidth(context) / 2 - DensityUtil.getViewWidth(tvContent) / 2)), 0);
    }

    /**
     * 签到成功动画之后显示签到获得的蝌蚪
     *
     * @param model model
     */
    private void showSignSuccessPop(final SignModel model) throws IllegalArgumentException {
        // The POST response can arrive after the user has left. Showing a popup on a finishing
        // activity is skipped and only logged.
        if (isFinishing()) {
            LogUtil.log("test2", "activity is Finishing,skip");
        } else {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_sign_success, null);
            final RiseNumberTextView tvKedouCount = (RiseNumberTextView) ViewUtil.findView(view, R.id.tv_kedou);

            final TextView tv = (TextView) ViewUtil.findView(view, R.id.tv_add_kedou);

            TextView tvWeek = (TextView) ViewUtil.findView(view, R.id.tv_week);
            // The counter starts at the total before today's reward. Example: total 120 and reward
            // 6 show 114, later rising to 120.
            tvKedouCount.setText(String.valueOf(model.total_kedou - model.kedou));
            // sign_type is the reward multiplier. At 1 the plain reward is shown; otherwise base
            // times multiplier using integer division, so reward 6 with type 3 shows "+2x3".
            if (model.sign_type == 1) {
                tv.setText("+" + (model.kedou));
            } else {
                tv.setText("+" + (model.kedou / model.sign_type) + "x" + model.sign_type);
            }

            if (model.sign_type == 1) {
                tvWeek.setText(R.string.sign_success_first_week);
            } else {
                tvWeek.setText(Html.fromHtml(String.format(getResources().getString(R.string.sign_success_morethanOneweek), model.sign_type)));
            }

            // The "+" text shrinks from 2x to 0.7x around its centre over 800ms. When it ends, a
            // 200ms delay hides it, and then the counter runs from the old total to the new one
            // over 500ms.
            ScaleAnimation ani = new ScaleAnimation(2, .7f, 2, .7f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            ani.setDuration(800);
            ani.setAnimationListener(new AnimationEndListener() {

                @Override
                public void onAnimationEnd(Animation animation) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            tv.setVisibility(View.INVISIBLE);
                            // Passes the final total and the pre-sign value to the rising counter.
                            tvKedouCount.withNumber(model.total_kedou, model.total_kedou - model.kedou);
                            tvKedouCount.setDuration(500);
                            tvKedouCount.start();
                        }
                    }, 200);
                }
            });
            // setAnimation, not startAnimation: the animation starts on the view's first draw,
            // which happens once the popup is shown.
            tv.setAnimation(ani);

            int width = DensityUtil.dip2px(context, 280);
            int height = LinearLayout.LayoutParams.WRAP_CONTENT;
            // Fixed 280dp width, converted to pixels; height follows content.
            mSignPop = new PopupWindow(view, width, height);
            mSignPop.setBackgroundDrawable(new BitmapDrawable());
            mSignPop.setTouchable(true);
            // Outside touches do not close this popup. It closes on a tap on its content or
            // through the 3s auto-dismiss below.
            mSignPop.setOutsideTouchable(false);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mSignPop.dismiss();
                }
            });

            final Animation alphaInAni = AnimationUtils.loadAnimation(context, R.anim.alpha_fade_in);
            // Popup is centred over the whole screen, then the dim overlay is made visible and
            // faded in.
            mSignPop.showAtLocation(mLlAll, Gravity.CENTER, 0, 0);
            mViewHalfTransparency.setVisibility(View.VISIBLE);
            mViewHalfTransparency.startAnimation(alphaInAni);

            // Any dismissal path (tap or timer) fades the overlay out and hides it.
            mSignPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.alpha_fade_out);
                    mViewHalfTransparency.startAnimation(animation);
                    mViewHalfTransparency.setVisibility(View.GONE);
                }
            });
            // Auto-closes after 3000ms if still showing. The IllegalArgumentException catch covers
            // dismissing after the window has gone, for example if the activity ended in the
            // meantime.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    try {
                        if (mSignPop != null && mSignPop.isShowing()) {
                            mSignPop.dismiss();
                        }
                    } catch (IllegalArgumentException ex) {
                    }
                }
            }, 3000);
        }
    }

    /**
     * 获取签到数据
     */
    private void getSignDetail() {
        // SIGN_IN_URL is used with three verbs: GET here reads status, POST in signIn signs in,
        // PUT in putSignInStat records the visit. Each appends the current time in seconds as
        // __time.
        new RequestTask(null).execute(this, new RequestCallback() {

            @Override
            public String requestHttp() {
                final String URL_SIGNDETAIL = ApiUrls.SIGN_IN_URL + "&__time=" + DateUtil.currentTimeSeconds();
                return HttpClient.getInstance(SignInActivity.this).doGet(URL_SIGNDETAIL, null);
            }

            @Override
            public void onSuccess(String result) {
                LogUtil.log("signin", "getView:" + result);
                BaseFiled<SignModel> data = JsonUtil.fromJson(result, new TypeToken<BaseFiled<SignModel>>() {
                }.getType());
                if (data != null && data.data != null) {
                    // Header refresh only; the reward popup is shown only after a successful POST.
                    setSignData(data.data);
                }
            }
        });
    }

    /**
     * 签到
     */
    private void signIn() {
        // A null tag means the status is not loaded yet, so the POST is allowed.
        if (mLlSignIn.getTag() != null && (Integer) mLlSignIn.getTag() == TAG_SIGNED) {
            showToast("今天已经签到，请明天再来");
        } else {
            // 100ms vibration as tap feedback before the request.
            NetworkUtil.vibrate(this, 100);
            spfUtil.commitUserInfo();
            spfUtil.commitUserSettings();
            // Only this request passes a progress dialog to RequestTask; the others pass null and
            // run without one.
            DefineProgressDialog pDialog = DialogUtils.createProgressDialog(this, "数据加载中");
            new RequestTask(pDialog).execute(this, new RequestCallback() {

                @Override
                public String requestHttp() {
                    final String URL_SIGN = ApiUrls.SIGN_IN_URL + "&__time=" + DateUtil.currentTimeSeconds();
                    return HttpClient.getInstance(SignInActivity.this).doPost(URL_SIGN, null);
                }

                @Override
                public void onSuccess(String result) {
                    LogUtil.log("signin", "post:" + result);
                    BaseFiled<SignModel> data = JsonUtil.fromJson(result,
                            new TypeToken<BaseFiled<SignModel>>() {
                            }.getType());
                    if (data != null && data.data != null) {
                        // setSignData runs first so the tag becomes TAG_SIGNED when hasSigned is
                        // true, blocking repeat taps while the popup shows.
                        setSignData(data.data);
                        showSignSuccessPop(data.data);
                    }
                }
            });
        }
    }

    /**
     * 统计用户进入签到页面事件
     */
    private void putSignInStat() {
        // Visit record: PUT to the sign URL. The response is only logged.
        new RequestTask(null).execute(this, new RequestCallback() {
            @Override
            public String requestHttp() {
                final String URL_SIGN = ApiUrls.SIGN_IN_URL + "&__time=" + DateUtil.currentTimeSeconds();
                return HttpClient.getInstance(SignInActivity.this).doPut(URL_SIGN, null);
            }

            @Override
            public void onSuccess(String result) {
                LogUtil.log("signin", "put:" + result);
            }

            @Override
            public boolean onError(int code, String jsonString) {
                // onError returns true for every code and body.
                return true;
            }
        });
    }

    /**
     * 设置签到数据
     *
     * @param data data
     */
    private void setSignData(SignModel data) {
        // A null model leaves every header view unchanged.
        if (data != null) {
            tvTotalkedouCount.setText(data.total_kedou + "");
            tvContinuousTime.setText("连续 " + data.sign_count_series + " 天");
            // The string resource is formatted with the multiplier and rendered as HTML.
            tvRate.setText(Html.fromHtml(String.format(getResources().getString(R.string.sign_in_rate), data.sign_type)));
            // Signed: "已+" prefix, dark colours, done background, TAG_SIGNED. Not signed: "+"
            // prefix, light colours, normal background, TAG_NOT_SIGN.
            if (data.hasSigned()) {
                tvAddKedouCount.setText("已+" + data.kedou);
                tvContinuousTime.setTextColor(getResources().getColor(R.color.kedou_count_dark));
                viewLineKedou.setBackgroundColor(getResources().getColor(R.color.kedou_line_dark));
                tvAddKedouCount.setTextColor(getResources().getColor(R.color.kedou_count_dark));
                mLlSignIn.setBackgroundResource(R.drawable.integral_btndone_selector);
                mLlSignIn.setTag(TAG_SIGNED);
            } else {
                tvAddKedouCount.setText("+" + data.kedou);
                tvContinuousTime.setTextColor(getResources().getColor(R.color.kedou_count_light));
                viewLineKedou.setBackgroundColor(getResources().getColor(R.color.kedou_line_light));
                tvAddKedouCount.setTextColor(getResources().getColor(R.color.kedou_count_light));
                mLlSignIn.setBackgroundResource(R.drawable.integral_btn_selector);
                mLlSignIn.setTag(TAG_NOT_SIGN);
            }


            // sign_count_week n turns on the first n of the seven day markers and turns off the
            // rest. Example: 3 marks days one to three and clears four to seven. A value outside 0
            // to 7 leaves the markers as they were.
            switch (data.sign_count_week) {
                case 0:
                    setChecked(btnDayOne, false);
                    setChecked(btnDayTwo, false);
                    setChecked(btnDayThree, false);
                    setChecked(btnDayFour, false);
                    setChecked(btnDayFive, false);
                    setChecked(btnDaySix, false);
                    setChecked(btnDaySeven, false);
                    break;
                case 1:
                    setChecked(btnDayOne, true);
                    setChecked(btnDayTwo, false);
                    setChecked(btnDayThree, false);
                    setChecked(btnDayFour, false);
                    setChecked(btnDayFive, false);
                    setChecked(btnDaySix, false);
                    setChecked(btnDaySeven, false);
                    break;
                case 2:
                    setChecked(btnDayOne, true);
                    setChecked(btnDayTwo, true);
                    setChecked(btnDayThree, false);
                    setChecked(btnDayFour, false);
                    setChecked(btnDayFive, false);
                    setChecked(btnDaySix, false);
                    setChecked(btnDaySeven, false);
                    break;
                case 3:
                    setChecked(btnDayOne, true);
                    setChecked(btnDayTwo, true);
                    setChecked(btnDayThree, true);
                    setChecked(btnDayFour, false);
                    setChecked(btnDayFive, false);
                    setChecked(btnDaySix, false);
                    setChecked(btnDaySeven, false);
                    break;
                case 4:
                    setChecked(btnDayOne, true);
                    setChecked(btnDayTwo, true);
                    setChecked(btnDayThree, true);
                    setChecked(btnDayFour, true);
                    setChecked(btnDayFive, false);
                    setChecked(btnDaySix, false);
                    setChecked(btnDaySeven, false);
                    break;
                case 5:
                    setChecked(btnDayOne, true);
                    setChecked(btnDayTwo, true);
                    setChecked(btnDayThree, true);
                    setChecked(btnDayFour, true);
                    setChecked(btnDayFive, true);
                    setChecked(btnDaySix, false);
                    setChecked(btnDaySeven, false);
                    break;
                case 6:
                    setChecked(btnDayOne, true);
                    setChecked(btnDayTwo, true);
                    setChecked(btnDayThree, true);
                    setChecked(btnDayFour, true);
                    setChecked(btnDayFive, true);
                    setChecked(btnDaySix, true);
                    setChecked(btnDaySeven, false);
                    break;
                case 7:
                    setChecked(btnDayOne, true);
                    setChecked(btnDayTwo, true);
                    setChecked(btnDayThree, true);
                    setChecked(btnDayFour, true);
                    setChecked(btnDayFive, true);
                    setChecked(btnDaySix, true);
                    setChecked(btnDaySeven, true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Puts the on or off check icon above the button text. setCompoundDrawables draws nothing
     * useful without bounds, so they are set from the drawable's minimum size first.
     */
    private void setChecked(Button btn, boolean isChecked) {
        int resId = isChecked ? R.drawable.common_icon_check_on : R.drawable.common_icon_check_off;
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), resId, getTheme());
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        btn.setCompoundDrawables(null, drawable, null, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports a page-resume event under the page name on every resume.
        BzAgent.onPageResume(this, "签到");
    }

}
