/*
 * Shows topic search results as rows, one UserListBean per row, in the adapter_topic layout.
 * onBindHolder wraps the topic name in hash signs, highlights the bean's search words in it with
 * SearchAllAdapter.markColor, and opens the item's url in WebViewFragment when the row is tapped.
 */
package com.evnotra.babytracker.ui.search.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.SimpleButterKnifeAdapter;
import com.evnotra.babytracker.entity.SearchAllEntity;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.lib.utilandview.helper.TextHelper;

import java.util.List;

public class SearchTopicAdapter
    extends SimpleButterKnifeAdapter<SearchAllEntity.UserListBean, SearchTopicAdapter.ViewHolder> {

  public SearchTopicAdapter(Context context,
      @Nullable List<SearchAllEntity.UserListBean> data) {
    super(context, data);
  }

  @Override
  protected ViewHolder getViewHolderInstance(View itemView, int viewTtype) {
    return new ViewHolder(itemView);
  }

  @SuppressLint("SetTextI18n")
  @Override
  protected void onBindHolder(ViewHolder holder, int position,
      @Nullable SearchAllEntity.UserListBean item) {
    // The name "sleep" becomes "#sleep#". A null name formats as "#null#", and a null item leaves
    // the name empty, giving "##".
    String tag = String.format("#%s#", item != null ? item.getName() : "");
    // The search words are matched against the wrapped text, so the hash signs are part of the
    // string being searched.
    holder.tv.setText(TextHelper.highlightKeywords(tag, item.getWords(), SearchAllAdapter.markColor));
    // Each bind replaces the click listener with one that captures the current item, so a reused
    // row opens its newest url.
    holder.itemView.setOnClickListener(v -> WebViewFragment.launch(context, item.getUrl()));
  }

  @Override
  public int getItemResource(int position) {
    return R.layout.adapter_topic;
  }

  // @formatter:off
  static class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv) TextView tv;
    @BindView(R.id.ll) LinearLayout ll;

    ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
