/*
 * Drives a diet search screen with two modes: a pre-search panel of popular searches and stored
 * keyword history, and a result list of matching diet items. A keyword reaches searchDiet from the
 * keyboard search action, the title-right button, a popular item or a history row. There it is
 * trimmed, saved to history in PreferenceStore and sent through the presenter, whose callback
 * initSearchResult switches to result mode and refills the shared dietList. The isNoDo intent
 * flag, read before the views are set up, changes the hint, footer text, adapter mode and footer
 * search query.
 */
package com.evnotra.babytracker.ui.pregnancydiet.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.MvpBaseActivity;
import com.evnotra.babytracker.entity.DietItem;
import com.evnotra.babytracker.entity.DietItemModel;
import com.evnotra.babytracker.ui.pregnancydiet.adapter.DietItemAdapter;
import com.evnotra.babytracker.ui.pregnancydiet.adapter.DietSearchItemAdapter;
import com.evnotra.babytracker.ui.pregnancydiet.adapter.PopularDietSearchAdapter;
import com.evnotra.babytracker.ui.pregnancydiet.contract.PregnancyDietSearchContract;
import com.evnotra.babytracker.ui.pregnancydiet.prestener.PregnancyDietSearchPrestener;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.utils.listener.SimpleTextWatcher;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.lib.utilandview.view.HtmlTextView;
import com.mob.MobSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 综合饮食-搜索-预搜索
 */
public class PregnancyDietSearchActivity extends MvpBaseActivity<PregnancyDietSearchPrestener> implements PregnancyDietSearchContract.PregnancyDietSearchView,
        DietSearchItemAdapter.OnKeywordDeleteListener {

    /**
     * currentMode holds one of these two values; reflashByMode shows lvDiet for MODE_SEARCH_RESULT
     * and llPreSearch for any other value.
     */
    private static final int MODE_PRE_SEARCH = 0;
    private static final int MODE_SEARCH_RESULT = 1;

    @BindView(R.id.ll_pre_search)
    LinearLayout llPreSearch;
    @BindView(R.id.ll_popular_search)
    LinearLayout llPopularSearch;
    @BindView(R.id.ll_history)
    LinearLayout llHistory;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.btn_delete)
    ImageButton ibClear;
    @BindView(R.id.btn_title_right)
    Button btnTitleRight;
    @BindView(R.id.gv_popular_search)
    GridView gvPopularSearch;
    @BindView(R.id.lv_diet)
    ListView lvDiet;
    @BindView(R.id.lv_history)
    ListView lvHistory;
    @BindView(R.id.tv_clear_history)
    TextView tvClearHistory;

    /**
     * Backing list shared with itemAdapter; it is cleared and refilled in place, so the adapter
     * sees new results once notifyDataSetChanged is called.
     */
    private List<DietItem> dietList = new ArrayList<>();
    private PopularDietSearchAdapter popularDietSearchAdapter;
    private DietItemAdapter itemAdapter;
    private DietSearchItemAdapter mSearchAdapter;
    /**
     * Last keyword submitted; the footer link does nothing while it is empty, which holds until
     * the first search.
     */
    private String mRecentSearchKeyword = "";
    private int currentMode = MODE_PRE_SEARCH;
    /**
     * Copied from the launch intent in onCreate and handed to the presenter before any request is
     * made.
     */
    private boolean isNoDo = false;

    /**
     * Stores the flag under the "isNoDo" extra, which onCreate reads back with false as the
     * default.
     */
    public static void launch(Context context, boolean isNoDo) {
        Intent intent = new Intent(context, PregnancyDietSearchActivity.class);
        intent.putExtra("isNoDo", isNoDo);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_pregnacy_diet_search;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag must be set before initView and initData, since both read it while building the
        // hint, footer and adapter.
        isNoDo = getIntent().getBooleanExtra("isNoDo", false);
        mPresenter.isNoDo = isNoDo;
        initView();
        initData();
        // currentMode is still MODE_PRE_SEARCH here, so the screen opens on the pre-search panel.
        reflashByMode();
    }

    private void initView() {
        if (isNoDo) {
            etSearch.setHint("搜索孕期禁忌");
        }
        etSearch.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // Shows the clear button only while the box has text, including whitespace-only
                // text.
                ibClear.setVisibility(TextUtils.isEmpty(str) ? View.GONE : View.VISIBLE);
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchDiet();
                }
                // Returning false means the listener does not consume the action, even after a
                // search was started.
                return false;
            }
        });

        popularDietSearchAdapter = new PopularDietSearchAdapter(this);
        gvPopularSearch.setAdapter(popularDietSearchAdapter);
        gvPopularSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A popular item fills the box with its title and searches at once, which also
                // records that title in history.
                DietItem dietItem = (DietItem) parent.getItemAtPosition(position);
                if (dietItem != null) {
                    etSearch.setText(dietItem.title);
                    searchDiet();
                }
            }
        });

    }

    private void initData() {
        mSearchAdapter = new DietSearchItemAdapter(this);
        mSearchAdapter.setOnKeywordDeleteListener(this);
        lvHistory.setAdapter(mSearchAdapter);
        lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // History rows are keyword strings; choosing one searches it again, which adds it
                // to PreferenceStore again.
                String item = (String) parent.getItemAtPosition(position);
                if (!TextUtils.isEmpty(item)) {
                    etSearch.setText(item);
                    searchDiet();
                }
            }
        });

        // The footer is added before setAdapter, as older platform ListViews require.
        View footerView = getFooterView();
        lvDiet.addFooterView(footerView);
        itemAdapter = new DietItemAdapter(this, dietList);
        itemAdapter.setCookMode(isNoDo);
        lvDiet.setAdapter(itemAdapter);
        // Each result row opens the detail screen with the tapped item and the same isNoDo flag.
        lvDiet.setOnItemClickListener((parent, view, position, id) -> {
            DietItem dietItem = (DietItem) parent.getItemAtPosition(position);
            PregnancyDietDetailActivity.launch(MobSDK.getContext(), dietItem, isNoDo);
        });
        // History loads at once from PreferenceStore, while popular searches arrive later through
        // the presenter callback.
        setHistoryView();
        setPopularSearchView();
    }

    @Nullable
    private View getFooterView() {
        View footer = LayoutInflater
                .from(this).inflate(R.layout.babytracker_l_search_diet_footer, lvDiet, false);
        HtmlTextView htvZhidao = footer.findViewById(R.id.htv_zhidao);
        // Without the flag the footer keeps the text set by its layout.
        if (isNoDo) {
            htvZhidao.setHtmlText(getResources().getString(R.string.no_do_footer));
        }
        htvZhidao.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(mRecentSearchKeyword)) {
                // Builds a web search URL by appending the last submitted keyword to a fixed query
                // prefix that differs between the two modes.
                String url = isNoDo ? "https://www.sogou.com/web?query=孕期能不能" + mRecentSearchKeyword : "https://www.sogou.com/web?query=孕期能不能吃" + mRecentSearchKeyword ;
                WebViewFragment.launch(MobSDK.getContext(), url);
            }
        });
        return footer;
    }


    /**
     * 设置热门搜索
     */
    private void setPopularSearchView() {
        // The section stays hidden until the presenter delivers a non-empty list; an empty or null
        // result leaves it hidden.
        llPopularSearch.setVisibility(View.GONE);
        mPresenter.getPopularSerachResult(this);
    }

    @Override
    public void setPopularSearchView(@Nullable List<DietItem> searchItems) {
        // Ignores a presenter callback that arrives after the activity has begun finishing.
        if (isFinishing()) {
            return;
        }
        if (CommonUtils.isNotEmpty(searchItems)) {
            llPopularSearch.setVisibility(View.VISIBLE);
            popularDietSearchAdapter.updateItems(searchItems, true);
        }
    }


    private void searchDiet() {
        // Empty or whitespace-only input is ignored: nothing is stored, requested or hidden.
        String keyword = etSearch.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            // History is written before the request is sent, so the keyword is stored whatever the
            // request's outcome.
            PreferenceStore.addDietSearchHistory(keyword);
            submitDietSearch(keyword);
        }
    }

    /**
     * Skips the trim and the history write; it records the keyword for the footer link and sends
     * the keyword, an empty category and type "1" to the presenter.
     */
    public void submitDietSearch(String keyword) {
        mRecentSearchKeyword = keyword;
        // Capacity 3 matches the three entries put below.
        Map<String, String> paramMap = new ArrayMap<>(3);
        paramMap.put("keyword", keyword);
        paramMap.put("category", "");
        paramMap.put("type", "1");
        mPresenter.dietSearch(this, paramMap);
        // The keyboard is hidden right after the request is dispatched, before any result arrives.
        hintKbTwo();
    }

    /**
     * 隐藏软键盘
     */
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides only when the input method is active and a focused view with a window token
        // exists; otherwise it does nothing.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void initSearchResult(DietItemModel itemModel) {
        // The mode switches before the list is refilled, so the first result callback already
        // shows the list; old rows are replaced, not appended.
        currentMode = MODE_SEARCH_RESULT;
        reflashByMode();
        dietList.clear();
        dietList.addAll(itemModel.list);
        itemAdapter.notifyDataSetChanged();
    }

    private void reflashByMode() {
        // Returns early when the list view is not bound, such as after the binding nulls lvDiet.
        if (lvDiet == null) {
            return;
        }
        if (currentMode == MODE_SEARCH_RESULT) {
            lvDiet.setVisibility(View.VISIBLE);
            llPreSearch.setVisibility(View.GONE);

        } else {
            lvDiet.setVisibility(View.GONE);
            llPreSearch.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onKeywordDelete(String keyword) {
        // A null keyword is ignored; otherwise the entry is removed and the history panel
        // reloaded, which hides it when that was the last entry.
        if (keyword != null) {
            PreferenceStore.removeDietSearchHistory(keyword);
            setHistoryView();
        }
    }

    private void setHistoryView() {
        List<String> searchHistory = PreferenceStore.getDietSearchHistory();
        // When history is empty the panel is hidden and the adapter is not updated.
        if (searchHistory.isEmpty()) {
            llHistory.setVisibility(View.GONE);
        } else {
            llHistory.setVisibility(View.VISIBLE);
            mSearchAdapter.updateItems(searchHistory, true);
        }
    }


    @OnClick({R.id.btn_back, R.id.btn_delete, R.id.btn_title_right, R.id.tv_clear_history})
    public void onClick(View view) {
        // Picks the action by the clicked view's id; the binding routes all four bound clicks
        // here.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_delete:
                clearEtSearch();
                break;
            case R.id.btn_title_right:
                searchDiet();
                break;
            case R.id.tv_clear_history:
                // Wipes all stored keywords, so the reload below hides the history panel.
                PreferenceStore.clearDietSearchHistory();
                setHistoryView();
                break;
            default:
                break;
        }
    }

    /**
     * Returns to the pre-search panel and reloads history so keywords saved by recent searches
     * appear; dietList keeps its rows until the next result arrives.
     */
    private void clearEtSearch() {
        etSearch.setText("");
        currentMode = MODE_PRE_SEARCH;
        setHistoryView();
        reflashByMode();
    }

}
