/*
 * Lists the posts the user viewed recently and opens a post when its row is tapped. On create, one
 * GET request fetches the list through RequestTask with a progress dialog. The parsed entries are
 * appended to the list the adapter already holds, and the adapter is then notified. Each row shows
 * a subject and a formatted date using a view-holder row adapter.
 */
package com.evnotra.crazy.communitys;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.BaseFragmentActivity;
import com.evnotra.crazy.adapter.AbsListAdapter;
import com.evnotra.crazy.entity.BaseFiledList;
import com.evnotra.crazy.entity.PoRecviews;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.JsonUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RecentViewsActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {
    private RecentViewsAdapter recentViewsAdapter;
    /**
     * This same instance is handed to the adapter. Results are appended to it in place, so
     * replacing the list would leave the adapter showing the old one.
     */
    ArrayList<PoRecviews> recviewsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_recent_views);

        initUI();

        loadData();
    }

    @Override
    public void initUI() {
        setTopBar();
        setTopBarTitle("最近浏览");


        recviewsList = new ArrayList<>();
        ListView listView = (ListView) ViewUtil.findView(this, R.id.lv1);
        recentViewsAdapter = new RecentViewsAdapter(this, recviewsList);
        listView.setAdapter(recentViewsAdapter);
        listView.setOnItemClickListener(this);
    }

    private void loadData() {
        DefineProgressDialog progressDialog = DialogUtils.createProgressDialog(this, null);
        // requestHttp supplies the GET with no parameters, and onSuccess parses its response text.
        new RequestTask(progressDialog).execute(this, new RequestCallback() {
            @Override
            public String requestHttp() {
                return HttpClient.getInstance(getApplicationContext()).doGet(ApiUrls.RECENT_VIEWS_URL, null);
            }

            @Override
            public void onSuccess(String in) {
                BaseFiledList<PoRecviews> recviewsBaseFiledList = JsonUtil.fromJson(in, new TypeToken<BaseFiledList<PoRecviews>>() {
                }.getType());
                // A null parse or missing data leaves the list unchanged, but super.onSuccess is
                // still called.
                if (recviewsBaseFiledList != null && recviewsBaseFiledList.data != null) {
                    recviewsList.addAll(recviewsBaseFiledList.data);
                    recentViewsAdapter.notifyDataSetChanged();
                }
                super.onSuccess(in);
            }
        });
    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The item comes from the adapter's list, so it is a PoRecviews; its thread id selects the
        // post to open.
        PoRecviews poRecviews = (PoRecviews) parent.getItemAtPosition(position);
        IntentUtil.openPostDetail(this, poRecviews.getTid());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes and pauses the analytics session in step with the activity lifecycle.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    class RecentViewsAdapter extends AbsListAdapter<PoRecviews> {

        public RecentViewsAdapter(Context context, List<PoRecviews> listData) {
            super(context, listData);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // findViewById runs only when a row is first inflated. The holder stored in the tag
            // serves every later rebind of that row.
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.l_recentview, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_post_title);
                viewHolder.dateView = (TextView) convertView.findViewById(R.id.tv_post_date);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            PoRecviews recview = listData.get(position);
            viewHolder.titleView.setText(recview.getSubject());
            viewHolder.dateView.setText(recview.getFormatedDate());
            return convertView;
        }

        class ViewHolder {
            TextView titleView;
            TextView dateView;
        }
    }
}
