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
  private static final String ARG_TAPE_ID = "tape_id";

  /**
   * The item is set on a field, and its tape id is also kept in the arguments Bundle so it
   * survives if the system recreates the fragment.
   */
  public static RecordPagerFragment newInstance(HomeEntity.TapeListBean item) {
     RecordPagerFragment fragment = new RecordPagerFragment();
    fragment.entity = item;
    if (item != null) {
      Bundle args = new Bundle();
      args.putString(ARG_TAPE_ID, String.valueOf(item.getTape_id()));
      fragment.setArguments(args);
    }
    return fragment;
  }

  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  /**
   * Opens the tape's detail page. The tape id must be set by newInstance first.
   */
  @OnClick(R.id.ll) public void onViewClicked() {
    WebViewFragment.launch(context,
        ServerUrls.yunjiRecordDetailUrl + getArguments().getString(ARG_TAPE_ID));
  }

  @Override protected int getLayoutResource() {
    return R.layout.fragment_record_pager;
  }
}
