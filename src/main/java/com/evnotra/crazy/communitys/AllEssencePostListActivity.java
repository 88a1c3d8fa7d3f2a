/*
 * Lists the essence posts of one board, whose id arrives in the Intent, a page at a time in a
 * pull-down list that loads more at the bottom. Refresh and the sort popup both restart from page
 * 1 and replace the list. Load-more advances currentPage and appends. loadEssencePostData serves
 * all three: it sends fid, order and page, then ends the pull view's refresh or load-more state in
 * onFinally. currentPage, order, allPosts and count are shared between these paths and the request
 * callback.
 */
package com.evnotra.crazy.communitys;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.BaseFragmentActivity;
import com.evnotra.crazy.adapter.EssencePostListAdapter;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.EssencePost;
import com.evnotra.crazy.entity.PagerAble;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.JsonUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.views.OvulationPullDownView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 某个版面的全部精华帖
 */
public class AllEssencePostListActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, OvulationPullDownView.OnPullDownListener {

    /**
     * These values are sent as the order parameter as they are, and each one maps to one radio
     * button in the sort popup.
     */
    public static final int SORT_NEWREPLY       = 1;// 最新回复
    public static final int SORT_MOST_VIEW      = 2;// 最多阅读
    public static final int SORT_MOST_REPLY     = 3;// 最多回复
    public static final int SORT_NEWPOST        = 4;// 最新发表
    private OvulationPullDownView opdvPostList;
    /**
     * Shared with the adapter, so changes show after notifyDataSetChanged. A refresh swaps in a
     * new adapter over this same list.
     */
    private ArrayList<EssencePost> allPosts = new ArrayList<>();
    private EssencePostListAdapter adapter;
    private int currentPage = 1;
    private int order = SORT_NEWREPLY; // 排序 1：按最后回复排序 2：按浏览数排序 3：按回复数排序 4：按发表时间排序。 默认为1
    /**
     * Board id from the extra_data Intent value, 0 when absent; it is sent with every request.
     */
    private int fid = 0;
    /**
     * Total post count reported by the server, compared with allPosts.size() to decide when paging
     * stops.
     */
    private int count = 0;
    private Button rightButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_allessencepostlist);
        fid = getIntent().getIntExtra("extra_data", 0);
        initUI();
        // Runs after initUI because the pull view and its listener must exist before the first
        // load is triggered.
        opdvPostList.refreshView();
    }

    @Override
    public void initUI() {
        setTopBar();
        setTopBarTitle("精华");
        rightButton = (Button) findViewById(R.id.btn_title_right);
        rightButton.setText("排序");
        rightButton.setOnClickListener(this);
        rightButton.setBackgroundDrawable(null);
        rightButton.setTextSize(16);
        rightButton.setVisibility(View.VISIBLE);
        ViewUtil.findView(this, R.id.btn_sendpost, this);


        opdvPostList = (OvulationPullDownView) findViewById(R.id.community_list);
        opdvPostList.setOnPullDownListener(this);
        ListView lvPostList = opdvPostList.getListView();
        lvPostList.setDivider(new ColorDrawable(Color.parseColor("#DCDCDC")));
        lvPostList.setDividerHeight(1);
        lvPostList.setCacheColorHint(Color.TRANSPARENT);
        adapter = new EssencePostListAdapter(this, allPosts);
        lvPostList.setAdapter(adapter);
        lvPostList.setOnItemClickListener(this);
        initPullReflashListView();
    }

    /**
     * Re-arms load-more: auto-load at the bottom, footer shown and ending cleared. It is called
     * again after each refresh.
     */
    private void initPullReflashListView() {
        opdvPostList.setAutoLoadAtButtom(true);
        opdvPostList.setShowFooter();
        opdvPostList.setEnding(false);
        opdvPostList.setFooterTextView();
    }

    private void loadEssencePostData(final boolean isRefresh) {
        new RequestTask(null).execute(this, new RequestCallback() {
            // Per-request flag, true only once a response has parsed, so onFinally can tell a
            // failed or unparsable load-more from a good one.
            private boolean loaded;

            @Override
            public String requestHttp() {
                ArrayMap<String, String> params = new ArrayMap<>(3);
                params.put("fid", "" + fid);
                params.put("order", "" + order);
                params.put("page", "" + currentPage);
                return HttpClient.getInstance(getContext()).doGet(ApiUrls.ESSENCE_LIST, params);
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                BaseFiled<PagerAble<EssencePost>> result =
                        JsonUtil.fromJson(content, new TypeToken<BaseFiled<PagerAble<EssencePost>>>() {}.getType());
                // A null parse leaves the list and count untouched, and loaded stays false.
                if(result == null)return;
                loaded = true;

                count = result.data.count;
                // Each page is appended; a refresh replaces the list with the first page.
                if (isRefresh) {
                    allPosts.clear();
                }
                allPosts.addAll(result.data.list);
                adapter.notifyDataSetChanged();

                // Paging ends only when the total equals the loaded size exactly; if the lists
                // drift apart, it never ends.
                if (count == allPosts.size()) {
                    opdvPostList.setEnding(true);
                }

                // This runs after the ending check, and initPullReflashListView clears the ending
                // flag. So after a refresh the footer is back in load-more state whatever count
                // says.
                if(isRefresh){
                    adapter = new EssencePostListAdapter(getContext(), allPosts);
                    opdvPostList.getListView().setAdapter(adapter);
                    initPullReflashListView();
                }
            }

            @Override
            public void onFinally() {
                super.onFinally();
                // Example: onMore moves page 2 to 3. If that request fails, loaded is false and
                // the page returns to 2, so the next onMore asks for page 3 again.
                if (!isRefresh) {
                    if (!loaded) {
                        currentPage--;
                    }
                    opdvPostList.notifyDidMore();
                } else {
                    opdvPostList.refreshComplete();
                }
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sendpost:
                // Builds a theme from this board's fid and an empty string to hand to the posting
                // screen.
                CommunityPoTheme topic = new CommunityPoTheme(fid, "");
                IntentUtil.openCommunityPost(this, topic, "", false);
                break;
            case R.id.btn_title_right:
                showOrderSelectionDialog();
                break;
        }
    }

    private void showOrderSelectionDialog() {
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.d_essencepost_orderselect, null);
        final PopupWindow dialog = new PopupWindow(dialogView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        RadioGroup rg = (RadioGroup) dialogView.findViewById(R.id.rg_dialog_sort);
        // Pre-checks the radio button of the current order so the popup shows the active sort.
        // This happens before the listener is attached, so it does not trigger a reload.
        switch (order) {
            case SORT_NEWREPLY:
                rg.check(R.id.rb_new_reply);
                break;
            case SORT_MOST_VIEW:
                rg.check(R.id.rb_most_view);
                break;
            case SORT_MOST_REPLY:
                rg.check(R.id.rb_most_reply);
                break;
            case SORT_NEWPOST:
                rg.check(R.id.rb_new_post);
                break;
        }

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_new_reply:
                    // Unknown ids fall back to newest-reply order.
                    default:
                        order = SORT_NEWREPLY;
                        break;
                    case R.id.rb_most_view:
                        order = SORT_MOST_VIEW;
                        break;
                    case R.id.rb_most_reply:
                        order = SORT_MOST_REPLY;
                        break;
                    case R.id.rb_new_post:
                        order = SORT_NEWPOST;
                        break;
                }
                dialog.dismiss();
                // Each new pick dismisses the popup and restarts from page 1 with isRefresh true,
                // so the response replaces the list.
                currentPage = 1;
                allPosts.clear();
                loadEssencePostData(true);
            }
        });

        // A background drawable together with outside-touchable and focusable lets a touch outside
        // the popup, or the back key, close it.
        dialog.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        dialog.setOutsideTouchable(true);
        dialog.setFocusable(true);
        // Offsets from the top-right corner: x is the dip2px result for 4, and y adds the status
        // bar height to it. With x at 8 and a status bar of 50, the popup sits 58 pixels down.
        int x = DensityUtil.dip2px(this, 4);
        int y = DensityUtil.getStatusBarHeight() + x;
        dialog.showAtLocation(opdvPostList, Gravity.TOP | Gravity.RIGHT, x, y);
    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        loadEssencePostData(true);
    }

    @Override
    public void onMore() {
        // The page is advanced before the request; a failed load rolls it back.
        currentPage++;
        loadEssencePostData(false);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Reads the item through the list view, so the position is resolved by its own adapter;
        // rows without an item are ignored.
        EssencePost item = (EssencePost) adapterView.getItemAtPosition(position);
        if (item == null) return;
        IntentUtil.openPostDetail(getContext(), item.tid);
    }
}
