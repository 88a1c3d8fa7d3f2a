/*
 * Shows one day's feed items in a pull-to-refresh list and lets the user move between days. The
 * day comes from the "datatime" intent extra, or is today if there is none. The title-bar picker,
 * a header pull and a footer pull each change curFeedFlowDate and then call loadFeedFlowData. That
 * method sends a GET request with the day's timestamp and a status flag, passes the response to
 * reflashViewByData to rebuild mDataList for the shared adapter, and ends whichever refresh
 * animation started the load. Items from the 7, 12 and 18 o'clock slots are listed latest slot
 * first, and for today a slot appears only once its hour has passed.
 */
package com.evnotra.crazy.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnotra.crazy.R;
import com.evnotra.crazy.adapter.FeedFlowAdapter;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.FeedFlowEntity;
import com.evnotra.crazy.entity.IFeedFlowData;
import com.evnotra.crazy.fragments.dialog.DialogDatePickerFragment;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.JsonUtil;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.PeriodInfoManager;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.views.OvulationPullDownView;
import com.evnotra.crazy.widget.PullToRefreshView;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import hirondelle.date4j.DateTime;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements both the pull-to-refresh view's header and footer callbacks and
 * OvulationPullDownView's refresh and more callbacks; a header pull goes to onRefresh and a footer
 * pull to onMore, so both interfaces share the same day-stepping logic.
 */
public class FeedFlowActivity extends BaseFragmentActivity implements OvulationPullDownView.OnPullDownListener
        , PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

    private Context mContext;

    @BindView(R.id.pull_refresh_view)
    PullToRefreshView mPullToRefreshView;
    @BindView(R.id.lv_feed_flow)
    ListView mListView;

    private DateTime todayDate;
    /**
     * Day whose feed is shown. getIntentData, the picker, onRefresh and onMore change it, and
     * every request and isFeedFlowNeedShow read it.
     */
    private DateTime curFeedFlowDate = DateUtil.getToday(); //当前显示Feed Flow的日期
    private List<IFeedFlowData> mDataList;
    private FeedFlowAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_feed_flow);
        ButterKnife.bind(this);

        // Order matters: the intent date must be read before the first load, and initData creates
        // the list and adapter that initUI attaches to the ListView.
        getIntentData();
        initData();
        initUI();
        loadFeedFlowData(false);
    }

    private void getIntentData() {
        if (getIntent() != null) {
            // Only a non-null extra replaces the default of today; callers must use the key
            // exactly as spelled here.
            DateTime date = (DateTime) getIntent().getSerializableExtra("datatime");
            if (date != null) {
                curFeedFlowDate = date;
            }
        }
    }

    private void initData() {
        mContext = this;
        todayDate = DateUtil.getToday();
        mDataList = new ArrayList<>();
        mAdapter = new FeedFlowAdapter(mContext, mDataList);
    }

    @Override
    public void initUI() {
        setTopBar();
        setTopBarTitle("显示当前页面日期");
        setBackBtnToIndexStyle();
        initListView();

        // Registers this activity as the title's click listener, so tapping the date in the title
        // opens the day picker.
        ViewUtil.findView(this, R.id.tv_title, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title: {
                showPickerDateDialog();
                break;
            }
        }
    }

    /**
     * 选择要查看的日期的流
     */
    private void showPickerDateDialog() {
        DialogDatePickerFragment pickerFragment = new DialogDatePickerFragment("选择日期");
        if (curFeedFlowDate != null) {
            pickerFragment.setInitDate(curFeedFlowDate);
        }
        pickerFragment.setOnDateSetListener(new DialogDatePickerFragment.onDateSetListener() {
            @Override
            public void onDateSet(DialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {
                final DateTime date = DateTime.forDateOnly(year, monthOfYear, dayOfMonth);
                // numDaysFrom(todayDate) is negative when the picked day is after today, so
                // picking tomorrow gives -1 and is rejected, while today gives 0 and is loaded.
                if (date.numDaysFrom(todayDate) < 0) {
                    showToast("选择的日期不能超过今天!");
                } else {
                    curFeedFlowDate = date;
                    loadFeedFlowData(false);
                }
            }
        });
        ListUtils.showDialogFragment(this, pickerFragment, "DialogDatePickerFragment");
    }

    private void initListView() {
        mPullToRefreshView.setPullEnable(true, true);
        mListView.setAdapter(mAdapter);

        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
    }

    /**
     * 加载数据结构
     */
    private void loadFeedFlowData(final boolean isFooterRefresh) {
        // The title shows the day as yyyy-MM-dd; toTimestamp's value is multiplied by 1000 to get
        // the milliseconds that formatMillis takes.
        setTopBarTitle(DateUtil.formatMillis(DateUtil.toTimestamp(curFeedFlowDate) * 1000L, "yyyy-MM-dd"));
        final RequestTask requestTask = new RequestTask(null);
        requestTask.execute(mContext, new RequestCallback() {
            @Override
            public String requestHttp() {
                ArrayMap<String, String> requestParams = new ArrayMap<>(3);
                requestParams.put("date", "" + DateUtil.toTimestamp(curFeedFlowDate));

                // status is "2" when PeriodInfoManager reports pregnancy on that day, and "1"
                // otherwise.
                boolean isInPeriod = PeriodInfoManager.getInstance().isInPregnancy(DateUtil.toTimestamp(curFeedFlowDate));
                requestParams.put("status", isInPeriod ? "2" : "1");
                return HttpClient.getInstance(mContext).doGet(ApiUrls.FEED_FLOW, requestParams);
            }

            @Override
            public void onSuccess(String content) {
                reflashViewByData(content);
            }

            @Override
            public boolean onError(int errorCode, String errorMsg) {
                return true;
            }

            // Stops the header or footer indicator that matches the pull that started this load,
            // so the list does not stay in its refreshing state.
            @Override
            public void onFinally() {
                super.onFinally();
                if (isFooterRefresh) {
                    setFooterRefreshComplete();
                } else {
                    setHeadRefreshComplete();
                }
            }
        });
    }

    /**
     * 根据数据重新加载页面
     */
    private void reflashViewByData(String content) {
        // An empty response leaves the current list as it is, whereas a parsed but empty feed
        // clears it below.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        Type type = new TypeToken<BaseFiled<FeedFlowEntity>>() {
        }.getType();
        BaseFiled<FeedFlowEntity> objFiled = JsonUtil.fromJson(content, type);
        FeedFlowEntity.FeedFlow feedflow = null;
        if (objFiled != null && objFiled.data != null) {
            feedflow = objFiled.data.feedflow;
        }

        // A feed with no items in any of the three slots is treated like a missing feed: the list
        // is emptied so an earlier day's items don't stay on screen.
        if (feedflow == null || !(ListUtils.isNotEmpty(feedflow.time_7) || ListUtils.isNotEmpty(feedflow.time_12) || ListUtils.isNotEmpty(feedflow.time_18))) {
            mDataList.clear();
            mAdapter.notifyDataSetChanged();
            return;
        }


        // Slots are appended in the order 18, 12, 7, so the latest slot is at the top of the list.
        mDataList.clear();

        // Slot hours are set on todayDate, not on the shown day; isFeedFlowNeedShow decides from
        // them whether the shown day is in the past.
        if (feedflow.time_18 != null && isFeedFlowNeedShow(DateUtil.atHour(todayDate, 18))) {
            mDataList.addAll(feedflow.time_18);
        }

        if (feedflow.time_12 != null && isFeedFlowNeedShow(DateUtil.atHour(todayDate, 12))) {
            mDataList.addAll(feedflow.time_12);
        }

        if (feedflow.time_7 != null && isFeedFlowNeedShow(DateUtil.atHour(todayDate, 7))) {
            mDataList.addAll(feedflow.time_7);
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Past days show every slot: if curFeedFlowDate is yesterday, numDaysFrom(today at 18:00) is
     * 1, so this returns true. For today the count is 0, so a slot shows only once the clock
     * reaches its hour; at 13:00 the 7 and 12 slots show and the 18 slot does not.
     */
    private boolean isFeedFlowNeedShow(DateTime time) {
        if (curFeedFlowDate.numDaysFrom(time) > 0) {
            return true;
        }

        return DateUtil.now().gteq(time);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRefresh() {
        // If today is shown, a header pull reloads today; otherwise it steps one day forward, so
        // repeated pulls walk back up to today.
        if (curFeedFlowDate.numDaysFrom(todayDate) == 0) {
            curFeedFlowDate = todayDate;
            loadFeedFlowData(false);
        } else {
            curFeedFlowDate = curFeedFlowDate.plusDays(1);
            loadFeedFlowData(false);
        }
    }

    @Override
    public void onMore() {
        // A footer pull steps one day back with no lower limit and marks the load as a footer
        // refresh, so the footer indicator is the one that gets completed.
        curFeedFlowDate = curFeedFlowDate.minusDays(1);
        loadFeedFlowData(true);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        onMore();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        onRefresh();
    }

    private void setFooterRefreshComplete() {
        mPullToRefreshView.onFooterRefreshComplete();
    }

    private void setHeadRefreshComplete() {
        mPullToRefreshView.onHeaderRefreshComplete();
    }
}
