/*
 * Fills each page of the record carousel with a tape's picture, author avatar, name and title, and
 * makes the page open the tape's detail web page when tapped. getItemView rebinds the adapter's
 * own fields to the page view each time it runs, so those fields point at the page filled most
 * recently. The click handler therefore captures the item and position rather than reading the
 * fields.
 */
package com.evnotra.babytracker.ui.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ServerUrls;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.SimpleBasePagerAdapter;
import com.evnotra.babytracker.entity.HomeEntity;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.lib.utilandview.helper.DisplayUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class RecordPagerAdapter extends SimpleBasePagerAdapter<HomeEntity.TapeListBean> {
  @BindView(R.id.iv) RoundedImageView iv;
  @BindView(R.id.iv_avatar) ImageView ivAvatar;
  @BindView(R.id.tv_name) TextView tvName;
  @BindView(R.id.tv_title) TextView tvTitle;
  @BindView(R.id.ll) LinearLayout ll;

  public RecordPagerAdapter(Context context, List<HomeEntity.TapeListBean> list) {
    super(context, list);
  }

  @Override public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    container.removeView((View) object);
  }

  @Override
  protected void getItemView(View view, int position, HomeEntity.TapeListBean item) {
    ButterKnife.bind(this, view);
    ImageLoader.with(context).load(item.getPic()).centerCrop().placeholder(R.drawable.default_community_icon).into(iv);
    ImageLoader.with(context).load(item.getAvatar()).circleCrop().placeholder(R.drawable.default_community_icon).into(ivAvatar);
    tvName.setText(item.getUsername());
    tvTitle.setText(item.getTitle());

    // Name and title are capped at 40% of the screen width; for example, a screen 1080 px wide
    // gives 432 px.
    int tvWidth = (int) (DisplayUtils.getScreenWidth() * 0.4d);
    tvName.setMaxWidth(tvWidth);
    tvTitle.setMaxWidth(tvWidth);

    ll.setOnClickListener(v -> {
      // The tracked label uses a 1-based position, so the first page reports 1. The getDataByType
      // result is used only to show errors, and the detail page opens without waiting for it.
      EventTracker.trackEvent("recording","每日推荐轮播" + (position+1));
      ApiFactory.getDataByType(context, 3, item.getRecommend_id(), "")
                .subscribe(new ToastErrorListener<>());

      WebViewFragment.launch(context, ServerUrls.yunjiRecordDetailUrl + item.getTape_id());
    });
  }

  @Override protected int getItemResource(int position) {
    return R.layout.fragment_record_pager;
  }
}
