package com.evnotra.babytracker.ui.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ServerUrls;
import com.evnotra.babytracker.base.BaseFragment;
import com.evnotra.babytracker.entity.HomeEntity;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.crazy.views.RatioImageView;

/**
 * Single-page fragment for one recorded tape. It uses the same layout as the pager adapter but
 * only handles the click.
 */
public class RecordPagerFragment extends BaseFragment {
  @BindView(R.id.iv) RatioImageView iv;
  @BindView(R.id.iv_avatar) ImageView ivAvatar;
  @BindView(R.id.tv_name) TextView tvName;
  @BindView(R.id.tv_title) TextView tvTitle;
  HomeEntity.TapeListBean entity;

  /**
   * The item is set on a field and not on the arguments Bundle, so it is null if the system
   * recreates the fragment.
   */
  public static RecordPagerFragment newInstance(HomeEntity.TapeListBean item) {
     RecordPagerFragment fragment = new RecordPagerFragment();
    fragment.entity = item;
    return fragment;
  }

  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  /**
   * Opens the tape's detail page. entity must be set by newInstance first, or this throws a
   * NullPointerException.
   */
  @OnClick(R.id.ll) public void onViewClicked() {
    WebViewFragment.launch(context, ServerUrls.yunjiRecordDetailUrl + entity.getTape_id());
  }

  @Override protected int getLayoutResource() {
    return R.layout.fragment_record_pager;
  }
}
