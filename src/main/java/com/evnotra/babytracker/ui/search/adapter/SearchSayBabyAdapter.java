/*
 * Shows "say to baby" search results as rows, one UserListBean per row, in the
 * adapter_say_baby_item layout. onBindHolder loads the user's avatar and the item's picture with
 * center-crop. It sets the user name and highlights the bean's search words in the title with
 * SearchAllAdapter.markColor. A tap opens the item's r_url in WebViewFragment.
 */
package com.evnotra.babytracker.ui.search.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.base.SimpleButterKnifeAdapter;
import com.evnotra.babytracker.entity.SearchAllEntity;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.lib.utilandview.helper.TextHelper;

import java.util.List;

public class SearchSayBabyAdapter
    extends SimpleButterKnifeAdapter<SearchAllEntity.UserListBean, SearchSayBabyAdapter.ViewHolder> {

  public SearchSayBabyAdapter(Context context,
      @Nullable List<SearchAllEntity.UserListBean> data) {
    super(context, data);
  }

  @Override
  protected ViewHolder getViewHolderInstance(View itemView, int viewTtype) {
    return new ViewHolder(itemView);
  }

  @Override
  protected void onBindHolder(ViewHolder holder, int position,
      @Nullable SearchAllEntity.UserListBean item) {
    // Each row loads two separate images: the author avatar into ivAvatar and the item picture
    // into ivRecord.
    ImageLoader.with(context).load(item.getAvatar()).centerCrop().into(holder.ivAvatar);
    ImageLoader.with(context).load(item.getPic()).centerCrop().into(holder.ivRecord);
    // The page to open comes from r_url, not url, because that is the link this item type carries.
    holder.itemView.setOnClickListener(v -> WebViewFragment.launch(context, item.getR_url()));
    holder.tvName.setText(item.getUsername());
    // The title is highlighted with the same word list and color as the other nested search
    // adapters.
    holder.tvTitle.setText(TextHelper.highlightKeywords(item.getTitle(), item.getWords(), SearchAllAdapter.markColor));
  }

  @Override
  public int getItemResource(int position) {
    return R.layout.adapter_say_baby_item;
  }

  // @formatter:off
  static class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.iv_avatar) ImageView ivAvatar;
    @BindView(R.id.tv_name) TextView tvName;
    @BindView(R.id.iv_record) ImageView ivRecord;

    ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
