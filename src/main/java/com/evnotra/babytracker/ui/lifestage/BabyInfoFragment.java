/*
 * Lists the user's babies and leads to the editor. launch hosts this fragment in CommonActivity,
 * and onActivityCreated wires a plain vertical list around BabyInfoAdapter. onResume reloads the
 * babies from RecordRepository each time the screen becomes visible. Because of that reload,
 * records added, changed or deleted in EditBabyInfoFragment appear on return without extra
 * callbacks. The tv_right button opens the editor with no record, which creates a new baby.
 */
package com.evnotra.babytracker.ui.lifestage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseFragment;
import com.evnotra.babytracker.db.Baby;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.ui.other.CommonActivity;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.List;

public class BabyInfoFragment extends BaseFragment {

  @BindView(R.id.lrv_1)
  LRecyclerView lrv1;
  @BindView(R.id.tv_empty)
  TextView tvEmpty;

  private BabyInfoAdapter babyInfoAdapter;

  public static void launch(Context context) {
    Intent intent = new Intent();
    CommonActivity.launch(context, BabyInfoFragment.class, intent);
  }

  @OnClick(R.id.tv_right)
  public void onTvRightClicked() {
    // With no Baby passed, the editor hides its delete button and builds a new record on save.
    EditBabyInfoFragment.launch(context);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    lrv1.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    babyInfoAdapter = new BabyInfoAdapter(context);
    // LRecyclerViewAdapter wraps the plain adapter. Pull-to-refresh and load-more are turned off
    // because onResume reads the whole list at once.
    LRecyclerViewAdapter lrecyclerViewAdapter = new LRecyclerViewAdapter(babyInfoAdapter);
    lrv1.setAdapter(lrecyclerViewAdapter);
    lrv1.setPullRefreshEnabled(false);
    lrv1.setLoadMoreEnabled(false);
  }

  @Override
  public void onResume() {
    super.onResume();
    List<Baby> babyList = RecordRepository.getBabies();
    // A null or empty result hides the list and shows the empty text instead; the adapter's rows
    // are left untouched in that case.
    if (babyList == null || babyList.isEmpty()) {
      lrv1.setVisibility(View.GONE);
      tvEmpty.setVisibility(View.VISIBLE);
    } else {
      babyInfoAdapter.replaceAll(babyList);
      lrv1.setVisibility(View.VISIBLE);
      tvEmpty.setVisibility(View.GONE);
    }
  }

  @Override
  protected int getLayoutResource() {
    return R.layout.life_stage_baby_info_fragment;
  }
}
