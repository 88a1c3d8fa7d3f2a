/*
 * Shows the user's past withdrawals as a paged list, with pull-to-refresh and automatic loading at
 * the bottom. OvulationPullDownView calls onRefresh or onMore, and both go through loadData.
 * loadData adjusts the shared page counter and fetches one page of 20 from the record endpoint.
 * Results go into withDrawItemList, the pull view is told when the server's total has been
 * reached, and tapping a row opens WithdrawRecordDetailActivity with that item.
 */
package com.evnotra.crazy.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.adapter.AbsListAdapter;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.WithDrawList;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.utils.MoneyUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.JsonUtil;
import com.evnotra.crazy.views.OvulationPullDownView;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提现记录
 */
public class WithdrawRecordActivity extends BaseFragmentActivity implements OvulationPullDownView.OnPullDownListener{

    /**
     * One-based, and holds the page most recently requested. Only loadData and loadFailed change
     * it.
     */
    private int page = 1;// 页码
    private static final int PAGE_SIZE = 20;

    private OvulationPullDownView pullDownView;

    private WithDrawAdapter adapter;
    private ArrayList<WithDrawList.WithDrawItem> withDrawItemList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_record);
        initUI();
        // Called only after initUI has installed the listener and the adapter.
        pullDownView.refreshView();
    }

    @Override
    public void initUI() {
        setTopBar();
        setTopBarTitle("提现记录");
        pullDownView=(OvulationPullDownView)ViewUtil.findView(this,R.id.opv_record);
        pullDownView.setShowHeader();
        pullDownView.setOnPullDownListener(this);

        ListView listView=pullDownView.getListView();
        // handlerResult clears and fills this list, then calls notifyDataSetChanged on the adapter
        // built from it.
        withDrawItemList = new ArrayList<WithDrawList.WithDrawItem>();
        adapter = new WithDrawAdapter(this,withDrawItemList);
        listView.setAdapter(adapter);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setDivider(getResources().getDrawable(R.drawable.lin_dividers_gray));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail screen reads the item back with getSerializableExtra under the same
                // key.
                WithDrawList.WithDrawItem item = (WithDrawList.WithDrawItem)parent.getItemAtPosition(position);
                Intent intent = new Intent(getContext(),WithdrawRecordDetailActivity.class);
                intent.putExtra("Item",item);
                startActivity(intent);
            }
        });
        pullDownView.setAutoLoadAtButtom(true);
    }
    private void loadData(final boolean isRefresh){
        // The page advances before the request and is rolled back when a "more" request fails
        // or its response is unusable, so the next try asks for that page again.
        if(isRefresh) page=1; else page++;
        new RequestTask(
                null
        ).execute(this, new RequestCallback() {
            @Override
            public String requestHttp() {
                Map<String,String> params = new HashMap<String, String>();
                // The page field is read when the request runs, after loadData has already
                // adjusted it.
                params.put("page",""+page);
                params.put("limit",""+PAGE_SIZE);
                return HttpClient.getInstance(getApplicationContext()).doGet(ApiUrls.WITHDRAW_RECORD_URL, params);
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                BaseFiled<WithDrawList> bf= JsonUtil.fromJson(content,new TypeToken<BaseFiled<WithDrawList>>(){}.getType());
                // A reply without data counts as a failure, so a more-load rolls its page back.
                if(bf!=null&&bf.data!=null){
                    handlerResult(bf.data,isRefresh);
                }else{
                    loadFailed(isRefresh);
                }

            }

            @Override
            public boolean onError(int errorCode, String errorMsg) {
                // Resets the pull view state before the default error handling runs.
                loadFailed(isRefresh);
                return super.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * A failed refresh only ends the refresh animation. A failed more-load also undoes the page
     * increment so the same page is asked for next time.
     */
    private void loadFailed(boolean isRefresh){
        if(isRefresh){
            pullDownView.refreshComplete();
        }else{
            page--;
            pullDownView.notifyDidMore();
        }
    }

    /**
     * A refresh drops the old rows before adding the new page. Loading ends once the list holds at
     * least result.count items: with a count of 45, pages bring the list to 20, 40 and then 45,
     * and the third load marks the end.
     */
    private void handlerResult(WithDrawList result,boolean isRefresh){
        if(isRefresh)
        {
            withDrawItemList.clear();
            pullDownView.refreshComplete();
        }
        else
        {
            pullDownView.notifyDidMore();
        }
        withDrawItemList.addAll(result.list);
        pullDownView.setEnding(withDrawItemList.size()>=result.count);
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    @Override
    public void onMore() {
        loadData(false);
    }

    /**
     * Binds each record to a row that shows its amount and creation time.
     */
    class WithDrawAdapter extends AbsListAdapter<WithDrawList.WithDrawItem>{

        public WithDrawAdapter(Context context, List<WithDrawList.WithDrawItem> listData) {
            super(context, listData);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            WithDrawList.WithDrawItem item = listData.get(position);
            if(null == convertView){
                // Rows are recycled, and a new layout is inflated only when convertView is null.
                // Both texts are set on every call, so a reused row never shows stale values.
                convertView = LayoutInflater.from(context).inflate(R.layout.l_withdrawitem, parent, false);
            }
            TextView tv_money = ViewUtil.findView(convertView,R.id.tv_money);
            // item.amount is cast to long before MoneyUtil formats it.
            tv_money.setText(MoneyUtil.formatAmount((long) item.amount) + "元");
            TextView tv_date = ViewUtil.findView(convertView,R.id.tv_date);
            tv_date.setText(DateUtil.formatDateTime(DateUtil.toDateTime(item.create_time)));
            return convertView;
        }
    }
}
