/*
 * Runs the community search screen, which shows one of three panels: tags and history, keyword
 * suggestions, or paged results. Typing shows suggestions matched against a comma-separated
 * keyword cache kept in preferences. Picking a suggestion, tag or history entry, or pressing done,
 * goes through doSearch, which saves history, resets page and calls getSearchList. getSearchList
 * fetches on a background thread and hands the reply to deliverSearchResult, which drops stale
 * replies by searchSeq and passes the list to handler to replace or append ctps. The fields page,
 * order, query and searching are shared by the sort buttons, the load-more callback and the row
 * adapter, which reads order to decide what each row shows.
 */
package com.evnotra.crazy.communitys;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnotra.bury.BzAgent;
import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.BaseFragmentActivity;
import com.evnotra.crazy.adapter.AbsListAdapter;
import com.evnotra.crazy.adapter.CommunitySearchHistoryAdapter;
import com.evnotra.crazy.adapter.CommunitySearchKeywordAdapter;
import com.evnotra.crazy.adapter.CommunityTagAdapter;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.BaseFiledList;
import com.evnotra.babytracker.entity.CommunitySearchTag;
import com.evnotra.crazy.entity.Keyword;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.JsonUtil;
import com.evnotra.crazy.utils.JsonUtils;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.MoneyUtil;
import com.evnotra.crazy.utils.NetworkUtil;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.crazy.utils.SimpleTextWatcher;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.views.OvulationPullDownView;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <br> ClassName:   CommunitySearchActivity
 * <br> Description: 社区搜索
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class CommunitySearchActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, CommunitySearchHistoryAdapter.OnDeleteHistoryListener, OvulationPullDownView.OnPullDownListener {

    private static final String TAG = "CommunitySearchActivity";
    // Codes read by handler: REFRESH_INIT replaces the result list, REFRESH_MORE appends to it,
    // REFRESH_ELSE does nothing, and REFRESH_SOFTKEBORE hides the keyboard.
    private static final int REFRESH_INIT = 10;
    private static final int REFRESH_MORE = 20;
    private static final int REFRESH_ELSE = 30;
    // 默认按：相关度排序
    private static final int SORT_XIANGGUAN = 1;
    // 按：发表时间排序
    private static final int SORT_SHIJIAN = 2;
    // 按：回复次数排序
    private static final int SORT_HUIFUCISHU = 3;
    // 按：浏览次数排序
    private static final int SORT_LIULANCISHU = 4;
    private static final int REFRESH_SOFTKEBORE = 40;
    // A page of 0 is sent without a page parameter. Each accepted reply overwrites page, limit and
    // count with the values the server returned.
    private int page = 0;
    private int limit = 20;
    // Holds one of the SORT_ values. SearchListAdapter.getView also reads it, so it decides the
    // fourth text of every row drawn after it changes.
    private int order = 1;
    private int count = 0;
    private String query;
    // Backing list of the result rows. REFRESH_INIT swaps in the reply list under a new adapter,
    // REFRESH_MORE appends in place, and onItemClick indexes into it.
    private List<CommunityThreadListParcelable> ctps = new ArrayList<CommunityThreadListParcelable>();
    private SearchListAdapter sla;
    private ListView mListView;
    // Rebuilt by setOrRefreshHistoryData together with the history adapter. History row clicks
    // index into it, so it must hold the same entries the adapter shows.
    private List<String> mHistoryList = null;
    private Context context = null;
    private ListView communitySearchHistoryList;
    private EditText etSearch;
    private List<String> keywordsList = new ArrayList<>();
    private CommunitySearchKeywordAdapter keywordAdapter;
    private LinearLayout llSearchResult;
    private LinearLayout llTagHistory;
    private OvulationPullDownView mPullDownView;
    // Latest search request number; replies carrying an older number are dropped.
    private int searchSeq = 0;
    // True from the start of a request until the newest reply is delivered. onMore checks it so
    // that page loads do not stack up.
    private boolean searching = false;
    private ListView lvKeyword;
    private LinearLayout communitySearchTagLayout;
    private LinearLayout communitySearchHistoryLayout;
    private GridView gvTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(R.layout.community_search);
        spfUtil = new SPUtil(this);
        application = ((CrazyApplication) getApplication());
        // Expects the starting intent to carry extras; the "txt" extra is the initial query.
        query = getIntent().getExtras().getString("txt");
        query = MoneyUtil.clean(query);
        initUI();
        // A missing or empty query leaves the panels as the layout sets them. The marker value
        // compared below opens the history panel instead of running a search.
        if (query != null && query.length() != 0) {
            if (!query.equals("q8q9")) {
                showSearchResult();
                getSearchList(query);
            } else {
                showSearchHistory();
                setOrRefreshHistoryData();
            }
        }
        // Tags and keywords are fetched on every creation, whichever branch ran above.
        getTags();
        getKeywords();
    }

    @Override
    public void initUI() {
        setTopBar();//初始化topBar

        //初始化容器
        llSearchResult = ViewUtil.findView(this, R.id.ll_search_result);
        llTagHistory = ViewUtil.findView(this, R.id.ll_tag_history);
        communitySearchTagLayout = ViewUtil.findView(this, R.id.community_search_tag_layout);
        communitySearchHistoryLayout = ViewUtil.findView(this, R.id.community_search_history_layout);
        gvTag = ViewUtil.findView(this, R.id.gv_tag);

        //搜索历史列表
        ViewUtil.findView(this, R.id.community_search_history_clear, this);
        communitySearchHistoryList = (ListView) findViewById(R.id.community_search_history_list);
        communitySearchHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showSearchResult();
                // The order of steps matters. setText fires the text watcher, which switches to
                // the suggestion panel, and doSearch then calls showSearchResult again, so the
                // results panel stays visible.
                query = mHistoryList.get(position);
                query = MoneyUtil.clean(query);
                etSearch.setText(query);
                etSearch.setSelection(query.length());
                doSearch(query);
            }
        });

        ViewUtil.findView(this, R.id.community_btn_1, this);
        ViewUtil.findView(this, R.id.community_btn_2, this);
        ViewUtil.findView(this, R.id.community_btn_3, this);
        ViewUtil.findView(this, R.id.community_btn_4, this);
        ViewUtil.findView(this, R.id.community_search_cancle, this);
        ViewUtil.findView(this, R.id.community_search_done, this);
        ViewUtil.findView(this, R.id.btn_delete_content, this);

        etSearch = ViewUtil.findView(this, R.id.et_search);
        etSearch.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString())) {
                    showSearchKeywords();
                    refreshKeywordList(s.toString());
                } else {
                    showSearchHistory();
                    clearKeywordList();
                }
            }
        });

        lvKeyword = ViewUtil.findView(this, R.id.lv_keyword);
        keywordAdapter = new CommunitySearchKeywordAdapter(context, keywordsList);
        lvKeyword.setAdapter(keywordAdapter);
        lvKeyword.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String keyword = keywordsList.get(position);
                // setText triggers the watcher and shows the suggestion panel, so showSearchResult
                // must come after it for the results to end up visible.
                etSearch.setText(keyword);
                etSearch.setSelection(keyword.length());
                showSearchResult();
                doSearch(keyword);

                StatisticsUtil.onEvent("社区V4", "其他", "下拉相关搜索");
            }
        });

        // 搜索结果列表
        mPullDownView = (OvulationPullDownView) findViewById(R.id.community_search_list);
        mPullDownView.setOnPullDownListener(this);

        mListView = mPullDownView.getListView();
        // Opaque gray divider, 2 pixels high.
        int mDividerColor = 0xffafafaf;
        mListView.setDivider(new ColorDrawable(mDividerColor));
        int mDividerHeight = 2;
        mListView.setDividerHeight(mDividerHeight);
        // A transparent cache color hint keeps the list background from turning solid while it
        // scrolls.
        mListView.setCacheColorHint(Color.TRANSPARENT);

        mListView.setOnItemClickListener(this);
    }

    private void getKeywords() {
        //首先读取本地缓存的keywords
        String keywordStr = spfUtil.getCommunitySearchKeywords();
        LogUtil.log("满足下载条件-TextUtils.isEmpty(keywordStr)->" + TextUtils.isEmpty(keywordStr) + "wifi--->" + NetworkUtil.isWifiConnected(context) + "-->spfUtil.getDownloadCommunityKeywordsTimestamp()=" + spfUtil.getDownloadCommunityKeywordsTimestamp() + "-->(DateUtil.currentTimeSeconds()-spfUtil.getDownloadCommunityKeywordsTimestamp())=" + (DateUtil.currentTimeSeconds() - spfUtil.getDownloadCommunityKeywordsTimestamp()));
        //只在缓存为空，或者wifi下且距上次下载超过7天时才下载
        if (TextUtils.isEmpty(keywordStr) || (!TextUtils.isEmpty(keywordStr) && NetworkUtil.isWifiConnected(context) && spfUtil.getDownloadCommunityKeywordsTimestamp()!=0 &&(DateUtil.currentTimeSeconds() - spfUtil.getDownloadCommunityKeywordsTimestamp() > 604800))) {
            new RequestTask(null).execute(this, new RequestCallback() {

                @Override
                public String requestHttp() {
                    return HttpClient.getInstance(CommunitySearchActivity.this).doGet(ApiUrls.COMMUNITY_SEARCH_KEYWORDS, null);
                }

                @Override
                public boolean onError(int errorCode, String result) {
                    // A failed request changes nothing, and any cached keywords stay in use.
                    return true;
                }

                @Override
                public void onSuccess(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        BaseFiled<Keyword> bfk = JsonUtil.fromJson(result, new TypeToken<BaseFiled<Keyword>>() {
                        }.getType());
                        // Only a non-empty keyword string is stored, so an empty reply keeps the
                        // old cache and the old timestamp.
                        if (bfk != null && bfk.data != null && !TextUtils.isEmpty(bfk.data.keywords)) {
                            // The keywords are only written to preferences. refreshKeywordList
                            // reads preferences on each keystroke, so new keywords take effect the
                            // next time the user types.
                            spfUtil.setCommunitySearchKeywords(bfk.data.keywords);
                            spfUtil.setDownloadCommunityKeywordsTimestamp(DateUtil.currentTimeSeconds());
                        }
                    }
                }
            });
        }
    }

    //刷新提示keyword列表
    private void refreshKeywordList(String text) {
        //做简单字符串包含关系匹配
        String[] keywords = spfUtil.getCommunitySearchKeywords().split(",");
        List<String> tempKeywords = new ArrayList<>();
        for (String keyword : keywords) {
            if (keyword.contains(text)) {
                tempKeywords.add(keyword);
            }
            // The size is checked after each add, so the loop stops once 10 matches are collected.
            if (tempKeywords.size() > 9) { //显示限制提示Keyword为10条
                break;
            }
        }
        keywordsList.clear();
        if (tempKeywords.size() > 0) {
            keywordsList.addAll(tempKeywords);
        }
        // The adapter receives the typed text along with the refreshed list.
        keywordAdapter.setKeyword(text);
        keywordAdapter.notifyDataSetChanged();
    }

    private void clearKeywordList() {
        keywordsList.clear();
        keywordAdapter.notifyDataSetChanged();
    }

    private void getTags() {
        new RequestTask(null).execute(this, new RequestCallback() {
            @Override
            public String requestHttp() {
                return HttpClient.getInstance(CommunitySearchActivity.this).doGet(ApiUrls.COMMUNITY_SEARCH_TAGS, null);
            }

            @Override
            public boolean onError(int errorCode, String result) {
                return true;
            }

            @Override
            public void onSuccess(String result) {
                LogUtil.log(result);
                BaseFiledList<CommunitySearchTag> bfl = JsonUtil.fromJson(result, new TypeToken<BaseFiledList<CommunitySearchTag>>() {
                }.getType());
                // The tag section is shown only when the reply parses into a non-empty list;
                // otherwise it is hidden.
                if (bfl != null && bfl.data != null && bfl.data.size() > 0) {
                    fillIntoTagView(bfl.data);
                    communitySearchTagLayout.setVisibility(View.VISIBLE);
                } else {
                    communitySearchTagLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void fillIntoTagView(final List<CommunitySearchTag> communitySearchTagList) {
        // Does nothing for a null or empty list, so the grid keeps any earlier adapter.
        if (communitySearchTagList == null || communitySearchTagList.size() == 0) {
            return;
        }

        CommunityTagAdapter adapter = new CommunityTagAdapter(this, communitySearchTagList);
        gvTag.setAdapter(adapter);
        gvTag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommunitySearchTag communitySearchTag = communitySearchTagList.get(position);
                if (communitySearchTag != null) {
                    // A tag with no link, or with a link not starting with "http", runs an in-app
                    // search for the tag text. Links starting with "http", which includes "https",
                    // open as URLs.
                    if (TextUtils.isEmpty(communitySearchTag.link) || !communitySearchTag.link.startsWith("http")) {
                        etSearch.setText(communitySearchTag.tag);
                        etSearch.setSelection(communitySearchTag.tag.length());
                        doSearch(communitySearchTag.tag);
                    } else { //打开链接
                        IntentUtil.openUrl(CommunitySearchActivity.this, communitySearchTag.link);
                    }
                }

                // position + 1 makes the reported slot 1-based, so the first cell is reported as
                // position 1.
                StatisticsUtil.onEvent("社区V4", "其他", "搜索-大家都在搜-位置" + (position + 1));
            }
        });
    }

    //显示历史搜索
    private void showSearchHistory() {
        // Each show method leaves exactly one of the three panels visible. This one also reloads
        // history from preferences.
        llTagHistory.setVisibility(View.VISIBLE);
        lvKeyword.setVisibility(View.GONE);
        llSearchResult.setVisibility(View.GONE);
        setOrRefreshHistoryData();
    }

    //显示下拉提示关键词
    private void showSearchKeywords() {
        llTagHistory.setVisibility(View.GONE);
        lvKeyword.setVisibility(View.VISIBLE);
        llSearchResult.setVisibility(View.GONE);
    }

    //显示搜索结果
    private void showSearchResult() {
        llTagHistory.setVisibility(View.GONE);
        lvKeyword.setVisibility(View.GONE);
        llSearchResult.setVisibility(View.VISIBLE);
    }

    private void initPullDownView() {
        // Called after each first-page result so that the footer for loading more is shown and the
        // header stays hidden.
        mPullDownView.setShowFooter();
        mPullDownView.setHideHeader();
    }

    public void getSearchList(final String keyword) {
        // Empty or whitespace-only keywords are rejected with a toast, before searchSeq changes.
        if (TextUtils.isEmpty(keyword) || keyword.trim().isEmpty()) {
            showToast("请输入关键词～(特殊字符是不能检索的哦～)");
            return;
        }
        // The request runs on a raw background thread; paging values are copied here and the reply
        // is applied on the UI thread only if it belongs to the latest request.
        final int seq = ++searchSeq;
        final int reqPage = page;
        final int reqLimit = limit;
        final int reqOrder = order;
        searching = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                int what = 0;
                int newPage = 0;
                int newLimit = 0;
                int newCount = 0;
                List<CommunityThreadListParcelable> tempList = null;
                ArrayMap<String, String> params = new ArrayMap<String, String>();
                params.put("query", keyword);
                params.put("limit", "" + reqLimit);
                params.put("order", "" + reqOrder);
                // For example, page 0 sends no page parameter, and after onMore raises it to 1 the
                // request sends page=1.
                if (reqPage != 0) {
                    params.put("page", "" + reqPage);
                }

                String json = HttpClient.getInstance(CommunitySearchActivity.this).doGet(ApiUrls.COMMUNITY_SEARCH, params);
                LogUtil.log("search_result=" + json);

                // A null body, a non-zero error code or an unparsable object leaves ok false.
                // deliverSearchResult then only clears searching and keeps page, limit, count and
                // the list.
                if (json != null && JsonUtils.getErrorCode(json) == 0) {
                    JSONObject jsobj = JsonUtils.toJsonObject(json);
                    if (jsobj != null) {
                        ok = true;
                        // These values replace the activity fields only once the reply is accepted
                        // on the UI thread.
                        newPage = JsonUtils.getInt(jsobj, "page");
                        newLimit = JsonUtils.getInt(jsobj, "limit");
                        newCount = JsonUtils.getInt(jsobj, "count");
                        // This local shadows the activity field, so the checks below read only the
                        // page number from the reply.
                        int page = newPage;
                        tempList = new ArrayList<CommunityThreadListParcelable>();
                        JSONArray data = JsonUtils.getJSONArray(jsobj, "data");
                        // An empty first page clears the list; an empty later page sends no message.
                        if (data != null && (data.length() > 0 || page == 0 || page == 1)) {
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject jo = data.optJSONObject(i);
                                // Array entries that are not JSON objects are skipped.
                                if (jo != null) {
                                    tempList.add(getCommunityThreadListParcelableFromJson(jo));
                                }
                            }
                            // A page of 0 or 1 is the first page and replaces the list. For
                            // example, a reply with page 3 is appended.
                            if (page == 0 || page == 1) {
                                what = REFRESH_INIT;
                            } else {
                                what = REFRESH_MORE;
                            }
                        }
                    }
                }
                // Always posts, even on failure, so that searching is reset for the latest
                // request.
                deliverSearchResult(seq, ok, what, tempList, newPage, newLimit, newCount);
            }
        }).start();
    }

    private void deliverSearchResult(final int seq, final boolean ok, final int what, final List<CommunityThreadListParcelable> list, final int newPage, final int newLimit, final int newCount) {
        // The runnable runs on handler's thread, so the activity fields are only written there.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A stale reply is dropped entirely. searching stays true because a newer request
                // is still running.
                if (seq != searchSeq) {
                    return;
                }
                searching = false;
                if (!ok) {
                    return;
                }
                page = newPage;
                limit = newLimit;
                count = newCount;
                // A what of 0 means an empty later page, so the list is left as it is.
                if (what != 0) {
                    // handleMessage is called directly rather than queued, so the list updates in
                    // this same runnable right after page, limit and count.
                    handler.handleMessage(handler.obtainMessage(what, list));
                }
            }
        });
    }

    @NonNull
    private CommunityThreadListParcelable getCommunityThreadListParcelableFromJson(JSONObject jo) {
        CommunityThreadListParcelable ctp = new CommunityThreadListParcelable();
        ctp.setAuthorid(JsonUtils.getInt(jo, "authorid"));
        ctp.setAuthor(JsonUtils.getString(jo, "author"));
        ctp.setTid(JsonUtils.getInt(jo, "tid"));
        ctp.setSubject(JsonUtils.getString(jo, "subject"));
        ctp.setContent(JsonUtils.getString(jo, "content"));
        ctp.setDateline(JsonUtils.getString(jo, "dateline"));
        ctp.setReplies(JsonUtils.getInt(jo, "replies"));
        ctp.setViews(JsonUtils.getInt(jo, "views"));
        ctp.setType(JsonUtils.getInt(jo, "type"));
        ctp.setUrl(JsonUtils.getString(jo, "url"));
        return ctp;
    }

    // Unlike deliverSearchResult, this enqueues the message, so handleMessage runs later on the
    // handler's looper.
    public void sendHandleMessage(int what, Object obj) {
        Message msg = handler.obtainMessage(what);
        msg.obj = obj;
        msg.sendToTarget();
    }

    // A Handler made without a Looper binds to the thread that creates the activity, which is the
    // main thread.
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogUtil.log(TAG, "handleMessage-->" + msg.what);
            switch (msg.what) {
                case REFRESH_INIT:
                    // With a null list the current ctps is kept, and the adapter is still rebuilt
                    // over it.
                    if (msg.obj != null) {
                        ctps.clear();
                        // ctps becomes the reply's own ArrayList, and later REFRESH_MORE messages
                        // append to that same list.
                        ctps = (List<CommunityThreadListParcelable>) msg.obj;
                    }

                    // A new adapter is set for each first page, which replaces whatever the list
                    // showed for the previous query or sort.
                    sla = new SearchListAdapter(CommunitySearchActivity.this, ctps);
                    mListView.setAdapter(sla);
                    initPullDownView(); // 设置尾部更多、状况
                    break;
                case REFRESH_MORE:
                    if (msg.obj != null) {
                        // Rows are appended to the list the current adapter already wraps, so a
                        // redraw is enough.
                        ctps.addAll((List<CommunityThreadListParcelable>) msg.obj);
                    }
                    sla.notifyDataSetChanged();
                    break;
                case REFRESH_ELSE:
                    break;
                case REFRESH_SOFTKEBORE:
                    NetworkUtil.hideKeyboard(CommunitySearchActivity.this);
                    break;
                default:
                    break;
            }
            // Calls the base Handler handleMessage after every message code.
            super.handleMessage(msg);
        }
    };


    // An inner, non-static class, so getView can read the activity's current order field.
    public class SearchListAdapter extends AbsListAdapter<CommunityThreadListParcelable> {

        SearchListAdapter(Context context, List<CommunityThreadListParcelable> data) {
            super(context, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates a row only when there is no view to recycle. Recycled rows reuse the
            // ViewHolder stored in their tag.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.community_search_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CommunityThreadListParcelable ctp = listData.get(position);
            holder.communitySearchItemTitle.setText(ctp.getSubject());
            holder.communitySearchItemContent.setText(ctp.getContent());
            holder.communitySearchItemEditor.setText(ctp.getAuthor());
            String str = "";
            int drawableRes = 0;
            // Chooses the fourth text by sort order: relevance shows nothing, time shows the
            // dateline, replies uses the comments icon and views uses the browse icon. For
            // example, order 3 with 12 replies shows " 12" next to the comments icon.
            switch (order) {
                case SORT_XIANGGUAN:
                    break;
                case SORT_SHIJIAN:
                    str = " " + ctp.getDateline();
                    break;
                case SORT_HUIFUCISHU:
                    drawableRes = R.drawable.community_icon_comments;
                    str = " " + ctp.getReplies();
                    break;
                case SORT_LIULANCISHU:
                    drawableRes = R.drawable.home_bbs_icon_browse;
                    str = " " + ctp.getViews();
                    break;
            }
            holder.communitySearchItemSth.setText(str);
            // A resource id of 0 removes the icon, which clears any icon left on a recycled row.
            holder.communitySearchItemSth.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
            return convertView;
        }

        /**
         * Holds one row's views; ButterKnife.bind fills its fields through the matching
         * _ViewBinding class.
         */
        class ViewHolder {
            @BindView(R.id.community_search_item_title)
            TextView communitySearchItemTitle;
            @BindView(R.id.community_search_item_content)
            TextView communitySearchItemContent;
            @BindView(R.id.community_search_item_editor)
            TextView communitySearchItemEditor;
            @BindView(R.id.community_search_item_sth)
            TextView communitySearchItemSth;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.community_search_cancle:
                finish();
                break;
            case R.id.community_search_done://触发数据刷新状态
                // Done takes the raw box text, cleans it, and then applies the same checks as any
                // other search.
                query = etSearch.getText().toString();
                query = MoneyUtil.clean(query);
                doSearch(query);
                break;
            case R.id.btn_delete_content://清空搜索框内容
                // Clearing the box fires the watcher, which returns to the history panel.
                etSearch.setText("");
                break;
            case R.id.community_search_history_clear:
                // Writes an empty history string. setOrRefreshHistoryData then finds no entries
                // and hides the history section.
                spfUtil.setHistoryStrs("");
                setOrRefreshHistoryData();
                break;
            case R.id.community_btn_4: //按：浏览次数排序
                // The sort buttons reset to the first page and rerun the current query. Unlike
                // doSearch, they do not save history or change panels, and an empty query only
                // shows the toast.
                order = SORT_LIULANCISHU;
                page = 0;
                getSearchList(query);
                StatisticsUtil.onEvent("社区V4", "其他", "搜索结果/浏览次数");
                break;
            case R.id.community_btn_1: //按：相关度排序(默认)
                order = SORT_XIANGGUAN;
                page = 0;
                getSearchList(query);
                StatisticsUtil.onEvent("社区V4", "其他", "搜索结果/按相关度");
                break;
            case R.id.community_btn_2: //按：发表时间排序
                order = SORT_SHIJIAN;
                page = 0;
                getSearchList(query);
                StatisticsUtil.onEvent("社区V4", "其他", "搜索结果/发表时间");
                break;
            case R.id.community_btn_3: //按：回复次数排序
                order = SORT_HUIFUCISHU;
                page = 0;
                getSearchList(query);
                StatisticsUtil.onEvent("社区V4", "其他", "搜索结果/回复次数");
                break;
        }
    }

    private void doSearch(String keyword) {
        if (TextUtils.isEmpty(keyword) || keyword.trim().isEmpty()) {
            showToast("请输入关键词～(特殊字符是不能检索的哦～)");
            return;
        }

        //关闭软键盘
        NetworkUtil.hideKeyboard(CommunitySearchActivity.this);

        // Sets the shared query before the request, so later sort changes and onMore use this
        // keyword.
        query = keyword;
        // 新的搜索从第一页开始
        page = 0;
        // History is saved before the request, whether or not the search succeeds.
        saveToSearchHistory(query);
        showSearchResult();
        getSearchList(query);
    }


    /**
     * 程序中的搜索历史存贮<br>
     *
     * @param searchStr 输入框的搜索内容
     */
    private void saveToSearchHistory(String searchStr) {
        // History is stored as a comma-separated string with the newest entry first.
        String historyStr = spfUtil.getHistoryStrs();
        String[] historys = historyStr.split(",");
        // Only the split copy is sorted, which lets binarySearch work while the stored order stays
        // unchanged. For example, with history "b,a", searching "a" saves nothing, and searching
        // "c" stores "c,b,a".
        java.util.Arrays.sort(historys);
        if (java.util.Arrays.binarySearch(historys, searchStr) < 0) {
            // 如果没有找到
            historyStr = searchStr + "," + historyStr;
            spfUtil.setHistoryStrs(historyStr);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id, not the position, is used as the index into ctps.
        CommunityThreadListParcelable ctp = ctps.get((int) id);
        // Type 0 opens the post and reports its tid, type 1 opens its URL when one is present, and
        // any other type does nothing.
        switch (ctp.getType()) {
            case 0: // 点击帖子条目
                int tid = ctp.getTid();
                IntentUtil.openPostDetail(CommunitySearchActivity.this, tid);
                doBzBury(tid);
                break;
            case 1: // 点击新闻条目
                if (!TextUtils.isEmpty(ctp.getUrl())) {
                    IntentUtil.openUrl(this, ctp.getUrl());
                }
                break;
        }
    }

    private void doBzBury(int tid) {
        try {
            // Reports the current box text and the clicked tid as one JSON string. The
            // JSONException from put is caught and printed.
            JSONObject params = new JSONObject();
            String keyword = etSearch.getText().toString();
            params.put("query", keyword);
            params.put("tid", tid);
            BzAgent.onEvent(this, "内容", params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onRefresh() {

    }

    @Override
    public void onMore() {
        LogUtil.log(TAG, "onMore");
        // While a request is pending, page is not advanced. notifyDidMore is still called so the
        // footer leaves its loading state.
        if (searching) {
            mPullDownView.notifyDidMore();
            return;
        }
        // Builds on the page the last reply set. For example, after a reply with page 1 this
        // requests page 2.
        page++;
        getSearchList(query);
        mPullDownView.notifyDidMore();
    }

    @Override
    public void onDelete(String delete) {
        String historyStr = spfUtil.getHistoryStrs();
        // Keeps every entry that differs from delete, each followed by a comma, so every duplicate
        // of delete is removed. For example, deleting b from "a,b,c" stores "a,c,", and split
        // later ignores the trailing comma.
        StringBuilder sb = new StringBuilder("");
        for (String str : historyStr.split(",")) {
            // 保留除被删除条目外的其余条目
            if (!str.equals(delete)) {
                sb.append(str).append(",");
            }
        }
        spfUtil.setHistoryStrs(sb.toString().trim()); // 保存剩余的字符串
        setOrRefreshHistoryData(); // 刷新列表
    }

    ////////////////////////////////数据刷新开始//////////////////////////////////

    private void setOrRefreshHistoryData() {
        // Produces an empty list for an empty string, which splits into one empty entry, and for a
        // string of only commas, which splits into zero entries.
        String historyStr = spfUtil.getHistoryStrs();
        String[] historys = historyStr.split(",");
        if (historys.length <= 0) {
            historys = new String[0];
        }
        // Covers the empty-string case and also any string whose first entry is blank.
        if (historys.length > 0 && TextUtils.isEmpty(historys[0].trim())) {
            historys = new String[0];
        }
        if (historys.length > 0) {
            mHistoryList = Arrays.asList(historys);
        } else {
            mHistoryList = new ArrayList<String>();
        }

        if (mHistoryList.size() == 0) {
            communitySearchHistoryLayout.setVisibility(View.GONE);
        } else {
            communitySearchHistoryLayout.setVisibility(View.VISIBLE);
        }

        // Each refresh sets a new adapter with this activity as its delete listener, so onDelete
        // rebuilds the list again.
        CommunitySearchHistoryAdapter communitySearchHistoryAdapter = new CommunitySearchHistoryAdapter(context, mHistoryList);
        communitySearchHistoryAdapter.setOnDeleteHistoryListener(this);
        communitySearchHistoryList.setAdapter(communitySearchHistoryAdapter);
    }
    ////////////////////////////////数据刷新结束//////////////////////////////////

    ////////////////////////////////生命周期开始///////////////////////////////////

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics pause and resume calls are paired across the activity's lifecycle.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // A page view is reported on every resume, not only on first display.
        BzAgent.onPageView(this, "搜索");
    }


}
