/*
 * Shows one science column in a single ListView built in code: a header with the column's picture,
 * title, info and counts, the article rows, and a footer holding one view per service. onCreate
 * reads the column id, builds the views in initUI and only then calls loadColumn, because
 * showColumn writes into the header views, lists and adapters that initUI sets up. The response is
 * parsed into a ScienceColumnEntity. showColumn then refills the two final lists in place rather
 * than replacing them, and rebuilds the footer by hand.
 */
package com.evnotra.crazy.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.crazy.adapter.ColumnArticleAdapter;
import com.evnotra.crazy.adapter.ColumnServiceAdapter;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.ScienceColumnEntity;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.ImageLoader;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.JsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 专栏：专栏介绍、文章列表与服务，栏目 id 在 "extra_data"。
 */
public class ScienceColumnActivity extends BaseFragmentActivity {

    private int columnId;
    private ImageView ivColumn;
    private TextView tvTitle, tvInfo, tvCount;
    private LinearLayout llServices;
    /**
     * Final lists handed to the adapters in initUI; showColumn clears and refills them and never
     * reassigns them.
     */
    private final List<ScienceColumnEntity.Article> articles = new ArrayList<>();
    private final List<ScienceColumnEntity.Service> services = new ArrayList<>();
    private ColumnArticleAdapter articleAdapter;
    private ColumnServiceAdapter serviceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without "extra_data" the id is 0, and that is sent as the "cid" value.
        columnId = getIntent().getIntExtra("extra_data", 0);
        initUI();
        loadColumn();
    }

    @Override
    public void initUI() {
        // Converts 12 dp to pixels; at density 2.0 the padding is 24 px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout header = new LinearLayout(this);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setPadding(padding, padding, padding, padding);
        ivColumn = new ImageView(this);
        ivColumn.setAdjustViewBounds(true);
        header.addView(ivColumn);
        tvTitle = new TextView(this);
        tvTitle.setTextSize(18);
        tvTitle.setTextColor(Color.parseColor("#333333"));
        header.addView(tvTitle);
        tvInfo = new TextView(this);
        tvInfo.setTextColor(Color.parseColor("#666666"));
        header.addView(tvInfo);
        tvCount = new TextView(this);
        tvCount.setTextColor(Color.parseColor("#999999"));
        header.addView(tvCount);
        llServices = new LinearLayout(this);
        llServices.setOrientation(LinearLayout.VERTICAL);

        ListView listView = new ListView(this);
        listView.setBackgroundColor(Color.WHITE);
        // The header and footer are added before setAdapter, which older Android versions require
        // for list headers.
        listView.addHeaderView(header);
        listView.addFooterView(llServices);
        articleAdapter = new ColumnArticleAdapter(this, articles);
        // serviceAdapter is never set on a list; showColumn uses it only to build footer views one
        // by one.
        serviceAdapter = new ColumnServiceAdapter(this, services);
        listView.setAdapter(articleAdapter);
        setContentView(listView);
    }

    private void loadColumn() {
        new RequestTask(null).execute(this, new RequestCallback() {
            @Override
            public String requestHttp() {
                ArrayMap<String, String> params = new ArrayMap<>(1);
                params.put("cid", String.valueOf(columnId));
                return HttpClient.getInstance(ScienceColumnActivity.this).doGet(ApiUrls.SCIENCE_COLUMN, params);
            }

            @Override
            public void onSuccess(String response) {
                BaseFiled<ScienceColumnEntity> filed = JsonUtil.fromJson(response,
                        new TypeToken<BaseFiled<ScienceColumnEntity>>() {}.getType());
                // A response that fails to parse or has no data leaves the screen as built, with
                // empty texts and no rows.
                if (filed != null && filed.data != null) {
                    showColumn(filed.data);
                }
            }
        });
    }

    private void showColumn(ScienceColumnEntity column) {
        ImageLoader.getInstance().load(column.column_pic).into(ivColumn);
        tvTitle.setText(column.title);
        tvInfo.setText(column.info);
        // With 12 articles and 3400 views this reads "12篇文章  3400次阅读".
        tvCount.setText(column.article_count + "篇文章  " + column.view_count + "次阅读");
        articles.clear();
        articles.addAll(column.optArticleList());
        articleAdapter.notifyDataSetChanged();
        services.clear();
        services.addAll(column.optServiceList());
        // Old service views are removed first, so loading again does not append a second copy.
        llServices.removeAllViews();
        for (int i = 0; i < services.size(); i++) {
            // Each service view comes from the adapter's getView with no recycled view. The footer
            // is a plain LinearLayout, so all services show at once below the articles.
            llServices.addView(serviceAdapter.getView(i, null, llServices));
        }
    }

    @Override
    public void onClick(View v) {
    }
}
