/*
 * Shows the list of saved fetal-movement records. The recycler starts with pull-refresh and
 * load-more switched off, and records from RecordRepository's observable arrive on the main thread
 * and go into FetalMovementDetailAdapter. A non-empty list shows the edit toggle and appends a
 * footer; an empty or null list hides the toggle. Tapping the right-hand text switches the adapter
 * into or out of edit mode, which shows a delete button on each row.
 */
package com.evnotra.babytracker.ui.fetalmovement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.db.FetalMovement;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.lib.bznettools.ErrorObserver;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class FetalMovementDetailActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.lrv_1)
    LRecyclerView lrv1;
    private LRecyclerViewAdapter wrapAdapter;
    private FetalMovementDetailAdapter adapter;

    public static void launch(Context context) {
        Intent intent = new Intent(context, FetalMovementDetailActivity.class);
        // Same rule as the counting screen: a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
    }

    private void initUI() {
        tvTitle.setText("详细数据");
        tvRight.setTextColor(Color.parseColor("#333333"));
        tvRight.setText("编辑");

        lrv1.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new FetalMovementDetailAdapter(this);
        wrapAdapter = new LRecyclerViewAdapter(adapter);
        lrv1.setAdapter(wrapAdapter);
        lrv1.setPullRefreshEnabled(false);
        lrv1.setLoadMoreEnabled(false);
        // With refresh and load-more off and no-more set, the list shows only what loadData
        // delivers.
        lrv1.setNoMore(true);
        loadData();
    }

    private void loadData() {
        RecordRepository.getInstance(TrackerApplication.getInstance())
                .observeFetalMovements()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<List<FetalMovement>>() {
                    @Override
                    public void onNext(List<FetalMovement> list) {
                        super.onNext(list);
                        if (list != null && list.size() > 0) {
                            adapter.addAll(list);
                            tvRight.setVisibility(View.VISIBLE);
                            lrv1.setLoadMoreEnabled(true);
                            // The footer is removed before it is added, so the list keeps a single
                            // footer even when this runs again.
                            wrapAdapter.removeFooterView();
                            wrapAdapter.addFooterView(View.inflate(FetalMovementDetailActivity.this, R.layout.bottom_list, null));
                        } else {
                            tvRight.setVisibility(View.GONE);
                            lrv1.setLoadMoreEnabled(false);
                        }
                    }
                });
    }

    @OnClick({R.id.tv_back, R.id.tv_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_right:
                // Edit mode is toggled first and then read back, so the label reads done while
                // editing and edit otherwise.
                adapter.setEdit(!adapter.isEdit());
                tvRight.setText(adapter.isEdit() ? "完成" : "编辑");
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_fetal_movement_detail;
    }
}
