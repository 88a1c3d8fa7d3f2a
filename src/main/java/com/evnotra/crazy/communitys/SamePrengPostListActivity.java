/*
 * Shows a paged list of posts from users who share a due date. The date is a timestamp passed as
 * "extra_data" and can be changed through the title's date picker. The pull-down view calls
 * onRefresh and onMore, which both go to loadData. loadData keeps pageIndex and isAllLoaded in
 * step with pages of 20 and updates the shared listData behind SamePrengPostAdapter. Each
 * resume-to-pause span is also timed and saved as a forum views log entry.
 */
package com.evnotra.crazy.communitys;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.BaseFragmentActivity;
import com.evnotra.crazy.entity.ForumViewsLog;
import com.evnotra.crazy.fragments.dialog.DialogDatePickerFragment;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.DirectionOnScrollListener;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.JsonUtil;
import com.evnotra.crazy.utils.JsonUtils;
import com.evnotra.crazy.utils.LoginUtil;
import com.evnotra.crazy.utils.ScrollUtil;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.views.OvulationPullDownView;
import com.umeng.analytics.MobclickAgent;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SamePrengPostListActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, OvulationPullDownView.OnPullDownListener {

    private static final int PAGE_SIZE = 20;
    private OvulationPullDownView mPullDownView;
    private ArrayList<CommunityThreadListParcelable> listData;
    private SamePrengPostAdapter adapter;
    /**
     * The next page to request, starting at 1. It is reset by a refresh and advanced only after a
     * response containing "list" is parsed.
     */
    private int pageIndex = 1;
    /**
     * The due date as a timestamp, 0 if the intent has no extra. It is sent as duedate and
     * replaced when the user picks a new date.
     */
    private int yuchanqi = 0;
    /**
     * Set once a page returns fewer than PAGE_SIZE items. After that, load-more requests are
     * skipped until the next refresh.
     */
    private boolean isAllLoaded = false;

    private TextView tvTitle;

    private long comeInTimeMillis = 0; //进入的时间戳


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_same_preng_post_list);
        yuchanqi = getIntent().getIntExtra("extra_data",0);
        initUI();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void initUI() {
        setTopBar();

        tvTitle = ViewUtil.findView(this, R.id.tv_title, this);
        DateTime dateTime = DateUtil.toDateTime(yuchanqi);
        // The title shows only the year and month of the due date, for example "2024年5月".
        tvTitle.setText(dateTime.getYear() + "年" + dateTime.getMonth() + "月");
        tvTitle.setPadding(DensityUtil.dip2px(this, 12), 0, 0, 0);
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sl_common_btn_edit, 0);

        View ibSendPost = ViewUtil.findView(this, R.id.community_post, this);

        mPullDownView = ViewUtil.findView(this, R.id.community_list);
        mPullDownView.setOnPullDownListener(this);
        ListView lv_postlist = mPullDownView.getListView();
        listData = new ArrayList<CommunityThreadListParcelable>();
        adapter = new SamePrengPostAdapter(this, listData);
        lv_postlist.setAdapter(adapter);
        lv_postlist.setDivider(new ColorDrawable(getResources().getColor(R.color.lin_dividers_gray)));
        lv_postlist.setDividerHeight(1);
        lv_postlist.setCacheColorHint(Color.TRANSPARENT);
        lv_postlist.setSelector(R.drawable.trans);
        lv_postlist.setOnItemClickListener(this);
        // Scroll direction changes move the send-post button through ScrollUtil.
        lv_postlist.setOnScrollListener(new DirectionOnScrollListener() {
            @Override
            public void onScrollDirectionChange(int scrollState) {
                ScrollUtil.animateByScrollDirection(ibSendPost, scrollState);
            }
        });
        
        mPullDownView.setAutoLoadAtButtom(true);
        mPullDownView.refreshView();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title:
                DialogDatePickerFragment df = new DialogDatePickerFragment("选择预产期");
                df.setOnDateSetListener(new DialogDatePickerFragment.onDateSetListener() {
                    @Override
                    public void onDateSet(DialogFragment dialog, int year, int month, int day) {
                        DateTime selectDate = DateTime.forDateOnly(year, month, day);
                        yuchanqi = DateUtil.toTimestamp(selectDate);
                        tvTitle.setText(selectDate.getYear() + "年" + selectDate.getMonth() + "月");
                        loadData(true);
                    }
                });
                df.show(getSupportFragmentManager(), "DialogDatePickerFragment");
                break;
            case R.id.community_post:
                StatisticsUtil.onEvent("社区V2plus", "其他", "发帖");
                // Visitors are sent to login instead of the post editor.
                if (spfUtil.isVisitor()) {
                    LoginUtil.startLogin(SamePrengPostListActivity.this, true);
                } else {
                    Intent it = new Intent(SamePrengPostListActivity.this, CommunitySendPostNewActivity.class);
                    it.putExtra("extra_boolean", true);
                    startActivity(it);
                }
                break;
		}
		
	}

    @Override
    public void onRefresh() {
        loadData(true);
    }

    @Override
    public void onMore() {
        loadData(false);
    }

    /**
     * A refresh resets paging but keeps the old rows until a response arrives, so a failed refresh
     * leaves the current list in place. For 45 matching posts, pages 1 and 2 return 20 each. Page
     * 3 returns 5, which is under 20, so loading ends and pageIndex reaches 4. With exactly 40
     * posts, an empty fourth page is needed to end loading.
     */
    private void loadData(final boolean isRefresh) {

        if (isRefresh) {
            pageIndex = 1;
            isAllLoaded = false;
            mPullDownView.setEnding(false);
        }

        // When everything is loaded, this only closes the load-more indicator without a request.
        if (isAllLoaded) {
            mPullDownView.notifyDidMore();
        } else {
            RequestTask task = new RequestTask(null);
            task.execute(this, new RequestCallback() {

                @Override
                public String requestHttp() {
                    Map<String, String> params = new ArrayMap<String, String>(3);
                    params.put("duedate", yuchanqi + "");
                    // pageIndex is read here and advanced after each successful page.
                    params.put("page", pageIndex + "");
                    params.put("page_size", PAGE_SIZE + "");
                    return HttpClient.getInstance(getApplicationContext()).doGet(ApiUrls.SAME_DUEDATE_POSTS, params);
                }

                @Override
                public void onSuccess(String resultJson) {
                    // A null or unparseable response, or one without "list", changes nothing, so
                    // pageIndex stays and the same page is asked for again next time.
                    JSONObject jsonObject = JsonUtils.toJsonObject(resultJson);
                    if (jsonObject != null && jsonObject.has("list")) {
                        JSONArray array = jsonObject.optJSONArray("list");

                        ArrayList<CommunityThreadListParcelable> listData_temp = new ArrayList<CommunityThreadListParcelable>();
                        int length = array.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject obj = array.optJSONObject(i);
                            CommunityThreadListParcelable item = JsonUtil.fromJson(obj.toString(), CommunityThreadListParcelable.class);
                            listData_temp.add(item);
                        }

                        if (listData_temp.size() < PAGE_SIZE) {
                            isAllLoaded = true;
                            mPullDownView.setEnding(true);
                        }

                        // The clear happens only after the new page has arrived, so the list is
                        // never shown empty between request and response.
                        if (isRefresh) {
                            listData.clear();
                        }

                        listData.addAll(listData_temp);
                        pageIndex++;
                        adapter.notifyDataSetChanged();

                    }
                }


                @Override
                public void onFinally() {
                    if (isRefresh) {
                        mPullDownView.refreshComplete();
                    } else {
                        mPullDownView.notifyDidMore();
                    }
                }
            });
        }

    }
    

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StatisticsUtil.onEvent("社区", "帖子列表页", "同预产期帖子标题");
        // The item comes from the parent's adapter. Its tid opens the post detail screen.
        CommunityThreadListParcelable item = (CommunityThreadListParcelable) parent.getItemAtPosition(position);
        IntentUtil.openPostDetail(this, item.tid);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Marks the start of the span that saveForumViewsLog measures on the next pause.
        comeInTimeMillis = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        saveForumViewsLog();
    }

    /**
     * 保存浏览日志
     */
    private void saveForumViewsLog() {

        // Elapsed whole seconds since the last onResume, for example a resume at 10000 ms and a
        // pause at 75500 ms gives 65, since integer division drops the fraction. Because this runs
        // on every pause, each visible span is saved as its own entry.
        long readTimeSecond = (System.currentTimeMillis() - comeInTimeMillis) / 1000;
        ForumViewsLog forumViewsLog = new ForumViewsLog(DateUtil.currentTimeSeconds(), 99999, 0, 1, readTimeSecond);
        spfUtil.addGroupStatistic(forumViewsLog.toJsonStr());

    }
}
