/*
 * Searches users by keyword, lists them page by page, and lets the user follow or unfollow each
 * result. A search starts from the launch keyword, the top bar's search button or the list's
 * load-more trigger, and all three go through doSearch, which shares the page counter with its
 * result handler. Follow changes adjust the clicked item's relation code in place and redraw that
 * row, so SearchUserAdapter shows the new button image without a new search.
 */
package com.evnotra.babytracker.ui.post.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.DialogRequest;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.entity.SearchUser;
import com.evnotra.babytracker.entity.SearchUserResult;
import com.evnotra.babytracker.ui.dialog.CommonDialogFragment;
import com.evnotra.babytracker.ui.main.view.MineSpaceFragment;
import com.evnotra.babytracker.views.LoadMoreView;
import com.evnotra.babytracker.views.TopBarSearchWidget;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.google.gson.JsonElement;

import java.util.ArrayList;

public class UserSearchActivity extends BaseActivity {

    @BindView(R.id.tsw_top)
    TopBarSearchWidget tswTop;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    /**
     * Intent extra holding the optional starting keyword.
     */
    private static final String KEY_KEYWORD = "keyword";

    private SearchUserAdapter adapter;
    /**
     * Next page to request; reset to 1 on a fresh search and advanced after each successful
     * response.
     */
    private int page = 1;

    public static void launch(Context context, @Nullable String keyword) {
        Intent intent = new Intent(context, UserSearchActivity.class);
        intent.putExtra(KEY_KEYWORD, keyword);
        // Starting an activity from a non-Activity context needs the new-task flag, otherwise
        // Android rejects the start.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        String keyword = getIntent().getStringExtra(KEY_KEYWORD);
        // Without a keyword the screen opens empty and waits for the user to search.
        if (!TextUtils.isEmpty(keyword)) {
            tswTop.setSearchWord(keyword);
            // The search is posted to the list's queue, so it runs after onCreate returns and the
            // views are set up.
            rvList.post(() -> {
                doSearch(true);
            });
        }
    }

    private void initUI() {
        // 1: back, 3: search
        tswTop.setOnButtonClickListener(button -> {
            if (button == 1) finish();
            else if (button == 3) doSearch(true);
        });

        adapter = new SearchUserAdapter(new ArrayList<>());
        // Tapping an item opens that user's space; a null item is ignored.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            SearchUser user = (SearchUser) adapter.getItem(position);
            if (user != null)
                MineSpaceFragment.launch(getBaseContext(), (int) user.uid);
        });
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            SearchUser item = (SearchUser) adapter.getItem(position);
            if (item == null) return;
            // Codes 0 and 1 send a follow request at once, 2 and 3 ask for confirmation before
            // unfollowing, and any other code does nothing.
            if (item.relation == 0 || item.relation == 1) {
                addFollow(item, position);
            } else if (item.relation == 2 || item.relation == 3) {
                showCancelConfirmDialog(item, position);
            }
        });
        adapter.setLoadMoreView(new LoadMoreView());
        adapter.setEnableLoadMore(true);
        // Scrolling to the end calls doSearch(false), which requests the current page and appends
        // it.
        adapter.setOnLoadMoreListener(() -> doSearch(false), rvList);

        rvList.setAdapter(adapter);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    private void doSearch(boolean doRefresh) {
        if (doRefresh) page = 1;

        // A blank or whitespace-only keyword sends no request, though a refresh has already reset
        // the page to 1.
        String kw = tswTop.getSearchWord().trim();
        if (!TextUtils.isEmpty(kw)) {
            ApiFactory.searchUsers(this, kw, page)
                    .compose(new DialogRequest(this))
                    .subscribe(new ToastErrorListener() {
                        @Override
                        public void onNext(Object o) {
                            handleResult((SearchUserResult) o);
                        }

                        public void handleResult(SearchUserResult result) {
                            // Incremented before the data check, so a response with null data
                            // still moves on to the next page.
                            page++;
                            if (result.data != null) {
                                // A refresh replaces the list, and a load-more appends to it.
                                if (doRefresh) {
                                    adapter.setNewData(result.data);
                                } else {
                                    adapter.addData(result.data);
                                }
                                adapter.loadMoreComplete();
                                // An empty page marks loading as finished, so no further pages are
                                // requested.
                                if (result.data.isEmpty()) adapter.loadMoreEnd();
                            }
                        }

                        @Override
                        public void onError(int code, String msg) {
                            super.onError(code, msg);
                            // Marks the load-more footer as failed after the base listener reports
                            // the error.
                            adapter.loadMoreFail();
                        }
                    });
        }
    }

    private void addFollow(SearchUser item, int pos) {
        ApiFactory.getTopicList(this, String.valueOf(item.uid))
                .compose(new DialogRequest(this))
                .subscribe(new ToastErrorListener() {
                    @Override
                    public void onNext(Object o) {
                        handleFollow((JsonElement) o);
                    }

                    public void handleFollow(JsonElement result) {
                        // Adds 2 to the relation: 0 becomes 2 and 1 becomes 3, which switches the
                        // button image and routes the next tap to unfollow.
                        item.relation += 2;
                        adapter.notifyItemChanged(pos);
                        ToastUtils.showToast("关注成功");
                    }
                });
    }

    private void cancelFollow(SearchUser item, int pos) {
        ApiFactory.removeFavoriteItem(this, String.valueOf(item.uid))
                .compose(new DialogRequest(this))
                .subscribe(new ToastErrorListener() {
                    @Override
                    public void onNext(Object o) {
                        handleFollow((JsonElement) o);
                    }

                    public void handleFollow(JsonElement result) {
                        // Reverses addFollow: 2 becomes 0 and 3 becomes 1.
                        item.relation -= 2;
                        adapter.notifyItemChanged(pos);
                        ToastUtils.showToast("取消关注成功");
                    }
                });
    }

    private void showCancelConfirmDialog(SearchUser item, int pos) {
        CommonDialogFragment confirmDialogFragment = new CommonDialogFragment();
        confirmDialogFragment.setTitle("取消关注");
        confirmDialogFragment.setMsg("是否取消关注!");
        confirmDialogFragment.setOnButtonClicked((dialogFragment, isCancel) -> {
            // When isCancel is false the unfollow request is sent; otherwise the dialog closes
            // with no change.
            if (!isCancel)
                cancelFollow(item, pos);
        });
        confirmDialogFragment.show(getSupportFragmentManager(), "confirmDialog");
    }

    @Override
    protected int getLayoutResouce() {
        // Layout the base activity inflates; it must contain tsw_top and rv_list for the bindings.
        return R.layout.a_user_search;
    }
}
