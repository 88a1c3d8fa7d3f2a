/*
 * Shows the clinic home screen: a ListView with a six-tile header and a slogan footer, a search
 * box, and taps that open web pages. A load GETs ApiUrls.CLINIC_DATA_URL through RequestTask,
 * parses the reply with Gson into a Clinic, fills the header and footer holders and installs a new
 * ClinicAdapter. onResume and onRefresh skip the load within ten minutes of the last success, as
 * tracked by refreshTime; failures show llError and are retried on the next call. initView must
 * run before any load, because the success path writes into the holders it creates.
 */
package com.evnotra.crazy.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnotra.bury.BzAgent;
import com.evnotra.crazy.R;
import com.evnotra.crazy.adapter.clinic.ClinicAdapter;
import com.evnotra.crazy.entity.Clinic;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.DirectionOnScrollListener;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.ImageOptions;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.ScrollUtil;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ClinicFragment extends MainFragment {

    /**
     * Ten minutes in milliseconds, 10 × 60 × 1000 = 600000, the minimum gap between successful
     * loads that skipRefresh enforces.
     */
    private static final long REFRESH_INTERVAL = 10 * 60 * 1000; // 十分钟

    @BindView(R.id.lv_clinic)
    ListView lvClinic;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.btn_mine)
    Button btnMine;
    @BindView(R.id.ll_error)
    LinearLayout llError;
    @BindView(R.id.ll_ask)
    LinearLayout llAsk;
    @BindView(R.id.ib_ask)
    ImageButton ibAsk;

    private ClinicAdapter adapter;
    private HeaderViewHolder headerViewHolder;
    private FooterViewHolder footerViewHolder;

    /**
     * Starts at 0, so the first skipRefresh check sees a gap far above the interval and lets the
     * first load through.
     */
    private long refreshTime; // 刷新时的时间戳
    /**
     * Indexed in step with the header tiles: tile i passes buryArrays[i] to IntentUtil.openUrl, so
     * this array needs at least six entries.
     */
    private String[] buryArrays = new String[]{"1", "2", "3", "4", "5", "6"};
    /**
     * Cleared at the start of the first load, not on its success, so only that first attempt shows
     * a progress dialog, even if it fails and is retried; later loads hand RequestTask a null
     * dialog.
     */
    private boolean isFirst = true;

    public static ClinicFragment newInstance() {
        ClinicFragment fragment = new ClinicFragment();
        return fragment;
    }

    private int getLayoutResource() {
        return R.layout.fragment_clinic;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = View.inflate(getActivity(), getLayoutResource(), null);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        View headerView = View.inflate(getActivity(),
                getHeaderLayoutResource(), null);
        headerViewHolder = new HeaderViewHolder(headerView);
        View footerView = View.inflate(getActivity(),
                getFooterLayoutResource(), null);
        footerViewHolder = new FooterViewHolder(footerView);
        lvClinic.addHeaderView(headerView);
        lvClinic.addFooterView(footerView);

        lvClinic.setOnScrollListener(new DirectionOnScrollListener() {
            @Override
            public void onScrollDirectionChange(int direction) {
                ScrollUtil.animateByScrollDirection(llAsk, direction);
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed; any other action
                // returns false so the EditText keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(etSearch.getText().toString());
                    StatisticsUtil.onEvent("诊所", "首页", "搜索");
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Opens a fixed search page with the typed text appended as the keyword parameter; an empty
     * box still opens the page with an empty keyword.
     */
    private void search(String keyword) {
        IntentUtil.openUrl(getActivity(), "https://m.app.example/clinic/search.html?keyword=" + keyword);
    }

    private int getFooterLayoutResource() {
        return R.layout.footer_clinic;
    }

    private int getHeaderLayoutResource() {
        return R.layout.header_clinic;

    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment still receives onResume from its host while hidden, so this check keeps it
        // from loading or tracking a page view off screen.
        if (!isHidden()) {
            onRefresh();
            BzAgent.trackPage(getActivity(), "诊所");
        }
    }

    @Override
    public void onRefresh() {
        // The visit event is recorded before the throttle check, so every call counts as a visit
        // even when no load follows.
        StatisticsUtil.onEvent("诊所", "首页", "访问");
        // Worked case: a success at time t followed by a call at t + 5 minutes gives 300000 <
        // 600000 and returns early; at t + 11 minutes, 660000 is not below the interval and load
        // runs.
        if (skipRefresh()) {
            return;
        }
        load();

    }

    // 请求诊所首页数据，首次加载时显示进度框
    private void load() {
        DefineProgressDialog dialog = null;
        if (isFirst) {
            isFirst = false;
            dialog = DialogUtils.showProgressDialog(getActivity(), null);
        }
        RequestTask requestTask = new RequestTask(dialog);
        requestTask.execute(getActivity(), new RequestCallback() {
            @Override
            public String requestHttp() {
                return HttpClient.getInstance(getActivity()).doGet(ApiUrls.CLINIC_DATA_URL, null);
            }

            @Override
            public void onSuccess(String data) {
                // Stamped only on success, so after an error skipRefresh still lets the next call
                // try again.
                refreshTime = System.currentTimeMillis();
                Clinic clinic = new Gson().fromJson(data, Clinic.class);
                updateUI(clinic);
                hideError();
            }

            @Override
            public boolean onError(int code, String msg) {
                showError();
                return true;
            }
        });

    }

    private void updateUI(Clinic clinic) {
        updateHeaderView(clinic);
        // Each successful load builds and sets a new adapter, replacing the previous one; the
        // section list feeds the rows and the whole Clinic is passed along too.
        adapter = new ClinicAdapter(getActivity(), clinic.getData().getSection(), clinic);
        lvClinic.setAdapter(adapter);
    }

    private void updateHeaderView(final Clinic clinic) {
        // The header has exactly six fixed tiles, so tops needs at least six entries. With fewer,
        // List.get throws IndexOutOfBoundsException at the first missing index; entries past the
        // sixth are ignored.
        final List<Clinic.DataEntity.TopEntity> tops = clinic.getData().getTop();
        List<LinearLayout> layouts = new ArrayList<>();

        // Tiles 1 and 2 get a name, description and image; tiles 3 to 6 below get only a name and
        // image, matching the holder's two description fields.
        headerViewHolder.tvTitle1.setText(tops.get(0).getName());
        headerViewHolder.tvDes1.setText(tops.get(0).getDesc());
        ImageLoader.getInstance().displayImage(tops.get(0).getPic(), headerViewHolder.iv1, ImageOptions.defaultOptions);
        layouts.add(headerViewHolder.ll1);

        headerViewHolder.tvTitle2.setText(tops.get(1).getName());
        headerViewHolder.tvDes2.setText(tops.get(1).getDesc());
        ImageLoader.getInstance().displayImage(tops.get(1).getPic(), headerViewHolder.iv2, ImageOptions.defaultOptions);
        layouts.add(headerViewHolder.ll2);

        headerViewHolder.tvTitle3.setText(tops.get(2).getName());
        ImageLoader.getInstance().displayImage(tops.get(2).getPic(), headerViewHolder.iv3, ImageOptions.defaultOptions);
        layouts.add(headerViewHolder.ll3);

        headerViewHolder.tvTitle4.setText(tops.get(3).getName());
        ImageLoader.getInstance().displayImage(tops.get(3).getPic(), headerViewHolder.iv4, ImageOptions.defaultOptions);
        layouts.add(headerViewHolder.ll4);

        headerViewHolder.tvTitle5.setText(tops.get(4).getName());
        ImageLoader.getInstance().displayImage(tops.get(4).getPic(), headerViewHolder.iv5, ImageOptions.defaultOptions);
        layouts.add(headerViewHolder.ll5);

        headerViewHolder.tvTitle6.setText(tops.get(5).getName());
        ImageLoader.getInstance().displayImage(tops.get(5).getPic(), headerViewHolder.iv6, ImageOptions.defaultOptions);
        layouts.add(headerViewHolder.ll6);

        for (int i = 0; i < layouts.size(); i++) {
            // Layouts were added in tile order, so i indexes tops and buryArrays alike. The loop
            // variable is copied to a final local because the anonymous listener captures it,
            // giving each tile its own index.
            final int index = i;
            // Listeners are reassigned on every load and read this load's tops, so taps follow the
            // latest data. Tapping the first tile records the first entry's name and opens its
            // link with buryArrays[0], "1".
            layouts.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsUtil.onEvent("诊所", "快捷入口", tops.get(index).getName());
                    IntentUtil.openUrl(getActivity(), tops.get(index).getLink(), buryArrays[index]);
                }
            });

        }
        footerViewHolder.tvSlogan.setText(clinic.getData().getSlogan().getContent());

    }

    /**
     * True while less than REFRESH_INTERVAL has passed since the last successful load.
     */
    private boolean skipRefresh() {
        return System.currentTimeMillis() - refreshTime < REFRESH_INTERVAL;
    }

    private void showError() {
        llError.setVisibility(View.VISIBLE);
    }

    private void hideError() {
        llError.setVisibility(View.GONE);
    }

    /**
     * Tapping the error layout calls load directly, bypassing skipRefresh, so a retry does not
     * wait for the throttle.
     */
    @OnClick(R.id.ll_error)
    public void onClickError() {
        load();
    }

    @OnClick(R.id.ll_ask)
    public void onClickAsk() {
        StatisticsUtil.onEvent("诊所", "大家都在问", "我要提问");
        IntentUtil.openUrl(getActivity(), ApiUrls.ASK_URL);
    }

    @OnClick(R.id.btn_mine)
    public void onClickMine() {
        StatisticsUtil.onEvent("诊所", "首页", "我的");
        IntentUtil.openUrl(getActivity(), "https://m.app.example/zhuanjia/mydoctor.html");
    }

    static class HeaderViewHolder {
        @BindView(R.id.iv_1)
        ImageView iv1;
        @BindView(R.id.tv_title_1)
        TextView tvTitle1;
        @BindView(R.id.tv_des_1)
        TextView tvDes1;
        @BindView(R.id.ll_1)
        LinearLayout ll1;
        @BindView(R.id.iv_2)
        ImageView iv2;
        @BindView(R.id.tv_title_2)
        TextView tvTitle2;
        @BindView(R.id.tv_des_2)
        TextView tvDes2;
        @BindView(R.id.ll_2)
        LinearLayout ll2;
        @BindView(R.id.iv_3)
        ImageView iv3;
        @BindView(R.id.tv_title_3)
        TextView tvTitle3;
        @BindView(R.id.ll_3)
        LinearLayout ll3;
        @BindView(R.id.iv_4)
        ImageView iv4;
        @BindView(R.id.tv_title_4)
        TextView tvTitle4;
        @BindView(R.id.ll_4)
        LinearLayout ll4;
        @BindView(R.id.iv_5)
        ImageView iv5;
        @BindView(R.id.tv_title_5)
        TextView tvTitle5;
        @BindView(R.id.ll_5)
        LinearLayout ll5;
        @BindView(R.id.iv_6)
        ImageView iv6;
        @BindView(R.id.tv_title_6)
        TextView tvTitle6;
        @BindView(R.id.ll_6)
        LinearLayout ll6;

        HeaderViewHolder(View view) {
            ButterKnife.bind(this, view);

        }

    }

    static class FooterViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_slogan)
        TextView tvSlogan;

        FooterViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void onTabChanged() {
        BzAgent.trackPage(getActivity(), "诊所");
    }

    @Override
    public void onActivityFocusChanged(boolean focused) {

    }

    @Override
    public void scrollToTop() {
        // The ListView field is null until onCreateView has bound it, so a call before then does
        // nothing.
        if (lvClinic != null) {
            lvClinic.smoothScrollToPosition(0);
        }
    }
}
