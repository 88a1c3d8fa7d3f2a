/*
 * Shows a paged feed of posts for one forum tab, whose config bean arrives as a serializable
 * fragment argument. initView builds the list adapter and, when the tab has sub-tabs, a header of
 * chip buttons, then starts the first load. loadData records the chosen url and params, appendUrl
 * turns them into a query string with the page number and the user's pregnancy or baby dates, and
 * the observer either replaces or appends the returned posts. The page counter is shared state:
 * refresh and sub-tab clicks reset it to 1, and each successful response advances it, so page 1
 * always means "replace the list". While a sub-tab reload is running, isCanScroll makes the touch
 * listener swallow touches, and onComplete clears it.
 */
package com.evnotra.babytracker.ui.main.view;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BaseFragment;
import com.evnotra.babytracker.db.Period;
import com.evnotra.babytracker.db.babyinfo.BabyInfoStore;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.entity.ConfigEntity;
import com.evnotra.babytracker.entity.DynamicPosts;
import com.evnotra.babytracker.ui.weeklychange.adapter.SubTabAdapter;
import com.evnotra.babytracker.ui.weeklychange.adapter.WeeklyChangeAdpter;
import com.evnotra.babytracker.utils.LoginHelper;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.bury.BzAgent;
import com.evnotra.lib.utilandview.helper.DisplayUtils;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.github.jdsjlzx.recyclerview.LuRecyclerView;
import com.github.jdsjlzx.recyclerview.LuRecyclerViewAdapter;

import java.util.List;

public class DynamicPostListFragment extends BaseFragment {

    @BindView(R.id.lrv_1)
    LuRecyclerView rv;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;

    private WeeklyChangeAdpter mAdapter;

    private ConfigEntity.BbsIndexTabBean bean;

    /**
     * Argument key for the tab bean; EasyDeliveryFragment uses the same string.
     */
    private static String KEY_BEAN = "BbsIndexTabBean";

    /**
     * Next page to request. 1 makes handleResult replace the adapter's data instead of appending.
     */
    private int page = 1;

    /**
     * True from a sub-tab click until that load completes. The touch listener returns this value,
     * so while it is true every touch is consumed and the list cannot be scrolled.
     */
    private boolean isCanScroll;

    /**
     * Wraps mAdapter so the sub-tab header can be attached with addHeaderView; this wrapper, not
     * mAdapter, is what the list is given and what onComplete refreshes.
     */
    private LuRecyclerViewAdapter wrapAdapter;

    /**
     * Puts the bean in the arguments Bundle rather than a field, so the framework restores it if
     * the fragment is recreated.
     */
    public static DynamicPostListFragment newInstance(
            ConfigEntity.BbsIndexTabBean bean) {
        DynamicPostListFragment em = new DynamicPostListFragment();
        Bundle b = new Bundle();
        b.putSerializable(KEY_BEAN, bean);
        em.setArguments(b);
        return em;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.l_dynamic_post_list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page entry under "Tab" plus the column name, the same name handed to the
        // adapter in initView.
        BzAgent.enterPage(context, "Tab" + bean.getColumn_name());
    }

    @Override
    protected void initView(LayoutInflater inflater,
                            ViewGroup container,
                            Bundle savedInstanceState) {
        bean = (ConfigEntity.BbsIndexTabBean) getArguments().getSerializable(
                KEY_BEAN);
        // With no bean nothing is set up: no adapter, no listeners and no request.
        if (bean == null) {
            return;
        }
        mAdapter = new WeeklyChangeAdpter(getContext(), null);
        mAdapter.setIsFromCommunity(true);
        mAdapter.setColumnName("Tab" + bean.getColumn_name());
        // Shows the collection hint only on the first add-to-favourites ever; the flag lives in
        // PreferenceStore, so it persists across fragments.
        mAdapter.setOnAddFavCallback(() -> {
            if (!PreferenceStore.isFavAnimationShown()) {
                PreferenceStore.markFavAnimationShown();
                LoginHelper.showCollectionHint(getActivity());
            }
        });

        wrapAdapter = new LuRecyclerViewAdapter(mAdapter);
        List<ConfigEntity.SubTab> subTabs = bean.getSub_tab();
        // With sub-tabs, the feed starts with the first sub-tab's url and params; without them it
        // uses the tab's own url and params.
        if (subTabs != null && !subTabs.isEmpty()) {
            View header = View.inflate(context, R.layout.header_sub_tab, null);
            header.setVisibility(View.VISIBLE);
            rvHeader = header.findViewById(R.id.rv_header);
            subTabAdapter = new SubTabAdapter(context, subTabs);
            // A chip click starts again at page 1 and blocks touches until the response completes,
            // so the list is not scrolled while its contents are swapped.
            subTabAdapter.setOnItemClickListener(subTab -> {
                page = 1;
                isCanScroll = true;
                loadData(subTab.getUrl(), subTab.getParam());
            });
            ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(
                    context).build();
            chipsLayoutManager.setMaxViewsInRow(4);
            rvHeader.setAdapter(subTabAdapter);
            rvHeader.setLayoutManager(chipsLayoutManager);

            // The header is added before the wrapper is set on the list below, so it is present
            // from the first layout.
            wrapAdapter.addHeaderView(header);

            ConfigEntity.SubTab first = subTabs.get(0);
            loadData(first.getUrl(), first.getParam());
        } else {
            loadData(bean.getUrl(), bean.getParam());
        }

        rv.setAdapter(wrapAdapter);
        rv.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL,
                false) {
            // Any exception raised while collecting prefetch positions is caught and printed
            // instead of reaching the layout pass.
            @Override
            public void collectAdjacentPrefetchPositions(int dx,
                                                         int dy,
                                                         RecyclerView.State state,
                                                         LayoutPrefetchRegistry layoutPrefetchRegistry) {
                try {
                    super.collectAdjacentPrefetchPositions(dx, dy, state,
                            layoutPrefetchRegistry);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Pull-to-refresh reloads page 1 of whichever source was loaded last, the current sub-tab
        // or the tab itself.
        refresh.setOnRefreshListener(() -> {
            page = 1;
            loadData(currentUrl, currentParams);
        });
        // Load-more requests the current value of page, which handleResult already advanced after
        // the previous response.
        rv.setOnLoadMoreListener(() -> loadData(currentUrl, currentParams));
        // Only a listener set through setOnScrollListener before initView runs is attached; one
        // set later never reaches this list.
        if (onScrollListener != null) {
            rv.addOnScrollListener(onScrollListener);
        }

        // 固定 recyclerView 不能滚动
        rv.setOnTouchListener((v, event) -> isCanScroll);
    }

    private RecyclerView.OnScrollListener onScrollListener;

    private String currentUrl;
    private List<ConfigEntity.Param> currentParams;

    /**
     * Builds "url?name=value&...&page=N&user_status=S&" followed by either birthday or duedate.
     * params must not be null. For example, url "u", params [a=1], page 2, no birth time and
     * pregnancy_birth 0 give "u?a=1&page=2&user_status=1&duedate=" followed by the pregnancy start
     * plus 24105600.
     */
    private String appendUrl(String url, List<ConfigEntity.Param> params) {
        StringBuilder sb = new StringBuilder(url);
        sb.append("?");
        for (ConfigEntity.Param param : params) {
            sb.append(param.getName());
            sb.append("=");
            sb.append(param.getValue());
            sb.append("&");
        }
        sb.append("page");
        sb.append("=");
        sb.append(page);
        sb.append("&");
        Period period = RecordRepository.getLatestPeriod();
        sb.append("user_status");
        sb.append("=");
        // user_status is 2 when the latest period's pregnancy_birth is positive, otherwise 1.
        sb.append(period.getPregnancy_birth() > 0 ? 2 : 1);
        sb.append("&");

        // A recorded baby birth time takes precedence: it is sent as birthday and the due date is
        // left out.
        int birthTime = (int) BabyInfoStore.getBabyBirthTime();
        // 分娩
        if (birthTime > 0) {
            sb.append("birthday");
            sb.append("=");
            sb.append(birthTime);
        } else {
            // Due date is the pregnancy start plus 279 days of 86400 each, i.e. 24,105,600 added
            // to getPregStartDate.
            long preBirthTime = period.getPregStartDate() + 279 * 86400L;
            sb.append("duedate");
            sb.append("=");
            sb.append(preBirthTime);
        }
        return sb.toString();
    }

    /**
     * Saves url and params before requesting so refresh and load-more repeat the same source; page
     * is not touched here, so callers must set it first.
     */
    private void loadData(String url, List<ConfigEntity.Param> params) {
        this.currentUrl = url;
        this.currentParams = params;
        url = appendUrl(currentUrl, currentParams);
        ApiFactory.getDynamicPostsByName(context, url)
                .subscribe(getDynamicPostsObserver());
    }

    private ToastErrorListener<DynamicPosts> getDynamicPostsObserver() {
        return new ToastErrorListener<DynamicPosts>() {

            @Override
            public void onNext(DynamicPosts dynamicPosts) {
                handleResult(dynamicPosts);
            }

            public void handleResult(DynamicPosts dynamicPosts) {
                super.onNext(dynamicPosts);
                // rv is nulled by the view binding's unbind, so a response that arrives after the
                // view is gone is dropped.
                if (rv == null) {
                    return;
                }
                if (page == 1) {
                    mAdapter.replaceAll(dynamicPosts.getList());
                } else {
                    mAdapter.addAll(dynamicPosts.getList());
                }
                // An empty page still advances page, so after an empty page 3 the next load-more
                // asks for page 4.
                if (dynamicPosts.getList().size() == 0) {
                    ToastUtils.showToast("没有更多了...");
                } else {
                    if (page != 1) {
                        // After an appended page, scrolls 40dp so the newly loaded rows start to
                        // show.
                        rv.smoothScrollBy(0, DisplayUtils.dpToPx(40.0F));
                    }
                }
                page++;
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // A null refresh means the views were unbound before the request finished; nothing
                // is left to update.
                if (refresh == null) {
                    return;
                }
                refresh.setRefreshing(false);
                rv.refreshComplete(20);

                // Ends a sub-tab reload: touches are accepted again and the whole wrapper, header
                // included, is redrawn.
                if (isCanScroll) {
                    isCanScroll = false;
                    wrapAdapter.notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * Must be called before initView runs, since initView is the only place the listener is
     * attached.
     */
    public void setOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    private RecyclerView rvHeader;

    private SubTabAdapter subTabAdapter;

    /**
     * Selects a sub-tab by column id by clicking its chip, which runs the chip click path (page 1
     * reload). Does nothing when there is no sub-tab header, and relies on the i-th child of
     * rvHeader being the chip for the i-th sub-tab.
     */
    public void setForumTabId(int forumTabId) {
        if (subTabAdapter == null || rvHeader == null) {
            return;
        }
        List<ConfigEntity.SubTab> data = subTabAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getColumn_id() == forumTabId) {
                rvHeader.getChildAt(i).performClick();
                break;
            }
        }
    }
}
