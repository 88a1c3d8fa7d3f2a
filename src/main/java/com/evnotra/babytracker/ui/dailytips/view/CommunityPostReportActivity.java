/*
 * Lets the user pick one reason from a fixed string array and report a post or a comment. launch
 * packs the post, forum and comment ids and a dynamic/comment flag into the intent. onCreate reads
 * them back and builds a single-choice list of reasons. The submit button sends the checked reason
 * with those ids to the presenter, which calls reportSuccess when done.
 */
package com.evnotra.babytracker.ui.dailytips.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.MvpBaseActivity;
import com.evnotra.babytracker.ui.dailytips.adapter.ReportAdapter;
import com.evnotra.babytracker.ui.dailytips.contract.CommunityPostReportContract;
import com.evnotra.babytracker.ui.dailytips.prestener.CommunityPostReportPrestener;
import com.evnotra.babytracker.utils.LogUtil;
import com.evnotra.lib.utilandview.helper.ToastUtils;

/**
 * 帖子举报页
 */
public class CommunityPostReportActivity extends MvpBaseActivity<CommunityPostReportPrestener>
    implements CommunityPostReportContract.View2 {

    /**
     * Intent keys for the post id, forum id and comment id; launch writes them and onCreate reads
     * them, so the two must stay in step.
     */
    public static final String DATA = "extra_data";
    public static final String DATA_2 = "extra_data_2";
    public static final String DATA_3 = "extra_data_3";

    @BindView(R.id.listview)
    ListView mListView;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    private ReportAdapter mAdapter;
    private String[] reports;

    /**
     * Ids taken from the intent; each falls back to 0 when its extra is absent.
     */
    private int mTid;
    private int mFid;
    private int mPid;

    private static final String POST_REPORT_TYPE = "post";         // 举报贴子
    private static final String KEY_REPORT_DYNAMIC = "report_dynamic";

    private boolean isReportDynamic = false;

    /**
     * @param tid             帖子id
     * @param fid             版块id
     * @param pid             评论id
     * @param isReportDynamic 举报的是动态还是评论
     */
    public static void launch(Context context, int tid, int fid, int pid, boolean isReportDynamic) {
        Intent intent = new Intent(context, CommunityPostReportActivity.class);
        intent.putExtra(DATA, tid);
        intent.putExtra(DATA_2, fid);
        intent.putExtra(DATA_3, pid);
        intent.putExtra(KEY_REPORT_DYNAMIC, isReportDynamic);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.a_post_report;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            mTid = getIntent().getIntExtra(DATA, 0);
            mFid = getIntent().getIntExtra(DATA_2, 0);
            mPid = getIntent().getIntExtra(DATA_3, 0);
            // The field starts false, but when an intent exists and lacks this extra the default
            // read here is true, so such a launch is reported as a dynamic.
            isReportDynamic = getIntent().getBooleanExtra(KEY_REPORT_DYNAMIC, true);
        }
        initUI();
    }


    public void initUI() {
        mTvTitle.setText(getString(R.string.title_report));
        TextView right = (TextView) findViewById(R.id.tv_right);
        right.setVisibility(View.VISIBLE);
        right.setBackgroundDrawable(null);
        right.setText("提交");
        // Single-choice mode together with setItemChecked(0) below preselects the first reason, so
        // getCheckedItemPosition normally returns a valid index.
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        reports = getResources().getStringArray(R.array.post_report_array);
        mAdapter = new ReportAdapter(this, reports);
        mListView.setAdapter(mAdapter);
        mListView.setItemChecked(0, true);
    }

    @OnClick({R.id.tv_back, R.id.tv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_right:
                onRightBtnClick();
                break;
        }
    }

    private void onRightBtnClick() {
        // Guards a missing or empty reason array so reports[choice] below never indexes into
        // nothing; the user sees the reason prompt instead.
        if (mAdapter == null || reports == null || reports.length == 0) {
            ToastUtils.showToastResource(R.string.report_reason);
            return;
        }
        int choice = mListView.getCheckedItemPosition();
        LogUtil.info("abc", "choice: " + choice);
        // INVALID_POSITION (-1) means no row is checked; any other value indexes straight into
        // reports, e.g. choice 2 submits the third string of post_report_array.
        if (choice != AdapterView.INVALID_POSITION) {
            submitReport(reports[choice]);
        } else {
            ToastUtils.showToastResource(R.string.report_reason);
        }
    }

    private void submitReport(String message) {
        // All three ids go along with the reason text, and the dynamic flag is passed through
        // unchanged.
        mPresenter.report(mTid, mFid, mPid, message, isReportDynamic);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void reportSuccess() {
        ToastUtils.showToast("举报成功");
        finish();
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }
}
