/*
 * Shows a paged list of either the accounts a user follows or that user's fans, chosen by the
 * isFollow extra, and lets the viewer follow or unfollow entries. The pull-down view's refresh and
 * load-more callbacks and the sort menu all go through loadFollowData. It requests one page of
 * PAGESIZE rows with the current sort and passes the rows to refreshListView, while pageIndex and
 * hasLoadAllMsg carry the paging state between calls. Follow-button taps from the adapter route by
 * each row's relation code to addFollow or, after a confirmation dialog, cancelFollow; both update
 * the row in place and post a refresh event for the sister page.
 */
package com.evnotra.crazy.communitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.evnotra.bury.BzAgent;
import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.BaseFragmentActivity;
import com.evnotra.crazy.adapter.FolllowListAdapter;
import com.evnotra.crazy.communitys.sister.SisterFragment;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.Follows;
import com.evnotra.crazy.fragments.dialog.CommonDialogFragment;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.JsonUtil;
import com.evnotra.crazy.utils.JsonUtils;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.LoginUtil;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.views.NewMenuDialog;
import com.evnotra.crazy.views.OvulationPullDownView;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FollowListActivity extends BaseFragmentActivity implements FolllowListAdapter.OnFollowButtonClickListener {

    /**
     * Page size sent to the server; a page returning any count other than 20 is taken as the last
     * one.
     */
    private static final int PAGESIZE = 20;

    /**
     * Backing list shared with the adapter; pages are appended to it and it is cleared only when a
     * refresh response arrives.
     */
    private List<Follows.Follow> dataList = new ArrayList<Follows.Follow>();
    private FolllowListAdapter adapter;
    private OvulationPullDownView ovulationPullDownView;//下拉的view
    /**
     * Next page to request on load-more; it is advanced after each received page.
     */
    private int pageIndex = 1;
    /**
     * Set when a page comes back short; load-more then stops requesting until a refresh clears it.
     */
    private boolean hasLoadAllMsg = false;

    private boolean isFollow = false;//true=关注false=粉丝
    /**
     * True when the listed uid equals the signed-in uid; together with isFollow it makes unfollow
     * remove the row instead of changing it.
     */
    private boolean isMySelf = false;
    private int uid;
    private String baseUrl;
    private SPUtil spfUtil;
    private DefineProgressDialog pDialog;
    /**
     * Total from the last response that carried data; kept unchanged when a response has none.
     */
    private int mFollowTotal = 0;

    /**
     * isFollow true lists the accounts uid follows, false lists its fans.
     */
    public static void launch(Context ctx, int uid,boolean isFollow){
        Intent intent = new Intent(ctx, FollowListActivity.class);
        intent.putExtra("isFollow",isFollow);
        intent.putExtra("uid",uid);
        //如果是其它context（getApplicationContext）要加这条属性
        if (!(ctx instanceof Activity)){
            // Android requires this flag when starting an activity from a context that is not an
            // Activity; without it startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.follow_list);
        initData();
        initUI();
    }

    private void initData() {
        isFollow = getIntent().getBooleanExtra("isFollow", false);
        uid = getIntent().getIntExtra("uid", 0);
        //关注列表或粉丝列表的地址
        baseUrl = isFollow?ApiUrls.FOLLOW_URL:ApiUrls.FANS_URL;
        spfUtil = new SPUtil(application);
        isMySelf = uid == spfUtil.getUid();
        adapter = new FolllowListAdapter(this, dataList);
        adapter.setOnFollowButtonClickListener(this);
        // The adapter gets the signed-in uid, not the uid whose list is shown.
        adapter.setUid(spfUtil.getUid());
    }

    @Override
    public void initUI() {
        setTopBar();
        setTopTitle(mFollowTotal);

        Button optionBtn = (Button) ViewUtil.findView(this,R.id.btn_title_right,this);
        optionBtn.setVisibility(View.VISIBLE);
        optionBtn.setText("排序");
        optionBtn.setBackgroundDrawable(null);

        ovulationPullDownView = (OvulationPullDownView) ViewUtil.findView(this, R.id.lv_follow_list);
        ListView listView = ovulationPullDownView.getListView();
        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        listView.setAdapter(adapter);
        ovulationPullDownView.setAutoLoadAtButtom(true);

        // onRefresh starts over from page 1 and onMore continues from pageIndex.
        ovulationPullDownView.setOnPullDownListener(new OvulationPullDownView.OnPullDownListener() {

            @Override
            public void onRefresh() {
                loadFollowData(true);
            }

            @Override
            public void onMore() {
                loadFollowData(false);
            }
        });
    }


    /**
     * Builds titles such as "关注数(12)" or "粉丝数(12)". It is called with 0 before any data arrives
     * and again after each response.
     */
    private void setTopTitle(int num) {
        String prefix = isFollow ? "关注数(" : "粉丝数(";
        String suffix = ")";
        setTopBarTitle(prefix + num + suffix);
    }

    //加载关注列表数据
    private void loadFollowData(final boolean isRefresh) {

        if (TextUtils.isEmpty(baseUrl)) return;

        // A refresh always clears hasLoadAllMsg first, so it sends a request even after the last
        // page was reached. A load-more with everything loaded only closes the load-more indicator
        // and sends nothing.
        if (isRefresh) {
            hasLoadAllMsg = false;
        }
        if (hasLoadAllMsg) {
            ovulationPullDownView.notifyDidMore();
        } else {
            RequestTask requestTask = new RequestTask(null);
            requestTask.execute(this, new RequestCallback() {

                @Override
                public String requestHttp() {
                    HttpClient httpClient = HttpClient.getInstance(getApplicationContext());
                    // Parameters are appended directly to baseUrl with no separator added here. A
                    // refresh asks for page 1; load-more asks for pageIndex as read when the
                    // request runs.
                    String url = baseUrl + "uid=" + uid + "&page=" + (isRefresh ? 1 : pageIndex) + "&page_size="
                            + PAGESIZE+"&sort="+sort;
                    return httpClient.doGet(url, null);
                }

                @Override
                public void onSuccess(String data) {

                    // A response that fails to parse or carries no data yields an empty list,
                    // which still passes through the refresh and paging steps below.
                    BaseFiled<Follows> baseFiled = (BaseFiled<Follows>) JsonUtil.fromJson(data, new TypeToken<BaseFiled<Follows>>() {}.getType());
                    List<Follows.Follow> list;
                    if (baseFiled != null && baseFiled.data != null) {
                        list = baseFiled.data.optList();
                        mFollowTotal = baseFiled.data.total;
                    } else {
                        list = new ArrayList<Follows.Follow>();
                    }

                    setTopTitle(mFollowTotal);

                    // Clearing waits until the new page has arrived, so the old rows stay visible
                    // meanwhile. pageIndex is set to 1 here and then advanced to 2 by
                    // refreshListView.
                    if (isRefresh) {
                        dataList.clear();
                        pageIndex = 1;
                    }

                    refreshListView(list);
                }

                @Override
                public void onFinally() {
                    super.onFinally();
                    //停止刷新、更多
                    if (isRefresh) {
                        ovulationPullDownView.refreshComplete();
                    } else {
                        ovulationPullDownView.notifyDidMore();
                    }
                }
            });
        }
    }


    /**
     * Appends the page, passes the current sort to the adapter and advances pageIndex. Example: a
     * refresh returning 20 rows leaves pageIndex at 2 with loading still open, so onMore asks for
     * page 2. If that page holds 7 rows, pageIndex becomes 3 and hasLoadAllMsg is set, so later
     * onMore calls send nothing.
     */
    private void refreshListView(List<Follows.Follow> list) {
        dataList.addAll(list);
        adapter.setSortBy(sort);
        adapter.notifyDataSetChanged();
        pageIndex++;

        //数据是否全部载完
        if (list.size() != PAGESIZE) {
            hasLoadAllMsg = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // In this class loadFollowData is reached only from the pull-down listener and the sort
        // menu; onCreate starts no request itself.
        ovulationPullDownView.refreshView();
        MobclickAgent.onResume(this);
        BzAgent.onEvent(this, "我的");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    //排序的方式:
    //0:按关注时间 1:按等级 2:按粉丝数 3:按上线时间
    public static final int SORT_BY_FOLLOW_TIME = 0;
    public static final int SORT_BY_LEVEL = 1;
    public static final int SORT_BY_FANS = 2;
    public static final int SORT_BY_ONLINE_TIME = 3;

    /**
     * Current sort code, one of the four constants above. It is sent with every page request and
     * passed to the adapter.
     */
    private int sort = SORT_BY_FOLLOW_TIME;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_title_right:
                // Choosing a sort reloads from page 1. A label matching none of the four keeps the
                // previous sort but still reloads.
                NewMenuDialog.showCorpusSelectionDialog(this, new NewMenuDialog.OnMenuDialogItemClickListening() {
                    @Override
                    public void onMenuItemClick(String item) {

                        //0表示按关注时间，1表示按等级，2表示按粉丝数，3表示按上线时间
                        if("按关注时间".equals(item)){
                            sort = SORT_BY_FOLLOW_TIME;
                        }else if("按等级".equals(item)){
                            sort = SORT_BY_LEVEL;
                        }else if("按粉丝数".equals(item)){
                            sort = SORT_BY_FANS;
                        }else if("按上线时间".equals(item)){
                            sort = SORT_BY_ONLINE_TIME;
                        }
                        loadFollowData(true);

                    }
                },"按关注时间","按等级","按粉丝数","按上线时间");
                break;
        }
    }

    @Override
    public void OnFollowButtonClick(final Follows.Follow follow) {

        // Relation 0 or 1 leads to following, and 2 or 3 to unfollowing after confirmation.
        // Visitors are sent to login instead, and any other value does nothing.
        switch (follow.relation) {
            case 0:
            case 1:
                if (spfUtil.isVisitor()) {
                    LoginUtil.startLogin(FollowListActivity.this, true);
                } else {
                    addFollow(follow);
                }
                break;
            case 2:
            case 3:
                if (spfUtil.isVisitor()) {
                    LoginUtil.startLogin(FollowListActivity.this, true);
                } else {
                    showConfirmDialog(follow);
                }
                break;
        }
    }

    //添加关注
    private void addFollow(final Follows.Follow follow) {

        LogUtil.log("FollowListActivity", "addFollow -----正在添加关注");

        // The row object is captured before the request and updated in onSuccess. A refresh that
        // finishes first leaves it outside the list, so no other row is touched.
        final Follows.Follow target = follow;

        final String url = ApiUrls.FOLLOW_URL;
        pDialog = DialogUtils.showProgressDialog(this, "正在关注... ...");

        final RequestTask dataRequest = new RequestTask(pDialog);
        dataRequest.execute(getContext(), new RequestCallback() {

            @Override
            public String requestHttp() {
                // 请求数据
                HttpClient httpClient = HttpClient.getInstance(getContext());

                ArrayMap<String, String> arrayMap = new ArrayMap<String, String>(1);
                // The target uid goes in the POST body; the unfollow request puts it in the URL
                // and uses DELETE.
                arrayMap.put("uid", String.valueOf(follow.uid));

                String result = httpClient.doPost(url, arrayMap);
                return result;
            }

            @Override
            public void onSuccess(String data) {
                int resultCode = JsonUtils.getErrorCode(data);
                // Only error code 0 changes the row; any other code leaves the list as it is.
                if (resultCode == 0) {
                    LogUtil.log("FollowListActivity", "addFollow onSuccess -----添加关注成功，刷新列表！");
                    Follows.Follow follow = target;
                    //将关注状态改为已关注
                    follow.relation = follow.relation == 0 ? 2 : 3;
                    adapter.notifyDataSetChanged();

                    //发送刷新姐妹页事件
                    EventBus.getDefault().post(new SisterFragment.RefreshEvent());
                }
            }
        });
    }

    //取消关注
    private void cancelFollow(final Follows.Follow follow) {

        LogUtil.log("FollowListActivity", "cancelFollow -----正在取消关注");

        final Follows.Follow target = follow;

        // The uid is appended directly to FOLLOW_URL, the same base the follow request posts to.
        final String url = ApiUrls.FOLLOW_URL + "uid=" + follow.uid;
        pDialog = DialogUtils.showProgressDialog(this, "正在取消关注... ...");
        RequestTask dateRequest = new RequestTask(pDialog);
        dateRequest.execute(getContext(), new RequestCallback() {

            @Override
            public String requestHttp() {
                HttpClient httpClient = HttpClient.getInstance(getContext());
                String result = httpClient.doDelete(url, null);
                return result;
            }

            @Override
            public void onSuccess(String data) {
                int resultCode = JsonUtils.getErrorCode(data);
                if (resultCode == 0) {
                    LogUtil.log("FollowListActivity", "cancelFollow onSuccess -----取消关注成功，刷新列表！");
                    Follows.Follow follow = target;
                    //当自己看自己的列表时，应该删除取消关注的项
                    if (isMySelf && isFollow) {
                        dataList.remove(follow);
                    } else {
                        follow.relation = follow.relation == 2 ? 0 : 1;
                    }
                    adapter.notifyDataSetChanged();
                    //发送刷新姐妹页事件
                    EventBus.getDefault().post(new SisterFragment.RefreshEvent());
                }
            }
        });
    }

    private void showConfirmDialog(final Follows.Follow follow) {
        CommonDialogFragment commonFragment = new CommonDialogFragment();
        commonFragment.setTitle("取消关注");
        commonFragment.setMessage("是否取消关注!");
        commonFragment.setOnDialogButtonClickListener(new CommonDialogFragment.onDialogButtonClickListener() {

            @Override
            public void onButtonClick(CommonDialogFragment dialog, boolean isCancel) {
                // Only the confirm button leads to cancelFollow; cancelling the dialog leaves the
                // relation unchanged.
                if (!isCancel) {
                    cancelFollow(follow);
                }
            }
        });
        commonFragment.show(getSupportFragmentManager(), "confirmDialog");
    }
}
