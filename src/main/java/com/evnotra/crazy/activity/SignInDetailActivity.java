/*
 * Shows three switchable panels (task, kedou detail and exchange) under a header with the user's
 * avatar, name and kedou count. onCreate inflates the layout, initUI looks up and wires views, and
 * initData builds the header and adapters. getData then fires three independent requests: the
 * count, page 1 of the kedou list and page 1 of the exchange list. Each list has its own page
 * counter, pull-down view, empty view and retry view. Refresh resets the counter to 1 and replaces
 * the rows; load-more raises it and appends. Request callbacks mutate the shared lists and switch
 * between list, empty and retry views.
 */
package com.evnotra.crazy.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.adapter.ExchangeItemAdapter;
import com.evnotra.crazy.adapter.KedouItemAdapter;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.ExchangeInfo;
import com.evnotra.crazy.entity.ExchangeItem;
import com.evnotra.crazy.entity.KedouCountInfo;
import com.evnotra.crazy.entity.KedouInfo;
import com.evnotra.crazy.entity.KedouItem;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.ImageLoader;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.AvatarUtil;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.JsonUtil;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.views.OvulationPullDownView;
import com.evnotra.lib.utilandview.view.CircleImageView;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 签到详情
 */
public class SignInDetailActivity extends BaseFragmentActivity {
    private Button btn_back;
    private RadioButton rbTask;
    private RadioButton rbDetail;
    private RadioButton rbExchange;
    private Button btnExchange;
    private View ll_task;
    private RelativeLayout rl_detail;
    private RelativeLayout rl_exchange;

    private ListView lv_detail_list;
    private ListView lv_exchange_list;
    private KedouItemAdapter mKedouAdapter = null;
    /**
     * Shared with mKedouAdapter and mutated in place, never reassigned, so the adapter sees
     * changes after notifyDataSetChanged.
     */
    private List<KedouItem> mKedouList = new ArrayList<KedouItem>();

    /**
     * Each pull-down view wraps one list: pull-down calls the refresh handler, load-more calls the
     * more handler.
     */
    private OvulationPullDownView pull_refresh_view_detail;
    private OvulationPullDownView pull_refresh_view_exchange;

    /**
     * Retry views, shown in place of the list after a failed request; clicking one reloads page 1
     * of that list.
     */
    private LinearLayout ivRefreshDetail;
    private LinearLayout ivRefreshExchange;
    /**
     * Shown in place of the exchange list when a refresh returns no rows and none are held.
     */
    private RelativeLayout rlEmptyExchange;

    private ExchangeItemAdapter mExchangeAdapter = null;
    /**
     * Shared with mExchangeAdapter in the same way mKedouList is shared with its adapter.
     */
    private List<ExchangeItem> mExchangeList = new ArrayList<ExchangeItem>();

    /**
     * 一页的个数
     */
    private int PAGE_SIZE = 20;
    /**
     * 蝌蚪明细第几页
     */
    private int mPage = 1;
    /**
     * 实物兑换第几页
     */
    private int mPageExchange = 1;

    /**
     * 任务
     */
    public static final int TAB_TASK = 0;
    /**
     * 明细
     */
    public static final int TAB_DETAIL = 1;
    /**
     * 兑换
     */
    public static final int TAB_EXCHANGE = 2;
    private TextView tvEmptyDetail;
    private TextView tv_kedou_count;
    private TextView tvUserName;
    private CircleImageView ivHead;
    /**
     * Starts as the sex-based default from initData and is replaced by the image view's drawable
     * once the avatar finishes loading.
     */
    private Drawable headDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_signin_detail);
        // initUI must run first because initData attaches the header and adapters to the list
        // views it looks up. getData comes last because its callbacks notify those adapters.
        initUI();
        initData();
        getData();
    }

    @Override
    public void initUI() {
        setStatuesBar(ViewUtil.findView(this, R.id.rl_title_view));
        // The lookups that pass this are the views whose ids onClick switches on.
        btn_back = (Button) ViewUtil.findView(this, R.id.btn_back, this);
        rbTask = (RadioButton) ViewUtil.findView(this, R.id.rb_task, this);
        rbDetail = (RadioButton) ViewUtil.findView(this, R.id.rb_detail, this);
        rbExchange = (RadioButton) ViewUtil.findView(this, R.id.rb_exchange, this);

        ll_task = ViewUtil.findView(this, R.id.ll_task);
        rl_detail = (RelativeLayout) ViewUtil.findView(this, R.id.rl_detail);
        rl_exchange = (RelativeLayout) ViewUtil.findView(this, R.id.rl_exchange);
        ivHead = (CircleImageView) ViewUtil.findView(this, R.id.ivHead);
        tvUserName = (TextView) ViewUtil.findView(this, R.id.tvUserName);
        tv_kedou_count = (TextView) ViewUtil.findView(this, R.id.tv_kedou_count);

        tvEmptyDetail = (TextView) ViewUtil.findView(this, R.id.tvEmptyDetail);
        pull_refresh_view_detail = (OvulationPullDownView) ViewUtil.findView(this, R.id.pull_refresh_view_detail);
        // Pull-down reloads page 1 and replaces the rows; load-more asks for the next page and
        // appends.
        pull_refresh_view_detail.setOnPullDownListener(new OvulationPullDownView.OnPullDownListener() {
            @Override
            public void onRefresh() {
                onKedouRefresh();
            }

            @Override
            public void onMore() {
                onKedouMore();
            }
        });
        lv_detail_list = pull_refresh_view_detail.getListView();
        lv_detail_list.setDivider(new ColorDrawable(0x00000000));// 去除listview的分割线
        lv_detail_list.setDividerHeight(1);// 间隔分割线高度
        lv_detail_list.setCacheColorHint(0x00000000);// 去除listview拖动时默认的背景色

        rlEmptyExchange = (RelativeLayout) ViewUtil.findView(this, R.id.rlEmptyExchange);
        btnExchange = (Button) ViewUtil.findView(this, R.id.btnExchange, this);
        ivRefreshDetail = (LinearLayout) ViewUtil.findView(this, R.id.ivRefreshDetail, this);

        pull_refresh_view_exchange = (OvulationPullDownView) ViewUtil.findView(this, R.id.pull_refresh_view_exchange);
        pull_refresh_view_exchange.setOnPullDownListener(new OvulationPullDownView.OnPullDownListener() {
            @Override
            public void onRefresh() {
                onExchangeRefresh();
            }

            @Override
            public void onMore() {
                onExchangeMore();
            }
        });
        lv_exchange_list = pull_refresh_view_exchange.getListView();
        lv_exchange_list.setDivider(new ColorDrawable(0x00000000));// 去除listview的分割线
        lv_exchange_list.setDividerHeight(1);// 间隔分割线高度
        lv_exchange_list.setCacheColorHint(0x00000000);// 去除listview拖动时默认的背景色
        ivRefreshExchange = (LinearLayout) ViewUtil.findView(this, R.id.ivRefreshExchange, this);

        // A missing extra defaults to 0, which shows the task panel. performClick goes through
        // onClick, so the matching show method sets visibility. A value outside 0 to 2 clicks no
        // tab and keeps the layout's initial visibility.
        int indicator = getIntent().getIntExtra("indicator", 0);
        switch (indicator) {
            case TAB_TASK:
                rbTask.performClick();
                break;
            case TAB_DETAIL:
                rbDetail.performClick();
                break;
            case TAB_EXCHANGE:
                rbExchange.performClick();
                break;
        }
    }

    /**
     * 获取数据
     */
    private void getData() {
        // The three requests are independent; their callbacks may return in any order.
        getKedouCountData();
        getKedouData(false);
        getExchangeData(false);
    }

    private void initData() {
        // A sex value equal to SPUtil.DEFAULT_VALUE_ZERO picks the woman default avatar; any other
        // value picks the man one.
        int headDef = spfUtil.getSex() == SPUtil.DEFAULT_VALUE_ZERO ? R.drawable.head_default_woman : R.drawable.head_default_man;
        headDrawable = getResources().getDrawable(headDef);

        // The timestamp query and disabled memory and disk caching force a fresh download on every
        // visit, so a changed avatar appears at once.
        String avatarUrl = AvatarUtil.getAvatarUrl(spfUtil.getUid()) + "?t=" + System.currentTimeMillis();
        ImageLoader.getInstance().load(avatarUrl).cacheInMemory(false).cacheOnDisk(false).placeholder(headDrawable).error(headDrawable).fallback(headDrawable).into(ivHead, new SimpleImageLoadingListener() {

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                headDrawable = ivHead.getDrawable();
            }
        });
        tvUserName.setText(spfUtil.getUsername());

        mKedouAdapter = new KedouItemAdapter(this, mKedouList);
        View view = View.inflate(this, R.layout.l_kedou_header, null);
        // Full width (-1 is MATCH_PARENT) and 36dp tall. It is added before setAdapter, as
        // ListView requires on older platform versions.
        view.setLayoutParams(new AbsListView.LayoutParams(-1, DensityUtil.dip2px(this, 36)));
        lv_detail_list.addHeaderView(view);
        lv_detail_list.setAdapter(mKedouAdapter);
        pull_refresh_view_detail.setAutoLoadAtButtom(true);

        mExchangeAdapter = new ExchangeItemAdapter(this, mExchangeList);
        lv_exchange_list.setAdapter(mExchangeAdapter);
        pull_refresh_view_exchange.setAutoLoadAtButtom(true);
    }

    private void initExchangeList() {
        for (int i = 0; i < 20; i++) {
            ExchangeItem item = new ExchangeItem();
            ExchangeItem.Express express = new ExchangeItem.Express();
            express.companies = "顺丰快递";
            item.express = express;
            item.status = 1;

            if (i % 2 == 1) {
                item.is_end = 1;
            }

            if (i % 3 == 1) {
                express.number = "https://www.baidu.com/s?wd=android+等比例布局&rsv_spt=1&rsv_iqid=0xeb3bfadd0005464a&issp=1&f=8&rsv_bp=0&rsv_idx=2&ie=utf-8&tn=baiduhome_pg&rsv_enter=1&inputT=5456";
            } else {
                express.number = "99993883883883";
            }

            item.item_name = "测试测试测试测试测试测试测试测试";

            mExchangeList.add(item);
        }
    }

    @Override
    public void onClick(View view) {
        // The refresh-view cases reset their page counter to 1 through the refresh handlers.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.rb_task:
                showTask();
                break;
            case R.id.rb_detail:
                showDetail();
                break;
            case R.id.rb_exchange:
                showExchange();
                break;
            case R.id.ivRefreshDetail:
                onKedouRefresh();
                break;
            case R.id.btnExchange:
                IntentUtil.openUrl(this, ApiUrls.URL_EXCHANGE_PAGE);
                break;
            case R.id.ivRefreshExchange:
                onExchangeRefresh();
                break;

            default:
                break;
        }
    }

    /**
     * After any of these three methods, exactly one panel is visible.
     */
    private void showTask() {
        ll_task.setVisibility(View.VISIBLE);
        rl_detail.setVisibility(View.GONE);
        rl_exchange.setVisibility(View.GONE);
    }

    private void showDetail() {
        rl_detail.setVisibility(View.VISIBLE);
        ll_task.setVisibility(View.GONE);
        rl_exchange.setVisibility(View.GONE);
    }

    private void showExchange() {
        rl_exchange.setVisibility(View.VISIBLE);
        ll_task.setVisibility(View.GONE);
        rl_detail.setVisibility(View.GONE);
    }

    /**
     * 获取蝌蚪数
     */
    private void getKedouCountData() {
        // The GET runs in requestHttp and the body is parsed in onSuccess. If the result or its
        // data is null, the count text stays unchanged.
        new RequestTask(null).execute(this, new RequestCallback() {
            @Override
            public String requestHttp() {
                return HttpClient.getInstance(SignInDetailActivity.this).doGet(ApiUrls.URL_KEDOU_COUNT, null);
            }

            @Override
            public void onSuccess(String t) {
                BaseFiled<KedouCountInfo> result = JsonUtil.fromJson(t,
                        new TypeToken<BaseFiled<KedouCountInfo>>() {
                        }.getType());
                if (result != null && result.data != null) {
                    tv_kedou_count.setText(String.valueOf(result.data.kedou));
                }
            }
        });
    }

    private void getKedouData(final boolean more) {
        // Before every request the list is shown and the retry and empty views are hidden, so an
        // earlier error or empty state is cleared.
        pull_refresh_view_detail.setVisibility(View.VISIBLE);
        ivRefreshDetail.setVisibility(View.GONE);
        tvEmptyDetail.setVisibility(View.GONE);
        new RequestTask(null).execute(this, new RequestCallback() {
            @Override
            public String requestHttp() {
                // The map is built inside requestHttp, so mPage is read when the request runs,
                // after onKedouMore has already raised it.
                Map<String, String> map = new ArrayMap<>(2);
                map.put("page", String.valueOf(mPage));
                map.put("page_size", String.valueOf(PAGE_SIZE));
                return HttpClient.getInstance(SignInDetailActivity.this).doGet(ApiUrls.URL_KEDOU_LIST, map);
            }

            @Override
            public void onSuccess(String t) {
                BaseFiled<KedouInfo> result = JsonUtil.fromJson(t,
                        new TypeToken<BaseFiled<KedouInfo>>() {
                        }.getType());
                // A non-empty page is appended for load-more or replaces the rows otherwise. An
                // empty or unparsable page only shows a toast on load-more. On refresh it shows
                // the empty view only when no rows are held, so rows already on screen stay.
                if (result != null && result.data != null && result.data.list != null
                        && result.data.list.size() > 0) {
                    if (more) {
                        mKedouList.addAll(result.data.list);
                    } else {
                        mKedouList.clear();
                        mKedouList.addAll(result.data.list);
                    }
                    mKedouAdapter.notifyDataSetChanged();
                } else if (more) {
                    showToast("无更多数据");
                } else if (mKedouList == null || mKedouList.size() == 0) {
                    tvEmptyDetail.setVisibility(View.VISIBLE);
                    pull_refresh_view_detail.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean onError(int status, String msg) {
                // Any failure hides the whole list behind the retry view, even rows loaded
                // earlier; the base onError result is returned unchanged.
                ivRefreshDetail.setVisibility(View.VISIBLE);
                pull_refresh_view_detail.setVisibility(View.GONE);
                return super.onError(status, msg);
            }

            @Override
            public void onFinally() {
                if (more) {
                    pull_refresh_view_detail.notifyDidMore();
                } else {
                    pull_refresh_view_detail.refreshComplete();
                }
            }
        });
    }

    /**
     * 蝌蚪明细下拉刷新
     */
    private void onKedouRefresh() {
        // With the counter at 1, onSuccess replaces the rows with the first page.
        mPage = 1;
        getKedouData(false);
    }

    /**
     * 蝌蚪明细加载更多
     */
    private void onKedouMore() {
        // For example, after page 1 has delivered 20 rows, mPage becomes 2 and the next 20 rows
        // are appended.
        mPage++;
        getKedouData(true);
    }

    /**
     * 实物兑换
     *
     * @param more
     */
    private void getExchangeData(final boolean more) {
        // Same flow as getKedouData, using mPageExchange, rlEmptyExchange, ivRefreshExchange and
        // the exchange list URL.
        pull_refresh_view_exchange.setVisibility(View.VISIBLE);
        ivRefreshExchange.setVisibility(View.GONE);
        rlEmptyExchange.setVisibility(View.GONE);
        new RequestTask(null).execute(this, new RequestCallback() {
            @Override
            public String requestHttp() {
                Map<String, String> map = new ArrayMap<>(2);
                map.put("page", String.valueOf(mPageExchange));
                map.put("page_size", String.valueOf(PAGE_SIZE));
                return HttpClient.getInstance(SignInDetailActivity.this).doGet(ApiUrls.URL_EXCHANGE_LIST, map);
            }

            @Override
            public void onSuccess(String t) {
                BaseFiled<ExchangeInfo> result = JsonUtil.fromJson(t,
                        new TypeToken<BaseFiled<ExchangeInfo>>() {
                        }.getType());
                // The same replace, append, toast or empty-view rules as the kedou list apply
                // here.
                if (result != null && result.data != null && result.data.list != null
                        && result.data.list.size() > 0) {
                    if (more) {
                        mExchangeList.addAll(result.data.list);
                    } else {
                        mExchangeList.clear();
                        mExchangeList.addAll(result.data.list);
                    }
                    mExchangeAdapter.notifyDataSetChanged();
                } else if (more) {
                    showToast("无更多数据");
                } else if (mExchangeList == null || mExchangeList.size() == 0) {
                    rlEmptyExchange.setVisibility(View.VISIBLE);
                    pull_refresh_view_exchange.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean onError(int status, String msg) {
                ivRefreshExchange.setVisibility(View.VISIBLE);
                pull_refresh_view_exchange.setVisibility(View.GONE);
                // As with the kedou list, any failure hides loaded exchange rows behind the retry
                // view.
                return super.onError(status, msg);
            }

            @Override
            public void onFinally() {
                if (more) {
                    pull_refresh_view_exchange.notifyDidMore();
                } else {
                    pull_refresh_view_exchange.refreshComplete();
                }
            }
        });
    }

    /**
     * 实物兑换下拉刷新
     */
    private void onExchangeRefresh() {
        // Resetting to 1 makes onSuccess replace the exchange rows with the first page.
        mPageExchange = 1;
        getExchangeData(false);
    }

    /**
     * 实物兑换加载更多
     */
    private void onExchangeMore() {
        // Raised before the request, so requestHttp sends the next page number.
        mPageExchange++;
        getExchangeData(true);
    }
}
