/*
 * Shows a paged list of pregnancy diet items grouped by category. Both categories and items come
 * from the server when a network was available at creation, and from a local database otherwise.
 * onCreate checks connectivity once into isNetworkAva, builds the views, then fetches categories;
 * building the category buttons selects one and triggers the first item load. Refresh resets mPage
 * to 1 and load-more increments it, and both go through getDietList, which picks the source using
 * the same flag. The dietList shared with the adapter is cleared on refresh and appended to on
 * load-more.
 */
package com.evnotra.crazy.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evnotra.bury.BzAgent;
import com.evnotra.crazy.R;
import com.evnotra.crazy.adapter.DietItemAdapter;
import com.evnotra.crazy.diet.DietCategoryDao;
import com.evnotra.crazy.diet.DietDatabaseHelper;
import com.evnotra.crazy.diet.DietItemDao;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.BaseFiledList;
import com.evnotra.crazy.entity.CategoryItem;
import com.evnotra.babytracker.entity.DietItem;
import com.evnotra.crazy.entity.DietItemModel;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.JsonUtil;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.NetworkUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.views.OvulationPullDownView;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PregnancyDietListActivity extends BaseFragmentActivity {

  /**
   * Page size sent as limit together with the page number, both to the server and to the local
   * DAO.
   */
  private static final int PAGE_SIZE = 10;
  private Context mContext;
  private OvulationPullDownView dietListPullView;
  private DietItemAdapter itemAdapter;
  private List<CategoryItem> categoryList = new ArrayList<>();
  private List<DietItem> dietList = new ArrayList<>();

  /**
   * 1-based page index shared by both sources; reset to 1 on refresh or category change and
   * incremented before each load-more.
   */
  private int mPage = 1;

  /**
   * Category whose items are shown. It is null until setTopCategoryView picks one, and while null
   * no diet list is loaded and category taps are ignored.
   */
  private CategoryItem currentCategory = null;
  private DefineProgressDialog pdialog;
  private RadioGroup rgCategory;
  /**
   * Read once in onCreate and never updated, so a session stays on one data source even if
   * connectivity changes later.
   */
  private boolean isNetworkAva = true;
  private ListView mListView;

  private ImageButton dietSearch;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.a_pregnancy_diet_list);
    mContext = this;
    isNetworkAva = NetworkUtil.isNetworkAvailable(mContext);
    pdialog = DialogUtils.createProgressDialog(this, "加载中");

    initUI();
    initData();
    getCategoryList();
    // The entry request is sent only when online; its response is only logged.
    if (isNetworkAva) {
      requestInto();
    }
  }

  @Override
  public void initUI() {
    setTopBar();
    setTopBarTitle("孕期饮食");
    setBackBtnToIndexStyle();
    rgCategory = ViewUtil.findView(this, R.id.rg_category);
    dietListPullView = ViewUtil.findView(this, R.id.diet_list);
    mListView = dietListPullView.getListView();
    dietSearch = ViewUtil.findView(this, R.id.diet_search, this);
  }

  private void initData() {
    itemAdapter = new DietItemAdapter(this, dietList);
    mListView.setAdapter(itemAdapter);
    mListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
    mListView.setDividerHeight(2);
    mListView.setCacheColorHint(Color.TRANSPARENT);
    dietListPullView.setAutoLoadAtButtom(true);
    dietListPullView.setOnPullDownListener(new OvulationPullDownView.OnPullDownListener() {
      @Override public void onRefresh() {
        onGetDietRefresh();
      }

      @Override public void onMore() {
        onGetDietMore();
      }
    });
    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores taps while no items are loaded.
        if (dietList == null || dietList.size() == 0) return;
        DietItem item = (DietItem) parent.getItemAtPosition(position);
        PregnancyDietDetailActivity.launch(getContext(), item);
        BzAgent.onEvent(PregnancyDietListActivity.this, "饮食助手", "查看内容");
      }
    });
  }

  /**
   * Finishes directly after logging the event instead of calling the superclass handler.
   */
  @Override public void onBackPressed() {
    BzAgent.onEvent(this, "饮食助手", "返回");
    finish();
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.diet_search:
        BzAgent.onEvent(this, "饮食助手", "搜索");
        startActivity(new Intent(this, PregnancyDietSearchActivity.class));
        break;
    }
  }

  /**
   * Prepares the bundled database only when offline; when online this does nothing.
   */
  private void initDietDatabase(Context context) {
    if (!isNetworkAva) {
      DietDatabaseHelper amDbHelper = DietDatabaseHelper.getInstance(context);
      amDbHelper.createDatabase();
    }
  }

  /**
   * 拉取顶部分类主板位
   */
  private void getCategoryList() {
    if (isNetworkAva) {
      getNetCategoryList();
    } else {
      getLocalCategoryList(mContext);
    }
  }

  /**
   * Uses pdialog as the request's progress dialog. A response with at least one category replaces
   * categoryList and builds the buttons; otherwise the bar stays empty and no items load.
   */
  private void getNetCategoryList() {
    new RequestTask(pdialog).request(this, new RequestCallback() {
      @Override public String requestHttp() {
        HttpClient httpClient = HttpClient.getInstance(PregnancyDietListActivity.this);
        return httpClient.doGet(ApiUrls.DIET_CATEGORY_LIST, null);
      }

      @SuppressWarnings("unchecked")
      @Override public void onSuccess(String response) {
        Type type = new TypeToken<BaseFiledList<CategoryItem>>() {
        }.getType();
        BaseFiledList<CategoryItem> categoryItems = JsonUtil.fromJson(response, type);
        if (categoryItems != null && categoryItems.data != null && categoryItems.data.size() > 0) {
          categoryList = categoryItems.data;
          setTopCategoryView(false);
        }
      }
    });
  }

  /**
   * Database preparation runs in doInBackground, while the category query and button building run
   * in onPostExecute on the main thread after the dialog is dismissed.
   */
  private void getLocalCategoryList(final Context context) {
    new AsyncTask<Void, Void, Void>() {

      @Override protected void onPreExecute() {
        DialogUtils.showDialog(pdialog);
      }

      @Override protected Void doInBackground(Void... params) {
        initDietDatabase(mContext);
        return null;
      }

      @Override protected void onPostExecute(Void v) {
        DialogUtils.dismissDialog(pdialog);
        List<CategoryItem> categoryItems = DietCategoryDao.getAllCategories(context);
        if (categoryItems != null && categoryItems.size() > 0) {
          categoryList = categoryItems;
          setTopCategoryView(true);
        }
      }
    }.execute();
  }

  /**
   * 获取分类RadioButton
   *
   * @param categoryItem 分类内容描述
   * @param animation    RadioButton弹出动画
   * @return 要显示的RadioButton
   */
  private RadioButton getCategoryButton(final CategoryItem categoryItem,
      Animation animation) {
    // Inflated with the group as parent but not attached, so the group's layout params apply when
    // setTopCategoryView adds it.
    RadioButton btn =
        (RadioButton) LayoutInflater.from(this)
            .inflate(R.layout.i_diet_category_radio_btn, rgCategory, false);
    btn.setText(categoryItem.category_name);
    // All buttons receive the same Animation object from setTopCategoryView.
    btn.startAnimation(animation);
    btn.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Reloads page 1 only when a different category is tapped. Re-tapping the current one, or
        // tapping before any category is selected, does nothing. Categories are compared by cid,
        // so the empty-cid entry counts as its own category.
        if (currentCategory != null && !currentCategory.cid.equals(categoryItem.cid)) {
          currentCategory = categoryItem;
          mPage = 1;
          getDietList(false);
          BzAgent.onEvent(PregnancyDietListActivity.this, "饮食助手", "选择分类");
        }
      }
    });
    return btn;
  }

  private void setTopCategoryView(boolean isSavedLocal) {
    if (categoryList == null || categoryList.size() == 0) return;
    rgCategory.removeAllViews();
    // Network categories get an extra first entry with an empty cid, which getNetDietList sends as
    // type 0 with an empty category; the local list has no such entry.
    if (!isSavedLocal) {
      CategoryItem allItem = new CategoryItem();
      allItem.category_name = "最近浏览";
      allItem.cid = "";
      categoryList.add(0, allItem);
    }
    Animation animation = AnimationUtils.loadAnimation(this, R.anim.translate_left);
    for (CategoryItem categoryItem : categoryList) {
      RadioButton btn = getCategoryButton(categoryItem, animation);
      rgCategory.addView(btn);
    }
    // Online the list always holds the extra entry plus at least one server category, so the
    // second button starts checked: with server categories A and B the bar is [extra, A, B] and A
    // is selected. Offline the first button is selected.
    if (!isSavedLocal && categoryList.size() > 1) {
      RadioButton childAt = (RadioButton) rgCategory.getChildAt(1);
      childAt.setChecked(true);
      currentCategory = categoryList.get(1);
    } else {
      RadioButton childAt = (RadioButton) rgCategory.getChildAt(0);
      childAt.setChecked(true);
      currentCategory = categoryList.get(0);
    }
    getDietList(false);
  }

  public void getNetDietList(final boolean isLoadMore) {
    if (currentCategory != null) {
      new RequestTask(null).request(this, new RequestCallback() {
        // No progress dialog is used here; onFinally closes the pull view's refresh or load-more
        // indicator, matching the request kind.
        @Override public void onFinally() {
          if (isLoadMore) {
            dietListPullView.notifyDidMore();
          } else {
            dietListPullView.refreshComplete();
          }
        }

        @Override public String requestHttp() {
          Map<String, String> params = new ArrayMap<>(4);
          params.put("keyword", "");
          // An empty cid (the extra first entry) queries with type 0 and an empty category, while
          // a real cid queries that category with type 1; keyword is always empty on this screen.
          if (!TextUtils.isEmpty(currentCategory.cid)) {
            params.put("category", currentCategory.cid);
            params.put("type", "1");
          } else {
            params.put("category", "");
            params.put("type", "0");
          }
          params.put("page", String.valueOf(mPage));
          params.put("limit", String.valueOf(PAGE_SIZE));
          HttpClient httpClient = HttpClient.getInstance(PregnancyDietListActivity.this);
          return httpClient.doGet(ApiUrls.DIET_LIST, params);
        }

        @Override public void onSuccess(String response) {
          Type type = new TypeToken<BaseFiled<DietItemModel>>() {
          }.getType();
          BaseFiled<DietItemModel> filed = JsonUtil.fromJson(response, type);
          if (filed != null
              && filed.data != null
              && filed.data.list != null
              && filed.data.list.size() > 0) {
            // On a non-empty page, refresh replaces the list and load-more appends to it.
            if (!isLoadMore) {
              dietList.clear();
            }
            dietList.addAll(filed.data.list);
            itemAdapter.notifyDataSetChanged();
          } else {
            // An empty or unparsable page shows a no-more-data toast on load-more. On refresh it
            // empties the list, so a category without items shows nothing.
            if (isLoadMore) {
              showToast("无更多数据");
            } else {
              dietList.clear();
              itemAdapter.notifyDataSetChanged();
            }
          }
        }
      });
    }
  }

  private void onGetDietMore() {
    // Advances the page before loading so the request asks for the next one, e.g. page 2 after the
    // first load.
    mPage++;
    getDietList(true);
  }

  private void onGetDietRefresh() {
    mPage = 1;
    getDietList(false);
  }

  private void getDietList(boolean isLoadMore) {
    if (isNetworkAva) {
      getNetDietList(isLoadMore);
    } else {
      getLocalDietList(currentCategory, isLoadMore);
    }
  }

  /**
   * Queries the DAO synchronously on the calling thread, with the same page values and the same
   * replace, append and toast rules as the network path.
   */
  private void getLocalDietList(final CategoryItem categoryItem, final boolean isLoadMore) {
    if (categoryItem == null) return;
    final Context context = mContext;
    List<DietItem> items = DietItemDao.getDietItems(context, categoryItem, mPage, PAGE_SIZE);
    if (items != null && items.size() > 0) {
      if (!isLoadMore) {
        dietList.clear();
      }
      dietList.addAll(items);
      itemAdapter.notifyDataSetChanged();
    } else {
      if (isLoadMore) {
        showToast("无更多数据");
      } else {
        dietList.clear();
        itemAdapter.notifyDataSetChanged();
      }
    }
    // The pull view is told the load finished only after 500 ms, posted through a Handler bound to
    // the current thread's looper.
    new Handler().postDelayed(new Runnable() {
      @Override public void run() {
        if (isLoadMore) {
          dietListPullView.notifyDidMore();
        } else {
          dietListPullView.refreshComplete();
        }
      }
    }, 500);
  }

  private void requestInto() {
    // Posts to the diet entry endpoint with no parameters and no dialog; onError returns true for
    // every failure.
    new RequestTask(null).request(this, new RequestCallback() {
      @Override public String requestHttp() {
        HttpClient httpClient = HttpClient.getInstance(PregnancyDietListActivity.this);
        return httpClient.doPost(ApiUrls.DIET_INTO, null);
      }

      @Override public void onSuccess(String response) {
        LogUtil.log("diet-into-:" + response);
      }

      @Override public boolean onError(int errCode, String errMsg) {
        return true;
      }
    });
  }

  @Override protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
    // Page-end and page-start calls are paired across onPause and onResume for each visit.
    BzAgent.onPageEnd(this, "饮食助手");
  }

  @Override protected void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
    BzAgent.onPageStart(this, "饮食助手");
  }
}
