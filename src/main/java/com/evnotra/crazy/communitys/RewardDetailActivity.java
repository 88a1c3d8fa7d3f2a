/*
 * Shows a thread author's avatar and name above a grid of the users who rewarded that thread, and
 * opens a profile when the avatar or a grid cell is tapped. Rewards load page by page. The page
 * size is derived from the screen width, and each scroll to the bottom requests the next page. The
 * page, isLoading and isAllLoaded fields together keep one request in flight at a time, roll the
 * page back on failure, and stop at the total count. Because the grid sits in a scroll view, its
 * height is set by hand after each page.
 */
package com.evnotra.crazy.communitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.BaseFragmentActivity;
import com.evnotra.crazy.activity.UserInfoActivity;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.RewardThreadEntity;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.ImageLoader;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.AvatarUtil;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.JsonUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.views.BottomScrollView;
import com.evnotra.crazy.views.HtmlTextView;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RewardDetailActivity extends BaseFragmentActivity implements
        AdapterView.OnItemClickListener{

    /**
     * Also multiplies into pageSize, so every full page fills whole rows.
     */
    private static final int GRIDVIEW_COLS = 6;
    /**
     * Only a default; getValues replaces it before the first request.
     */
    private int pageSize = 100;//默认一页100个
    private String postTitle;
    private String userName;
    private int uid;
    private int tid=0;
    private HtmlTextView tvRewardNum;
    private GridView gvRewardUser;
    private UserRewardAdapter adapter;
    private ArrayList<RewardThreadEntity.RewardItem> userList;
    private DefineProgressDialog pdialog;
    /**
     * One-based page. It is raised before each request for more and lowered again if that request
     * fails.
     */
    private int page = 1;
    private boolean isAllLoaded = false;
    private boolean isLoading = false;

    /**
     * The extra keys must match the ones read in getValues. A non-Activity context needs
     * FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public static void launch(Context context, int tid, int uid, String userName, String postTitle) {
        Intent intent = new Intent(context, RewardDetailActivity.class);
        intent.putExtra("postTitle",postTitle);
        intent.putExtra("userName",userName);
        intent.putExtra("uid",uid);
        intent.putExtra("tid",tid);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_reward_detail);
        getValues();
        initUI();
        loadData();
    }

    private void getValues() {
        postTitle = getIntent().getStringExtra("postTitle");
        userName = getIntent().getStringExtra("userName");
        uid = getIntent().getIntExtra("uid",0);
        tid = getIntent().getIntExtra("tid",0);

        // Counts the 48dp cells that fit across the screen and multiplies by the column count. For
        // example, at 1080px wide and 3x density, 48dp is 144px, integer division gives 7, and the
        // page size is 42.
        pageSize = (DensityUtil.getScreenWidth(this)/ DensityUtil.dip2px(this,48))*GRIDVIEW_COLS;
        Log.d("test","pageSize:"+pageSize);
    }

    @Override
    public void initUI() {
        setTopBar();
        setTopBarTitle(postTitle);

        ImageView ivHead = (ImageView) ViewUtil.findView(this, R.id.iv_head, this);
        String url = AvatarUtil.getAvatarUrl(uid);
        ImageLoader.getInstance().load(url)
                .placeholder(R.drawable.post_item_head)
                .error(R.drawable.post_item_head)
                .fallback(R.drawable.post_item_head)
                .into(ivHead);

        // One dialog is reused by every page request.
        pdialog = DialogUtils.createProgressDialog(this, null);

        ((TextView) ViewUtil.findView(this, R.id.tv_username)).setText(userName);
        tvRewardNum = ((HtmlTextView) ViewUtil.findView(this, R.id.tv_reward_num));
        gvRewardUser = ((GridView) ViewUtil.findView(this, R.id.gv_reward_user));
        gvRewardUser.setNumColumns(GRIDVIEW_COLS);
        userList = new ArrayList<>();
        adapter = new UserRewardAdapter(this, userList);
        gvRewardUser.setAdapter(adapter);
        gvRewardUser.setOnItemClickListener(this);

        BottomScrollView bsv = (BottomScrollView) ViewUtil.findView(this, R.id.sv_content);
        bsv.setOnScrollToBottomLintener(new BottomScrollView.OnScrollToBottomListener() {
            @Override
            public void onScrollBottomListener(boolean isBottom) {
                if (isBottom) {
                    loadMore();
                }
            }
        });
    }

    /**
     * Each bottom scroll moves to the next page unless the total count has already been reached
     * or a page is still loading.
     */
    private void loadMore() {
        if (!isAllLoaded && !isLoading){
            page ++;
            loadData();
        }
    }

    private void loadData(){
        isLoading = true;
        // Sends type 1, the thread id, the current page and the page size as query parameters.
        new RequestTask(pdialog).execute(this, new RequestCallback() {
            @Override
            public String requestHttp() {

                Map<String, String> params = new HashMap<>();
                params.put("type","1");
                params.put("tid",""+tid);
                params.put("page",""+page);
                params.put("limit",""+pageSize);
                return HttpClient.getInstance(getApplicationContext()).doGet(ApiUrls.REWARD_LIST_URL, params);
            }

            @Override
            public void onSuccess(String in) {
                BaseFiled<RewardThreadEntity> result = JsonUtil.fromJson(in, new TypeToken<BaseFiled<RewardThreadEntity>>() {
                }.getType());
                // A null result still leaves page advanced and isAllLoaded unchanged, so the next
                // bottom scroll asks for the following page.
                if (result != null && result.data != null) {
                    handlerResult(result.data);
                }
                super.onSuccess(in);
            }

            @Override
            public boolean onError(int errorCode, String errorMsg) {
                // The failed page is asked for again at the next bottom scroll.
                page--;
                return super.onError(errorCode, errorMsg);
            }

            @Override
            public void onFinally() {
                // Clearing the flag lets the next bottom scroll start another request.
                isLoading = false;
            }
        });
    }

    private void handlerResult(RewardThreadEntity entity) {

        // count is the total across all pages, not this page's size.
        tvRewardNum.setHtmlText(getString(R.string.reward_user_num,
                String.valueOf(entity.count)));
        userList.addAll(entity.list);
        // With count 50 and page size 42, the first page gives 42 entries and stays false. The
        // second adds 8, reaching 50, which is at least 50, so it becomes true.
        isAllLoaded = userList.size() >= entity.count;
        adapter.notifyDataSetChanged();
        setGridViewHeight();
    }

    private void setGridViewHeight() {
        gvRewardUser.post(new Runnable() {
            @Override
            public void run() {
                // Rows are the item count divided by 6, rounded up. For example, 13 items give 3
                // rows and 3 × 48dp. Posting runs this after the adapter change is queued on the
                // view.
                int rowNum = (int) (Math.ceil(adapter.getCount() / (double) GRIDVIEW_COLS));
                int height = rowNum * DensityUtil.dip2px(getContext(), 48);
                ViewGroup.LayoutParams layoutParams = gvRewardUser.getLayoutParams();
                layoutParams.height = height;
                gvRewardUser.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_head:
                onHeadClick(uid);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the profile page for the given user id.
     */
    private void onHeadClick(int uid) {
        UserInfoActivity.lanuch(this,uid);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Grid items come from userList, so they are RewardItem entries carrying the rewarding
        // user's id.
        RewardThreadEntity.RewardItem item = (RewardThreadEntity.RewardItem) parent.getItemAtPosition(position);
        if (item != null){
            onHeadClick(item.uid);
        }
    }
}
