/*
 * Lets the user search diet items by keyword, switching one screen between a pre-search panel and
 * a result list. The panel holds stored search history and server-provided popular searches. Every
 * route to a search (title button, keyboard search action, history row, popular item) ends in
 * searchDiet, which stores the trimmed keyword in history and calls submitDietSearch. A successful
 * response sets currentMode to the result mode and reflashByMode shows the list; clearing the
 * input returns to the panel. The result list carries a footer that opens an external page for the
 * last submitted keyword.
 */
package com.evnotra.crazy.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnotra.crazy.R;
import com.evnotra.crazy.adapter.DietItemAdapter;
import com.evnotra.crazy.adapter.DietSearchItemAdapter;
import com.evnotra.crazy.diet.PopularDietSearchAdapter;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.BaseFiledList;
import com.evnotra.babytracker.entity.DietItem;
import com.evnotra.crazy.entity.DietItemModel;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.https.TypedRequestCallback;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.JsonUtil;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.crazy.utils.SimpleTextWatcher;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.views.HtmlTextView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PregnancyDietSearchActivity extends BaseFragmentActivity
    implements DietSearchItemAdapter.OnDeleteKeywordListener {

  /**
   * The two values of currentMode: reflashByMode shows llPreSearch in MODE_PRE_SEARCH and lvDiet
   * in MODE_SEARCH_RESULT, never both at once.
   */
  private static final int MODE_PRE_SEARCH = 0;
  private static final int MODE_SEARCH_RESULT = 1;

  @BindView(R.id.lv_history)
  ListView lvHistory;
  @BindView(R.id.ll_pre_search)
  LinearLayout llPreSearch;
  @BindView(R.id.ll_history)
  LinearLayout llHistory;
  @BindView(R.id.tv_clear_history)
  TextView tvClearHistory;
  @BindView(R.id.btn_delete)
  ImageButton ibClear;
  @BindView(R.id.et_search)
  EditText etSearch;
  @BindView(R.id.btn_title_right)
  Button btnTitleRight;
  @BindView(R.id.lv_diet)
  ListView lvDiet;
  @BindView(R.id.gv_popular_search)
  GridView gvPopularSearch;
  @BindView(R.id.ll_popular_search)
  LinearLayout llPopularSearch;

  /**
   * Backing list for the history adapter; setHistoryView refills it from SPUtil rather than
   * editing it directly.
   */
  private List<String> mHistoryList = new ArrayList<>();
  private DietSearchItemAdapter mSearchAdapter;
  private PopularDietSearchAdapter popularDietSearchAdapter;
  private List<DietItem> dietList = new ArrayList<>();
  private DietItemAdapter itemAdapter;

  /**
   * Set at submit time, before the response arrives, and read by the footer link. It stays empty
   * until the first search, so the footer does nothing before then.
   */
  private String mRecentSearchKeyword = "";      // 最近搜索的词
  private int currentMode = MODE_PRE_SEARCH;     // 当前模式

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.a_pregnancy_diet_search);
    // Views must be bound before initUI and initData touch any @BindView field.
    ButterKnife.bind(this);

    initUI();
    initData();
    reflashByMode();
  }

  @Override public void initUI() {
    setTopBar();
    btnTitleRight.setOnClickListener(this);
    tvClearHistory.setOnClickListener(this);
    ibClear.setOnClickListener(this);

    etSearch.addTextChangedListener(new SimpleTextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {
        String searchStr = s.toString();
        // Shows the clear button only while the box has text, so clearing the text in code also
        // hides it.
        ibClear.setVisibility(TextUtils.isEmpty(searchStr) ? View.GONE : View.VISIBLE);
      }
    });
    etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          searchDiet();
        }
        // Returning false leaves the editor action unconsumed after the search starts.
        return false;
      }
    });
    // Starts empty; setPopularSearchView fills it once the popular-search request returns.
    popularDietSearchAdapter = new PopularDietSearchAdapter(getApplicationContext(),
        new ArrayList<DietItem>());
    gvPopularSearch.setAdapter(popularDietSearchAdapter);
    gvPopularSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DietItem item = (DietItem) parent.getItemAtPosition(position);
        if (item != null) {
          // Setting the text first makes searchDiet read the item's title, so a popular search is
          // also added to history.
          etSearch.setText(item.title);
          searchDiet();
        }
      }
    });
  }

  private void initData() {
    // history
    mSearchAdapter = new DietSearchItemAdapter(this, mHistoryList);
    mSearchAdapter.setOnDeleteKeywordListener(this);
    lvHistory.setAdapter(mSearchAdapter);
    lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String item = (String) parent.getItemAtPosition(position);
        if (!TextUtils.isEmpty(item)) {
          // Same route as a typed search: the text is set, then searchDiet trims, stores and
          // submits it.
          etSearch.setText(item);
          searchDiet();
        }
      }
    });
    // search
    View footerView = getFooterView();
    // The footer is added before setAdapter, the order older ListView versions require for
    // footers.
    lvDiet.addFooterView(footerView);

    itemAdapter = new DietItemAdapter(this, dietList);
    lvDiet.setAdapter(itemAdapter);
    lvDiet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicking the footer passes its null data item, which launch ignores, so only real rows
        // open the detail screen.
        DietItem item = (DietItem) parent.getItemAtPosition(position);
        PregnancyDietDetailActivity.launch(getContext(), item);
      }
    });
    // Both pre-search sections are filled once at startup.
    setHistoryView();
    setPopularSearchView();
  }

  @Nullable
  private View getFooterView() {
    View footerView = LayoutInflater.from(this)
        .inflate(R.layout.l_search_diet_footer, lvDiet, false);
    HtmlTextView htvZhidao = ViewUtil.findView(footerView, R.id.htv_zhidao);
    htvZhidao.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Does nothing until a keyword has been submitted; otherwise the keyword is appended to a
        // fixed query prefix and opened via IntentUtil.
        if (!TextUtils.isEmpty(mRecentSearchKeyword)) {
          String url = "http://zhidao.baidu.com/search?&word=孕期能不能吃" + mRecentSearchKeyword;
          IntentUtil.openUrl(getContext(), url);
        }
      }
    });
    return footerView;
  }

  private void reflashByMode() {
    if (currentMode == MODE_SEARCH_RESULT) {
      lvDiet.setVisibility(View.VISIBLE);
      llPreSearch.setVisibility(View.GONE);
    } else {
      lvDiet.setVisibility(View.GONE);
      llPreSearch.setVisibility(View.VISIBLE);
    }
  }

  /**
   * When stored history is empty, only the section is hidden. mHistoryList and the adapter keep
   * their earlier rows until a non-empty history clears and refills them.
   */
  private void setHistoryView() {
    List<String> historyList = SPUtil.getDefault().getDietSearchHistory();
    if (historyList.isEmpty()) {
      llHistory.setVisibility(View.GONE);
    } else {
      llHistory.setVisibility(View.VISIBLE);
      mHistoryList.clear();
      mHistoryList.addAll(historyList);
      mSearchAdapter.notifyDataSetChanged();
    }
  }

  private void setPopularSearchView() {
    // 默认隐藏
    llPopularSearch.setVisibility(View.GONE);
    new RequestTask(null).request(this, new TypedRequestCallback<BaseFiledList<DietItem>>() {
      @Override
      public String requestHttp() {
        HttpClient httpClient = HttpClient.getInstance(getApplicationContext());
        return httpClient.doGet(ApiUrls.DIET_POPULAR_SEARCH, null);
      }

      @Override
      @NonNull
      public Type getType() {
        return new TypeToken<BaseFiledList<DietItem>>() {
        }.getType();
      }

      @Override
      public void onSuccess(BaseFiledList<DietItem> response) {
        onPopularListLoaded(response);
      }

      @Override
      public boolean onError(int errCode, String errMsg) {
        return true;
      }

      public void onPopularListLoaded(BaseFiledList<DietItem> response) {
        if (response != null) {
          setPopularSearchView(response.data);
        }
      }
    });
  }

  /**
   * 初始化热门搜索区域的视图，默认区域隐藏。
   * <p>注意要显示区域，必须要提供非空的热门搜索列表。</p>
   *
   * @param popularSearches 热门搜索列表
   */
  private void setPopularSearchView(@Nullable List<DietItem> popularSearches) {
    // isFinishing skips the update when the response arrives after the activity began finishing; a
    // null or empty list keeps the section hidden.
    if (!isFinishing() && ListUtils.isNotEmpty(popularSearches)) {
      llPopularSearch.setVisibility(View.VISIBLE);
      popularDietSearchAdapter.addData(popularSearches, true);
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_title_right:
        searchDiet();
        break;
      case R.id.btn_delete:
        clearEtSearch();
        break;
      case R.id.tv_clear_history:
        // Clears stored history and re-renders, which hides the history section.
        SPUtil.getDefault().clearDietSearchHistory();
        setHistoryView();
        break;
      default:
        break;
    }
  }

  /**
   * Returning to pre-search mode also reloads history, so keywords searched since the panel was
   * last shown appear in it.
   */
  private void clearEtSearch() {
    etSearch.setText("");
    currentMode = MODE_PRE_SEARCH;
    setHistoryView();
    reflashByMode();
  }

  private void searchDiet() {
    // Trims first, so input made only of spaces is neither saved nor sent.
    String keyword = etSearch.getText().toString().trim();
    if (!TextUtils.isEmpty(keyword)) {
      // 缓存搜索词
      SPUtil.getDefault().addDietSearchHistory(keyword);
      // 搜索并显示结果
      submitDietSearch(keyword);
    }
  }

  @Override
  public void onKeywordDelete(String keyword) {
    // Called by the history adapter; removes the stored entry and rebuilds the visible list from
    // storage.
    if (keyword != null) {
      SPUtil.getDefault().removeDietSearchHistory(keyword);
      setHistoryView();
    }
  }

  public void submitDietSearch(final String keyword) {
    // Recorded before the request, so the footer uses this keyword even if the request fails.
    mRecentSearchKeyword = keyword;
    RequestTask requestTask = new RequestTask(DialogUtils.createProgressDialog(this, "数据加载中"));
    requestTask.request(this, new RequestCallback() {
      @Override public String requestHttp() {
        // Searches across all categories (empty category, type 1) without page or limit
        // parameters, unlike the list screen.
        Map<String, String> params = new ArrayMap<>(3);
        params.put("keyword", keyword);
        params.put("category", "");
        params.put("type", "1");
        HttpClient httpClient = HttpClient.getInstance(PregnancyDietSearchActivity.this);
        return httpClient.doGet(ApiUrls.DIET_LIST, params);
      }

      @Override public void onSuccess(String response) {
        Type type = new TypeToken<BaseFiled<DietItemModel>>() {
        }.getType();
        BaseFiled<DietItemModel> filed = JsonUtil.fromJson(response, type);
        // Any successful response switches to the result view, even with no matches, so the footer
        // stays reachable. The list is cleared first so earlier results never mix in.
        currentMode = MODE_SEARCH_RESULT;
        reflashByMode();
        dietList.clear();
        if (filed != null && filed.data != null && filed.data.list != null && filed.data.list.size() > 0) {
          dietList.addAll(filed.data.list);
        }
        itemAdapter.notifyDataSetChanged();
      }
    });
  }
}
