/*
 * Loads a paged list over HTTP into a pull-to-refresh ListView and keeps the adapter in step with
 * the page requested. onViewCreated wires the list, adapter and listeners. A pull-down (onRefresh)
 * goes through loadFirstPage, and a bottom load (onMore) goes through loadNextPage; both end in
 * loadData. loadData runs a GET with the subclass's URL and parameters on a RequestTask, parses
 * the reply with processData, and then either replaces the adapter contents (page 1) or appends to
 * them. The page field is shared state: loadFirstPage resets it to 1 and a successful response
 * sets it to the page loaded.
 */
package com.evnotra.crazy.fragments.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.adapter.base.SimpleBaseAdapter;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.views.OvulationPullDownView;

import java.util.HashMap;
import java.util.List;

/**
 * 提供简单的pulldown to refresh功能的基类
 *
 * 继承该Fragment后需要自行实现
 * 1.getUrl()：获取请求url
 * 2.getParam()：获取请求参数.可不实现
 * 3.processData()：根据不同Json格式解析JsonArray并返回T子类型的List
 * 4.newAdapter()：返回BaseAdapter
 *
 * 页面中可能需要实现的方法
 * 1.addHeaderFooter()：用于设定ListView Headers/Footers
 * 2.onItemClick()：覆写 AdapterView.OnItemClickListener中的onItemClick()
 *
 * 该类继承于{@link SimpleBaseFragment}类
 */
public abstract class SimpleBasePullToRefreshFragment<T> extends SimpleBaseFragment implements AdapterView
        .OnItemClickListener, OvulationPullDownView.OnPullDownListener {
    /**
     * 分页加载时的页数
     */
    protected int page = 1;
    /**
     * Created once per view by newAdapter and handed to the ListView; replaceAll and addAll in
     * loadData change its contents.
     */
    protected SimpleBaseAdapter<T> adapter;

    /**
     * Filled by the generated view binding from R.id.pdv, so it is only usable after the view is
     * bound.
     */
    @BindView(R.id.pdv)
    protected OvulationPullDownView pullDownView;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_base_pull_to_refresh;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Headers and footers are added before setAdapter, which older ListView versions required.
        addHeaderFooter(pullDownView.getListView());

        adapter = newAdapter();
        getListView().setAdapter(adapter);
        getListView().setOnItemClickListener(this);
        pullDownView.setOnPullDownListener(this);
        // With auto-load at the bottom enabled, reaching the end of the list triggers onMore and
        // so the next page.
        pullDownView.setAutoLoadAtButtom(true);
    }

    /**
     * pageNum decides the mode: 1 refreshes the whole list, and any other value appends one more
     * page.
     */
    protected void loadData(final int pageNum) {
        String tag = null;
        new RequestTask(null).execute(getActivity(), new RequestCallback() {

            @Override
            public String requestHttp() {
                // getParam receives the requested page, not the field, because the field changes
                // only after success.
                HashMap<String, String> params = getParam(pageNum);
                String content = HttpClient.getInstance(getActivity()).doGet(getUrl(), params);
                return content;
            }

            @Override
            public void onSuccess(String content) {
                // The page counter moves to this page before processData, which may read it.
                page = pageNum;
                List<T> list = processData(content);
                // A null list leaves the adapter and the ending flag untouched, although page has
                // already been set.
                if (list != null) {
                    if (pageNum == 1) {
                        getAdapter().replaceAll(list); // 刷新数据
                        onRefreshSuccess(content);
                    } else {
                        getAdapter().addAll(list); // 加载更多数据
                        // An empty follow-up page marks the list as ended. For example, loading
                        // page 4 with zero items stops further automatic loads.
                        pullDownView.setEnding(list.isEmpty());
                        onLoadMoreSuccess(content);
                    }
                }
            }

            @Override
            public boolean onError(int error_code, String error_desc) {
                // The boolean goes back to the request task and says whether the subclass handled
                // the error itself.
                boolean isProcessed = onLoadError(error_code, error_desc);
                return isProcessed;
            }

            @Override
            public void onFinally() {
                super.onFinally();
                // The same pageNum check as in onSuccess picks which indicator to stop: the
                // refresh header or the load-more footer.
                if (pageNum == 1) {
                    pullDownView.refreshComplete();
                } else {
                    pullDownView.notifyDidMore();
                }
            }
        });
    }

    /**
     * 加载出错,判断请求结果作相应处理。
     * 
     * @return 是否已经处理过此异常。默认返回false。
     */
    protected boolean onLoadError(int error_code, String error_desc) {
        // The default reports the error as not handled.
        return false;
    }

    /**
     * 加载更多成功
     */
    protected void onLoadMoreSuccess(String content) {}

    /**
     * 刷新成功
     */
    protected void onRefreshSuccess(String content) {}

    /**
     * 请求参数
     */
    protected HashMap<String, String> getParam(int page) {
        // A new empty map per call means no query parameters unless a subclass overrides this and
        // uses the page argument.
        return new HashMap<>();
    }

    /**
     * 请求URL
     */
    protected abstract String getUrl();

    /**
     * 生成Adapter
     * 
     * @return 相应的Adapter
     */
    protected abstract SimpleBaseAdapter<T> newAdapter();

    /**
     * 分析Json数据，根据不同Json格式和类型分析实现。
     * 
     * @param content 待分析的Json数据
     * @return JsonArray转换成的List
     */
    protected abstract List<T> processData(String content);

    protected void loadNextPage() {
        // The page counter advances only when the request succeeds, so a retry asks for the same
        // page.
        loadData(page + 1);
    }

    protected void loadFirstPage() {
        // page resets before the request, so it stays 1 even if the refresh fails. For example,
        // with page 3 loaded and a failed refresh, the next onMore asks for page 2.
        page = 1;
        loadData(page);
    }

    protected void addHeaderFooter(ListView listView) {}

    public ListView getListView() {
        return pullDownView.getListView();
    }

    /**
     * 获得适配器
     */
    public SimpleBaseAdapter<T> getAdapter() {
        return adapter;
    }

    @Override
    public void onRefresh() {
        loadFirstPage();
    }

    @Override
    public void onMore() {
        loadNextPage();
    }
}
