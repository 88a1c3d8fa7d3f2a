/*
 * Shows a paged list of recordings, with a title-bar button that opens the recorder. The hosting
 * activity's intent extras "isMine" and "uid" choose the adapter mode and whose recordings are
 * fetched. The one-argument launch sets neither, so they default to false and 0. Page 1 is loaded
 * when the view is created. Page 1 replaces the list, later pages append, and a short page turns
 * off load-more. onPause forwards to the adapter so no row stays marked as playing.
 */
package com.evnotra.babytracker.ui.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.DialogRequest;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BaseRefreshRecyclerFragment;
import com.evnotra.babytracker.entity.Record;
import com.evnotra.babytracker.ui.other.CommonActivity;
import com.evnotra.babytracker.utils.CommonUtils;

import java.util.List;

public class RecordPlayListFragment extends BaseRefreshRecyclerFragment<RecordPlayAdapter> {

    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_right) TextView tvRight;

    public static void launch(Context context) {
        CommonActivity.launch(context, RecordPlayListFragment.class);
    }

    public static void launch(Context context, boolean isMine, int uid) {
        Intent intent = new Intent();
        intent.putExtra("isMine", isMine);
        intent.putExtra("uid", uid);
        CommonActivity.launch(context, RecordPlayListFragment.class, intent);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText("说给宝宝听");
        tvRight.setText("录音");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(view1 -> RecordFragment.launch(getContext()));
        loadData(1);
    }

    @NonNull
    @Override
    protected RecordPlayAdapter getAdapterInstance() {
        // The flag is read from the activity's intent because launch puts it there, not in
        // fragment arguments. The adapter starts with a null list until data arrives.
        boolean isMine = getActivity().getIntent().getBooleanExtra("isMine", false);
        return new RecordPlayAdapter(context, null, isMine);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fagment_record_list;
    }

    @Override
    protected void loadData(int page) {
        // Without the extra, uid is 0.
        int uid = getActivity().getIntent().getIntExtra("uid", 0);
        ApiFactory.getRecordPage(context, page, uid)
                .compose(DialogRequest.newInstance(context))
                .subscribe(new ToastErrorListener<List<Record>>() {
                    @Override public void onNext(List<Record> data) {
                        super.onNext(data);
                        // Page 1 replaces the rows so that a refresh does not duplicate them; any
                        // other page appends.
                        if (page == 1)
                            adapter.replaceAll(data);
                        else
                            adapter.addAll(data);
                        // A page of fewer than 10 items, say 7, is taken as the last one. Exactly
                        // 10 keeps load-more on.
                        if (data.size() < 10)
                            setCanLoadMore(false);
                    }

                    @Override public void onComplete() {
                        super.onComplete();
                        // Returns before touching any view when refresh is null.
                        if (refresh == null) return;
                        refresh.setRefreshing(false);
                        rv.refreshComplete(10);
                        // An empty result shows a placeholder with its own record button, so a
                        // recording can still be started from an empty screen.
                        if (adapter.getItemCount() == 0) {
                            View v = CommonUtils.addEmptyListView(context, "说给宝宝听", "还没有录音呐，麻麻");
                            TextView tvRight = v.findViewById(R.id.tv_right);
                            tvRight.setText("录音");
                            tvRight.setVisibility(View.VISIBLE);
                            tvRight.setOnClickListener(this::launchRecorder);
                        }
                    }

                    private void launchRecorder(View view) {
                        RecordFragment.launch(getContext());
                    }
                });
    }

    @Override
    public void onPause() {
        // The adapter is reset before the base pause runs.
        adapter.onPause();
        super.onPause();
    }

    @OnClick(R.id.tv_back)
    public void onViewClicked() {
        // Back closes the hosting activity rather than popping the fragment.
        context.finish();
    }
}
