/*
 * Screen for reporting a post or one of its floors. The reasons come from the string array
 * post_report_array and are shown as a single-choice list with the first row checked. The title
 * bar's right text submits the checked reason, together with tid, fid and pid, to POST_REPORT
 * through a RequestTask with a progress dialog. Success shows a toast and closes the screen, and
 * the back text simply closes it.
 */
package com.evnotra.crazy.communitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.BaseFragmentActivity;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.DialogUtils;

/**
 * 举报帖子或某一楼：选一个原因后提交。
 */
public class CommunityPostReportActivity extends BaseFragmentActivity {

    private int tid;
    private int fid;
    private int pid;
    private ListView listView;
    private String[] reports;

    /**
     * The ids go under generic extra keys that onCreate reads back in the same order. Unlike the
     * reply screen, no FLAG_ACTIVITY_NEW_TASK is added here.
     */
    public static void launch(Context context, int tid, int fid, int pid) {
        Intent intent = new Intent(context, CommunityPostReportActivity.class);
        intent.putExtra("extra_data", tid);
        intent.putExtra("extra_data_2", fid);
        intent.putExtra("extra_data_3", pid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initUI, because initUI finds all of its views by id.
        setContentView(R.layout.a_post_report);
        tid = getIntent().getIntExtra("extra_data", 0);
        fid = getIntent().getIntExtra("extra_data_2", 0);
        pid = getIntent().getIntExtra("extra_data_3", 0);
        initUI();
    }

    @Override
    public void initUI() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_report);
        TextView right = (TextView) findViewById(R.id.tv_right);
        right.setVisibility(View.VISIBLE);
        right.setText("提交");
        right.setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        reports = getResources().getStringArray(R.array.post_report_array);
        listView = (ListView) findViewById(R.id.listview);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The adapter shows the reports array in its own order, so a checked position indexes
        // straight into reports.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, reports));
        // Checking row 0 at the start means a reason is normally selected; the INVALID_POSITION
        // branch in onClick covers the case where nothing is checked.
        listView.setItemChecked(0, true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        } else if (v.getId() == R.id.tv_right) {
            int choice = listView.getCheckedItemPosition();
            if (choice == AdapterView.INVALID_POSITION) {
                showToast(getString(R.string.report_reason));
            } else {
                submitReport(reports[choice]);
            }
        }
    }

    private void submitReport(final String reason) {
        new RequestTask(DialogUtils.createProgressDialog(this, "正在提交...")).execute(this, new RequestCallback() {
            @Override
            public String requestHttp() {
                // There are four keys. Unlike the reply screen, pid is always sent, so a report on
                // the post itself sends pid "0".
                ArrayMap<String, String> params = new ArrayMap<>(4);
                params.put("tid", String.valueOf(tid));
                params.put("fid", String.valueOf(fid));
                params.put("pid", String.valueOf(pid));
                params.put("message", reason);
                return HttpClient.getInstance(CommunityPostReportActivity.this).doPost(ApiUrls.POST_REPORT, params);
            }

            @Override
            public void onSuccess(String response) {
                showToast("举报成功");
                finish();
            }
        });
    }
}
