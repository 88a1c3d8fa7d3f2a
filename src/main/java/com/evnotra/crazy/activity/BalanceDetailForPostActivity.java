/*
 * Shows the reward earnings of one post: the post id comes from the launching intent, a header
 * shows the post title, the total and the withheld amount, and a pull-down list pages through
 * reward records fetched from the server. onCreate reads the intent, builds the list and adapter,
 * wires the views, then asks the pull-down view to refresh. Its refresh and load-more callbacks
 * both call loadRewardData, which fills the header and hands each page to refreshListView.
 * dataList is shared with the adapter, and pageIndex and hasLoadAllMsg carry the paging state from
 * one request to the next.
 */
package com.evnotra.crazy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.adapter.BalanceDetailForPostAdapter;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.RewardThreadEntity;
import com.evnotra.crazy.fragments.dialog.CommonDialogStyle2Fragment;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.JsonUtil;
import com.evnotra.crazy.utils.MoneyUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.views.OvulationPullDownView;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子收益明细界面
 *
 */
public class BalanceDetailForPostActivity extends BaseFragmentActivity {

    private TextView tv_total_mount;
    private TextView tv_reward_spend;
    private TextView tv_balance_details;
    private OvulationPullDownView ovulationPullDownView;
    private BalanceDetailForPostAdapter adapter;
    private ArrayList<RewardThreadEntity.RewardItem> dataList;
    /**
     * Next page number used by load-more; starts at 1 and goes up by one only after a page arrives
     * successfully.
     */
    private int pageIndex = 1;
    /**
     * Records requested per page; a page of any other size is taken as the last one.
     */
    private static final int PAGESIZE = 30;
    /**
     * Set once a short page arrives so that further load-more calls make no request; cleared again
     * by a refresh.
     */
    private boolean hasLoadAllMsg = false;
    private TextView tv_balance_title;
    private TextView tv_balance_withhold;
    private Button btn_title_right;
    private int mTid = 0;//帖子id

    private View mHeaderView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_common_listview);

        // Order matters: the id must be read and the list and adapter created before initUI binds
        // the adapter to the ListView.
        getIntentData();
        initData();
        initUI();

        ovulationPullDownView.refreshView();
    }

    private void getIntentData() {
        mTid = getIntent().getIntExtra("tid", 0);

        // finish() only schedules closing, so the remaining onCreate steps still run with mTid at
        // 0.
        if (mTid == 0) {
            //没有帖子id为无效数据
            finish();
        }
    }

    private void initData() {
        dataList = new ArrayList<>();

        adapter = new BalanceDetailForPostAdapter(this, dataList);
    }

    @Override
    public void initUI() {
        setTopBar();
        setTopBarTitle("帖子收益");

        // setTopBar has already made this activity the click listener of this button, so its click
        // reaches onClick and opens the post.
        btn_title_right = (Button) ViewUtil.findView(this, R.id.btn_title_right, this);
        btn_title_right.setVisibility(View.VISIBLE);
        btn_title_right.setText("查看原帖");

        //初始化listView及适配器
        ovulationPullDownView = (OvulationPullDownView) ViewUtil.findView(this, R.id.lvContent);
        ListView listView = ovulationPullDownView.getListView();
        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        listView.setAdapter(adapter);
        ovulationPullDownView.setAutoLoadAtButtom(true);
        ovulationPullDownView.setOnPullDownListener(new OvulationPullDownView.OnPullDownListener() {
            @Override
            public void onRefresh() {
                loadRewardData(true);
            }

            @Override
            public void onMore() {
                loadRewardData(false);
            }
        });

        //初始化头部
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.balance_detail_header, null);
        tv_balance_withhold = (TextView) ViewUtil.findView(mHeaderView, R.id.tv_balance_withhold);
        tv_total_mount = (TextView) ViewUtil.findView(mHeaderView, R.id.tv_total_mount);
        tv_reward_spend = (TextView) ViewUtil.findView(mHeaderView, R.id.tv_reward_spend, this);
        tv_balance_details = (TextView) ViewUtil.findView(mHeaderView, R.id.tv_balance_details, this);
        tv_balance_title = (TextView) ViewUtil.findView(mHeaderView, R.id.tv_balance_title);

        //initdata
        initHeader();

        // The header becomes the list's first row, so it scrolls together with the records.
        listView.addHeaderView(mHeaderView);
    }

    private void initHeader() {
        // This screen shows the withheld-amount line of the header and hides the reward-spend
        // link.
        tv_balance_withhold.setVisibility(View.VISIBLE);
        tv_reward_spend.setVisibility(View.GONE);
    }

    /**
     * 加载悬赏数据列表
     */
    private void loadRewardData(final boolean refresh) {
        // A refresh asks for page 1 and clears the end flag; pageIndex itself is reset only once
        // the refresh succeeds, so a failed refresh keeps the next page for load-more.
        if (refresh) {
            hasLoadAllMsg = false;
        }

        // Nothing is left to fetch, so this only tells the view the load-more is done and its
        // indicator stops.
        if (hasLoadAllMsg) {
            ovulationPullDownView.notifyDidMore();
        } else {
            new RequestTask(null).execute(this, new RequestCallback() {
                @Override
                public String requestHttp() {
                    // A refresh always asks for page 1 and a load-more asks for pageIndex; e.g.
                    // after two successful pages pageIndex is 3, so load-more requests page=3 with
                    // limit=30.
                    return HttpClient.getInstance(getApplicationContext()).doGet(ApiUrls.THREAD_REWARD_URL + "tid=" + mTid + "&page=" + (refresh ? 1 : pageIndex) + "&limit=" + PAGESIZE + "&type=2", null);
                }

                @Override
                public void onSuccess(String result) {
                    BaseFiled<RewardThreadEntity> baseFiled = (BaseFiled<RewardThreadEntity>) JsonUtil.fromJson(result,
                            new TypeToken<BaseFiled<RewardThreadEntity>>() {
                            }.getType());

                    List<RewardThreadEntity.RewardItem> list = null;
                    String total_amount = "0.00";
                    // An unparsable body or missing data counts as an empty page with total 0.00;
                    // the title and withheld texts keep whatever they showed before.
                    if (baseFiled == null || baseFiled.data == null) {
                        list = new ArrayList<>();
                        total_amount = "0.00";
                    } else {
                        list = baseFiled.data.optList();
                        total_amount = MoneyUtil.formatAmount((long) baseFiled.data.at_amount);

                        // The withheld amount is amount minus at_amount, truncated to long before
                        // formatting; e.g. amount 500 and at_amount 450 format 50.
                        tv_balance_withhold.setText(getResources().getString(R.string.reward_with_hold,
                                MoneyUtil.formatAmount((long) (baseFiled.data.amount - baseFiled.data.at_amount))));

                        tv_balance_title.setText(baseFiled.data.subject);
                    }

                    // Old rows are dropped only here, after a refresh succeeds, so a failed
                    // refresh leaves the list as it was; pageIndex is set to 1 and refreshListView
                    // then moves it to 2.
                    if (refresh) {
                        dataList.clear();
                        pageIndex = 1;
                    }

                    //设置数据
                    setTotalAmount(tv_total_mount, total_amount);
                    refreshListView(list);
                }

                @Override
                public void onFinally() {
                    super.onFinally();
                    // Stops whichever indicator this request belongs to: the pull-down one for a
                    // refresh, the load-more one otherwise.
                    if (refresh)
                        ovulationPullDownView.refreshComplete();
                    else
                        ovulationPullDownView.notifyDidMore();
                }
            });
        }
    }

    /**
     * Dialog explaining the balance, opened from tv_balance_details; its title and left-button
     * text are empty strings.
     */
    private void showDialog() {
        new CommonDialogStyle2Fragment()
                .setTitle("")
                .setMessage(getResources().getString(R.string.reward_balance_illustration))
                .isShowPic(false)
                .setShowExitBtn(true)
                .setLeftButtonText("")
                .setRightButtonText("确定")
                .show(getSupportFragmentManager(), "illustration");
    }

    /**
     * Renders an amount with the integer part at 36dp and the dot plus fraction at 20dp; e.g.
     * "123.45" gives "123" large and ".45" small.
     */
    private void setTotalAmount(TextView textView, String str) {
        if (str == null || TextUtils.isEmpty(str)) {
            str = "0.00";
        }

        // split takes a regex, so the dot is escaped; a string made only of dots, such as ".",
        // splits to an empty array, which the next check turns into empty text.
        String[] totalAmount = str.split("\\.");
        SpannableStringBuilder spannable = new SpannableStringBuilder();

        if (totalAmount.length == 0) {
            textView.setText(spannable);
            return;
        }

        SpannableString spannableStrInt = new SpannableString(totalAmount[0]);
        spannableStrInt.setSpan(new AbsoluteSizeSpan(36, true), 0, spannableStrInt.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.append(spannableStrInt);

        SpannableString spannableStrDouble = new SpannableString("." + totalAmount[1]);
        spannableStrDouble.setSpan(new AbsoluteSizeSpan(20, true), 0, spannableStrDouble.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.append(spannableStrDouble);
        textView.setText(spannable);
    }

    private void refreshListView(List<RewardThreadEntity.RewardItem> list) {
        // Appends the page, so load-more grows the list, while a refresh, having cleared it first,
        // starts over.
        dataList.addAll(list);
        adapter.notifyDataSetChanged();

        pageIndex++;//只有请求成功了才咋sue++
        // Any page not exactly 30 long ends paging: 12 records stop it and 30 allow another
        // request, so a last page of exactly 30 costs one more request that returns 0 records.
        if (list.size() != PAGESIZE) {
            hasLoadAllMsg = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reward_spend:
                //跳往帖子收益界面
                Intent intent = new Intent();
                intent.setClass(this, BalanceDetailForPostActivity.class);
                intent.putExtra("isRewardSpend", true);
                startActivity(intent);
                break;
            case R.id.tv_balance_details:
                showDialog();
                break;
            case R.id.btn_title_right:
                //上岗原帖
                IntentUtil.openPostDetail(this, mTid);
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Starts the Umeng analytics session for this page; it is ended in onPause, and the two
        // calls must stay paired.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
