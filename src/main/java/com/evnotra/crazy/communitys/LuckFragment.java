/*
 * Runs a list of posts with pull-to-refresh and load-more, a header counter, a slide-down panel of
 * woman and man symptom tags that filter the list, and per-post quick-reply buttons. The first
 * onCreateView starts four requests through loadData: the counter, a list refresh, the tag labels
 * and the quick-reply options. Later view re-creations reuse the cached labels, count and adapter.
 * A tag click writes the chosen id to womanZZ or manZZ and resets the other side to "0", then
 * reloads page one with that filter. The adapter keeps, per post id, the text of the reply already
 * sent, and stores it in preferences as tid@content@timestamp strings.
 */
package com.evnotra.crazy.communitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnotra.bury.BzAgent;
import com.evnotra.crazy.R;
import com.evnotra.crazy.adapter.AbsListAdapter;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.BaseFiledList;
import com.evnotra.crazy.entity.UpgradeLabels;
import com.evnotra.crazy.entity.UpgradePaper;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.ImageLoader;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.https.TypedRequestCallback;
import com.evnotra.crazy.utils.AnimationEndListener;
import com.evnotra.crazy.utils.AvatarUtil;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.DirectionOnScrollListener;
import com.evnotra.crazy.utils.JsonUtils;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.LoginUtil;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.crazy.utils.ScrollUtil;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.views.OvulationPullDownView;
import com.evnotra.lib.utilandview.view.CircleImageView;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apmem.tools.layouts.FlowLayout;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:接好孕Fragment
 * <br/>
 */

public class LuckFragment extends Fragment {

    /**
     * Sent with the detail screen when it is started from an Activity context. onActivityResult
     * checks it before marking a post as replied.
     */
    public static final int REQUEST_CODE_QUICK_REPLY = 1235;
    /**
     * Sent as the "limit" of every page request.
     */
    private static final int DEFAULT_PAGE_SIZE = 10;
    /**
     * These four keys index buttonMap: one for the checked button of each side and one for the
     * "all" button of each side.
     */
    private static final String KEY_MAN_CHECKED = "man_checked";
    private static final String KEY_WOMAN_CHECKED = "woman_checked";
    private static final String KEY_WOMAN_ALL = "woman_all";
    private static final String KEY_MAN_ALL = "man_all";
    @BindView(R.id.opd_list)
    OvulationPullDownView opdList;
    @BindView(R.id.ib_add)
    ImageButton ibAdd;
    @BindView(R.id.rl_postlist)
    RelativeLayout rlPostlist;
    @BindView(R.id.fl_man_view)
    FlowLayout flManView;  //症状，按钮的父容器
    @BindView(R.id.fl_women_view)
    FlowLayout flWomenView;
    @BindView(R.id.sv_zz)
    ScrollView svZZ;  //症状 父容器

    /**
     * Counter text in the list header. It is looked up by hand in setUpPullDownView rather than
     * bound, so it is replaced every time the view is created.
     */
    TextView tvLuckPregnancy;
    /**
     * Page to request on the next load-more. Trace: a refresh with results sets it to 1 and then
     * increments it to 2, so the next onMore asks for page 2 and, if that page has results, moves
     * it to 3.
     */
    private int pageIndex;
    /**
     * Set when a page comes back with no posts and cleared by any refresh. While it is set,
     * load-more sends no request.
     */
    private boolean hasLoadAll;

    /**
     * Selected symptom id for each side, where "0" means the "all" label and no filter. Only one
     * of the two is sent, and the woman side is checked first.
     */
    private String manZZ = "0";
    private String womanZZ = "0";
    private PostAdapter adapter;
    private DefineProgressDialog progressDialog;
    private SPUtil spfUtil;
    private UpgradeLabels upgradeLabels;
    /**
     * Quick-reply options shown under a post. A go-to-detail entry comes first and the server
     * items follow. The list is empty until the request succeeds.
     */
    private ArrayList<QuickReply> quickReplyList = new ArrayList<>();
    /**
     * Forces a full load the first time a view is created. Later creations rebuild the tags from
     * upgradeLabels instead.
     */
    private boolean isFirstCreateView = true;
    private int huaiYunNum = 0;  //接好孕数量
    /**
     * Holds at most one button per key, and a newer button for the same key replaces the older
     * one.
     */
    private ArrayMap<String, RadioButton> buttonMap = new ArrayMap<>(4);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences helper and progress dialog are created once per fragment and survive view
        // re-creation.
        spfUtil = new SPUtil(getActivity());
        progressDialog = DialogUtils.createProgressDialog(getActivity(), null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_bbs_luck, container, false);
        // Binding must happen before setUpPullDownView, which uses opdList.
        ButterKnife.bind(this, view);
        setUpPullDownView();

        // Reloads everything when the labels never arrived, for example when the activity was
        // finishing at the time the label callback ran.
        if (isFirstCreateView || upgradeLabels == null) {
            isFirstCreateView = false;
            // post defers loadData, so the requests start after this method has returned the view.
            view.post(new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            });
        } else {
            //不需要刷新
            addZZTags(upgradeLabels.optWoman(), true);
            addZZTags(upgradeLabels.optMan(), false);
            // Shows the count saved by the last finished loadHyNumData run.
            tvLuckPregnancy.setText(getFormatedNum(huaiYunNum));
        }
        return view;
    }

    private void setUpPullDownView() {

        // The header is added before setAdapter, as older ListView versions require.
        ListView listView = opdList.getListView();
        View header = LayoutInflater.from(listView.getContext()).inflate(R.layout.l_luck_header, listView, false);
        tvLuckPregnancy = (TextView) ViewUtil.findView(header, R.id.tv_luck_pregnancy);
        listView.addHeaderView(header);

        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        // The adapter outlives the view, so posts that were already loaded and reply marks stay
        // after re-creation.
        if (adapter == null) {
            adapter = new PostAdapter(getActivity(), new ArrayList<UpgradePaper>());
        }
        listView.setAdapter(adapter);

        // Each change of scroll direction is passed to ScrollUtil together with the add button.
        listView.setOnScrollListener(new DirectionOnScrollListener() {
            @Override
            public void onScrollDirectionChange(int direction) {
                ScrollUtil.animateByScrollDirection(ibAdd, direction);
            }
        });

        // Pull-down calls onRefresh, which loads page 1. Reaching the bottom calls onMore, which
        // loads the next page.
        opdList.setAutoLoadAtButtom(true);
        opdList.setOnPullDownListener(new OvulationPullDownView.OnPullDownListener() {
            @Override
            public void onRefresh() {
                loadPostData(true);
            }

            @Override
            public void onMore() {
                loadPostData(false);
            }
        });
    }

    /**
     * Starts the count, label and quick-reply requests and asks the pull-down view to refresh. No
     * step waits for another.
     */
    private void loadData() {
        loadHyNumData();
        opdList.refreshView();
        loadZZData();
        loadQuiceReply();
    }


    private void loadZZData() {
        RequestTask requestTask = new RequestTask(null);  /** 接好孕症状标签 **/
        requestTask.execute(getActivity(), new TypedRequestCallback<BaseFiled<UpgradeLabels>>() {
            @Override
            public void onSuccess(BaseFiled<UpgradeLabels> data) {
                // Skips the UI update once the activity is gone or finishing. upgradeLabels then
                // stays null, so the next onCreateView loads again.
                boolean needUpdate = getActivity() != null && !getActivity().isFinishing();
                if (data != null && data.data != null && needUpdate) {
                    upgradeLabels = data.data;
                    addZZTags(upgradeLabels.optWoman(), true);
                    addZZTags(upgradeLabels.optMan(), false);
                }
            }

            @NonNull
            @Override
            public Type getType() {
                // The anonymous TypeToken subclass keeps the full generic type so the response can
                // be parsed into BaseFiled<UpgradeLabels>.
                return new TypeToken<BaseFiled<UpgradeLabels>>() {
                }.getType();
            }

            @Override
            public String requestHttp() {
                return HttpClient.getInstance(getActivity()).doGet(ApiUrls.UPGRADE_LABELS, null);
            }
        });
    }

    /**
     * Adds one tag button per label to the side's flow layout. The "all" label goes at index 0 of
     * the list that is passed in, so that list itself is changed.
     */
    private void addZZTags(final List<UpgradeLabels.UpgradeLabel> wzList, final boolean forWoman) {
        final FlowLayout parent = forWoman ? flWomenView : flManView;
        UpgradeLabels.UpgradeLabel theAll = UpgradeLabels.UpgradeLabel.getTheAllUpgradeLabel();  //添加一个，"全部"标签
        if (!wzList.contains(theAll)) {
            wzList.add(0, theAll);
        }
        // Worked sizes: 12dp top margin, 8dp right margin, and a height of 4 × 8dp = 32dp, all
        // converted to pixels for the device.
        final int mt = DensityUtil.dip2px(getActivity(), 12);
        final int mpd = DensityUtil.dip2px(getActivity(), 8);

        for (final UpgradeLabels.UpgradeLabel wz : wzList) {
            RadioButton button = label2View(parent, wz, forWoman);
            FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mpd * 4);
            params.setMargins(0, mt, mpd, 0);
            parent.addView(button, params);
        }
    }

    /**
     * 生成“症状”item
     */
    private RadioButton label2View(ViewGroup parent, final UpgradeLabels.UpgradeLabel label, final boolean forWoman) {
        final RadioButton button = (RadioButton) LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_label_item, parent, false);
        button.setText(label.name);

        // && binds tighter than ||, so a button is checked when its id matches the selection of
        // its own side. At first both selections are "0", so both "all" buttons start checked.
        final boolean checked = forWoman && label.mm_id.equals(womanZZ) || !forWoman && label.mm_id.equals(manZZ);
        //noinspection ResultOfMethodCallIgnored
        button.post(new Runnable() {
            @Override
            public void run() {
                button.setChecked(checked);
                if (button.isChecked()) {
                    buttonMap.put(forWoman ? KEY_WOMAN_CHECKED : KEY_MAN_CHECKED, button);
                }
                if (label.mm_id.equals("0")) {
                    buttonMap.put(forWoman ? KEY_WOMAN_ALL : KEY_MAN_ALL, button);
                }
            }
        });
        //设置点击
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the button that is already checked only closes the panel. Nothing is
                // reloaded.
                if (v.equals(buttonMap.get(forWoman ? KEY_WOMAN_CHECKED : KEY_MAN_CHECKED))) {
                    floadZz(v);
                } else {
                    // The tapped RadioButton checks itself on click. setButtonState only unchecks
                    // the others and updates the map.
                    setButtonState(button, forWoman);  //这个方法就是修改状态，几乎相当于单选
                    // Picking a side resets the other side. For example, woman label "5" gives
                    // womanZZ "5" and manZZ "0".
                    womanZZ = forWoman ? label.mm_id : "0";
                    manZZ = forWoman ? "0" : label.mm_id;
                    floadZz(v);
                    // Reloads page 1 with the new filter and scrolls the list back to the top.
                    loadPostData(true);  //设置症状后刷新
                    opdList.getListView().smoothScrollToPosition(0);
                    StatisticsUtil.onEventBBSV4("接好孕:" + (forWoman ? "[选择症状]女方" + label.name : "[选择症状]男方" + label.name));
                }
            }
        });
        return button;
    }

    /**
     * 设置每一个button的状态，类似单选按钮，选中一个另外的自动取消
     */
    private void setButtonState(RadioButton button, boolean forWoman) {
        //取消上一次的选中
        RadioButton lastButton = buttonMap.get(forWoman ? KEY_WOMAN_CHECKED : KEY_MAN_CHECKED);
        // Unchecks the previous choice on this side, then records the new button as this side's
        // checked one.
        if (lastButton != null) {
            lastButton.setChecked(false);
        }
        buttonMap.put(forWoman ? KEY_WOMAN_CHECKED : KEY_MAN_CHECKED, button);
        //取消另一边的选中状态，比如：你选择了女方，就取消男方的选中状态
        RadioButton otherSideButton = buttonMap.get(forWoman ? KEY_MAN_CHECKED : KEY_WOMAN_CHECKED);
        // The other side loses its selection and its "all" button becomes checked and recorded.
        // Example: with man label B checked, choosing a woman label unchecks B and checks man
        // "all".
        if (otherSideButton != null) {
            otherSideButton.setChecked(false);
        }
        //选中另一边的第一个"全部"
        RadioButton otherSideAllButton = buttonMap.get(forWoman ? KEY_MAN_ALL : KEY_WOMAN_ALL);
        if (otherSideAllButton != null) {
            otherSideAllButton.setChecked(true);
            buttonMap.put(forWoman ? KEY_MAN_CHECKED : KEY_WOMAN_CHECKED, otherSideAllButton);
        }
    }


    /**
     * Fetches one page of posts and either replaces the list (refresh) or appends to it.
     */
    private void loadPostData(final boolean refresh) {
        // A refresh clears the end flag, so page 1 is fetched even after the end was reached.
        if (refresh) {
            hasLoadAll = false;
        }
        if (hasLoadAll) {
            // Nothing is left to load, so only the load-more indicator is ended.
            opdList.notifyDidMore();
        } else {
            RequestTask requestTask = new RequestTask(null);   //这里代表不需要显示对话框
            requestTask.execute(getActivity(), new RequestCallback() {
                @Override
                public String requestHttp() {
                    ArrayMap<String, String> map = new ArrayMap<>(4);
                    map.put("type", "2");
                    // A refresh always asks for page 1. Load-more asks for pageIndex.
                    map.put("page", (refresh ? 1 : pageIndex) + "");
                    map.put("limit", DEFAULT_PAGE_SIZE + "");
                    // The woman filter wins. The man filter is sent only when no woman filter is
                    // set.
                    if (!"0".equals(womanZZ)) {
                        map.put("woman", womanZZ);
                    } else if (!"0".equals(manZZ)) {
                        map.put("man", manZZ);
                    }
                    return HttpClient.getInstance(getActivity()).doGet(ApiUrls.UPGRADE_PAPERS, map);
                }

                @Override
                public void onSuccess(String json) {
                    // A response without "list", or one that fails to parse, leaves the adapter
                    // and pageIndex unchanged. Entries that fromJson returns as null are skipped.
                    JSONObject object = JsonUtils.toJsonObject(json);
                    if (object != null && object.has("list")) {
                        try {
                            JSONArray list = object.getJSONArray("list");
                            List<UpgradePaper> data = new ArrayList<>();
                            int length = list.length();
                            for (int i = 0; i < length; i++) {
                                UpgradePaper post = UpgradePaper.fromJson(list.getJSONObject(i));
                                if (post != null) {
                                    data.add(post);
                                }
                            }
                            // Only an empty page marks the end. A short page, such as 4 of 10,
                            // does not, so the end is found one request later. On a refresh the
                            // empty list is still passed to the adapter with the refresh flag.
                            if (data.size() == 0) {
                                hasLoadAll = true;
                                opdList.setEnding(true);
                                if (refresh) {
                                    adapter.addData(data, true);
                                }
                            } else {
                                // Reset to 1 on refresh and then advanced, so pageIndex always
                                // names the next page to fetch.
                                if (refresh) pageIndex = 1;
                                pageIndex++;
                                adapter.addData(data, refresh);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFinally() {
                    // Ends whichever indicator this request was started for.
                    if (refresh) {
                        opdList.refreshComplete();
                    } else {
                        opdList.notifyDidMore();
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        LogUtil.log("test4", "LuckF onActivityResult");
        // Accepts only the quick-reply request code with RESULT_OK and an intent that is present.
        if (requestCode == REQUEST_CODE_QUICK_REPLY && resultCode == Activity.RESULT_OK && intent != null) {
            int tid = intent.getIntExtra("tid", 0);
            int timestamp = intent.getIntExtra("timestamp", 0);
            // A tid of 0, the default when the extra is missing, is ignored. A missing timestamp
            // becomes 0.
            if (tid != 0) {  //说明有效，需要添加到本地记录
                adapter.addQuickReplyAndReresh(tid, timestamp, "已接好孕!");
            }
        }
    }


    /**
     * Loads the quick-reply options into quickReplyList, with the go-to-detail entry added ahead
     * of the server items.
     */
    private void loadQuiceReply() {
        RequestTask requestTask = new RequestTask(null);
        requestTask.execute(getActivity(), new TypedRequestCallback<BaseFiledList<QuickReply>>() {
            @Override
            public void onSuccess(BaseFiledList<QuickReply> data) {
                if (data != null && data.data != null) {
                    quickReplyList.add(QuickReply.getQZF());
                    quickReplyList.addAll(data.data);
                }
            }

            @Override
            public String requestHttp() {
                return HttpClient.getInstance(getActivity()).doGet(ApiUrls.QUICK_REPLIES, null);
            }

            @NonNull
            @Override
            public Type getType() {
                return new TypeToken<BaseFiledList<QuickReply>>() {
                }.getType();
            }
        });
    }

    /**
     * Fetches the counter and saves it to preferences.
     */
    private void loadHyNumData() {
        RequestTask requestTask = new RequestTask(null);
        requestTask.execute(getActivity(), new RequestCallback() {
            @Override
            public String requestHttp() {
                return HttpClient.getInstance(getActivity()).doGet(ApiUrls.HUAIYUN_NUM, null);
            }

            @Override
            public void onSuccess(String json) {
                String data = JsonUtils.getData(json);
                // On success the "total" is written to preferences, with 0 when the field is
                // absent.
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject object = new JSONObject(data);
                        int total = object.optInt("total");
                        spfUtil.setHuaiYunCount(total);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public boolean onError(int errorCode, String json) {
                // Returns true for every error code.
                return true;
            }

            @Override
            public void onFinally() {
                super.onFinally();
                // Reads the count back from preferences whether the request worked or not. After a
                // failure, the last saved count is shown.
                huaiYunNum = spfUtil.getHuaiYunCount();
                tvLuckPregnancy.setText(getFormatedNum(huaiYunNum));
            }
        });
    }

    private String getFormatedNum(int num) {
        // Groups digits with the default locale's separator. For example, 1234567 becomes
        // "1,234,567".
        DecimalFormat decimalFormat = new DecimalFormat("###,###");
        return decimalFormat.format(num);
    }


    @OnClick(R.id.ib_add)
    public void addPost(View v) {
        // Visitors are sent to login. Everyone else opens the post editor with post_type 3 and
        // extra_flag set.
        if (spfUtil.isVisitor()) {
            LoginUtil.startLogin(getActivity(), true);
        } else {
            StatisticsUtil.onEventBBSV4("接好孕:撒好孕棒");
            BzAgent.track(getActivity(), "撒好孕棒");
            Intent intent = new Intent(getActivity(), CommunitySendPostNewActivity.class);
            intent.putExtra("extra_flag", true);
            intent.putExtra("post_type", 3);
            startActivity(intent);
        }
    }

    /**
     * Slides the panel up by its own height over 300 ms and sets it to GONE at the end. Tag clicks
     * call this as well.
     */
    @OnClick(R.id.ib_close_zz)
    public void floadZz(View v) {
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f
        );
        animation.setDuration(300);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                svZZ.setVisibility(View.GONE);
            }
        });
        svZZ.startAnimation(animation);
    }

    @OnClick(R.id.ib_zz)
    public void displayZz(View v) {
        StatisticsUtil.onEventBBSV4("接好孕:选择症状");
        // Slides the panel down from one height above into place. It is set to VISIBLE before the
        // animation starts.
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0f
        );
        animation.setDuration(300);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                svZZ.setVisibility(View.VISIBLE);
            }
        });
        svZZ.setVisibility(View.VISIBLE);
        svZZ.startAnimation(animation);
    }

    /**
     * Adapter for post rows. quickReplys maps a post id string to the reply text already sent, and
     * a post with an entry cannot be replied to again.
     */
    class PostAdapter extends AbsListAdapter<UpgradePaper> {

        private ArrayMap<String, String> quickReplys = new ArrayMap<>();

        PostAdapter(Context context, List<UpgradePaper> data) {
            super(context, data);
            updateQuickRply();
        }

        /**
         * Each stored string is split on "@", and only strings with exactly three parts are
         * loaded. Example: "123@text@1500" gives key "123" and value "text". A reply whose text
         * contains "@" is skipped.
         */
        private void updateQuickRply() {
            List<String> quickRply = new ArrayList<String>(spfUtil.getQuickReplies());
            for (String rp : quickRply) {
                String[] spls = rp.split("@");
                if (spls.length == 3) {
                    quickReplys.put(spls[0], spls[1]);
                }
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled. A new row creates a holder and keeps it in the view tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.l_item_upgradepaper, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final UpgradePaper paper = listData.get(position);
            holder.tvTitle.setText(paper.subject);
            holder.tvMessage.setText(paper.message);
            holder.tvUserName.setText(paper.author);
            holder.tvDate.setText(DateUtil.formatDate(paper.timestamp));

            String replyTxt = getReplyTxt(paper);
            // A post with no stored reply shows its reply count in red on the reply background. A
            // replied post shows the stored text in white on the replied background.
            final boolean canReply = TextUtils.isEmpty(replyTxt);  //为空才可以回复
            final ViewHolder clickHolder = holder;
            holder.btnJieBang.setText(canReply ? paper.replies + "人接好孕" : replyTxt);
            holder.btnJieBang.setBackgroundResource(canReply ? R.drawable.bbs_btn_jiehaoyun_reply : R.drawable.bbs_btn_jiehaoyun_replyed);
            holder.btnJieBang.setTextColor(canReply ? Color.parseColor("#E62A10") : Color.WHITE);
            // A recycled row may have hidden the button and shown the reply row, so both are reset
            // on every bind.
            holder.btnJieBang.setVisibility(View.VISIBLE);

            holder.llQuickReply.setVisibility(View.GONE);
            // Listeners are set again on every bind so that they capture this row's paper and
            // holder.
            holder.btnJieBang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doClickHyb(v, clickHolder.llQuickReply, paper, canReply);
                }
            });
            //点击进入帖子详情
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsUtil.onEventBBSV4("接好孕:详情点击");
                    goToPostDetail(context, paper);
                }
            });
            // The avatar URL comes from the author id. The default icon is used as placeholder, on
            // error and when the URL is missing.
            String avator = AvatarUtil.getAvatarUrl(paper.authorid);
            ImageLoader.getInstance().load(avator).placeholder(R.drawable.icon_default_paper_user)
                    .error(R.drawable.icon_default_paper_user).fallback(R.drawable.icon_default_paper_user).into(holder.ivHead);
            return convertView;
        }

        private String getReplyTxt(UpgradePaper paper) {
            return quickReplys.get(String.valueOf(paper.tid));
        }

        /**
         * 点击“接好孕”
         *
         * @param btnJHY      “接好孕”按钮
         * @param ll          快速回复 父容器
         * @param paper       帖子信息
         * @param canReply    如果已经回复过了，就不可以再回复
         */
        private void doClickHyb(View btnJHY, LinearLayout ll, final UpgradePaper paper, boolean canReply) {
            // The statistics event at the end runs for members and for already-replied posts, but
            // the visitor path returns before it.
            if (canReply) {
                if (spfUtil.isVisitor()) {   //游客模式调转到帖子详情界面，需要登陆后才能回复
                    goToPostDetail(context, paper);
                    return;
                } else {
                    // The reply buttons are rebuilt on each click so the row never holds
                    // duplicates.
                    ll.removeAllViews();  //先清除所有再添加
                    for (final QuickReply reply : quickReplyList) {
                        View replyView = quiceReply2View(reply, ll, paper);
                        ll.addView(replyView);
                    }
                    btnJHY.setVisibility(View.GONE);  //这里就是 “接好孕”按钮消失
                    ll.setVisibility(View.VISIBLE);
                }
            } else {
                DialogUtils.showToast(context, "已接过好孕");
            }
            StatisticsUtil.onEventBBSV4("接好孕:接好孕");
        }

        private View quiceReply2View(final QuickReply reply, ViewGroup parent, final UpgradePaper paper) {
            TextView textView = (TextView) layoutInflater.inflate(R.layout.l_bbs_jhy_button, parent, false);
            textView.setText(reply.getReply());  //快速回复的button
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View ve) {
                    // The go-to-detail entry opens the post. Any other entry sends its own text.
                    if (reply.isQZF()) {  //去祝福
                        StatisticsUtil.onEventBBSV4("接好孕:去祝福");
                        goToPostDetail(context, paper);
                    } else {
                        // The index in quickReplyList is reported as the position. The
                        // go-to-detail entry is at 0, so server replies start at 1.
                        doFastReply(paper, String.valueOf(reply.getReply()), quickReplyList.indexOf(reply));
                    }
                }
            });
            return textView;
        }

        private void doFastReply(final UpgradePaper paper, final String content, final int position) { //发送快速回复
            // Passes the shared progress dialog, unlike the other requests, which pass null.
            RequestTask requestTask = new RequestTask(progressDialog);
            requestTask.execute(context, new RequestCallback() {
                @Override
                public String requestHttp() {
                    Map<String, String> map = new ArrayMap<>(2);
                    map.put("tid", String.valueOf(paper.tid));
                    map.put("content", content);
                    map.put("is_need", "1");
                    return HttpClient.getInstance(context).doPut(ApiUrls.FAST_REPLY, map);
                }

                @Override
                public void onSuccess(String json) {
                    StatisticsUtil.onEventBBSV4("[接好孕]快速回复位置" + position);
                    DialogUtils.showToast(context, "回复成功!");
                    // Records the reply locally with the post's own timestamp so the row shows it
                    // as replied.
                    addQuickReplyAndReresh(paper.tid, paper.timestamp, content);  //添加快速回复并刷新评论
                }
            });
        }

        void addQuickReplyAndReresh(int tid, int timestamp, String content) {
            String key = String.valueOf(tid);
            // A post that already has an entry keeps its first text, and nothing is redrawn or
            // stored again.
            if (!quickReplys.containsKey(key)) {
                quickReplys.put(key, content);  //以tid为key,存入
                notifyDataSetChanged();
                String value = tid + "@" + content + "@" + timestamp;  //tid、content、时间
                // Stored in the same tid@content@timestamp form that updateQuickRply reads back.
                spfUtil.addQuickReply(value);
            }
        }

        private void goToPostDetail(final Context context, final UpgradePaper paper) {
            Intent intent = new Intent(context, CommunityPostDetailActivity.class);
            intent.putExtra("tid", paper.tid);
            // From an Activity, the detail screen is started for a result with
            // REQUEST_CODE_QUICK_REPLY, and that result is delivered to the Activity. Any other
            // context uses a plain start with no result.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, REQUEST_CODE_QUICK_REPLY);
            } else {
                context.startActivity(intent);
            }
        }

        /**
         * Row view holder. Its fields are filled through ButterKnife.bind in the constructor and
         * are not null while bound.
         */
        protected class ViewHolder {
            @BindView(R.id.tv_title)
            TextView tvTitle;
            @BindView(R.id.tv_message)
            TextView tvMessage;
            @BindView(R.id.iv_head)
            CircleImageView ivHead;
            @BindView(R.id.tv_username)
            TextView tvUserName;
            @BindView(R.id.tv_date)
            TextView tvDate;
            @BindView(R.id.btn_jiebang)
            Button btnJieBang;
            @BindView(R.id.ll_quick_reply)
            LinearLayout llQuickReply;

            ViewHolder(View v) {
                ButterKnife.bind(this, v);
            }
        }
    }
}
