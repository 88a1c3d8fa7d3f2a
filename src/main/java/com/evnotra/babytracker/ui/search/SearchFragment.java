/*
 * Runs a search screen that switches between a saved-history list and a tabbed pager of results.
 * An empty field shows the history from PreferenceStore and hides the tabs, while any text hides
 * the history. A search comes from the keyboard's search action or from tapping a history entry.
 * It installs a fresh pager adapter, so getFragment rebuilds each tab with the field's current
 * text, and the user stays on the same tab.
 */
package com.evnotra.babytracker.ui.search;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.TabPageFragment;
import com.evnotra.babytracker.ui.other.CommonActivity;
import com.evnotra.babytracker.ui.post.search.CommunitySearchHistoryAdapter;
import com.evnotra.babytracker.ui.search.fragment.SearchAllFragment;
import com.evnotra.babytracker.ui.search.fragment.SearchItemFragment;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.babytracker.utils.listener.SimpleTextWatcher;
import com.evnotra.lib.utilandview.helper.DisplayUtils;
import com.evnotra.lib.utilandview.helper.ToastUtils;

public class SearchFragment extends TabPageFragment {
  @BindView(R.id.et_search) EditText etSearch;
  @BindView(R.id.tab_layout) TabLayout tabLayout;
  @BindView(R.id.tv_cancel) TextView tvCancel;
  @BindView(R.id.community_search_history_list) ListView lvSearchHistory;
  @BindView(R.id.community_search_history_layout) LinearLayout llSearchHistoryLayout;
  @BindView(R.id.ib_clean) ImageButton ibClean;
  private CommunitySearchHistoryAdapter searchHistoryAdapter;
  private String[] titles;

  @OnClick(R.id.community_search_history_clear) protected void doClearHistory() {
    PreferenceStore.clearHistoryStrings();
    showHistory();
  }

  @Override public String[] getTitles() {
    // The titles are built once and cached. Their order must match the positions in getFragment,
    // and it also labels tab selections in tracking.
    if (titles == null) titles = new String[]{ "全部", "动态", "用户", "说给宝宝听", "话题", "问答" };
    return titles;
  }

  /**
   * Each fragment captures the text of etSearch when it is created, so a new adapter is needed to
   * apply a new query. Positions 0 and 1 get a callback that moves the pager to the page it is
   * given.
   */
  @Override protected Fragment getFragment(int position) {
    switch (position) {
      case 0://全部
      case 1://动态
        return SearchAllFragment.newInstance(etSearch.getText().toString(), position, pos -> pager.setCurrentItem(pos));
      case 2://用户
      case 3://说给宝宝听
      case 4://话题
      case 5://问答
        return SearchItemFragment.newInstance(etSearch.getText().toString(), position);
      default:
        return SearchAllFragment.newInstance(etSearch.getText().toString(), position, null);
    }
  }

  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initView();
  }

  private void initView() {
    tabLayout.setupWithViewPager(pager);
    // Each child gets an equal minimum width; for example, on a 1080-pixel screen with four
    // children, each gets 270 pixels.
    int itemWidth = DisplayUtils.getScreenWidth() / tabLayout.getChildCount();//屏幕宽度平分给各个子视图
    for (int i = 0; i < tabLayout.getChildCount(); i++) {
      tabLayout.getChildAt(i).setMinimumWidth(itemWidth);
    }

    etSearch.setOnEditorActionListener((v, actionId, event) -> onClickSearch(actionId));
    etSearch.addTextChangedListener(new SimpleTextWatcher() {
      @Override public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        boolean isEmpty = TextUtils.isEmpty(s.toString().trim());
        ibClean.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        if (isEmpty) {//清空输入的文字时，重新显示历史文字
          showHistory();
        } else {//每次输入文字隐藏历史文字。
          llSearchHistoryLayout.setVisibility(View.GONE);
        }
      }
    });
    // Clearing the text fires the watcher above, which brings the history back. The keyboard is
    // shown so the user can type again.
    ibClean.setOnClickListener(view -> {
      CommonUtils.showKeyboard(etSearch);
      etSearch.setText("");
    });
    pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override public void onPageSelected(int position) {
        EventTracker.trackEvent("社区","社区首页","搜索"+getTitles()[position]+"tab");
      }

      @Override public void onPageScrollStateChanged(int state) {
      }
    });
    setupHistoryList();
  }

  private boolean onClickSearch(int actionId) {
    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
      // The tab index is saved before search() replaces the adapter and restored afterwards.
      // Returning true consumes the search action; other actions return false and are left to the
      // editor.
      int retainPositon = pager.getCurrentItem();
      search();
      pager.setCurrentItem(retainPositon);
      CommonUtils.hideKeyboard(etSearch);
      return true;
    }
    return false;
  }

  private void search() {
    String searchText = etSearch.getText().toString();
    // Blank or whitespace-only text shows a toast and stops here, leaving the adapter and
    // visibility unchanged.
    if (TextUtils.isEmpty(searchText) || searchText.trim().isEmpty()) {
      ToastUtils.showToast("请输入关键词～(特殊字符是不能检索的哦～)");
      return;
    }
    PreferenceStore.addHistoryString(searchText);
    pager.setAdapter(adapter = new TabPageFragment.TabPageIndicatorAdapter(getFragmentManager()));
    tabLayout.setVisibility(View.VISIBLE);
    pager.setVisibility(View.VISIBLE);
  }

  private void showHistory() {
    tabLayout.setVisibility(View.GONE);
    pager.setVisibility(View.GONE);
    //历史文字
    searchHistoryAdapter.updateItems(PreferenceStore.getHistoryStrings(), true);
    llSearchHistoryLayout.setVisibility(!searchHistoryAdapter.isEmpty() ? View.VISIBLE : View.GONE);
  }

  private void setupHistoryList() {
    searchHistoryAdapter = new CommunitySearchHistoryAdapter(context);
    // Deleting an entry refreshes the list and hides it once none remain, without touching the
    // tabs or pager.
    searchHistoryAdapter.setDeleteListener(historyString -> {
      PreferenceStore.removeHistoryString(historyString);
      searchHistoryAdapter.updateItems(PreferenceStore.getHistoryStrings(), true);
      llSearchHistoryLayout.setVisibility(searchHistoryAdapter.isEmpty() ? View.GONE : View.VISIBLE);
    });
    lvSearchHistory.setAdapter(searchHistoryAdapter);
    // Tapping an entry puts its word in the field, and the watcher then hides the history. It
    // reruns the search on the same tab but does not add the word to history again.
    lvSearchHistory.setOnItemClickListener((parent, view, position, id) -> {
      int retainPosition = pager.getCurrentItem();
      setSearchWord((String) parent.getItemAtPosition(position));
      tabLayout.setVisibility(View.VISIBLE);
      pager.setVisibility(View.VISIBLE);
      pager.setAdapter(adapter = new TabPageIndicatorAdapter(getFragmentManager()));
      pager.setCurrentItem(retainPosition);
      CommonUtils.hideKeyboard(etSearch);
    });
    showHistory();
  }

  public void setSearchWord(@Nullable String searchWord) {
    etSearch.setText(searchWord);
    // The caret goes to the end of the word, for example index 5 for "hello"; a null word puts it
    // at 0.
    etSearch.setSelection(searchWord != null ? searchWord.length() : 0);
  }

  public static void launch(Context context) {
    CommonActivity.launch(context, SearchFragment.class);
  }

  public interface OnMoreClickListener {
    void onClickMore(int position);
  }

  /**
   * ButterKnife binds both the search field and the cancel button here. Only cancel acts,
   * finishing the host through context.
   */
  @OnClick public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.tv_cancel:
        context.finish();
        break;
    }
  }

  @Override protected int getLayoutResource() {
    return R.layout.fragment_search;
  }
}
