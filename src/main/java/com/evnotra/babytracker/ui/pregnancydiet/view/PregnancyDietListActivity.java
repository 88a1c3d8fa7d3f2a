/*
 * Shows a paged list of pregnancy diet items, or of "what not to do" items when the isNoDo flag is
 * set, filtered by categories drawn as a horizontal row of radio buttons. Data comes through the
 * presenter when the network was up at creation, and otherwise from a local database copied from
 * assets. onCreate loads the categories. setTopCategoryView builds the buttons, picks a category
 * and loads page one. Pull-down callbacks (onRefresh, onMore) and tab clicks set mPage and isMore,
 * then call getDietList. Both the network and the local path read these fields, so they must be
 * set before that call.
 */
package com.evnotra.babytracker.ui.pregnancydiet.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.MvpBaseActivity;
import com.evnotra.babytracker.entity.CategoryItem;
import com.evnotra.babytracker.entity.DietItem;
import com.evnotra.babytracker.entity.DietItemModel;
import com.evnotra.babytracker.ui.other.DynamicListFragment;
import com.evnotra.babytracker.ui.pregnancydiet.CategoryQuery;
import com.evnotra.babytracker.ui.pregnancydiet.DietDatabase;
import com.evnotra.babytracker.ui.pregnancydiet.DietQuery;
import com.evnotra.babytracker.ui.pregnancydiet.adapter.DietItemAdapter;
import com.evnotra.babytracker.ui.pregnancydiet.contract.PregnancyDietListContract;
import com.evnotra.babytracker.ui.pregnancydiet.prestener.PregnancyDietListPrestener;
import com.evnotra.babytracker.utils.DialogUtils;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.babytracker.views.LoadingDialog;
import com.evnotra.babytracker.views.OvulationPullDownView;
import com.evnotra.bury.BzAgent;
import com.evnotra.lib.utilandview.helper.NetworkUtil;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.mob.MobSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the list's item-click listener, as the presenter's view (refreshDietList,
 * initCategoryList, finishRefresh) and as the pull-down view's refresh and load-more listener.
 */
public class PregnancyDietListActivity extends MvpBaseActivity<PregnancyDietListPrestener> implements AdapterView.OnItemClickListener, PregnancyDietListContract.PregnancyDietListView, OvulationPullDownView.PullDownListener {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rg_category)
    RadioGroup mRgCategory;

    @BindView(R.id.scrollview)
    HorizontalScrollView mScrollview;
    @BindView(R.id.diet_list)
    OvulationPullDownView mDietList;
    @BindView(R.id.diet_search)
    TextView mDietSearch;
    @BindView(R.id.tv_diet)
    TextView tvDiet;

    //是否联网
    private boolean isNetworkAva = true;
    /**
     * Taken from the pull-down view in initView, so it is non-null only after initView runs.
     */
    private ListView mListView;
    private DietItemAdapter itemAdapter;
    /**
     * The adapter holds this same list instance, so it is only cleared and appended in place,
     * never reassigned; notifyDataSetChanged then shows the change.
     */
    private List<DietItem> dietList = new ArrayList<>();
    //列表页数，从1开始
    private int mPage = 1;
    //每页的数据条数
    private static final int PAGE_SIZE = 10;

    //当前所属分类
    private CategoryItem currentCategory = null;
    //标志是否为加载更多|下拉刷新，false-下拉刷新，true加载更多
    private boolean isMore = true;
    //用于顶部栏
    private List<CategoryItem> categoryList = new ArrayList<>();
    private ImageButton dietSearch;
    private LoadingDialog pdialog;

    /**
     * Read from the launch intent in onCreate and copied to the presenter. It picks the title
     * texts, the adapter's cook mode and the behaviour when offline.
     */
    boolean isNoDo = false;  //true -进入“什么不能做”功能列表

    /**
     * The flag travels under the "isNoDo" extra that onCreate reads, with false as the default.
     */
    public static void launch(Context context, boolean isNoDo) {
        Intent intent = new Intent();
        intent.putExtra("isNoDo", isNoDo);
        intent.setClass(context, PregnancyDietListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isNoDo = getIntent().getBooleanExtra("isNoDo", false);
        // Set before any presenter call below, so the presenter's requests already know the mode.
        mPresenter.isNoDo = isNoDo;

        // Network state is checked only here; every later online or offline branch uses this
        // snapshot.
        isNetworkAva = NetworkUtil.isNetworkAvailable(this);
        DialogUtils.createLoadingDialog(this, "加载中");
        initView();
        initData();
        getCategoryList();

        if(isNetworkAva) {
            mPresenter.dietInto(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        BzAgent.enterPage(this, "什么不能吃");
    }

    private void initView() {
        mTvTitle.setText(isNoDo?"什么不能做":getString(R.string.title_pregnancy_diet));
        if (isNoDo) tvDiet.setText("她们都在聊的孕期禁忌");
        // initData uses this ListView, so initView must run first.
        mListView = mDietList.getListView();
    }


    private void initData() {
        itemAdapter = new DietItemAdapter(this, dietList);
        itemAdapter.setCookMode(isNoDo);

        mListView.setAdapter(itemAdapter);
        mListView.setDivider(new ColorDrawable(0x000000));
        mListView.setDividerHeight(2);
        mListView.setCacheColorHint(0x000000);
        mListView.setOnItemClickListener(this);
        // Reaching the bottom triggers onMore, which loads the next page.
        mDietList.setAutoLoadAtButtom(true);
        mDietList.setOnPullDownListener(this);
    }

    private void getCategoryList() {
        if (isNetworkAva) {
            mPresenter.getNetCategoryList(this);
        } else {
            // In no-do mode there are no local categories, so offline only a toast is shown and
            // the list stays empty.
            if (!isNoDo) getLocalCategoryList(this);
            else ToastUtils.showToast("无法连接到服务器, 请检查网络");
        }
    }

    /**
     * The database copy runs off the main thread. Categories are read in onPostExecute, after the
     * copy has finished. Local categories build the tabs with fromLocal true, so no
     * recent-browsing tab is added.
     */
    private void getLocalCategoryList(final Context context) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                DialogUtils.showDialog(pdialog);
            }

            @Override
            protected Void doInBackground(Void... params) {
                initDietDatabase(MobSDK.getContext());
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                DialogUtils.dismissDialog(pdialog);
                List<CategoryItem> gcList = CategoryQuery.loadCategories(context);
                if (gcList != null && gcList.size() > 0) {
                    categoryList = gcList;
                    setTopCategoryView(true);
                }
            }
        }.execute();
    }

    /**
     * 拉到底部加载更多
     */
    private void onGetDietMore() {
        // For example, page 1 becomes 2, and isMore true makes the results append instead of
        // replace.
        mPage += 1;
        isMore = true;
        getDietList();
    }

    /**
     * 未联网时准备本地数据库
     */
    private void initDietDatabase(final Context context) {
        // The copy is only made offline, the only case in which local data is read.
        if (!isNetworkAva) {
            DietDatabase.getInstance(context).copyFromAssets();
        }
    }

    /**
     * 下拉刷新
     */
    private void onGetDietRefresh() {
        // Going back to page 1 with isMore false makes the next result replace the whole list.
        mPage = 1;
        isMore = false;
        getDietList();
    }

    /**
     * 列表数据
     */
    private void getDietList() {
        if (isNetworkAva) {
            getNetDietList();
        } else {
            // The flag is passed in so the delayed completion below keeps the mode in force when
            // the query ran.
            getLocalDietList(currentCategory, isMore);
        }
    }


    /**
     * 获取本地列表数据
     */

    private void getLocalDietList(final CategoryItem item, final boolean loadMore) {
        if (item == null) {
            return;
        }
        // Reads one page of PAGE_SIZE rows for the category; mPage sets which page.
        List<DietItem> dietListTemp = DietQuery.queryDiets(this, item, mPage, PAGE_SIZE);
        if (dietListTemp != null && dietListTemp.size() > 0) {
            // A refresh replaces the list and a load-more appends. For an empty page, a load-more
            // keeps the rows with a toast, while a refresh empties the list.
            if (!loadMore) {
                dietList.clear();
            }
            dietList.addAll(dietListTemp);
            itemAdapter.notifyDataSetChanged();
        } else {
            if (loadMore) {
                ToastUtils.showToast("无更多数据");
            } else {
                dietList.clear();
                itemAdapter.notifyDataSetChanged();
            }
        }
        //延迟结束加载状态
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadMore) {
                    mDietList.onLoadComplete();
                } else {
                    mDietList.refreshFooter();
                }
            }
        }, 500);
    }

    /**
     * 获取网络数据
     */
    public void getNetDietList() {
        if (currentCategory == null) return;

        // A non-empty category_id asks for type 1 with that category. Otherwise the category is
        // empty and type is 0.
        Map<String, String> params = new ArrayMap<>(4);
        params.put("keyword", "");
        if (!TextUtils.isEmpty(currentCategory.category_id)) {
            params.put("category", currentCategory.category_id);
            params.put("type", "1");
        } else {
            params.put("category", "");
            params.put("type", "0");       // type 0 取整个库数据 1 取分类数据
        }
        // For example, mPage 3 sends page "3" and limit "10".
        params.put("page", String.valueOf(mPage));
        params.put("limit", String.valueOf(PAGE_SIZE));

        // The presenter answers through refreshDietList and finishRefresh.
        mPresenter.getNetDietList(this, params);

    }

    @Override
    public void onRefresh() {
        onGetDietRefresh();
    }

    @Override
    public void onMore() {
        onGetDietMore();
    }

    @OnClick({R.id.diet_search, R.id.tv_back,R.id.rl_diet})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.rl_diet:
                // The list type (13 or 7) and the title are both chosen by isNoDo.
                DynamicListFragment.launch(this, isNoDo?13:7 , isNoDo?"什么不能做":"什么不能吃");
                break;
            case R.id.diet_search:
                BzAgent.enterPageWithExt(MobSDK.getContext(),"什么不能吃","搜索");
                PregnancyDietSearchActivity.launch(this, isNoDo);
                break;
        }
    }

    @Override
    public void refreshDietList(DietItemModel model) {
        // Same merge rules as getLocalDietList, but driven by the isMore field as it stands when
        // the answer arrives.
        if (model.list != null && model.list.size() > 0) {
            if (!isMore) {
                dietList.clear();
            }
            dietList.addAll(model.list);
            itemAdapter.notifyDataSetChanged();
        } else {
            if (isMore) {
                ToastUtils.showToast("无更多数据");
            } else {
                dietList.clear();
                itemAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 网络分类列表获取成功
     */
    @Override
    public void initCategoryList(List<CategoryItem> value) {
        // The list is stored before setTopCategoryView, which adds the recent-browsing item to
        // this same list.
        categoryList = value;
        setTopCategoryView(false);
    }

    /**
     * 刷新动画结束
     */
    @Override
    public void finishRefresh() {
        // Guards against a callback that arrives after the views have been unbound.
        if(mDietList==null) return;
        if (isMore) {
            mDietList.onLoadComplete();
        } else {
            mDietList.refreshFooter();
        }
    }

    /**
     * 动态生成顶部分类
     */
    private void setTopCategoryView(boolean fromLocal) {
        if (categoryList == null || categoryList.size() == 0) {
            return;
        }
        mRgCategory.removeAllViews();

        if (!fromLocal) {
            //将最近浏览加入顶部category
            CategoryItem recent = new CategoryItem();
            recent.category_name = "最近浏览";
            recent.cid = "";
            // Put at index 0, so the server's first category moves to index 1.
            categoryList.add(0, recent);

        }
        Animation anim = null;
        // The animation runs only while the stored value is 0. Setting it to 1 limits the
        // animation to the first build after that value is reset.
        int first = PreferenceStore.getConfigInt("first_diet");
        if (first == 0) {
            PreferenceStore.setConfigInt("first_diet", 1);
            anim = AnimationUtils.loadAnimation(this, R.anim.translate_left);
        }
        for (CategoryItem item : categoryList) {
            RadioButton rb = getCategoryButton(item, anim);
            mRgCategory.addView(rb);
        }

        // Online with more than one item, index 1 is selected, which skips the recent tab. For
        // example, server [A, B] becomes [recent, A, B] and A is loaded. Local lists start at
        // index 0.
        if (!fromLocal && categoryList.size() > 1) {
            ((RadioButton) mRgCategory.getChildAt(1)).setChecked(true);
            currentCategory = categoryList.get(1);
        } else {
            ((RadioButton) mRgCategory.getChildAt(0)).setChecked(true);
            currentCategory = categoryList.get(0);
        }
        isMore = false;
        // isMore false makes this first load replace any rows already shown.
        getDietList();

    }

    /**
     * 获取横向RadioButton
     */
    private RadioButton getCategoryButton(final CategoryItem item, Animation anim) {
        // Inflated against the RadioGroup for its layout params but not attached; the caller adds
        // it.
        RadioButton rb = (RadioButton) LayoutInflater.from(this).inflate(R.layout.i_diet_category_radio_btn, mRgCategory, false);
        rb.setText(item.category_name);
        if (anim != null) {
            rb.startAnimation(anim);
        }
        rb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing until a category is selected or when the same category_id is
                // tapped again; a real switch resets to page 1 in replace mode.
                if (currentCategory != null) {
                    if (!currentCategory.category_id.equals(item.category_id)) {
                        currentCategory = item;
                        mPage = 1;
                        isMore = false;
                        BzAgent.enterPageWithExt(MobSDK.getContext(),"什么不能吃","切换tab");
                        getDietList();
                    }
                }
            }
        });
        return rb;
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_pregnancy_diet_list;
    }


    @Override
    protected void onDestroy() {
        // The page event is reported before the superclass tears the activity down.
        BzAgent.enterPageWithExt(this,"什么不能吃","返回");
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No detail page opens while the list is empty.
        if (dietList == null || dietList.size() == 0) {
            return;
        }
        BzAgent.enterPageWithExt(MobSDK.getContext(),"什么不能吃","查看内容");
        // The item is read from the adapter at the clicked position, so it matches what is shown.
        PregnancyDietDetailActivity.launch(this, (DietItem) parent.getItemAtPosition(position), isNoDo);
    }
}
