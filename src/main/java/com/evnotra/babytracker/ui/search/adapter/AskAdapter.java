/*
 * Shows question-and-answer search results as RecyclerView rows, one SearchAllEntity.UserListBean
 * per row. getItemResource gives every row the adapter_ask layout, and getViewHolderInstance wraps
 * the inflated row in a ViewHolder. onBindHolder fills that row: title and description with the
 * bean's search words highlighted in SearchAllAdapter.markColor, a doctor line, and an avatar. A
 * tap on the row opens the item's url in WebViewFragment.
 */
package com.evnotra.babytracker.ui.search.adapter;

import android.annotation.SuppressLint;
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

public class AskAdapter extends SimpleButterKnifeAdapter<SearchAllEntity.UserListBean, AskAdapter.ViewHolder> {

  public AskAdapter(Context context, @Nullable List<SearchAllEntity.UserListBean> data) {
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
    // A null item returns before anything is set, so a recycled row keeps the texts, image and
    // click of whatever it showed before.
    if (item == null) return;

    holder.tvTitle.setText(TextHelper.highlightKeywords(
        item.getContent(), item.getWords(), SearchAllAdapter.markColor));
    holder.tvDes.setText(TextHelper.highlightKeywords(
        item.getFir_reply(), item.getWords(), SearchAllAdapter.markColor));
    // Joins the doctor name and clinic with two spaces, so "Li" and "Clinic A" become "Li  Clinic
    // A". Java string concatenation prints a null part as "null".
    holder.tvDoctor.setText(item.getdName() + "  " + item.getClinic_name());

    ImageLoader.with(context).load(item.getdImg()).centerCrop().into(holder.ivAvatar);

    // The lambda captures this item, so a click opens the url of the item most recently bound to
    // this row; each bind replaces the listener.
    holder.itemView.setOnClickListener(v -> WebViewFragment.launch(context, item.getUrl()));
  }

  @Override
  public int getItemResource(int position) {
    return R.layout.adapter_ask;
  }

  // @formatter:off
  static class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_des) TextView tvDes;
    @BindView(R.id.tv_doctor) TextView tvDoctor;
    @BindView(R.id.iv_avatar) ImageView ivAvatar;

    ViewHolder(View itemView) {
      super(itemView);
      // The four @BindView fields stay null until this call fills them from itemView.
      ButterKnife.bind(this, itemView);
    }
  }
}
