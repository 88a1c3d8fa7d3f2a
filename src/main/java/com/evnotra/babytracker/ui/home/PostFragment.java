/*
 * Shows a paged list of posts for the current phase and the baby's birth time, with a
 * pull-to-refresh header and an empty-state label that retries when tapped. refresh() shows the
 * spinner and requests page 1. The subscriber in loadData puts page 1 results above what is
 * already listed and appends later pages. In onComplete it then stops the spinner and shows or
 * hides the empty label. The is_show_ad flag is read when the request is built, so only the
 * request made during onViewCreated carries 1.
 */
package com.evnotra.babytracker.ui.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BaseRefreshRecyclerFragment;
import com.evnotra.babytracker.db.babyinfo.BabyInfoStore;
import com.evnotra.babytracker.entity.DynamicPosts;
import com.evnotra.babytracker.ui.weeklychange.adapter.WeeklyChangeAdpter;
import com.evnotra.babytracker.utils.CommonUtils;
import com.cpoopc.scrollablelayoutlib.ScrollableHelper;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.List;

public class PostFragment extends BaseRefreshRecyclerFragment<WeeklyChangeAdpter> implements ScrollableHelper.ScrollableContainer {

  int is_show_ad = 1;//=1表示使用广告逻辑
  @BindView(R.id.tv_empty) TextView tvEmpty;

  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // 仅首次加载时请求广告
    is_show_ad = 1;
    refresh();
    // loadData reads the flag synchronously inside refresh(), so resetting it right after means
    // every later refresh, adapter reload or empty-label tap sends 0.
    is_show_ad = 0;

    tvEmpty.setOnClickListener(v -> refresh());
  }

  @NonNull @Override protected WeeklyChangeAdpter getAdapterInstance() {
    WeeklyChangeAdpter weeklyChangeAdpter = new WeeklyChangeAdpter(context, null);
    weeklyChangeAdpter.setReload(v -> {
      refresh();
    });
    return weeklyChangeAdpter;
  }

  private void refresh() {
    tvEmpty.setVisibility(View.GONE);
    refresh.setRefreshing(true);
    loadData(1);
  }

  @Override protected void loadData(final int page) {

    // The phase is sent one higher than getCurrentPhase returns, and the birth time is narrowed to
    // int before it is sent.
    int phase = CommonUtils.getCurrentPhase() + 1;
    int timestamp = (int) BabyInfoStore.getBabyBirthTime();

    // Asks for 10 posts per page; the subscription is disposed when the fragment's view is
    // destroyed.
    ApiFactory.getDynamicPostsByIds(getContext(), phase, timestamp, page, 10, is_show_ad)
        .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
        .subscribe(new ToastErrorListener() {

          @Override public void onNext(Object o) {
            handlePosts(((DynamicPosts) o));
          }

          public void handlePosts(DynamicPosts dynamicPosts) {
            super.onNext(dynamicPosts);

            List list = dynamicPosts.getList();

            if (page == 1) {

              // Page 1 adds new posts above the existing ones instead of replacing them. When both
              // lists are non-empty, the adapter is told how many were added; for example, 3 new
              // posts over 10 old ones gives setLastPosition(3).
              if (!list.isEmpty() && !adapter.getData().isEmpty()) {
                adapter.setLastPosition(list.size());
              }
              adapter.getData().addAll(0, list);
              adapter.notifyDataSetChanged();
              rv.smoothScrollToPosition(0);
            } else {
              adapter.addAll(list);
            }

            // The toast counts only the posts in this response, for example 3 after a refresh, and
            // is skipped when the list is empty.
            if (!list.isEmpty()) {
              Toast toast = Toast.makeText(context, "为您更新了" + list.size() + "条数据",
                  Toast.LENGTH_SHORT);
              toast.setGravity(Gravity.CENTER, 0, 0);
              toast.show();
            }
          }

          @Override public void onComplete() {
            super.onComplete();
            // Stops here if the refresh view is no longer bound.
            if (refresh == null) return;
            refresh.setRefreshing(false);
            rv.refreshComplete(20);

            // The empty label follows the adapter's total item count, so it stays hidden after a
            // refresh that returns nothing while earlier posts are still listed.
            tvEmpty.setVisibility(
                adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
          }
        });
  }

  public void scrollTop() {
    rv.smoothScrollToPosition(0);
  }

  /**
   * Hands the list to the scrollable header layout through the ScrollableContainer interface.
   */
  @Override public View getScrollableView() {
    return rv;
  }

  @Override protected int getLayoutResource() {
    return R.layout.fragment_post;
  }
}
