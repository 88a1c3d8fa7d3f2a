/*
 * Lists dynamic-post search results, one UserListBean per row, in the adapter_search_dt layout.
 * For each row, onBindHolder highlights the item's search words in the subject and the content
 * using SearchAllAdapter.markColor. A tap opens the item's url in WebViewFragment. The title line
 * and the description's line limit are switched according to whether a subject exists.
 */
package com.evnotra.babytracker.ui.search.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.SimpleButterKnifeAdapter;
import com.evnotra.babytracker.entity.SearchAllEntity;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.lib.utilandview.helper.TextHelper;

import java.util.List;

// 动态列表
public class DtAdapter extends SimpleButterKnifeAdapter<SearchAllEntity.UserListBean, DtAdapter.ViewHolder> {

  public DtAdapter(Context context, @Nullable List<SearchAllEntity.UserListBean> data) {
    super(context, data);
  }

  @Override
  protected ViewHolder getViewHolderInstance(View itemView, int viewTtype) {
    return new ViewHolder(itemView);
  }

  @Override
  protected void onBindHolder(ViewHolder holder, int position, @Nullable SearchAllEntity.UserListBean item) {
    // The subject fills the title and the content fills the description, and both use the same
    // word list from the bean.
    holder.tvTitle.setText(TextHelper.highlightKeywords(item.getSubject(), item.getWords(), SearchAllAdapter.markColor));
    holder.tvDes.setText(TextHelper.highlightKeywords(item.getContent(), item.getWords(), SearchAllAdapter.markColor));

    holder.itemView.setOnClickListener(v -> {
      WebViewFragment.launch(context, item.getUrl());
    });

    // TextUtils.isEmpty treats null and "" alike. Both branches set visibility and maxLines on
    // every bind, so a recycled row that hid its title shows it again for an item that has one.
    // For example, subject "" gives a hidden title and up to 3 description lines, while subject
    // "Sleep" gives a visible title and 2 lines.
    if (TextUtils.isEmpty(item.getSubject())){
      holder.tvTitle.setVisibility(View.GONE);
      // 标题没有，内容可以多现实一行
      holder.tvDes.setMaxLines(3);
    }else {
      holder.tvTitle.setVisibility(View.VISIBLE);
      holder.tvDes.setMaxLines(2);
    }
  }

  @Override
  public int getItemResource(int position) {
    return R.layout.adapter_search_dt;
  }

  // @formatter:off
  static class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_des) TextView tvDes;

    ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
