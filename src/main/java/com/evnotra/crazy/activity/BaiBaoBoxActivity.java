/*
 * Shows a paged list of 百宝箱 items with pull-to-refresh and manual load-more. The pull-down view's
 * callbacks call loadData, which requests one page of PAGESIZE items. On success, refreshListView
 * appends them to dataList, the list the adapter reads. pageIndex and hasLoadAllMsg carry the
 * paging position between calls. onCreate must create the adapter before initUI attaches it and
 * registers the listener that refreshView then triggers.
 */
package com.evnotra.crazy.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.evnotra.bury.BzAgent;
import com.evnotra.crazy.R;
import com.evnotra.crazy.adapter.BaiBaoBoxAdapter;
import com.evnotra.crazy.entity.BaiBaoBoxEntity;
import com.evnotra.crazy.entity.BaiBaoBoxEntity.BaiBaoItem;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.JsonUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.views.OvulationPullDownView;
import com.evnotra.crazy.views.OvulationPullDownView.OnPullDownListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 百宝箱
 */
public class BaiBaoBoxActivity extends BaseFragmentActivity {

	private BaiBaoBoxAdapter mAdapter;
	private List<BaiBaoItem> dataList;
	private OvulationPullDownView ovulationPullDownView;

	private static final int PAGESIZE = 20;
	private int pageIndex = 1;
	/**
	 * Set once a page comes back shorter than PAGESIZE; every refresh clears it.
	 */
	private boolean hasLoadAllMsg = false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_baibao_box);
		initData();
        initUI();
        ovulationPullDownView.refreshView();
	}
	
	private void initData() {
		dataList = new ArrayList<>();
		mAdapter = new BaiBaoBoxAdapter(this, dataList);
	}

    /**
     * With isRefresh true it requests page 1 and replaces the list; with false it requests
     * pageIndex and appends. When everything is already loaded, it skips the request and only ends
     * the load-more indicator.
     */
    private void loadData(final boolean isRefresh) {
        if (isRefresh) {
            hasLoadAllMsg = false;
        }
        if (hasLoadAllMsg) {
            ovulationPullDownView.notifyDidMore();
        } else {

            RequestTask mRequestTask = new RequestTask(null);
            mRequestTask.request(this, new RequestCallback() {

                @Override
                public String requestHttp() {
                    StringBuilder urlBuilder = new StringBuilder();
                    urlBuilder.append(ApiUrls.BAIBAO_BOX).append("&page=").append(isRefresh ? 1 : pageIndex).append("&limit=").append(PAGESIZE);
                    return HttpClient.getInstance(getApplicationContext()).doGet(urlBuilder.toString(), null);
                }

                @Override
                public void onSuccess(String json) {
                    BaiBaoBoxEntity entity = JsonUtil.fromJson(json, BaiBaoBoxEntity.class);
                    // A null response, missing data or a non-zero error_code all become an empty
                    // page, so refreshListView still runs and marks the list as fully loaded.
                    List<BaiBaoItem> data = (entity == null || entity.data == null || entity.error_code != 0) ?
                            new ArrayList<BaiBaoItem>() : entity.data;
                    if (isRefresh) {
                        dataList.clear();
                        // Done only when a response is handled, so the old rows stay until new
                        // data arrives; refreshListView then advances pageIndex to 2.
                        pageIndex = 1;
                    }
                    refreshListView(data);
                }

                @Override
                public void onFinally() {
                    super.onFinally();
                    if (isRefresh) {
                        ovulationPullDownView.refreshComplete();
                    } else {
                        ovulationPullDownView.notifyDidMore();
                    }
                }
            });
        }


    }
    
    private void refreshListView(List<BaiBaoItem> data) {

        dataList.addAll(data);
        mAdapter.notifyDataSetChanged();
        // Example: a refresh returning 20 items leaves pageIndex at 2 and hasLoadAllMsg false. A
        // load-more then returning 7 items makes pageIndex 3 and sets hasLoadAllMsg, so later
        // load-more calls send no request.
        pageIndex++;
        if (data.size() != PAGESIZE) {
            hasLoadAllMsg = true;
        }
    }

	@Override
	public void initUI() {
		setTopBar();
		setTopBarTitle("百宝箱");
		
		ovulationPullDownView = (OvulationPullDownView) ViewUtil.findView(this, R.id.lv_follow_list);
        ListView lv = ovulationPullDownView.getListView();
        lv.setDivider(new ColorDrawable(Color.TRANSPARENT));
        lv.setAdapter(mAdapter);
        // Reaching the bottom does not start loading; more items load only through onMore.
        ovulationPullDownView.setAutoLoadAtButtom(false);
        ovulationPullDownView.setOnPullDownListener(new OnPullDownListener() {

            @Override
            public void onRefresh() {
                loadData(true);
            }

            @Override
            public void onMore() {
            	 loadData(false);
            }
        });
	}

	@Override
	public void onClick(View v) {
		
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        BzAgent.onEvent(this, "百宝箱");
    }

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
