/*
 * Shows a paged feed with pull-to-refresh, loaded from SISTER_FEED_LIST, under a header with the
 * user's follow count and up to five recommended-user cards in a horizontal scroller. The base
 * class drives loading through getUrl, getParam and processData. processData parses each response
 * and, on page 1, rebuilds the header from it. Pulling the horizontal scroller fetches a new set
 * of cards through changeFollow. A follow tap posts FOLLOW_USER and bumps the header count. A
 * RefreshEvent, or a change of username, makes the next onResume reload the list.
 */
package com.evnotra.crazy.communitys.sister;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.BaseFragmentActivity;
import com.evnotra.crazy.activity.UserInfoActivity;
import com.evnotra.crazy.adapter.base.SimpleBaseAdapter;
import com.evnotra.crazy.communitys.FollowListActivity;
import com.evnotra.crazy.entity.FollowList;
import com.evnotra.crazy.entity.Sister;
import com.evnotra.crazy.fragments.base.SimpleBasePullToRefreshFragment;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.ImageOptions;
import com.evnotra.crazy.utils.JsonUtils;
import com.evnotra.crazy.utils.LoginUtil;
import com.evnotra.crazy.utils.PeriodInfoManager;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.views.PullToRefreshHorScrollView;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ypy.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

/**
 * Uses FeedflowEntity rows from the base pull-to-refresh fragment and is its own click listener
 * for the header's follow row.
 */
public class SisterFragment extends SimpleBasePullToRefreshFragment<Sister.DataEntity.FeedflowEntity> implements View.OnClickListener {

    private SisterAdapter sisterAdapter;
    private HeaderViewHolder headerViewHolder;
    /**
     * Created in init(), so onResume and isChangeAccount depend on onViewCreated having run first.
     */
    private SPUtil sp;
    /**
     * Username taken when the view was set up or at the last reload; onResume compares it with the
     * current one to detect an account switch.
     */
    String oldUserName;
    /**
     * Set by a RefreshEvent and reset by onResume, which turns it into one reload.
     */
    boolean shouldRefresh = false;

    public static SisterFragment newInstance() {
        SisterFragment fragment = new SisterFragment();
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init() runs before the first refreshView so that sp and oldUserName exist. initView()
        // dereferences headerViewHolder, which only addHeaderFooter assigns, so that hook must
        // already have run.
        init();
        initView();
        pullDownView.refreshView();
        // Registration happens after the first load is started; a RefreshEvent posted before this
        // line is not received.
        EventBus.getDefault().register(this);
    }

    /**
     * Only sets the flag; the reload happens the next time the fragment resumes, not when the
     * event is delivered.
     */
    public void onEventMainThread(RefreshEvent e) {
        shouldRefresh = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with register in onViewCreated, so events are received only while the view
        // exists.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected String getUrl() {
        return ApiUrls.SISTER_FEED_LIST;
    }

    @Override
    protected SimpleBaseAdapter<Sister.DataEntity.FeedflowEntity> newAdapter() {
        sisterAdapter = new SisterAdapter(context, null, this);
        return sisterAdapter;
    }

    @Override
    protected List<Sister.DataEntity.FeedflowEntity> processData(String result) {
        // Parses the whole response, lets updateView refresh the header from it, and returns only
        // the feed list as this page's rows.
        Gson gson = new Gson();
        Sister sister = gson.fromJson(result, Sister.class);
        updateView(sister);
        return sister.getData().getFeedflow();
    }

    @Override
    protected HashMap<String, String> getParam(int curPage) {
        HashMap<String, String> param = new HashMap<>();
        // Sends status 2 when the user is pregnant and 1 otherwise; for example, a pregnant user
        // loading page 3 sends status=2 and page=3.
        param.put("status", PeriodInfoManager.getInstance().getPeriodInfo().isPregnant() ? 2 + "" : 1 + "");
        param.put("page", curPage + "");
        return param;
    }

    @Override
    protected void addHeaderFooter(ListView listView) {
        // The header is inflated without a parent and bound at once, so headerViewHolder is ready
        // before the list shows.
        View headerView = View.inflate(context, getHeaderLayoutResource(), null);
        headerViewHolder = new HeaderViewHolder(headerView);
        getListView().addHeaderView(headerView);
        getListView().addFooterView(View.inflate(context, getFooterLayoutResource(), null));
    }

    private void init() {
        sp = new SPUtil(getActivity());
        oldUserName = sp.getUsername();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Either trigger causes one reload. Both are reset first, the flag cleared and the
        // username snapshot updated, so the next resume does not reload again. Example: snapshot
        // "a", current "b" → reload, snapshot becomes "b".
        if (shouldRefresh || isChangeAccount()) {
            shouldRefresh = false;
            oldUserName = sp.getUsername();
            pullDownView.refreshView();
        }
    }

    private boolean isChangeAccount() {
        return !sp.getUsername().equals(oldUserName);
    }

    private void updateView(Sister sister) {
        // The time is stored on every parsed response, later pages included, not only on page 1.
        SPUtil.getDefault().setLastPregShareTime(DateUtil.currentTimeSeconds());//保存刷新时间
        if (page == 1) {//刷新第一页时才更新HeadView
            Sister.DataEntity.MasterListEntity master_list = sister.getData().getMaster_list();
            // When the response has no master list, the header keeps its earlier count and cards.
            if (null == master_list) return;
            headerViewHolder.tvNum.setText(String.valueOf(master_list.getFollow_count()));
            updateHeaderView(master_list.getUser_list());
        }
    }

    private void updateHeaderView(List<Sister.DataEntity.MasterListEntity.UserListEntity> userList) {
        headerViewHolder.ptrHsv.removeAllViews();
        // An empty or missing user list hides the whole horizontal scroller instead of showing an
        // empty strip.
        if (userList == null || userList.size() == 0) {
            headerViewHolder.ptrHsv.setVisibility(View.GONE);
        } else {
            headerViewHolder.ptrHsv.setVisibility(View.VISIBLE);
            // At most five cards are built: eight users give five cards, three users give three.
            final int size = userList.size() > 5 ? 5 : userList.size();
            for (int i = 0; i < size; i++) {
                final Sister.DataEntity.MasterListEntity.UserListEntity userListEntity = userList.get(i);
                View item = View.inflate(context, getItemLayoutResource(), null);
                final HeaderItemViewHolder holder = new HeaderItemViewHolder(item);
                holder.tvName.setText(userListEntity.getUsername());
                holder.tvDes.setText(userListEntity.getDesc());
                holder.tvTag.setText(userListEntity.getTags());
                ImageLoader.getInstance().displayImage(userListEntity.getAvatar(), holder.iv, ImageOptions.avatarOptions);
                // The uid is passed as a string together with this card's own button, so a
                // successful follow restyles only that card.
                holder.tvFollow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsUtil.onEventBBSV4("姐妹/达人推荐滑动条/关注她");
                        onClickFollow(userListEntity.getUid() + "", holder.tvFollow);
                    }
                });
                holder.llFollowItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsUtil.onEventBBSV4("姐妹/达人推荐滑动条/个人空间");
                        UserInfoActivity.lanuch(getActivity(),userListEntity.getUid());
                    }
                });
                // Each card is a fixed 240 × 164 dp, converted to pixels for the current screen
                // density.
                int width320 = DensityUtil.dip2px(context, 240);
                int width60 = DensityUtil.dip2px(context, 164);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width320, width60);

                int leftPadding = DensityUtil.dip2px(context, 8);
                // Outer edges get 8 dp and inner edges 4 dp, so neighbours are 8 dp apart. With
                // three cards: 8/4, 4/4, 4/8. A single card takes the i == 0 branch and gets 8
                // left, 4 right.
                if (i == 0) {
                    params.setMargins(leftPadding, 0, leftPadding / 2, 0);
                } else if (i == size - 1) {
                    params.setMargins(leftPadding / 2, 0, leftPadding, 0);
                } else {
                    params.setMargins(leftPadding / 2, 0, leftPadding / 2, 0);
                }
                headerViewHolder.ptrHsv.getLlContent().addView(item, params);
            }
        }
    }

    private void changeFollow() {
        // No progress dialog is passed. The GET to MASTER_RECOMMEND_LIST has no parameters, and
        // only the cards are replaced; the follow count is left unchanged.
        RequestTask requestTask = new RequestTask(null);
        requestTask.execute(getActivity(), new RequestCallback() {
            @Override
            public String requestHttp() {
                HttpClient httpClient = HttpClient.getInstance(getActivity());
                return httpClient.doGet(ApiUrls.MASTER_RECOMMEND_LIST, null);
            }

            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                FollowList followList = gson.fromJson(result, FollowList.class);
                updateHeaderView(followList.getData().getUser_list());
            }

            @Override
            public boolean onError(int state, String error) {
                return true;
            }

            @Override
            public void onFinally() {
                super.onFinally();
                // Ends the scroller's pull state in onFinally, so it is reset whether the request
                // succeeded or failed.
                headerViewHolder.ptrHsv.onRefreshComplete();
            }
        });
    }

    public void onClickFollow(final String uid, final TextView tvFollow) {
        // Visitors are sent to login and no follow request is made.
        if (BaseFragmentActivity.spfUtil.isVisitor()) {
            LoginUtil.startLogin(getActivity(), true);
        } else {
            DefineProgressDialog dialog = DialogUtils.createProgressDialog(getActivity(), "正在关注... ...");
            RequestTask rt = new RequestTask(dialog);
            rt.execute(getActivity(), new RequestCallback() {
                @Override
                public String requestHttp() {
                    // Capacity 1 fits the single uid parameter.
                    ArrayMap<String, String> map = new ArrayMap<String, String>(1);
                    map.put("uid", uid);
                    HttpClient httpClient = HttpClient.getInstance(getActivity());
                    return httpClient.doPost(ApiUrls.FOLLOW_USER, map);
                }

                @Override
                public void onSuccess(String result) {
                    // Only error code 0 counts as success. The button is then shown as followed
                    // and disabled so it cannot be tapped again, and the header count goes up by
                    // one. Other codes leave the card unchanged.
                    if (JsonUtils.getErrorCode(result) == 0) {
                        tvFollow.setText("已关注");
                        tvFollow.setBackgroundResource(R.drawable.shape_rectangel_border_dcdcdc);
                        tvFollow.setTextColor(0xff333333);
                        tvFollow.setEnabled(false);
                        addFollowNum();
                    }
                }

            });
        }
    }

    private void addFollowNum() {
        try {
            // Reads the shown count back from the TextView: "12" becomes "13". Text that is not an
            // integer throws, is caught, and leaves the count as it was.
            String strNum = headerViewHolder.tvNum.getText().toString();
            int num = Integer.parseInt(strNum);
            num++;
            headerViewHolder.tvNum.setText(""+num);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        initListView();
        initHeaderView();
    }

    private void initListView() {
        // With the divider removed, the 8 dp divider height acts as plain spacing between feed
        // rows.
        getListView().setDivider(null);
        getListView().setDividerHeight(DensityUtil.dip2px(context, 8));
    }

    private void initHeaderView() {
        // A pull on the horizontal scroller logs the event and replaces the cards through
        // changeFollow.
        headerViewHolder.ptrHsv.setOnRefreshListener(new PullToRefreshHorScrollView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                StatisticsUtil.onEventBBSV4("姐妹/达人推荐滑动条/换一批");
                changeFollow();
            }
        });
        headerViewHolder.tvGuide.setVisibility(SPUtil.getDefault().isTabSister(false) ? View.GONE : View.VISIBLE);
        // Taps on the follow row go to onClick below.
        headerViewHolder.llFollow.setOnClickListener(this);
    }

    private int getFooterLayoutResource() {
        return R.layout.footer_sister;
    }

    private int getItemLayoutResource() {
        return R.layout.item_sister_head;
    }

    private int getHeaderLayoutResource() {
        return R.layout.header_sister;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_sister;
    }

    static class HeaderViewHolder {
        @BindView(R.id.ptr_hsv)
        PullToRefreshHorScrollView ptrHsv;
        @BindView(R.id.tv_num)
        TextView tvNum;
        @BindView(R.id.tv_guide)
        TextView tvGuide;
        @BindView(R.id.ll_follow)
        LinearLayout llFollow;

        HeaderViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class HeaderItemViewHolder {
        @BindView(R.id.iv)
        ImageView iv;
        @BindView(R.id.tv_tag)
        TextView tvTag;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_des)
        TextView tvDes;
        @BindView(R.id.tv_follow)
        TextView tvFollow;
        @BindView(R.id.ll_follow_item)
        LinearLayout llFollowItem;

        HeaderItemViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Taps on feed rows do nothing here.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View v) {
        // Only ll_follow is handled. It opens the current user's follow list and logs an event
        // whose label includes the count currently shown.
        switch (v.getId()) {
            case R.id.ll_follow:
                FollowListActivity.launch(getActivity(), BaseFragmentActivity.spfUtil.getUid(), true);
                StatisticsUtil.onEventBBSV4("姐妹/我关注的" + headerViewHolder.tvNum.getText() + "姐妹");
                break;
        }
    }

    /**
     * 收到该事件后，在下次 onResume 时刷新列表
     */
    public static class RefreshEvent {
    }
}
